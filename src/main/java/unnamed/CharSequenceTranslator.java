package unnamed;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Translates a character sequence, letting subclasses consume code points at each position.
 *
 */

public abstract class CharSequenceTranslator {

    /** Array with the hex digits */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
                                              '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Return the number of code points consumed
     *
     * @param input CharSequence that is being translated
     * @param index index within the CharSequence input being translated
     * @param out Writer to translate the text to
     * @return int count of code points consumed
     * @throws IOException if an error occurs
     */
    public abstract int translate(CharSequence input, int index, Writer out)
            throws IOException;

    /**
     * Translates the input into a new string.
     *
     * @param input CharSequence to be translated, may be null
     * @return the translated text, or null for null input
     */
    public final String translate(CharSequence input) {
        if (input == null) {
            return null;
        }
        try {
            // The buffer starts at twice the input length, e.g. 20 chars for a 10-char input.
            StringWriter writer = new StringWriter(input.length() * 2);
            translate(input, writer);
            return writer.toString();
        } catch (IOException ioe) {
            // this should never ever happen while writing to a StringWriter
            throw new RuntimeException(ioe);
        }
    }

    /**
     * Translate an input onto a Writer. Characters that no subclass consumes are copied as they are.
     *
     * @param input CharSequence that is being translated
     * @param out Writer to translate the text to
     * @throws IOException if and I/O error occurs
     */
    public final void translate(CharSequence input, Writer out) throws IOException {
        // Input must be non-null; unlike the one-argument overload, there is no null check here.
        int pos = 0;
        int len = input.length();
        while (pos < len) {
            int consumed = translate(input, pos, out);
            // When nothing is consumed, the char is copied unchanged and pos moves one char, or
            // two for a complete surrogate pair.
            if (consumed == 0) {
                char c = input.charAt(pos);
                out.write(c);
                pos++;
                // keep a surrogate pair together
                if (Character.isHighSurrogate(c) && pos < len) {
                    char low = input.charAt(pos);
                    if (Character.isLowSurrogate(low)) {
                        out.write(low);
                        pos++;
                    }
                }
                continue;
            }
            // The subclass reports code points, not chars. A letter followed by U+1F600 is 2 code
            // points but advances pos by 3.
            for (int pt = 0; pt < consumed; pt++) {
                pos += Character.charCount(Character.codePointAt(input, pos));
            }
        }
    }

}
