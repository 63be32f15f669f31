package com.valteno.universalmarketingmockup.print;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.chat.ChatActivity;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;
import com.wooplr.spotlight.SpotlightView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ChatDatabase;
import unnamed.BitmapUtils;
import unnamed.FillParams;
import unnamed.FontListAdapter;
import unnamed.ViewAnimator;
import unnamed.ViewInflater;
import unnamed.PrefsManager;
import unnamed.ColorSelectListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BaseActivity extends AppCompatActivity {

    public final View[] colorViews = new View[8];
    public final int[] fontDrawables = {R.drawable.btxt0, R.drawable.btxt1, R.drawable.btxt2, R.drawable.btxt3,
            R.drawable.btxt4, R.drawable.btxt5, R.drawable.btxt6, R.drawable.btxt7,
            R.drawable.btxt8, R.drawable.btxt9, R.drawable.btxt10, R.drawable.btxt11,
            R.drawable.btxt12, R.drawable.btxt13, R.drawable.btxt14, R.drawable.btxt15,
            R.drawable.btxt16, R.drawable.btxt17, R.drawable.btxt18, R.drawable.btxt19,
            R.drawable.btxt20, R.drawable.btxt21, R.drawable.btxt22, R.drawable.btxt23,
            R.drawable.btxt24};
    @BindView(R.id.font_gridview)
    public GridView font_gridview;
    @BindView(R.id.btn_more_font)
    public ImageButton btn_more_font;
    @BindView(R.id.lay_textEdit)
    public FrameLayout lay_textEdit;
    @BindView(R.id.fontsShow)
    public LinearLayout fontsShow;
    @BindView(R.id.colorShow)
    public LinearLayout colorShow;
    @BindView(R.id.sadowShow)
    public LinearLayout sadowShow;
    @BindView(R.id.bgShow)
    public LinearLayout bgShow;
    @BindView(R.id.controlsShow)
    public LinearLayout controlsShow;
    @BindView(R.id.seekBar_shadow)
    public SeekBar seekBar_shadow;
    @BindView(R.id.btnUp)
    public ImageButton btnUp;
    @BindView(R.id.btnLeft)
    public ImageButton btnLeft;
    @BindView(R.id.btnRight)
    public ImageButton btnRight;
    @BindView(R.id.btnDown)
    public ImageButton btnDown;
    @BindView(R.id.lay_TextMain)
    public RelativeLayout lay_TextMain;
    @BindView(R.id.btn_up_down1)
    public ImageButton btn_up_down1;
    @BindView(R.id.btnclosepicker)
    public ImageButton btnclosepicker;
    @BindView(R.id.btn_recent)
    public Button btn_recent;
    @BindView(R.id.btn_standard)
    public Button btn_standard;
    @BindView(R.id.btn_pattern)
    public Button btn_pattern;
    @BindView(R.id.btn_opacity)
    public Button btn_opacity;
    @BindView(R.id.btn_hex)
    public Button btn_hex;
    @BindView(R.id.btn_palate)
    public Button btn_palate;
    @BindView(R.id.model_opacity_holder)
    public LinearLayout model_opacity_holder;
    @BindView(R.id.seekBar3)
    public SeekBar seekBar3;
    @BindView(R.id.seekBar2)
    public SeekBar seekBar2;
    @BindView(R.id.colortable)
    public TableLayout tableLayout;
    @BindView(R.id.edit_hex_holder)
    public LinearLayout edit_hex_holder;
    @BindView(R.id.colorPicker_holder)
    public RelativeLayout colorPicker_holder;
    @BindView(R.id.lay_col_holder)
    public FrameLayout lay_col_holder;
    public SpotlightView spotlightView;
    public ViewAnimator colorSet;
    public View hostView;
    public View selectedView;
    public int selectedPosition;
    public String fontName = "";
    public int textAlpha = 100;
    public int textColor = Color.parseColor("#000000");
    public int shadowColor = Color.parseColor("#ff0000");
    public int shadowProgress = 0;
    public int bgAlpha = 0;
    public String bgDrawable = "0";
    public float rotation = 0;
    public int bgColor = Color.parseColor("#2196F3");
    public Bitmap previewBitmap;
    @BindView(R.id.horizontal_recycler_view)
    public RecyclerView horizontal_recycler_view;
    @BindView(R.id.lay_col_pat_holder)
    public LinearLayout lay_col_pat_holder;
    @BindView(R.id.lay_color_palate)
    public LinearLayout lay_color_palate;
    @BindView(R.id.current_color)
    public ImageView current_color;
    public BaseActivity.ColorAdapter colorAdapter;
    public List<String> recentColors;
    public RelativeLayout textLayout;
    public int currentIndex = 0;
    public int selectedIndex;
    public Animation fadeAnimation;
    public FontListAdapter styleHelper;
    public String currentText;
    public boolean isEditing = false;
    public PrefsManager preferences;
    public IntentFilter chatFilter = new IntentFilter("action.adminchat.message");
    public View pendingView = null;
    public BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.adminchat.message")) {
                int count = ChatDatabase.getInstance().countUnreadMessages(ChatActivity.adminId, "1");

                if (count > 0) {
                    AppController.getInstance().showChatHead(String.valueOf(count), BaseActivity.this, false, new FillParams() {
                        @Override
                        public void onResult(Boolean statuscom, String message) {

                        }
                    });
                }
            }
        }
    };

    public List<String> getPaletteColors() {
        List<String> stringList = new ArrayList<>();

        String value1 = String.valueOf(Color.parseColor("#ffffff"));
        String value2 = String.valueOf(Color.parseColor("#dddddd"));
        String value3 = String.valueOf(Color.parseColor("#aaaaaa"));
        String value4 = String.valueOf(Color.parseColor("#111111"));
        String value5 = String.valueOf(Color.parseColor("#b10dc9"));
        String value6 = String.valueOf(Color.parseColor("#f012be"));
        String value7 = String.valueOf(Color.parseColor("#85144b"));
        String value8 = String.valueOf(Color.parseColor("#ff4136"));
        String value9 = String.valueOf(Color.parseColor("#ff851b"));
        String value10 = String.valueOf(Color.parseColor("#ffdc00"));
        String value11 = String.valueOf(Color.parseColor("#01ff70"));
        String value12 = String.valueOf(Color.parseColor("#2ecc40"));
        String value13 = String.valueOf(Color.parseColor("#3d9970"));
        String value14 = String.valueOf(Color.parseColor("#39cccc"));
        String value15 = String.valueOf(Color.parseColor("#7fdbff"));
        String value16 = String.valueOf(Color.parseColor("#0074d9"));
        String value17 = String.valueOf(Color.parseColor("#001f3f"));

        stringList.add(value1);
        stringList.add(value2);
        stringList.add(value3);
        stringList.add(value4);
        stringList.add(value5);
        stringList.add(value6);
        stringList.add(value7);
        stringList.add(value8);
        stringList.add(value9);
        stringList.add(value10);
        stringList.add(value11);
        stringList.add(value12);
        stringList.add(value13);
        stringList.add(value14);
        stringList.add(value15);
        stringList.add(value16);
        stringList.add(value17);
        return stringList;
    }


    public void hideTextEditor() {

        btn_up_down1.animate().setDuration(500).start();
        btn_up_down1.setBackgroundResource(R.drawable.textlib_up);
        lay_textEdit.setVisibility(View.GONE);
        lay_TextMain.requestLayout();
        lay_TextMain.postInvalidate();
    }

    public void hideTextMain(RelativeLayout textLayout) {

        if (lay_TextMain.getVisibility() == View.VISIBLE) {
            lay_TextMain.setVisibility(View.GONE);
        }
        hideBorders(textLayout);

    }


    void openTextEditor(RelativeLayout textLayout) {

        Intent intent = new Intent(BaseActivity.this, TextActivity.class);
        Bundle parms = new Bundle();

        float mX = textLayout.getWidth() / 2 - BitmapUtils.dpToPx(BaseActivity.this, 100);
        float mY = textLayout.getHeight() / 2 - BitmapUtils.dpToPx(BaseActivity.this, 100);

        int mWidth = BitmapUtils.dpToPx(BaseActivity.this, 200);
        int mHeight = BitmapUtils.dpToPx(BaseActivity.this, 200);

        parms.putFloat("X", mX);
        parms.putFloat("Y", mY);
        parms.putInt("wi", mWidth);
        parms.putInt("he", mHeight);
        parms.putString("text", "");
        parms.putString("fontName", fontName);
        parms.putInt("tColor", textColor);
        parms.putInt("tAlpha", textAlpha);
        parms.putInt("shadowColor", shadowColor);
        parms.putInt("shadowProg", shadowProgress);
        parms.putString("bgDrawable", bgDrawable);
        parms.putInt("bgColor", bgColor);
        parms.putInt("bgAlpha", bgAlpha);
        parms.putFloat("rotation", rotation);
        parms.putString("view", "mosaic");

        intent.putExtras(parms);
        startActivityForResult(intent, 908);

    }


    public void hideBorders(RelativeLayout view) {
        int count = view.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = view.getChildAt(i);
            if (child instanceof AutofitTextRel) {
                ((AutofitTextRel) child).setBorderVisibility(false);
            }
        }
    }


    public void highlightSelectedColor(int selectedViewId) {
        for (View colorView : colorViews) {
            if (colorView.getId() == selectedViewId) {
                colorView.setBackgroundResource(R.color.green_pressed);
            } else {
                colorView.setBackgroundResource(R.color.transparent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(AppController.getInstance().theme.styleRes);
        super.onCreate(savedInstanceState);
        preferences = PrefsManager.getInstance(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);

    }

    public void setTextFont3(String font) {

        fontName = font;
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
            AutofitTextRel TextLayout = ((AutofitTextRel) selectedView);
            if (TextLayout.getBorderVisibility()) {
                TextLayout.setTextFont(font);
            }
        }
    }


    public void showFragment(Fragment fragment) {

        FragmentManager manager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.lay_container, fragment, "fragment");
        ft.commit();
    }


    SpotlightView showSpotlight(View view, String tag, String headingString, String subheadingString, boolean bool1, boolean bool2) {
        spotlightView = new SpotlightView.Builder(this)
                .introAnimationDuration(0)
                .performClick(false)
                .fadeinTextDuration(0)
                .headingTvColor(Color.parseColor("#eb273f"))
                .headingTvSize(22)
                .headingTvText(headingString)
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText(subheadingString)
                .maskColor(Color.parseColor("#dc000000"))
                .target(view)
                .lineAnimDuration(0)
                .lineAndArcColor(Color.parseColor("#eb273f"))
                .dismissOnTouch(false)
                .dismissOnBackPress(false)
                .enableDismissAfterShown(false)
                .usageId(tag)
                .circleShape(bool1)
                .setCloseBtnGravityTop(bool2)
                .nextBtn(false)
                .show();

        return spotlightView;
    }


    public void showTextEditor() {
        btn_up_down1.animate().setDuration(500).start();
        btn_up_down1.setBackgroundResource(R.drawable.textlib_down);
        lay_textEdit.setVisibility(View.VISIBLE);
        lay_TextMain.requestLayout();
        lay_TextMain.postInvalidate();
    }


    public void setBgColor3(int bgColor) {

        if (selectedView != null && selectedView instanceof AutofitTextRel) {
            AutofitTextRel TextLayout = ((AutofitTextRel) selectedView);
            if (TextLayout.getBorderVisibility()) {
                TextLayout.setBgAlpha(seekBar3.getProgress());
                TextLayout.setBgColor(bgColor);
                this.bgColor = bgColor;
                this.bgDrawable = "0";
            }
        }
    }

    public void moveSelectedText(String tag) {

        if (selectedView != null && selectedView instanceof AutofitTextRel) {
            AutofitTextRel TextLayout = ((AutofitTextRel) selectedView);
            if (TextLayout.getBorderVisibility()) {
                if (tag.equals("incrX")) {
                    ((AutofitTextRel) selectedView).moveRight();
                }
                if (tag.equals("decX")) {
                    ((AutofitTextRel) selectedView).moveLeft();
                }
                if (tag.equals("incrY")) {
                    ((AutofitTextRel) selectedView).moveDown();
                }
                if (tag.equals("decY")) {
                    ((AutofitTextRel) selectedView).moveUp();
                }
            }
        }
    }

    public void loadRecentColors() {

        HashMap<String, String> my_map = new HashMap<>();
        my_map = AppController.getInstance().parseJsonToMap(preferences.getColorList());

        if (my_map != null) {
            if (my_map.size() > 0) {
                btn_recent.setVisibility(View.VISIBLE);
            } else {
                my_map = new HashMap<>();
                btn_recent.setVisibility(View.GONE);
            }
        } else {
            btn_recent.setVisibility(View.GONE);
            my_map = new HashMap<>();
        }

        Map<String, String> map = new TreeMap<>(com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView.RECENT_ORDER);
        map.putAll(my_map);
        ArrayList<String> values = new ArrayList<String>(map.values());
        recentColors.clear();
        recentColors.addAll(values);
        colorAdapter.notifyDataSetChanged();

    }


    public void setTextShadowColor2(int color) {

        if (selectedView != null && selectedView instanceof AutofitTextRel) {
            AutofitTextRel TextLayout = ((AutofitTextRel) selectedView);
            if (TextLayout.getBorderVisibility()) {
                TextLayout.setTextShadowColor(color);
                shadowColor = color;
            }
        }
    }

    public void setTextColor3(int color) {

        if (selectedView != null && selectedView instanceof AutofitTextRel) {
            AutofitTextRel TextLayout = ((AutofitTextRel) selectedView);
            if (TextLayout.getBorderVisibility()) {
                TextLayout.setTextColor(color);
                textColor = color;
            }
        }
    }


    public abstract int getLayoutId();

    @Override
    public void onPause() {
        super.onPause();
        if (chatReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(this).registerReceiver(chatReceiver, chatFilter);

        int count = ChatDatabase.getInstance().countUnreadMessages(ChatActivity.adminId, "1");

        if (count > 0) {
            AppController.getInstance().showChatHead(String.valueOf(count), BaseActivity.this, false, new FillParams() {
                @Override
                public void onResult(Boolean statuscom, String message) {

                }
            });

        } else {
            // No unread messages: remove the floating chat head views
            AppController controller = AppController.getInstance();
            try {
                WindowManager windowManager = controller.windowManager;
                if (windowManager != null) {
                    View chatHeadView = controller.chatHeadView;
                    if (chatHeadView != null && controller.closeButtonView != null && !controller.chatHeadLocked) {
                        windowManager.removeView(chatHeadView);
                        controller.windowManager.removeView(controller.closeButtonView);
                        controller.chatHeadView = null;
                        controller.closeButtonView = null;
                    }
                }
            } catch (Exception e) {
                Log.e("AppController", "view not found");
            }
        }
    }

    public static class ColorAdapter extends RecyclerView.Adapter {

        public final ColorSelectListener listener;

        public List<String> data = Collections.emptyList();

        public ColorAdapter(List<String> data, Context context, ColorSelectListener listener) {
            this.data = data;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            View menuItemView = ViewInflater.inflateLayout(parent, R.layout.vertical_menu, parent, false);
            return new ColorViewHolder(menuItemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ColorViewHolder colorViewHolder = (ColorViewHolder) holder;

            ColorDrawable colorDrawable = new ColorDrawable(Integer.parseInt(data.get(position)));

            colorViewHolder.colorView.setImageDrawable(colorDrawable);

            colorViewHolder.colorView.setOnClickListener(new IndexedClickListener(this, position));
        }


        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public final ImageView colorView;

            public ColorViewHolder(View itemView) {
                super(itemView);
                colorView = itemView.findViewById(R.id.imageview_color);

            }
        }
    }

}
