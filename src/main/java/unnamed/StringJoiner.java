package unnamed;

public final class StringJoiner {

    /**
     * Appends the three strings to the caller's builder, which keeps them, and returns the
     * builder's whole content, not just the three parts.
     */
    public static String appendColumns(StringBuilder builder, String columnName1, String columnName2, String columnName3){
        return builder.append(columnName1).append(columnName2).append(columnName3).toString();
    }

    /**
     * Appends the two parts to the caller's builder, which keeps them, and returns its whole content:
     * a builder holding "1," with "2" and "," gives "1,2,".
     */
    public static String join(StringBuilder builder, String part, String end) {
        return builder.append(part).append(end).toString();
    }
}
