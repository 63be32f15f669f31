package unnamed;

/**
 * Appends the two parts to the caller's builder, which keeps them, and returns its whole content:
 * a builder holding "1," with "2" and "," gives "1,2,".
 */
public final class StringJoiner2 {

    public static String join(StringBuilder builder, String part, String end) {
        return builder.append(part).append(end).toString();
    }
}
