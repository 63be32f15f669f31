/*
 * Returns the same builder it was given, so calls can be chained.
 */
package unnamed;

/** Appends a string to a builder. */
public final class StringBuilderAppender {
    public static StringBuilder append(StringBuilder builder, String text) {
        return builder.append(text);
    }
}
