/*
 * All three methods give the same result: a new builder each time, so callers never share one. A
 * null start throws NullPointerException.
 */
package unnamed;

/**
 * Starts a builder that already holds the given text.
 */
public final class StringBuilderFactory {

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder getNewStringBuilder(String start) {
        return create(start);
    }

    public static StringBuilder newBuilder(String start) {
        return create(start);
    }
}
