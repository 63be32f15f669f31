/*
 * Both methods return value times factor, and percentOf only forwards to calculate; for example,
 * calculate(4, 4, 12.5, 4) returns 50.0.
 */
package unnamed;

/**
 * The product of a value and a factor: a line's unit price times its count in the cart, or a view's
 * size times a fraction for a margin. The first two arguments are the caller's count or size again
 * and do not change the result.
 */
public final class PriceCalculator {

    public static double calculate(double count, double sameCount, double value, double factor) {
        return value * factor;
    }

    public static double percentOf(double size, double sameSize, double value, double fraction) {
        return calculate(size, sameSize, value, fraction);
    }
}
