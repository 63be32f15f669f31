package com.valteno.universalmarketingmockup.print;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import unnamed.Attribute;
import unnamed.ColorListeners;
import unnamed.FileUtils;
import unnamed.MoveGestureDetector;

@SuppressLint("NonConstantResourceId")
public class MockupBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AutofitTextRel.FontSelectionListener, ColorListeners.SkinListListener {

	@BindView(R.id.ly_popup_close)
	public RelativeLayout ly_popup_close;
	
    @BindView(R.id.lyactionbackground)
    public CustomAppCompatButton lyactionbackground;

    @BindView(R.id.lyactionposterdesign)
    public CustomAppCompatButton lyactionposterdesign;

    @BindView(R.id.lyactionscene)
    public CustomAppCompatButton lyactionscene;

    @BindView(R.id.selected_sticker)
    public ImageView selected_sticker;

    public HashMap<Integer, Integer> colorByStickerA = new HashMap<>();
    public HashMap<Integer, Integer> attributeById = new HashMap<Integer, Integer>();
    public PopupWindow popupWindow;
    public ArrayAdapter<Attribute> patternAdapter;

    public int activeStickerIndex = -1;

    public ArrayList<Attribute> dataItems;
    public HashMap<Integer, ArrayList<StickerView>> posterStickerMap;
    public ArrayList<StickerView> backgroundStickers;
    public ArrayList<StickerView> sceneStickers;

    public class MoveGestureListener extends MoveGestureDetector.SimpleOnMoveGestureListener {

        public MoveGestureListener() {
        }

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e("MockupBaseActivity", "onMove Move 29");
            return false;
        }
    }

    /**
     * Builds, but does not show, a list popup whose contents depend on activeStickerIndex and
     * whose titles depend on anchorId.
     */
    public final PopupWindow createStickerPopup(int anchorId) {
        PopupWindow popup = new PopupWindow(this);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.background_tab);
        Drawable drawable = new BitmapDrawable(getResources(), bmp);
        popup.setBackgroundDrawable(drawable);
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Outside taps and the close button both end here, so the close overlay is hidden
                // however the popup is dismissed.
                ly_popup_close.setVisibility(View.GONE);
            }
        });

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.printing_popup_listview_design_page, null, false);
        TextView textView_head = (TextView) layout.findViewById(R.id.textView_head);
        TextView textView = (TextView) layout.findViewById(R.id.textView_sub_title);
        ListView lstPopupList = (ListView) layout.findViewById(R.id.listview_sticker_reset);
        ImageButton btn_close_popup = (ImageButton) layout.findViewById(R.id.btn_close_popup);
        lstPopupList.setDividerHeight(0);

        int mHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Width is half the screen, e.g. 540 px on a 1080 px wide display; height wraps the list.
        int mWidth = getResources().getDisplayMetrics().widthPixels / 2;
        // Collect the stickers of all poster layers
        Iterator<Map.Entry<Integer, ArrayList<StickerView>>> entries = posterStickerMap.entrySet().iterator();
        ArrayList<StickerView> allStickers = new ArrayList<>();
        while (entries.hasNext()) {
            Map.Entry<Integer, ArrayList<StickerView>> entry = entries.next();
            allStickers.addAll(entry.getValue());
        }
        // The switch compares activeStickerIndex against view ids, so it must hold the id of the
        // last tapped action button; the initial -1 matches no case and falls to the layer list.
        switch (activeStickerIndex) {
            case R.id.lyactionbackground: {
                lstPopupList.setAdapter(createStickerAdapter(backgroundStickers, anchorId));
                break;
            }

            case R.id.lyactionposterdesign: {
                lstPopupList.setAdapter(createStickerAdapter(allStickers, anchorId));
                break;
            }

            case R.id.lyactionscene: {
                lstPopupList.setAdapter(createStickerAdapter(sceneStickers, anchorId));
                break;
            }

            default: {
                // With no layer data the list is left without an adapter and the popup opens empty
                // rather than failing.
                if (dataItems != null && dataItems.size() > 0) {
                    patternAdapter = new LayerAdapter(this, this, R.layout.printing_popup_linearlay, dataItems, anchorId);
                    lstPopupList.setAdapter(patternAdapter);
                }
            }
        }
        // Only the selected_sticker anchor gets the select and edit titles; every other anchor is
        // treated as the hide and unhide list.
        if (anchorId != R.id.selected_sticker) {
            textView_head.setText(getString(R.string.hide_object));
            textView.setText(getString(R.string.hide_unhide));
        } else {
            textView_head.setText(getString(R.string.select_artwork));
            textView.setText(getString(R.string.move_rotate_edit));
        }
        // The click listener keeps anchorId so item taps act on the list type this popup was
        // opened for.
        lstPopupList.setOnItemClickListener(new ItemClickListener(anchorId));

        popup.setContentView(layout);
        // Focus lets the popup take key events and outside touches so it can be dismissed by
        // tapping away.
        popup.setFocusable(true);
        int OFFSET_X = FileUtils.NO_FLAGS;
        popup.setWidth(mWidth);
        popup.setHeight(mHeight);

        btn_close_popup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ly_popup_close.setVisibility(View.GONE);
                // This dismisses the field popupWindow, not the popup built here, so the returned
                // popup must be stored in popupWindow before the close button is tapped.
                popupWindow.dismiss();
            }
        });
        return popup;
    }
}
