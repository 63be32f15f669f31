package com.valteno.universalmarketingmockup.print.activity;

import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.TextUtil;
import unnamed.Product;
import unnamed.PrefsManager;
import unnamed.AppUtils;

/**
 * Screen for editing a poster in landscape. It handles the color picker tabs, manual hex entry,
 * and applying the chosen color to whichever target colorTargetMode names.
 */
public class OCLandScapActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {

    public final String logTag;

    public Product canvasView;
    public RelativeLayout colorPickerHolder;
    public EditText colorCodeEditText;
    public LinearLayout colorPaletteLayout, colorPatternHolder, hexEditHolder, backgrndImgLayout;
    public Button alignLeftButton, alignRightButton, opacityButton, paletteButton, flipButton, alignTopButton;
    /**
     * selectedColor holds the last color parsed or picked. colorTargetMode picks which element a
     * manual hex code recolors, using the negative codes in the set-color switch.
     */
    public int selectedColor, colorTargetMode;
    public ColorPickerView colorPicker;
    public RecyclerView colorRecyclerView;
    public ColorPickerAdapter colorAdapter;
    public ImageButton backButton;
    public List<String> colorItems;

    public PrefsManager posterService;

    /**
     * Time of the last accepted Done tap, on the elapsedRealtime clock, used to drop repeats.
     */
    public long lastClickTime;

    /**
     * this method will show or hide the color picker
     */
    public void onClickBtn(View v) {
        // Each tab case marks exactly one tab button as selected, pressed and black, and greys the
        // rest. It then shows only that tab's panel inside the picker holder. Keep the button
        // lists in step when adding a tab.
        switch (v.getId()) {

            // The hex tab is shown by flipButton. It leaves backgrndImgLayout as it was, and it is
            // the only tab that does not hide the keyboard, so typing can start at once.
            case R.id.btn_hex:
                alignRightButton.setSelected(false);
                alignRightButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                flipButton.setSelected(true);
                flipButton.setPressed(true);
                alignLeftButton.setSelected(false);
                alignLeftButton.setPressed(false);
                alignTopButton.setSelected(false);
                alignTopButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                alignRightButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.BLACK);
                alignLeftButton.setTextColor(Color.GRAY);
                alignTopButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);

