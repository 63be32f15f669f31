/*
 * Compound colour picker that inflates its layout and ties one colour model to a swatch, hue and
 * saturation pad, value slider, alpha slider and hex text field, each registered as a model
 * listener so an edit in any of them updates the rest. Styled attributes set the initial alpha and
 * hex visibility, and setters toggle individual parts. It also keeps a recent-colours list in
 * preferences as a JSON map from list position to colour, moving a reused colour to the front.
 */
package com.valteno.universalmarketingmockup.print.colorpicker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import unnamed.ColorModel;
import unnamed.HexTextWatcher;
import unnamed.PrefsManager;
import unnamed.ColorPickerStyleable;
import unnamed.TextInputFilters;

public class ColorPickerView extends FrameLayout {
    /** The recent colours' keys ("0", "1" and so on) in number order, so "2" comes before "10". */
    public static final java.util.Comparator<Object> RECENT_ORDER =
            (a, b) -> Integer.compare(Integer.parseInt(String.valueOf(a)), Integer.parseInt(String.valueOf(b)));

    public final SwatchView swatchView;
    public final AlphaView alphaView;
    /**
     * The one model every child view reads from and reports to.
     */
    public final ColorModel colorModel = new ColorModel();
    public final EditText hexEdit;
    public final TextView selectedColorText;
    public final PrefsManager preferences;

    public final Gson jsonConverter;
    public final Type recentColorType;
    public final ValueView valueView;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GsonBuilder configBuilder = new GsonBuilder();
        // Output is indented JSON.
        configBuilder.enableComplexMapKeySerialization();
        configBuilder.setPrettyPrinting();
        jsonConverter = configBuilder.create();
        this.recentColorType = new TypeToken<HashMap<String, String>>() {
        }.getType();

        LayoutInflater.from(context).inflate(R.layout.printing_picker, this);
        preferences = PrefsManager.getInstance(context);


        this.swatchView = findViewById(R.id.swatchView);
        // Throws NullPointerException at construction if the layout lacks this view.
        Objects.requireNonNull(this.swatchView);
        ((List) this.colorModel.listeners).add(this.swatchView);
        HueSatView hueSatView = findViewById(R.id.hueSatView);
        hueSatView.colorModel = this.colorModel;
        ((List) this.colorModel.listeners).add(hueSatView);
        this.valueView = findViewById(R.id.valueView);
        this.valueView.colorModel = this.colorModel;
        ((List) this.colorModel.listeners).add(this.valueView);
        this.alphaView = findViewById(R.id.alphaView);
        this.alphaView.color = this.colorModel;
        ((List) this.colorModel.listeners).add(this.alphaView);
        this.hexEdit = findViewById(R.id.hexEdit);
        InputFilter[] filters = TextInputFilters.filters;
        // The watcher turns typed hex into model updates and, as a listener, rewrites the text
        // when the model changes elsewhere.
        HexTextWatcher hexTextWatcher = new HexTextWatcher(this.hexEdit, this.colorModel);
        this.hexEdit.addTextChangedListener(hexTextWatcher);
        ((List) this.colorModel.listeners).add(hexTextWatcher);
        this.hexEdit.setFilters(TextInputFilters.eightCharFilters);
        // Setting the text to itself pushes the existing text through the filters just installed.
        this.hexEdit.setText(this.hexEdit.getText());

