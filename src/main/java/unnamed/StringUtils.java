/*
 * The five builder methods all make a new StringBuilder from start. A null start throws
 * NullPointerException.
 */
package unnamed;

/**
 * Starts builders holding the given text, and joins two strings.
 */
public final class StringUtils {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder create(String start) {
        return newBuilder(start);
    }

    public static StringBuilder startBuilder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder builderOf(String start) {
        return newBuilder(start);
    }

    /** "#" and "fff" give "#fff". */
    public static String concat(String prefix, String text) {
        // Java's + never throws on null, so a null part becomes the text "null": "#" and null give
        // "#null".
        return prefix + text;
    }
}