                colorPaletteLayout.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.GONE);
                hexEditHolder.setVisibility(View.VISIBLE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                break;
            // Only the opacity tab shows backgrndImgLayout, which the other tabs hide, the hex tab
            // excepted.
            case R.id.btn_opacity:
                AppUtils.hideKeyboard(this);
                colorPaletteLayout.setVisibility(View.GONE);
                hexEditHolder.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                backgrndImgLayout.setVisibility(View.VISIBLE);
                colorRecyclerView.setVisibility(View.GONE);

                alignRightButton.setSelected(false);
                alignRightButton.setPressed(false);
                opacityButton.setSelected(true);
                opacityButton.setPressed(true);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                alignLeftButton.setSelected(false);
                alignLeftButton.setPressed(false);
                alignTopButton.setSelected(false);
                alignTopButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                alignRightButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.BLACK);
                flipButton.setTextColor(Color.GRAY);
                alignLeftButton.setTextColor(Color.GRAY);
                alignTopButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);
                break;

            case R.id.btn_palate:
                AppUtils.hideKeyboard(this);
                colorPaletteLayout.setVisibility(View.VISIBLE);
                hexEditHolder.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                backgrndImgLayout.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.GONE);

                alignRightButton.setSelected(false);
                alignRightButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                alignLeftButton.setSelected(false);
                alignLeftButton.setPressed(false);
                alignTopButton.setSelected(false);
                alignTopButton.setPressed(false);
                paletteButton.setSelected(true);
                paletteButton.setPressed(true);

                alignRightButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.GRAY);
                alignLeftButton.setTextColor(Color.GRAY);
                alignTopButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.BLACK);
                break;
            // The recent tab is shown by alignLeftButton. The current selectedColor is handed to
            // the picker before the list is rebuilt.
            case R.id.btn_recent:
                AppUtils.hideKeyboard(this);
                colorPaletteLayout.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                hexEditHolder.setVisibility(View.GONE);
                backgrndImgLayout.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.VISIBLE);
                colorPicker.setRecentColor(selectedColor);

                alignRightButton.setSelected(false);
                alignRightButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                alignLeftButton.setSelected(true);
                alignLeftButton.setPressed(true);
                alignTopButton.setSelected(false);
                alignTopButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                alignRightButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.GRAY);

                alignLeftButton.setTextColor(Color.BLACK);
                alignTopButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);

                HashMap<String, String> actual = new HashMap<>();
                HashMap<String, String> recentColorMap = AppController.getInstance().parseJsonToMap(posterService.getRecentColorsJson());
                // With no stored recent colors, the recent tab button is hidden even though it was
                // just marked selected. The list is then filled from an empty map, so it ends up
                // cleared.
                if (recentColorMap != null && recentColorMap.size() > 0) {
                    alignLeftButton.setVisibility(View.VISIBLE);
                } else {
                    alignLeftButton.setVisibility(View.GONE);
                    recentColorMap = actual;
                }
                // The TreeMap orders entries by their key string, not by insertion. The list shows
                // values in that key order, and keys that differ only in length or digits sort as
                // text.
                TreeMap<String, String> sorted = new TreeMap<>(recentColorMap);
                Collection<String> values = sorted.values();
                ArrayList<String> arrayOfValues = new ArrayList<>(values);

                // The shared list is cleared and refilled in place rather than replaced, so the
                // adapter holding the same list sees the new contents.
                colorItems.clear();
                colorItems.addAll(arrayOfValues);
                colorAdapter.queryAdapter.b();
                break;
            // The pattern tab hides the whole picker holder and shows only the pattern holder. It
            // leaves backgrndImgLayout untouched.
            case R.id.btn_pattern:
                AppUtils.hideKeyboard(this);
                alignRightButton.setSelected(false);
                alignRightButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                alignLeftButton.setSelected(false);
                alignLeftButton.setPressed(false);
                alignTopButton.setSelected(true);
                alignTopButton.setPressed(true);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                alignRightButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.GRAY);
                alignLeftButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);

                alignTopButton.setTextColor(Color.BLACK);
                colorRecyclerView.setVisibility(View.GONE);
                colorPaletteLayout.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.VISIBLE);
                colorPickerHolder.setVisibility(View.GONE);
                hexEditHolder.setVisibility(View.GONE);
                break;

            // The standard tab is shown by alignRightButton and fills the shared list with the
            // fixed standard colors.
            case R.id.btn_standard:
                AppUtils.hideKeyboard(this);
                colorPaletteLayout.setVisibility(View.GONE);
                hexEditHolder.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                backgrndImgLayout.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.VISIBLE);

                alignRightButton.setSelected(true);
                alignRightButton.setPressed(true);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                alignLeftButton.setSelected(false);
                alignLeftButton.setPressed(false);
                alignTopButton.setSelected(false);
                alignTopButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                alignRightButton.setTextColor(Color.BLACK);
                opacityButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.GRAY);

                alignLeftButton.setTextColor(Color.GRAY);
                alignTopButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);

                colorItems.clear();
                colorItems.addAll(getStandardColors());
                colorAdapter.queryAdapter.b();

                break;

            case R.id.btn_setcolor:
                // The field text is taken as typed. Surrounding spaces are not trimmed, so they
                // make the pattern fail.
                String colorManualHex = colorCodeEditText.getText().toString();
                if (colorManualHex != null && !colorManualHex.equals("") && !colorManualHex.contains("#")) {
                    colorManualHex = TextUtil.concat("#", colorManualHex);
                }

                // Accepts a '#' followed by exactly three or six hex digits, anchored at both
                // ends. Input with a '#' anywhere is never prefixed, so "12#345" stays as typed
                // and fails here.
                Pattern p = Pattern
                        .compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");
                Matcher m = p.matcher(colorManualHex);
                boolean ismatched = m.matches();
                // An empty or non-matching code only shows a toast and leaves every color
                // unchanged.
                if (colorManualHex == null || colorManualHex.equals("") || !ismatched) {
                    Toast.makeText(this, "Invailid Color Code", Toast.LENGTH_SHORT).show();
                    break;
                }

                // an unparsable code keeps the previously selected color
                switch (colorTargetMode) {
                    // Any mode other than -2 to -6 applies the background color here, then runs
                    // the -2 branch too. The background is set twice and the text shadow also
                    // takes the color.
                    default:
                        // Color.parseColor takes the #RRGGBB and #AARRGGBB forms, so a three-digit
                        // code that passes the pattern throws and lands in the empty catch.
                        try {
                            selectedColor = Color.parseColor(colorManualHex);
                        } catch (IllegalArgumentException iae) {
                        }
                        applyBackgroundColor(selectedColor);
                        // falls through
                    case -2:
                        try {
                            selectedColor = Color.parseColor(colorManualHex);
                        } catch (IllegalArgumentException iae) {
                        }
                        applyBackgroundColor(selectedColor);
                        setTextShadowColor5(selectedColor);
                        break;
                    // Sets the text background color along with the background.
                    case -3:
                        try {
                            selectedColor = Color.parseColor(colorManualHex);
                        } catch (IllegalArgumentException iae) {
                        }
                        applyBackgroundColor(selectedColor);
                        setTextBgColor(selectedColor);
                        break;
                    // The pattern mode only repaints the pattern view. It never calls
                    // applyBackgroundColor.
                    case -6:
                        try {
                            selectedColor = Color.parseColor(colorManualHex);
                        } catch (IllegalArgumentException iae) {
                        }

                        patternView.setPatternPaintColor(selectedColor);
                        break;
                    // After setting the text color, this continues into -5, so this mode also
                    // recolors the poster background.
                    case -4:
                        try {
                            selectedColor = Color.parseColor(colorManualHex);
                        } catch (IllegalArgumentException iae) {
                        }
                        applyBackgroundColor(selectedColor);
                        setTextColor6(selectedColor);
                        // falls through
                    case -5:
                        try {
                            selectedColor = Color.parseColor(colorManualHex);
                        } catch (IllegalArgumentException iae) {
                        }
                        setPosterBackgroundColor(selectedColor);
                        break;
                }
                break;
            default:
                break;
        }
    }

    //this method will apply changes to the poster

    public void onClickBtnDone(View v) {

        Log.e(logTag, "onClickBtnDone Move 58");

        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            // Taps within 1000 ms of the last accepted one are ignored and do not refresh the
            // timer.
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // With a canvas present the current poster is saved and previewed. Otherwise the saved
        // poster is loaded instead.
        if (canvasView != null) {
            saveAndPreview();
        } else {
            loadSavedPoster();
        }
    }
}
