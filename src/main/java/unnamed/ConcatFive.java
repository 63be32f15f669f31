package unnamed;

/** Joins five strings with nothing between them: "a=", "1", " AND ", "b", "!='1'" give "a=1 AND b!='1'". */
public final class ConcatFive {
    public static String concat(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }
}
