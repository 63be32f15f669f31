/*
 * Immutable pair of floats. Because it is Serializable, it can be put into an Intent as an extra
 * and read back.
 */
package unnamed;

import java.io.Serializable;

/**
 * A width (x) and height (y) that travels in an Intent extra ("socialPosterInfo").
 */
public class FloatPair implements Serializable {
    public final float x;
    public final float y;

    public FloatPair(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
