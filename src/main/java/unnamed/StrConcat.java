package unnamed;

/** Joins two strings. */
public final class StrConcat {
    public static String concat(String first, String second) {
        return first + second;
    }
}
