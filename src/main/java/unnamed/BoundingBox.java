/*
 * Keeps an axis-aligned box as minBound and maxBound, with eight corner vectors and eight more
 * vectors for transformed copies. The constructor fills every slot of both arrays, so once the
 * bounds are set, updateCorners can overwrite the corners in place.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Bounding box with its eight corner points.
 */
public class BoundingBox {
    /**
     * The minimum values
     */
    public final MockupOptionsHelper min = new MockupOptionsHelper();
    /**
     * The maximum values of the bounding box
     */
    public final MockupOptionsHelper max = new MockupOptionsHelper();
    /**
     * The corners and their transformed copies
     */
    public final MockupOptionsHelper[] corners = new MockupOptionsHelper[8];
    public final MockupOptionsHelper[] transformedCorners = new MockupOptionsHelper[8];
    /**
     * -Double.MAX_VALUE is the most negative double, while Double.MIN_VALUE is the smallest
     * positive one. With these starting values the first coordinate compared always replaces each
     * bound.
     */
    public final MockupOptionsHelper minBound = new MockupOptionsHelper(Double.MAX_VALUE, Double.MAX_VALUE,
            Double.MAX_VALUE);
    public final MockupOptionsHelper maxBound = new MockupOptionsHelper(-Double.MAX_VALUE, -Double.MAX_VALUE,
            -Double.MAX_VALUE);
    public final Matrix4 transform = new Matrix4();
    public int count;
    public AtomicInteger flagCounter = new AtomicInteger(-256);
    public ParentNode parent;

    public BoundingBox() {
        // Only a non-null corner updates the bounds and is cloned. A null slot gets a new vector,
        // and each transformed slot always gets a new one.
        for (int i = 0; i < 8; i++) {

            if (corners[i] != null) {
                if (corners[i].x < minBound.x)
                    minBound.x = corners[i].x;

                if (corners[i].y < minBound.y)
                    minBound.y = corners[i].y;

                if (corners[i].z < minBound.z)
                    minBound.z = corners[i].z;


                if (corners[i].x > maxBound.x)
                    maxBound.x = corners[i].x;

                if (corners[i].y > maxBound.y)
                    maxBound.y = corners[i].y;

                if (corners[i].z > maxBound.z)
                    maxBound.z = corners[i].z;
            }

            corners[i] = (corners[i] == null) ? new MockupOptionsHelper() : corners[i].clone();
            transformedCorners[i] = new MockupOptionsHelper();
        }
    }

    /**
     * Recalculates the position of the corners of this bounding box from
     * minBound and maxBound.
     */
    public void updateCorners() {
        // Corners 0–3 take minBound.y and corners 4–7 take maxBound.y, each group in the same x/z
        // order, so corner k+4 differs from corner k only in y. With minBound (0,0,0) and maxBound
        // (1,2,3), corner 2 is (1,0,3) and corner 6 is (1,2,3).
        corners[0].setAll(minBound.x, minBound.y, minBound.z);
        corners[1].setAll(minBound.x, minBound.y, maxBound.z);
        corners[2].setAll(maxBound.x, minBound.y, maxBound.z);
        corners[3].setAll(maxBound.x, minBound.y, minBound.z);

        corners[4].setAll(minBound.x, maxBound.y, minBound.z);
        corners[5].setAll(minBound.x, maxBound.y, maxBound.z);
        corners[6].setAll(maxBound.x, maxBound.y, maxBound.z);
        corners[7].setAll(maxBound.x, maxBound.y, minBound.z);
    }

    @Override
    public String toString() {
        return StringUtils.newBuilder("BoundingBox min: ").append(min).append(" max: ").append(max).toString();
    }
}
