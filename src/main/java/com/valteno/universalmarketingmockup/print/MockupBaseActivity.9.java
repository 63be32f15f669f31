package com.valteno.universalmarketingmockup.print;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.AppUtils;
import unnamed.Attribute;
import unnamed.BitmapLoader;
import unnamed.ColorListeners;
import unnamed.TextUtil;

/**
 * Activity hosting the colour tools of the mockup editor. activeTabMode selects the colour target:
 * -1 is the background, -2 to -4 are text targets, and any other value is a layer id whose image
 * view is found at id + 100.
 */
public class MockupBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AutofitTextRel.FontSelectionListener, ColorListeners.SkinListListener {

    @BindView(R.id.edittxt_color)
    public EditText edittxt_color;
    @BindView(R.id.horizontal_scroll_view)
    public HorizontalScrollView horizontal_scroll_view;
    @BindView(R.id.picker)
    public ColorPickerView picker;
    @BindView(R.id.saved_file_layout)
    public LinearLayout saved_file_layout;
    @BindView(R.id.valueView_1)
    public ValueView valueView_1;
    @BindView(R.id.rel_image_holder)
    public RelativeLayout rel_image_holder;
    @BindView(R.id.lyMainBackground)
    public RelativeLayout lyMainBackground;
    public LinkedHashMap<Integer, String> colorMapC;
    public LinkedHashMap<Integer, String> allItemNames;
    public MockupDesignInfo designInfo;
    public View[] optionViews;
    public int selectedColor = Color.RED;
    public int lastId = 0;
    public StickerPropertyModel selectedSticker = null;
    // Mask color state (per layer id / layer name)
    public HashMap<Integer, Integer> colorByStickerA = new HashMap<>();
    public HashMap<Integer, Integer> colorById = new HashMap<>();
    public HashMap<Integer, String> layerNames = new HashMap<>();
    public HashMap<Integer, Integer> layerOpacities = new HashMap<>();
    public Attribute selectedLayer = null;
    public int defaultButtonId = R.id.btn_standard;
    public int defaultProgress = 0;
    public boolean colorChanged = false;
    public boolean backgroundChanged = false;
    public int activeTabMode = 0;
    public Bitmap backgroundBitmap;
    public ArrayList<Integer> hiddenOptionIds;
    public LinkedHashMap<Integer, String> colorMap;

