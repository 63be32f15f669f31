package com.valteno.universalmarketingmockup.print;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.AppUtils;

public class FloodFillBaseActivity extends BaseActivity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener,AutofitTextRel.FontSelectionListener
{



    @BindView
    public RelativeLayout lyMainBackground;

    @BindView
    public RecyclerView horizontal_recycler_view;

    @BindView
    public ColorPickerView picker;

    @BindView
    public EditText edittxt_color;

    @BindView
    public LinearLayout lay_color_palate;

    /**
     * The last color applied from this panel; it starts as red and is handed to the picker as its
     * recent color on tab switches.
     */
    public int defaultColor = Color.RED;
    public boolean colorChanged = false;
    public boolean backgroundChanged = false;
    public int selectedIndex2 = 0;
    /**
     * Sticker views grouped under an integer key.
     */
    public HashMap<Integer, ArrayList<StickerView>> stickerGroups;
    public ColoringInfo coloringInfo;

    /**
     * Holder for one row of an image and a label; its fields start as null and are set by whoever
     * creates it.
     */
    public static class ViewHolder
    {
        public ImageView imageView;
        public TextView label;

        public ViewHolder()
        {

        }
    }


    /**
     * Handles the tab buttons of the color panel and the apply button for a typed hex code. Each
     * tab case marks only its own button as selected and pressed with black text, and greys the
     * other five, so adding a tab means touching every case.
     */
    @SuppressLint("WrongConstant")
    public void onClickBtn(View view) {

        Matcher m;
        switch (view.getId()) {
            // The hex tab does not hide the keyboard, so typing into the hex field stays possible,
            // and it does not touch model_opacity_holder, which keeps whatever visibility it had.
            case R.id.btn_hex:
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
                picker.setRecentColor(defaultColor);
                // The numeric visibilities are View.GONE (8) and View.VISIBLE (0); the lint
                // suppression on this method covers these raw values.
                lay_color_palate.setVisibility(8);
                lay_col_pat_holder.setVisibility(8);
                horizontal_recycler_view.setVisibility(8);
                edit_hex_holder.setVisibility(0);
                colorPicker_holder.setVisibility(0);
                return;
            // Unlike the other tabs, the opacity tab hides the color picker holder and is the only
            // one that shows model_opacity_holder.
            case R.id.btn_opacity:

                AppUtils.hideKeyboard(this);

                lay_color_palate.setVisibility(8);
                edit_hex_holder.setVisibility(8);
                lay_col_pat_holder.setVisibility(8);
                colorPicker_holder.setVisibility(8);
                model_opacity_holder.setVisibility(View.VISIBLE);
                horizontal_recycler_view.setVisibility(8);
                picker.setRecentColor(defaultColor);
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
                btn_standard.setTextColor(Color.GRAY);
                btn_opacity.setTextColor(Color.BLACK);
                btn_hex.setTextColor(Color.GRAY);
                btn_recent.setTextColor(Color.GRAY);
                btn_pattern.setTextColor(Color.GRAY);
                btn_palate.setTextColor(Color.GRAY);
                return;
            case R.id.btn_palate:

                AppUtils.hideKeyboard(this);

                lay_color_palate.setVisibility(0);
                edit_hex_holder.setVisibility(8);
                lay_col_pat_holder.setVisibility(8);
                colorPicker_holder.setVisibility(0);
                model_opacity_holder.setVisibility(8);
                horizontal_recycler_view.setVisibility(8);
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
                btn_standard.setTextColor(Color.GRAY);
                btn_opacity.setTextColor(Color.GRAY);
                btn_hex.setTextColor(Color.GRAY);
                btn_recent.setTextColor(Color.GRAY);
                btn_pattern.setTextColor(Color.GRAY);
                btn_palate.setTextColor(Color.BLACK);
                return;
            case R.id.btn_pattern:

                AppUtils.hideKeyboard(this);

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
                horizontal_recycler_view.setVisibility(8);
                picker.setRecentColor(defaultColor);
                lay_color_palate.setVisibility(8);
                lay_col_pat_holder.setVisibility(0);
                colorPicker_holder.setVisibility(8);
                edit_hex_holder.setVisibility(8);
                return;
            case R.id.btn_recent:

                AppUtils.hideKeyboard(this);


                lay_color_palate.setVisibility(8);
                lay_col_pat_holder.setVisibility(8);
                colorPicker_holder.setVisibility(0);
                edit_hex_holder.setVisibility(8);
                model_opacity_holder.setVisibility(8);
                horizontal_recycler_view.setVisibility(View.VISIBLE);
                picker.setRecentColor(defaultColor);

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
                // The recent colors are reloaded each time this tab opens, after the list has been
                // made visible.
                loadRecentColors();
                return;
            case R.id.btn_setcolor:
                try {

                    String colorCode = edittxt_color.getText().toString();
                    if (colorCode != null && !colorCode.equals("")) {
                        // The "#" is added only when missing, so a code typed with its own "#" is
                        // not doubled; an empty field is left empty and later fails the check.
                        if (!colorCode.contains("#")) {
                            colorCode = "#" + colorCode;
                        }
                    }

                    Pattern p = Pattern
                            .compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");
                    m = p.matcher(colorCode);

                    // Only a code with one "#", then exactly 3 or 6 hex digits, gets past this
                    // check; "ff0000" becomes "#ff0000", but "##ff0000" or an 8-digit code with
                    // alpha falls through to the toast.
                    if (colorCode != null && !colorCode.equals("") && m.matches()) {
                        // selectedIndex2 picks what the typed color is applied to: the negative
                        // values are fixed targets (text shadow, background of the text item, text
                        // color, main background), and any other value takes the default branch.
                        switch (selectedIndex2) {
                            case -4:
                                // defaultColor is updated before use, so the next tab switch
                                // passes the newly applied color to picker.setRecentColor.
                                setPaintColor(defaultColor = Color.parseColor(colorCode));
                                setTextShadowColor2(defaultColor);
                                return;
                            case -3:
                                setPaintColor(defaultColor = Color.parseColor(colorCode));
                                setBgColor3(defaultColor);
                                return;
                            case -2:
                                setPaintColor(defaultColor = Color.parseColor(colorCode));
                                setTextColor3(defaultColor);
                                return;
                            case -1:
                                // The name is cleared before the paint color is set and filled
                                // with the decimal color value afterwards, so coloringInfo.name
                                // holds the applied background color as a number string, for
                                // example "-65536" for "#ff0000".
                                coloringInfo.name = "";
                                setPaintColor(defaultColor = Color.parseColor(colorCode));
                                coloringInfo.name = String.valueOf(defaultColor);
                                lyMainBackground.setBackgroundColor(defaultColor);
                                // Only the -1 target sets backgroundChanged, and only the default
                                // target sets colorChanged; the other targets leave both flags as
                                // they were.
                                backgroundChanged = true;
                                return;
                            default:
                                setPaintColor(defaultColor = Color.parseColor(colorCode));
                                colorChanged = true;
                                // continues with the same steps as case -2
                                setPaintColor(defaultColor = Color.parseColor(colorCode));
                                setTextColor3(defaultColor);
                                return;
                        }
                    }
                    Toast.makeText(this, "Invailid Color Code", Toast.LENGTH_SHORT).show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.btn_standard:

                AppUtils.hideKeyboard(this);

                // The standard tab does all its view and button work inside resetColorPalette
                // rather than here.
                resetColorPalette();
                return;
            default:
                return;
        }
    }


}
