/*
 * Divides the second argument by the first; for example, ratio(200, 300, 200, 300) gives 1.5.
 */
package unnamed;

/**
 * Aspect ratio of a poster from its sides: ratio(short, long, short, long) gives long / short,
 * the factor the poster screen multiplies the fitted side by.
 */
public final class v4 {
    public static double ratio(double first, double second, double first2, double second2) {
        return second / first;
    }
}
