/*
 * Returns d minus (a * b + c); for 2, 3, 1, 10 that is 3.
 */
package unnamed;

public final class Arithmetic {
    public static double subtractProduct(double a, double b, double c, double d) {
        return d - (a * b + c);
    }
}
