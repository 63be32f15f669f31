/*
 * Joins five strings in order; a null argument shows up as the text "null".
 */
package unnamed;

public final class StrConcatVarargs {
    public static String concatFive(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }
}
