/*
 * Works in both directions. As a TextWatcher it parses the field after each edit and pushes the
 * colour into ColorModel. As a ColorChangeListener it writes the model's colour back into the
 * field. The updating flag breaks the loop between the two directions.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the picker's hex field and its ColorModel in step: typed hex (RRGGBB or AARRGGBB) sets the
 * colour, and a colour picked elsewhere is written into the field.
 */
public class HexTextWatcher implements TextWatcher, ColorChangeListener {
    public final EditText editText;
    public final ColorModel colorModel;
    public boolean updating;

    public HexTextWatcher(EditText editText, ColorModel colorModel) {
        this.editText = editText;
        this.colorModel = colorModel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // onColorChanged's setText also fires this callback. Returning here stops the text written
        // from the model from being parsed and sent straight back.
        if (updating) {
            return;
        }
        String text = s.toString().trim();
        if (text.length() != 6 && text.length() != 8) {
            return;
        }
        try {
            // Long.parseLong accepts eight digits above the int range, and the cast keeps the low
            // 32 bits. "FF8800" gives 0x00FF8800, which is then made opaque as 0xFFFF8800;
            // "80FF8800" keeps its 0x80 alpha.
            int color = (int) Long.parseLong(text, 16);
            if (text.length() == 6) {
                color |= 0xFF000000;
            }
            colorModel.updateFromColor(color, this);
        } catch (NumberFormatException e) {
            // not a hex number yet
        }
    }

    @Override
    public void onColorChanged(ColorModel model) {
        int color = model.toColor();
        // The six-digit form is chosen only when the field's filter array is that exact
        // TextInputFilters.filters object. That form drops alpha, so 0x80FF8800 shows as "FF8800";
        // otherwise the text is "80FF8800".
        String hex = editText.getFilters() == TextInputFilters.filters
                ? String.format("%06X", color & 0xFFFFFF) : String.format("%08X", color);
        updating = true;
        editText.setText(hex);
        updating = false;
    }
}
