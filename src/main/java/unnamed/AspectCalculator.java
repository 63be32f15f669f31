/*
 * Both methods return the unrounded double, so 800 / 3.0 comes back as 266.666…, and any rounding
 * to pixels is up to the caller.
 */
package unnamed;

/**
 * Sizes derived from one side and a proportion. The callers pass the same side four times; the
 * first one is used.
 */
public class AspectCalculator {

    /**
     * The side times the factor: a height of 1000 and 0.13 give 130.
     */
    public static double calculate(double value, double value2, double value3, double value4, double factor) {
        return value * factor;
    }

    /**
     * The side divided by the ratio: a width of 800 and a ratio of 3.0 give about 267.
     */
    public static double applyRatio(double value, double value2, double value3, double value4, double ratio) {
        // A ratio of 0 gives Infinity, or NaN for a side of 0, because dividing doubles never
        // throws.
        return value / ratio;
    }
}