        selectedColorText = findViewById(R.id.selecte_col_txt);
        if (attrs != null) {
            TypedArray a =
                    getContext()
                            .getTheme()
                            .obtainStyledAttributes(attrs, ColorPickerStyleable.ColorPicker, 0, 0);
            // Attribute indices 3 and 4 default to visible when not set.
            setAlphaVisible(a.getBoolean(3, true));
            setHexVisible(a.getBoolean(4, true));
        }
    }

    private void setCurrentColor(@ColorInt int color) {
        // Passes no source view, so every listener is updated.
        this.colorModel.updateFromColor(color, null);
    }

    private void setOriginalColor(@ColorInt int color) {
        this.swatchView.setOriginalColor(color);
    }

    public void setAlphaVisible(boolean visible) {
        this.alphaView.setVisibility(visible ? View.VISIBLE : View.GONE);
        EditText hexEdit = this.hexEdit;
        // Switches between the two filter sets and re-runs the current text through them.
        hexEdit.setFilters(visible ? TextInputFilters.eightCharFilters : TextInputFilters.filters);
        hexEdit.setText(hexEdit.getText());
    }

    public void setHexVisible(boolean visible) {
        this.hexEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSwatchVisible(boolean visible) {
        // The label is hidden together with the swatch.
        this.swatchView.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.selectedColorText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLabelVisible(boolean visible) {
        this.selectedColorText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setValueVisible(boolean visible) {
        this.valueView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public int getColor() {
        return this.colorModel.toColor();
    }

    @Nullable
    public String getHexCode() {
        // Null when the field is missing or empty; otherwise the trimmed text.
        return (this.hexEdit != null && this.hexEdit.length() > 0) ? this.hexEdit.getText().toString().trim() : null;
    }

    public void setColor(@ColorInt int color) {
        // The swatch keeps the original while the model takes the same colour as current.
        setOriginalColor(color);
        setCurrentColor(color);
    }

    // Stores the color as the first entry of the saved recent-color list
    public void setRecentColor(@ColorInt int color) {
        String recentColorsString = preferences.getColorList();

        HashMap<String, String> collectionHashMap = AppController.getInstance().parseJsonToMap(recentColorsString);

        // A missing or unparsable list starts empty.
        if (collectionHashMap == null || collectionHashMap.size() == 0) {
            collectionHashMap = new HashMap<>();
        }

        boolean isAlreadyExists = false;
        // Keys are list positions "0", "1" and so on, and values are colors as decimal strings, so
        // opaque black is "-16777216". TreeMap sorts the keys by numeric value, so "2" comes
        // before "10".
        Map<String, String> result = new TreeMap<String, String>(RECENT_ORDER);
        result.putAll(collectionHashMap);
        // Example: for {"0":"A","1":"B","2":"C"} with colour B, B goes to "0" and the rest shift
        // to give {"0":"B","1":"A","2":"C"}.
        for (Map.Entry<String, String> entry : result.entrySet()) {
            if (String.valueOf(color).equals(entry.getValue())) {
                Map<String, String> temp = new HashMap<>();
                isAlreadyExists = true;
                // The loop breaks right after this, so iteration never continues over the changed
                // map.
                result.remove(entry.getKey());
                Collection<String> keys = result.keySet();
                int xCount = 0;
                temp.put(String.valueOf(xCount), String.valueOf(color));
                for (String x : keys) {
                    xCount++;
                    String y = result.get(x);
                    temp.put(String.valueOf(xCount), y);
                }
                // A HashMap loses the sorted order, but the renumbered keys carry it.
                result = temp;
                break;
            }
        }

        if (!isAlreadyExists) {
            Map<String, String> temp = new HashMap<>();
            // With sixteen entries, keys 0 to 15, key 15 is dropped, so after prepending the list
            // stays at sixteen.
            if (result.size() > 15) {
                result.remove(String.valueOf(15));
            }
            Collection<String> keys = result.keySet();
            int xCount = 0;
            temp.put(String.valueOf(xCount), String.valueOf(color));
            for (String x : keys) {
                xCount++;
                String y = result.get(x);
                temp.put(String.valueOf(xCount), y);
            }
            result = temp;
        }

        // Written with the map type, giving a JSON object of string positions to decimal colour
        // strings.
        String newRecentColorsString = jsonConverter.toJson(result, recentColorType);

        preferences.editor.putString("color_list", newRecentColorsString);
        // commit writes synchronously, so the new list is stored before this returns.
        preferences.editor.commit();
    }
}
