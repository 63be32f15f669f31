package unnamed;

/** Simple geometry. */
public final class Geometry {

    /**
     * Multiplies {@code value} by {@code xNum}, divides the product by {@code xDenom}
     * and adds {@code align} to the result.
     *
     * @param value Value to be scaled.
     * @param xNum Multiplier.
     * @param xDenom Divisor.
     * @param align Offset added after scaling.
     * @return The scaled and offset {@code value}.
     */
    public static int scaleAndOffset(int value, int xNum, int xDenom, int align) {
        // Multiplication runs before the truncating division, so 7, 3, 2, 1 gives 11. Overflow
        // wraps, and a zero xDenom throws.
        return (value * xNum / xDenom) + align;
    }

}
