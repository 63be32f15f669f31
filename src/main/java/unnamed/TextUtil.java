/*
 * Joins a tag and a message by plain string concatenation.
 */
package unnamed;

public final class TextUtil {
    public static String concat(String tag, String message) {
        return tag + message;
    }
}
