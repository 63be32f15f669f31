package unnamed;

/** Joins three strings in the given builder. */
public final class TripleJoiner {
    public static String join(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }
}
