/*
 * Plain string concatenation, in which a null part appears as the text "null".
 */
package unnamed;

/**
 * Joins three strings with nothing between them: "(", "A4", ")" give "(A4)".
 */
public final class TextJoiner {

    public static String join(String first, String middle, String last) {
        return first + middle + last;
    }
}
