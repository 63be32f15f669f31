/*
 * Appends a, b, c and d in that order; a null part is appended as "null".
 */
package unnamed;

/** Appends four parts in order to a builder. */
public final class BuilderAppender {
    public static void append(StringBuilder builder, CharSequence a, CharSequence b, CharSequence c, CharSequence d) {
        builder.append(a).append(b).append(c).append(d);
    }
}
