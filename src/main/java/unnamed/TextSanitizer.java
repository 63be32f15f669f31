/*
 * Decodes, in one pass, each backslash-u escape with four hex digits into one char. An emoji's two
 * escaped halves become its surrogate pair.
 */
package unnamed;

/**
 * Prepares chat and push texts for display and sending: a missing text becomes empty and escaped
 * characters such as "\u00e9" or emoji sent as "\ud83d\ude00" become the characters themselves.
 */
public class TextSanitizer {

    public static String sanitize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u') {
                try {
                    out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 5;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: kept as written
                }
            }
            out.append(c);
        }
        return out.toString();
    }
}