    public void onClickBtn(View v) {
        switch (v.getId()) {
            case R.id.btn_standard:

                defaultButtonId = v.getId();

                AppUtils.hideKeyboard(this);
                resetColorPicker();

                break;


            case R.id.btn_opacity:

                AppUtils.hideKeyboard(this);

                lay_color_palate.setVisibility(View.GONE);
                edit_hex_holder.setVisibility(View.GONE);
                lay_col_pat_holder.setVisibility(View.GONE);
                colorPicker_holder.setVisibility(View.GONE);
                horizontal_recycler_view.setVisibility(View.GONE);
                model_opacity_holder.setVisibility(View.VISIBLE);

                // The opacity tab does not change defaultButtonId, so it is never remembered as
                // the default tab.
                picker.setRecentColor(selectedColor);

                btn_standard.setSelected(false);
                btn_standard.setPressed(false);
                btn_opacity.setSelected(true);
                btn_opacity.setPressed(true);
                btn_hex.setSelected(false);
                btn_hex.setPressed(false);
                btn_recent.setSelected(false);
                btn_recent.setPressed(false);
                btn_pattern.setSelected(false);
                btn_pattern.setPressed(false);
                btn_palate.setSelected(false);
                btn_palate.setPressed(false);

                valueView_1.setVisibility(View.GONE);

                btn_standard.setTextColor(Color.GRAY);
                btn_opacity.setTextColor(Color.BLACK);
                btn_hex.setTextColor(Color.GRAY);
                btn_recent.setTextColor(Color.GRAY);
                btn_pattern.setTextColor(Color.GRAY);
                btn_palate.setTextColor(Color.GRAY);

                break;


            case R.id.btn_hex:

                defaultButtonId = v.getId();

                // Modes -1 (background) and -2 to -4 (text targets) are not layer ids
                if (activeTabMode != -1 && activeTabMode != -2 && activeTabMode != -3 && activeTabMode != -4) {
                    // The target returns to the last layer used, and its swatch is highlighted so
                    // the visible selection matches the target.
                    activeTabMode = lastId;
                    highlightColorSwatch(activeTabMode);

                    // The loop runs for colorMap.size() entries, so optionViews must be at least
                    // that long. Options listed in hiddenOptionIds stay hidden, and every other
                    // option is shown.
                    for (int i = 0; i < colorMap.size(); i++) {

                        if (hiddenOptionIds != null && hiddenOptionIds.size() > 0 && hiddenOptionIds.contains(optionViews[i].getId())) {
                            optionViews[i].setVisibility(View.GONE);
                        } else {
                            optionViews[i].setVisibility(View.VISIBLE);
                        }
                    }
                }
                btn_standard.setSelected(false);
                btn_standard.setPressed(false);
                btn_opacity.setSelected(false);
                btn_opacity.setPressed(false);
                btn_hex.setSelected(true);
                btn_hex.setPressed(true);
                btn_recent.setSelected(false);
                btn_recent.setPressed(false);
                btn_pattern.setSelected(false);
                btn_pattern.setPressed(false);
                btn_palate.setSelected(false);
                btn_palate.setPressed(false);

                btn_standard.setTextColor(Color.GRAY);
                btn_opacity.setTextColor(Color.GRAY);
                btn_hex.setTextColor(Color.BLACK);
                btn_recent.setTextColor(Color.GRAY);
                btn_pattern.setTextColor(Color.GRAY);
                btn_palate.setTextColor(Color.GRAY);

                valueView_1.setVisibility(View.VISIBLE);
                picker.setRecentColor(selectedColor);
                model_opacity_holder.setVisibility(View.GONE);
                lay_color_palate.setVisibility(View.GONE);
                lay_col_pat_holder.setVisibility(View.GONE);
                horizontal_recycler_view.setVisibility(View.GONE);
                edit_hex_holder.setVisibility(View.VISIBLE);
                colorPicker_holder.setVisibility(View.VISIBLE);

                break;


            case R.id.btn_recent:


                defaultButtonId = v.getId();

                AppUtils.hideKeyboard(this);

                lay_color_palate.setVisibility(View.GONE);
                lay_col_pat_holder.setVisibility(View.GONE);
                colorPicker_holder.setVisibility(View.VISIBLE);
                edit_hex_holder.setVisibility(View.GONE);

                model_opacity_holder.setVisibility(View.GONE);
                horizontal_recycler_view.setVisibility(View.VISIBLE);
                picker.setRecentColor(selectedColor);

                valueView_1.setVisibility(View.VISIBLE);

                if (activeTabMode != -1 && activeTabMode != -2 && activeTabMode != -3 && activeTabMode != -4) {
                    activeTabMode = lastId;
                    highlightColorSwatch(activeTabMode);

                    for (int i = 0; i < colorMap.size(); i++) {

                        if (hiddenOptionIds != null && hiddenOptionIds.size() > 0 && hiddenOptionIds.contains(optionViews[i].getId())) {
                            optionViews[i].setVisibility(View.GONE);
                        } else {
                            optionViews[i].setVisibility(View.VISIBLE);
                        }
                    }
                }
                btn_standard.setSelected(false);
                btn_standard.setPressed(false);
                btn_opacity.setSelected(false);
                btn_opacity.setPressed(false);
                btn_hex.setSelected(false);
                btn_hex.setPressed(false);
                btn_recent.setSelected(true);
                btn_recent.setPressed(true);
                btn_pattern.setSelected(false);
                btn_pattern.setPressed(false);
                btn_palate.setSelected(false);
                btn_palate.setPressed(false);

                btn_standard.setTextColor(Color.GRAY);
                btn_opacity.setTextColor(Color.GRAY);
                btn_hex.setTextColor(Color.GRAY);
                btn_recent.setTextColor(Color.BLACK);
                btn_pattern.setTextColor(Color.GRAY);
                btn_palate.setTextColor(Color.GRAY);


                // The recent colours are loaded after the tab UI is switched, so the list fills
                // the now-visible horizontal_recycler_view.
                loadRecentColors();

                break;

            case R.id.btn_palate:

                defaultButtonId = v.getId();

                AppUtils.hideKeyboard(this);

                if (activeTabMode != -1 && activeTabMode != -2 && activeTabMode != -3 && activeTabMode != -4) {
                    // Layer option views carry ids offset by 300, so subtracting 300 gives the
                    // layer id of the first option. optionViews must be non-empty here.
                    activeTabMode = optionViews[0].getId() - 300;
                }

                lay_color_palate.setVisibility(View.VISIBLE);
                edit_hex_holder.setVisibility(View.GONE);
                lay_col_pat_holder.setVisibility(View.GONE);
                colorPicker_holder.setVisibility(View.VISIBLE);
                model_opacity_holder.setVisibility(View.GONE);
                horizontal_recycler_view.setVisibility(View.GONE);


                btn_standard.setSelected(false);
                btn_standard.setPressed(false);
                btn_opacity.setSelected(false);
                btn_opacity.setPressed(false);
                btn_hex.setSelected(false);
                btn_hex.setPressed(false);
                btn_recent.setSelected(false);
                btn_recent.setPressed(false);
                btn_pattern.setSelected(false);
                btn_pattern.setPressed(false);
                btn_palate.setSelected(true);
                btn_palate.setPressed(true);

                valueView_1.setVisibility(View.VISIBLE);

                btn_standard.setTextColor(Color.GRAY);
                btn_opacity.setTextColor(Color.GRAY);
                btn_hex.setTextColor(Color.GRAY);
                btn_recent.setTextColor(Color.GRAY);
                btn_pattern.setTextColor(Color.GRAY);
                btn_palate.setTextColor(Color.BLACK);

                break;

            case R.id.btn_pattern:

                defaultButtonId = v.getId();

                AppUtils.hideKeyboard(this);

                if (activeTabMode != -1 && activeTabMode != -2 && activeTabMode != -3 && activeTabMode != -4) {
                    activeTabMode = lastId;
                    highlightColorSwatch(activeTabMode);

                    for (int i = 0; i < colorMap.size(); i++) {

                        if (hiddenOptionIds != null && hiddenOptionIds.size() > 0 && hiddenOptionIds.contains(optionViews[i].getId())) {
                            optionViews[i].setVisibility(View.GONE);
                        } else {
                            optionViews[i].setVisibility(View.VISIBLE);
                        }
                    }
                }

                btn_standard.setSelected(false);
                btn_standard.setPressed(false);
                btn_opacity.setSelected(false);
                btn_opacity.setPressed(false);
                btn_hex.setSelected(false);
                btn_hex.setPressed(false);
                btn_recent.setSelected(false);
                btn_recent.setPressed(false);
                btn_pattern.setSelected(true);
                btn_pattern.setPressed(true);
                btn_palate.setSelected(false);
                btn_palate.setPressed(false);

                btn_standard.setTextColor(Color.GRAY);
                btn_opacity.setTextColor(Color.GRAY);
                btn_hex.setTextColor(Color.GRAY);
                btn_recent.setTextColor(Color.GRAY);
                btn_palate.setTextColor(Color.GRAY);
                btn_pattern.setTextColor(Color.BLACK);
                valueView_1.setVisibility(View.GONE);

                horizontal_recycler_view.setVisibility(View.GONE);
                picker.setRecentColor(selectedColor);
                model_opacity_holder.setVisibility(View.GONE);
                lay_color_palate.setVisibility(View.GONE);
                lay_col_pat_holder.setVisibility(View.VISIBLE);
                colorPicker_holder.setVisibility(View.GONE);
                // The scroll view's padding is removed only when switching to the pattern tab.
                // Other tabs do not restore it.
                horizontal_scroll_view.setPadding(0, 0, 0, 0);
                edit_hex_holder.setVisibility(View.GONE);
                break;

            case R.id.btn_setcolor:
                defaultButtonId = v.getId();
                if (activeTabMode != -1 && activeTabMode != -2 && activeTabMode != -3 && activeTabMode != -4) {

                    for (int i = 0; i < colorMap.size(); i++) {

                        if (hiddenOptionIds != null && hiddenOptionIds.size() > 0 && hiddenOptionIds.contains(optionViews[i].getId())) {
                            optionViews[i].setVisibility(View.GONE);
                        } else {
                            optionViews[i].setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The hex field accepts input with or without a leading '#'. A '#' is added only
                // when the text is non-empty and lacks one, so "ff0000" becomes "#ff0000".
                String colorname = edittxt_color.getText().toString();

                if (colorname != null && !colorname.equals("") && !colorname.contains("#")) {
                    colorname = TextUtil.concat("#", colorname);
                }

                Pattern p;
                // Only 6-digit or 3-digit hex is accepted. Alpha forms such as "#80ff0000" and
                // named colours fail here and show the invalid-code toast.
                p = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");


                Matcher m = p.matcher(colorname);

                if ((colorname != null) && (!colorname.equals("")) && m.matches()) {

                    if (activeTabMode == -4) {

                        // Color.parseColor can still throw after the regex passes, for example on
                        // a 3-digit value like "#f00". In that case the exception is swallowed and
                        // the previous selectedColor is applied again.
                        try {
                            selectedColor = Color.parseColor(colorname);
                        } catch (IllegalArgumentException iae) {
                        }
                        setSelectedColor(selectedColor);
                        setBgColor3(selectedColor);

                    } else if (activeTabMode == -3) {

                        try {
                            selectedColor = Color.parseColor(colorname);
                        } catch (IllegalArgumentException iae) {
                        }
                        setSelectedColor(selectedColor);
                        setTextColor3(selectedColor);

                    } else if (activeTabMode == -2) {

                        try {
                            selectedColor = Color.parseColor(colorname);
                        } catch (IllegalArgumentException iae) {
                        }
                        setSelectedColor(selectedColor);
                        setTextShadowColor2(selectedColor);


                    } else if (activeTabMode == -1) {

                        // The name is cleared before parsing so that the background is recorded as
                        // a plain colour. The name is then set to the decimal int of the colour,
                        // so red becomes "-65536".
                        designInfo.name = "";

                        try {
                            selectedColor = Color.parseColor(colorname);
                        } catch (IllegalArgumentException iae) {
                        }
                        setSelectedColor(selectedColor);

                        designInfo.name = String.valueOf(selectedColor);

                        // The selected layer's overlay view, at layerId + 100, is hidden so the
                        // new background colour shows without the layer image on top.
                        if (selectedLayer != null) {

                            View view1 = rel_image_holder.findViewById(selectedLayer.layerId + 100);

                            if (view1 != null) {
                                view1.setVisibility(View.INVISIBLE);
                            }
                        }

                        lyMainBackground.setBackgroundColor(selectedColor);

                        backgroundChanged = true;

                    } else {
                        try {
                            selectedColor = Color.parseColor(colorname);
                        } catch (IllegalArgumentException iae) {
                        }
                        setSelectedColor(selectedColor);

                        // A solid colour replaces any named layer entry for this id, so only
                        // colorById describes the layer afterwards.
                        layerNames.remove(activeTabMode);


                        colorById.put(activeTabMode, selectedColor);

                        // The layer's source image is reloaded by item name and used as the mask.
                        // A solid bitmap of the same size is then clipped to it, so the colour
                        // fills only the layer's shape. allItemNames must hold an entry for
                        // activeTabMode, or this call fails.
                        backgroundBitmap = BitmapLoader.getInstance().getBitmap(allItemNames.get(activeTabMode));

                        Bitmap solidBitmap = createSolidBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), selectedColor);

                        // The mask is placed with the matrix of the layer's own view, at id + 100,
                        // so the tinted result lines up with what is on screen.
                        backgroundBitmap = applyMask(solidBitmap, backgroundBitmap, rel_image_holder.findViewById(activeTabMode + 100).getMatrix(), activeTabMode + 100);

                        ((ImageView) rel_image_holder.findViewById(activeTabMode + 100)).setImageBitmap(backgroundBitmap);

                        // colorChanged records that at least one layer was recoloured by hex
                        // input.
                        colorChanged = true;
                    }


                } else {
                    Toast.makeText(this, "Invailid Color Code", Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    public void onCloseSavedLayout(View view) {
        saved_file_layout.setVisibility(View.GONE);
    }

    /**
     * Scale gesture listener. onScale returns false, so the detector does not consume the event
     * and the scale factor keeps accumulating from the gesture start.
     */
    public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.e("MockupBaseActivity", "onScale Move 15");
            int index = MockupBaseActivity.defaultIndex;

            return false;
        }
    }
}
