package unnamed;

/** A new builder holding the three parts in order, to append more to. */
public final class StringBuilderUtil {
    public static StringBuilder concat(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
