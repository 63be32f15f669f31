/*
 * Appends four strings to the caller's StringBuilder in place, so nothing is returned; appendAll
 * just forwards to append, and a null part is appended as "null".
 */
package unnamed;

/**
 * Appends the four parts, in order, to the caller's builder.
 */
public final class HtmlAppender {

    public static void append(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a).append(b).append(c).append(d);
    }

    public static void appendAll(StringBuilder builder, String a, String b, String c, String d) {
        append(builder, a, b, c, d);
    }
}
