package com.valteno.universalmarketingmockup.print.activity;

import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;
import unnamed.ActionCallback;
import unnamed.AppUtils;
import unnamed.ConfirmDialog;
import unnamed.GsonHelper;
import unnamed.PosterLoadCallback;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.TShirtCallback;

public class OCTShirtActivity extends CollageBaseActivity implements View.OnTouchListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public int frontSideLay01;
    public int frontSideLay02;

    public int selectedPosition = 0;
    public ColorSwatchAdapter swatchAdapter;
    public RecyclerView optionList;
    public ColorPickerView colorPicker;
    public List<String> colorNames;
    public HashMap<Integer, String> colorLabels;
    public int selectedColor;
    public int colorMode;
    public EditText colorHexInput;
    public LinearLayout colorLayout;
    public LinearLayout colorPatternHolder;

    public RelativeLayout colorPickerHolder;
    public LinearLayout frontLayout;
    public LinearLayout backLayout;
    public Button standardButton;
    public Button opacityButton;
    public Button hexButton;
    public Button recentButton;
    public Button patternButton;
    public Button paletteButton;
    public long lastClickTime;
    public GsonHelper itemModel;
    public PrefsManager ocMockupStorage;
    public Product product;

    public LinearLayout frontSideLayout;

    public static int frontButtonId =R.id.btn_front;


    /**
     * Switches the color panel between its tabs (standard, opacity, hex, recent, pattern, palette)
     * and applies a typed hex code. Each tab marks only its own button selected, pressed and
     * black, the rest grey, and shows its own set of panels; a new tab has to update every button
     * and panel here or the old state stays visible.
     */
    public void onClickBtn(View view) {
        switch (view.getId()) {
            case R.id.btn_hex:
                this.standardButton.setSelected(false);
                this.standardButton.setPressed(false);
                this.opacityButton.setSelected(false);
                this.opacityButton.setPressed(false);
                this.hexButton.setSelected(true);
                this.hexButton.setPressed(true);
                this.recentButton.setSelected(false);
                this.recentButton.setPressed(false);
                this.patternButton.setSelected(false);
                this.patternButton.setPressed(false);
                this.paletteButton.setSelected(false);
                this.paletteButton.setPressed(false);
                this.standardButton.setTextColor(Color.GRAY);
                this.opacityButton.setTextColor(Color.GRAY);
                this.hexButton.setTextColor(Color.BLACK);
                this.recentButton.setTextColor(Color.GRAY);
                this.patternButton.setTextColor(Color.GRAY);
                this.paletteButton.setTextColor(Color.GRAY);
                // The hex tab does not hide the keyboard, since the hex field needs it, and leaves
                // frontLayout as it was.
                this.colorLayout.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.optionList.setVisibility(View.GONE);
                this.backLayout.setVisibility(View.VISIBLE);
                this.colorPickerHolder.setVisibility(View.VISIBLE);

                break;
            case R.id.btn_opacity:
                AppUtils.hideKeyboard(this);
                this.colorLayout.setVisibility(View.GONE);
                this.backLayout.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.colorPickerHolder.setVisibility(View.VISIBLE);
                this.frontLayout.setVisibility(View.VISIBLE);
                this.optionList.setVisibility(View.GONE);
                this.standardButton.setSelected(false);
                this.standardButton.setPressed(false);
                this.opacityButton.setSelected(true);
                this.opacityButton.setPressed(true);
                this.hexButton.setSelected(false);
                this.hexButton.setPressed(false);
                this.recentButton.setSelected(false);
                this.recentButton.setPressed(false);
                this.patternButton.setSelected(false);
                this.patternButton.setPressed(false);
                this.paletteButton.setSelected(false);
                this.paletteButton.setPressed(false);
                this.standardButton.setTextColor(Color.GRAY);
                this.opacityButton.setTextColor(Color.BLACK);
                this.hexButton.setTextColor(Color.GRAY);
                this.recentButton.setTextColor(Color.GRAY);
                this.patternButton.setTextColor(Color.GRAY);
                this.paletteButton.setTextColor(Color.GRAY);
                break;

            case R.id.btn_palate:
                AppUtils.hideKeyboard(this);
                this.colorLayout.setVisibility(View.VISIBLE);
                this.backLayout.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.colorPickerHolder.setVisibility(View.VISIBLE);
                this.frontLayout.setVisibility(View.GONE);
                this.optionList.setVisibility(View.GONE);
                this.standardButton.setSelected(false);
                this.standardButton.setPressed(false);
                this.opacityButton.setSelected(false);
                this.opacityButton.setPressed(false);
                this.hexButton.setSelected(false);
                this.hexButton.setPressed(false);
                this.recentButton.setSelected(false);
                this.recentButton.setPressed(false);
                this.patternButton.setSelected(false);
                this.patternButton.setPressed(false);
                this.paletteButton.setSelected(true);
                this.paletteButton.setPressed(true);
                this.standardButton.setTextColor(Color.GRAY);
                this.opacityButton.setTextColor(Color.GRAY);
                this.hexButton.setTextColor(Color.GRAY);
                this.recentButton.setTextColor(Color.GRAY);
                this.patternButton.setTextColor(Color.GRAY);
                this.paletteButton.setTextColor(Color.BLACK);
                break;
            case R.id.btn_pattern:
                AppUtils.hideKeyboard(this);
                this.standardButton.setSelected(false);
                this.standardButton.setPressed(false);
                this.opacityButton.setSelected(false);
                this.opacityButton.setPressed(false);
                this.hexButton.setSelected(false);
                this.hexButton.setPressed(false);
                this.recentButton.setSelected(false);
                this.recentButton.setPressed(false);
                this.patternButton.setSelected(true);
                this.patternButton.setPressed(true);
                this.paletteButton.setSelected(false);
                this.paletteButton.setPressed(false);
                this.standardButton.setTextColor(Color.GRAY);
                this.opacityButton.setTextColor(Color.GRAY);
                this.hexButton.setTextColor(Color.GRAY);
                this.recentButton.setTextColor(Color.GRAY);
                this.paletteButton.setTextColor(Color.GRAY);
                this.patternButton.setTextColor(Color.BLACK);
                this.optionList.setVisibility(View.GONE);
                this.colorLayout.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.VISIBLE);
                this.colorPickerHolder.setVisibility(View.GONE);
                this.backLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_recent:
                AppUtils.hideKeyboard(this);
                this.colorLayout.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.colorPickerHolder.setVisibility(View.VISIBLE);
                this.backLayout.setVisibility(View.GONE);
                this.frontLayout.setVisibility(View.GONE);
                this.optionList.setVisibility(View.VISIBLE);
                // The current color is handed to the picker before the recent list is rebuilt.
                this.colorPicker.setRecentColor(this.selectedColor);
                this.standardButton.setSelected(false);
                this.standardButton.setPressed(false);
                this.opacityButton.setSelected(false);
                this.opacityButton.setPressed(false);
                this.hexButton.setSelected(false);
                this.hexButton.setPressed(false);
                this.recentButton.setSelected(true);
                this.recentButton.setPressed(true);
                this.patternButton.setSelected(false);
                this.patternButton.setPressed(false);
                this.paletteButton.setSelected(false);
                this.paletteButton.setPressed(false);
                this.standardButton.setTextColor(Color.GRAY);
                this.opacityButton.setTextColor(Color.GRAY);
                this.hexButton.setTextColor(Color.GRAY);
                this.recentButton.setTextColor(Color.BLACK);
                this.patternButton.setTextColor(Color.GRAY);
                this.paletteButton.setTextColor(Color.GRAY);
                // Recent colors are stored as JSON keyed by integer. With none saved, the Recent
                // button itself is hidden and an empty map keeps the list-building below from
                // failing on null.
                HashMap<Integer, String> map = AppController.getInstance().parseJsonToMap(this.ocMockupStorage.getRecentColors());
                if (map != null && map.size() > 0) {
                    this.recentButton.setVisibility(View.VISIBLE);
                } else {
                    this.recentButton.setVisibility(View.GONE);
                    map = new HashMap<>();
                }

                // sorted by key
                Collection<String> cc = new TreeMap<>(map).values();

                List<String> list = new ArrayList<>(cc);
                // colorNames is the list the swatch adapter shows, so it is refilled in place and
                // the adapter notified, instead of being replaced.
                this.colorNames.clear();
                this.colorNames.addAll(list);
                this.swatchAdapter.notifyDataSetChanged();
                break;

            case R.id.btn_setcolor:
                String hex = this.colorHexInput.getText().toString();
                // A missing "#" is added, so "ff0000" becomes "#ff0000"; text already holding a
                // "#" anywhere is left as is and must still pass the pattern below.
                if (!(hex == null || hex.equals("") || hex.contains("#"))) {
                    hex = '#' + hex;
                }
                if (hex != null) {
                    // The regex accepts only "#RRGGBB" or "#RGB"; anything else, including an
                    // empty field, falls to the toast below. Color.parseColor does not take the
                    // three-digit form, so "#abc" passes here but throws, and the catch keeps the
                    // previous selectedColor, which is then applied as if it were the typed one.
                    if (!hex.equals("") && Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$").matcher(hex).matches()) {
                        // colorMode picks what the typed color is applied to: -6 the pattern
                        // paint, -5 text, -4 shadow, -3 border, -2 background. Any other value
                        // lands in default, which falls into the -2 case, so unknown modes recolor
                        // the background.
                        switch (this.colorMode) {
                            case -6:
                                try {
                                    this.selectedColor = Color.parseColor(hex);
                                } catch (IllegalArgumentException e) {
                                }
                                // Unlike the other modes, pattern and text colors do not go
                                // through updateSelectedColor.
                                this.patternView.setPatternPaintColor(this.selectedColor);

                                return;
                            case -5:
                                try {
                                    this.selectedColor = Color.parseColor(hex);
                                } catch (IllegalArgumentException e) {
                                }
                                applyTextColor(this.selectedColor);
                                return;
                            case -4:
                                try {
                                    this.selectedColor = Color.parseColor(hex);
                                } catch (IllegalArgumentException e) {
                                }
                                updateSelectedColor(selectedColor);
                                applyShadowColor(this.selectedColor);

                                return;
                            case -3:
                                try {
                                    this.selectedColor = Color.parseColor(hex);
                                } catch (IllegalArgumentException e) {
                                }
                                updateSelectedColor(selectedColor);
                                applyBorderColor(this.selectedColor);
                                return;
                            // This case has no return, so control continues into -2 on purpose;
                            // the color is parsed and recorded twice before the background is set.
                            default:
                                try {
                                    this.selectedColor = Color.parseColor(hex);
                                } catch (IllegalArgumentException e) {
                                }
                                updateSelectedColor(selectedColor);
                                // falls through into the -2 handling
                            case -2:
                                try {

                                    this.selectedColor = Color.parseColor(hex);
                                } catch (IllegalArgumentException e) {
                                }

                                updateSelectedColor(selectedColor);
                                applyBackgroundColor(this.selectedColor);
                                return;
                        }
                    }

                    Toast.makeText(this, "Invailid Color Code", Toast.LENGTH_SHORT).show();
                    return;

                }

                Toast.makeText(this, "Invailid Color Code", Toast.LENGTH_SHORT).show();

                return;
            case R.id.btn_standard:
                AppUtils.hideKeyboard(this);
                this.colorLayout.setVisibility(View.GONE);
                this.backLayout.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.colorPickerHolder.setVisibility(View.VISIBLE);
                this.frontLayout.setVisibility(View.GONE);
                this.optionList.setVisibility(View.VISIBLE);
                this.standardButton.setSelected(true);
                this.standardButton.setPressed(true);
                this.opacityButton.setSelected(false);
                this.opacityButton.setPressed(false);
                this.hexButton.setSelected(false);
                this.hexButton.setPressed(false);
                this.recentButton.setSelected(false);
                this.recentButton.setPressed(false);
                this.patternButton.setSelected(false);
                this.patternButton.setPressed(false);
                this.paletteButton.setSelected(false);
                this.paletteButton.setPressed(false);
                this.standardButton.setTextColor(Color.BLACK);
                this.opacityButton.setTextColor(Color.GRAY);
                this.hexButton.setTextColor(Color.GRAY);
                this.recentButton.setTextColor(Color.GRAY);
                this.patternButton.setTextColor(Color.GRAY);
                this.paletteButton.setTextColor(Color.GRAY);

                this.colorNames.clear();


                // The standard tab always reloads the fixed color list, replacing whatever the
                // recent tab left in colorNames.
                this.colorNames.addAll(getStandardColors());
                this.swatchAdapter.notifyDataSetChanged();

                break;
        }


    }
    public final String logTag;

    /**
     * Finishes editing: with no itemModel the preview action opens, otherwise the existing item is
     * updated.
     */
    public void onClickBtnDone(View view) {

        Log.e(this.logTag, "onClickBtnDone Move 58");
        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000) {
            return;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();

        if (itemModel == null) {
            openAction(R.id.lyActionsActionPreview);

        } else {

            updateExistingItem();

        }


    }

    /**
     * Asks before leaving. Save and exit first gathers stickers and renders the front side, then
     * saves posters only if any were produced; Exit leaves without saving; Cancel just closes the
     * dialog.
     */
    public void onClickQuitBack(View v) {
        String message = getString(R.string.close_creation_t_shirt);

        ConfirmDialog.Builder b = new ConfirmDialog.Builder(this);
        b.setContent(message);
        b.positiveText = getResources().getString(R.string.dlg_save_exit);
        b.neutralText = getResources().getString(R.string.dlg_exit);
        b.negativeText = getResources().getString(R.string.dlg_cancel);
        b.callback = new ConfirmDialog.ButtonCallback() {
            @Override
            public void onPositive(ConfirmDialog ConfirmDialog) {
                PosterLoadCallback m = new PosterLoadCallback() {

                    @Override
                    public void onLoaded(HashMap<Integer, String> map) {

                        // The activity finishes only after savePosters reports completion; a
                        // cancelled save keeps the user on this screen.
                        OCTShirtActivity.savePosters(OCTShirtActivity.this, new ActionCallback() {

                            @Override
                            public void onCancel() {


                            }

                            @Override
                            public void onComplete() {
                                // Every exit path runs the same steps: load an ad, finish with a
                                // fade, remove temp files and clear the shared posterInfos so the
                                // next session starts empty. Keep the three copies in step.
                                AppController.getInstance().loadInterstitialAd(OCTShirtActivity.this);
                                OCTShirtActivity.this.finish();
                                OCTShirtActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                                clearTempFiles();
                                // posterInfos lives on the AppController singleton and outlives
                                // this activity, hence the explicit clear.
                                if (AppController.getInstance().posterInfos != null)
                                    AppController.getInstance().posterInfos.clear();
                            }
                        });
                    }

                    @Override
                    public void onEmpty(HashMap<Integer, String> map) {
                        AppController.getInstance().loadInterstitialAd(OCTShirtActivity.this);
                        OCTShirtActivity.this.finish();
                        OCTShirtActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        clearTempFiles();
                        if (AppController.getInstance().posterInfos != null)
                            AppController.getInstance().posterInfos.clear();
                    }
                };
                // Stickers are collected before switchToSave so the rendered side includes them.
                collectStickers();
                switchToSave(frontButtonId, new TShirtCallback(OCTShirtActivity.this, m));

            }

            @Override
            public void onNeutral(ConfirmDialog ConfirmDialog) {
                AppController.getInstance().loadInterstitialAd(OCTShirtActivity.this);
                OCTShirtActivity.this.finish();
                OCTShirtActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                clearTempFiles();
                if (AppController.getInstance().posterInfos != null)
                    AppController.getInstance().posterInfos.clear();

            }
        };
        b.build().show();
    }


}
