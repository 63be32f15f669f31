/*
 * Appends an integer's decimal text to a prefix, giving one string.
 */
package unnamed;

public final class Strings {
    public static String concat(String prefix, int number)
    {
        return prefix + number;
    }
}
