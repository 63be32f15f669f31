package com.valteno.universalmarketingmockup.print.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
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
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.FontSelectionListener;
import unnamed.AppUtils;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.TextUtil;

/**
 * Mug mockup editor screen. Its colour tool bar switches between standard, recent, hex, opacity,
 * pattern and palette panels, and applies the chosen colour according to colorMode.
 */
public class OCCoffeeMugActivity extends CollageBaseActivity implements AutofitTextRel.TextListener, View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    public TextView titleText;
    public RecyclerView colorListView;
    public LinearLayout colorPaletteLayout;
    public RelativeLayout colorPickerHolder;
    public LinearLayout colorPatternHolder;
    public LinearLayout colorPanel;
    public EditText colorHexEditText;
    public LinearLayout opacityHolder;
    public Button rotateButton;
    public Button opacityButton;
    public Button alignButton;
    public Button recentButton;
    public Button flipButton;
    public Button paletteButton;
    public ColorAdapter colorAdapter;
    public ColorPickerView colorPicker;
    public List<String> colorList;
    /**
     * colorMode picks the target of a hex colour in the set-colour case. Negative values from -2
     * to -6 name specific targets, and any other value sets the text colour.
     */
    public int colorMode;
    /**
     * selectedColor is the last colour parsed successfully. A failed parse leaves it unchanged, so
     * it is reused.
     */
    public int selectedColor;
    public ScaleGestureDetector scaleDetector;

    public Product itemModel;
    public final String logTag;
    public PrefsManager preferences;

    public void onClickBtn(View v) {
        switch (v.getId()) {
            case R.id.btn_standard:
                AppUtils.hideKeyboard(this);
                colorPaletteLayout.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                opacityHolder.setVisibility(View.GONE);
                colorListView.setVisibility(View.VISIBLE);

                // Every tab case keeps the same rule: exactly one tab button is selected and
                // pressed with black text, and the other five are unselected with gray text. A new
                // tab must update all six buttons.
                rotateButton.setSelected(true);
                rotateButton.setPressed(true);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                alignButton.setSelected(false);
                alignButton.setPressed(false);
                recentButton.setSelected(false);
                recentButton.setPressed(false);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                rotateButton.setTextColor(Color.BLACK);
                opacityButton.setTextColor(Color.GRAY);
                alignButton.setTextColor(Color.GRAY);
                recentButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);

                // The shared colorList is changed in place. notifyDataSetChanged must follow every
                // change so the RecyclerView redraws.
                colorList.clear();
                colorList.addAll(getStandardColors());
                colorAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_recent:
                AppUtils.hideKeyboard(this);
                colorPaletteLayout.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                opacityHolder.setVisibility(View.GONE);
                colorListView.setVisibility(View.VISIBLE);
                // The picker is told about the current colour before the list is rebuilt from
                // preferences.
                colorPicker.setRecentColor(selectedColor);

                rotateButton.setSelected(false);
                rotateButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                alignButton.setSelected(false);
                alignButton.setPressed(false);
                recentButton.setSelected(true);
                recentButton.setPressed(true);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                rotateButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                alignButton.setTextColor(Color.GRAY);
                recentButton.setTextColor(Color.BLACK);
                flipButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);
                HashMap<String, String> colorHash = new HashMap<>();
                String recentColorJson = preferences.getRecentColors();
                // parseJsonToMap may return null. The else branch then puts an empty map in its
                // place, because the TreeMap constructor below throws on a null map.
                colorHash = AppController.getInstance().parseJsonToMap(recentColorJson);
                // With no stored recent colours, the recent tab button is hidden even while this
                // tab is open, and the list below is emptied.
                if (colorHash != null && colorHash.size() > 0) {
                    recentButton.setVisibility(View.VISIBLE);
                } else {
                    recentButton.setVisibility(View.GONE);
                    colorHash = new HashMap<>();
                }
                // sorted by key so the recent colours keep a stable order
                Map<String, String> recentColorsOrdered = new TreeMap<String, String>(colorHash);
                // The values come out in ascending key order, because they are taken from the
                // TreeMap.
                Collection set = recentColorsOrdered.values();
                List<String> colorList2 =
                        new ArrayList<String>(set);
                colorList.clear();
                colorList.addAll(colorList2);
                colorAdapter.notifyDataSetChanged();
                break;
            // This tab does not call hideKeyboard, because it shows colorPanel, which holds the
            // hex entry field. It also leaves opacityHolder in whatever state it was.
            case R.id.btn_hex:
                rotateButton.setSelected(false);
                rotateButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                alignButton.setSelected(true);
                alignButton.setPressed(true);
                recentButton.setSelected(false);
                recentButton.setPressed(false);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                rotateButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                alignButton.setTextColor(Color.BLACK);
                recentButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);

                colorPaletteLayout.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorListView.setVisibility(View.GONE);
                colorPanel.setVisibility(View.VISIBLE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                break;

            // This is the only tab that shows opacityHolder, and it hides the colour list.
            case R.id.btn_opacity:
                AppUtils.hideKeyboard(this);
                colorPaletteLayout.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                opacityHolder.setVisibility(View.VISIBLE);
                colorListView.setVisibility(View.GONE);

                rotateButton.setSelected(false);
                rotateButton.setPressed(false);
                opacityButton.setSelected(true);
                opacityButton.setPressed(true);
                alignButton.setSelected(false);
                alignButton.setPressed(false);
                recentButton.setSelected(false);
                recentButton.setPressed(false);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                rotateButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.BLACK);
                alignButton.setTextColor(Color.GRAY);
                recentButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);


                break;
            // This is the only tab that hides colorPickerHolder. Only the pattern holder stays
            // visible.
            case R.id.btn_pattern:
                AppUtils.hideKeyboard(this);
                rotateButton.setSelected(false);
                rotateButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                alignButton.setSelected(false);
                alignButton.setPressed(false);
                recentButton.setSelected(false);
                recentButton.setPressed(false);
                flipButton.setSelected(true);
                flipButton.setPressed(true);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                rotateButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                alignButton.setTextColor(Color.GRAY);
                recentButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.BLACK);
                colorListView.setVisibility(View.GONE);
                colorPaletteLayout.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.VISIBLE);
                colorPickerHolder.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);

                break;
            case R.id.btn_palate:
                AppUtils.hideKeyboard(this);
                colorPaletteLayout.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                opacityHolder.setVisibility(View.GONE);
                colorListView.setVisibility(View.GONE);

                rotateButton.setSelected(false);
                rotateButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                alignButton.setSelected(false);
                alignButton.setPressed(false);
                recentButton.setSelected(false);
                recentButton.setPressed(false);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                paletteButton.setSelected(true);
                paletteButton.setPressed(true);

                rotateButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                alignButton.setTextColor(Color.GRAY);
                recentButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.BLACK);
                break;
            case R.id.btn_setcolor:
                String selectedHex2 = colorHexEditText.getText().toString();
                // A "#" is added only when the text has none, so "ff0000" becomes "#ff0000". Text
                // that already holds a "#" anywhere is left as typed, and the pattern then decides
                // whether it is valid.
                if (selectedHex2 != null && !selectedHex2.equals("") && !selectedHex2.contains("#")) {
                    selectedHex2 = TextUtil.concat("#", selectedHex2);
                }
                // Accepts only "#RRGGBB" or "#RGB", in either letter case. "#abc" passes this
                // pattern, but Color.parseColor rejects three-digit codes, so in that case the
                // catch blocks below leave selectedColor unchanged.
                Pattern colorPattern = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");
                Matcher colorMatcher = colorPattern.matcher(selectedHex2);
                // Empty text fails this check and reaches the toast, so no colour is applied.
                if (selectedHex2 != null && !selectedHex2.equals("") && colorMatcher.matches()) {
                    // an unparsable colour keeps the previously selected one
                    switch (colorMode) {
                        // colorMode chooses where the colour goes. -5 sets the background, -3 the
                        // text background, -4 the text shadow, -6 the pattern paint and -2 the
                        // text colour. Any other value sets the selected colour and then continues
                        // into -2.
                        case -5:
                            try {
                                selectedColor = Color.parseColor(selectedHex2);
                            } catch (IllegalArgumentException iae) {
                            }
                            applyBackgroundColor(selectedColor);
                            break;

                        case -3:
                            try {
                                selectedColor = Color.parseColor(selectedHex2);
                            } catch (IllegalArgumentException iae) {
                            }
                            setSelectedColor(selectedColor);
                            setTextBackgroundColor(selectedColor);
                            break;
                        case -4:
                            try {
                                selectedColor = Color.parseColor(selectedHex2);
                            } catch (IllegalArgumentException iae) {
                            }
                            setSelectedColor(selectedColor);
                            setTextShadowColor4(selectedColor);
                            break;
                        case -6:

                            try {
                                selectedColor = Color.parseColor(selectedHex2);
                            } catch (IllegalArgumentException iae) {
                            }
                            // Unlike the other modes, this mode does not call setSelectedColor, so
                            // only the pattern paint changes.
                            posterView.setPatternPaintColor(selectedColor);
                            break;

                        default:
                            try {
                                selectedColor = Color.parseColor(selectedHex2);
                            } catch (IllegalArgumentException iae) {
                            }
                            setSelectedColor(selectedColor);
                            // falls through: the text colour is applied as well
                        case -2:

                            try {
                                selectedColor = Color.parseColor(selectedHex2);
                            } catch (IllegalArgumentException iae) {
                            }
                            setSelectedColor(selectedColor);
                            setTextColor5(selectedColor);
                            break;
                    }
                } else {
                    Toast.makeText(OCCoffeeMugActivity.this, "Invailid Color Code", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * lastClickTime holds the elapsedRealtime of the last accepted done tap, and is 0 until the
     * first one.
     */
    public long lastClickTime;

    public void onClickBtnDone(View v) {
        Log.e(logTag, "onClickBtnDone Move 58");
        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // The time is recorded only for taps that pass the check, so a burst of taps counts from
        // the first accepted one.
        lastClickTime = SystemClock.elapsedRealtime();
        // With a product model the poster is saved and previewed. Without one, the font list is
        // loaded instead.
        if (itemModel != null) {
            saveAndPreviewPoster();
        } else {
            loadFontList();
        }
    }

    /**
     * Receives font picks, applies the font by name to this activity, and then notifies dataHolder
     * when one is set.
     */
    public class FontChangeListener implements FontSelectionListener {
        @Override
        public void onFontSelected(Typeface l_fontTypeface, String fontPrefix, String fontName, String folderName) {
            OCCoffeeMugActivity.applyFont(OCCoffeeMugActivity.this, fontName);
            if (dataHolder != null) {
                // The handler skips this call when dataHolder is null.
                dataHolder.f(false, false);
            }
        }
    }

}
