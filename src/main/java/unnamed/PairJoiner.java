/*
 * Appends two strings to the caller's builder and returns all of its contents.
 */
package unnamed;

/** Joins two strings in the given builder. */
public final class PairJoiner {
    public static String join(StringBuilder builder, String first, String second) {
        // Earlier contents are kept: a builder holding "a", joined with "b" and "c", gives "abc".
        return builder.append(first).append(second).toString();
    }
}
