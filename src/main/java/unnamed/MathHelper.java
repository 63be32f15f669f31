/*
 * Example: a = 3, b = 1, c = 2 and d = 4 gives (3 − 1) · 2 + 4 = 8.
 */
package unnamed;

/** Arithmetic helper of StrokeSegment's point-on-segment test. */
public final class MathHelper {
    /** (a - b) * c + d; with c = b2 - b and d the x-term it is the dot product of two difference vectors. */
    public static float diffMulAdd(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
