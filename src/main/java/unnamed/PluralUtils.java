/*
 * Returns 1 for exactly 1f and 2 for every other value, including 0, 1.5 and NaN.
 */
package unnamed;

/** Picks the plural quantity for a measured value: exactly 1 is "one", anything else "other". */
public class PluralUtils {
    public static int quantityOf(float value) {
        return value == 1f ? 1 : 2;
    }
}
