/*
 * StringBuilder helpers. Only append writes into a builder the caller owns.
 */
package unnamed;

import java.util.Objects;

public final class StringBuilderUtil {
    /** A new builder holding the three parts in order, to append more to. */
    public static StringBuilder concat(String a, String b, String c) {
        // A null a throws NullPointerException, while a null b or c is appended as "null": "x",
        // null, "y" gives "xnully".
        return new StringBuilder(a).append(b).append(c);
    }

    public static void append(StringBuilder builder, String s) {
        // Throws NullPointerException before appending when AppConfig has no instance.
        Objects.requireNonNull(AppConfig.getInstance());
        builder.append(s);
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
