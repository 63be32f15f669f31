package unnamed;

public final class StringJoiner {

    /**
     * Appends the three strings to the caller's builder, which keeps them, and returns the
     * builder's whole content, not just the three parts.
     */
    public static String appendColumns(StringBuilder builder, String columnName1, String columnName2, String columnName3){
        return builder.append(columnName1).append(columnName2).append(columnName3).toString();
    }
}
