package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters limiting text length.
 */
public class TextInputFilters {

    /** Input filter array that limits input to 6 characters, trimming a full 8-character replacement. */
    public static final InputFilter[] filters = new InputFilter[] {new PrefixTrimFilter()};

    /** Input filter array that trim the input to 8 characters. */
    public static final InputFilter[] eightCharFilters = new InputFilter[] {new InputFilter.LengthFilter(8)};

    /**
     * Limits input to 6 characters; an 8-character text replacing the whole content loses its first two characters.
     */
    public static class PrefixTrimFilter implements InputFilter {

        private final InputFilter maxLengthFilter = new InputFilter.LengthFilter(6);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart,
                int destEnd) {
            // An 8-character input replacing the whole text keeps only its last 6 characters
            if (end - start == 8 && destEnd - destStart == dest.length()) {
                // The indices are absolute, so start is taken to be 0; e.g. pasting "12345678"
                // over the field leaves "345678".
                return source.subSequence(2, 8);
            }
            // Any other edit goes through the 6-character limit, so the text never grows past 6.
            return maxLengthFilter.filter(source, start, end, dest, destStart, destEnd);
        }
    }
}
