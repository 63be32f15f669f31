/*
 * Models a stroke segment as the line a·x + b·y + c = 0 through two anchor points, and keeps float
 * and integer anchor lists together. It also provides distance and on-line tests, and finds, among
 * the points in pointsF, the nearest one on each side of the origin.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;

public class StrokeSegment {
    public final ArrayList<Point> points;
    public final ArrayList<PointF> pointsF;
    public int topIndex;
    public int bottomIndex;
    public int leftIndex;
    public int rightIndex;
    public float startOffset;
    public float endOffset;

    public boolean ready;
    public float a, b, c;
    public float slope;
    public final ArrayList<Point> anchors;
    public final PointF topLeft;
    public final ArrayList<PointF> anchorsF;
    public final PointF midpoint;
    public final PointF bottomRight;
    public final ArrayList<Float> lengths;

    /**
     * The line and slope come from start and end, which also become the first float anchors. first
     * and second become the first integer anchors.
     */
    public StrokeSegment(PointF start, PointF end, Point first, Point second) {
        this.points = new ArrayList<>();
        this.pointsF = new ArrayList<>();
        this.startOffset = 0.0F;
        this.endOffset = 0.0F;
        this.anchors = new ArrayList<>();
        this.topLeft = new PointF();
        this.anchorsF = new ArrayList<>();
        this.midpoint = new PointF();
        this.bottomRight = new PointF();
        this.lengths = new ArrayList<>();
        this.setLine(start, end);
        this.anchorsF.add(start);
        this.anchorsF.add(end);
        this.anchors.add(first);
        this.anchors.add(second);
        PointF offset = new PointF();
        offset.set(end.x - start.x, end.y - start.y);
    }

    public float distanceTo(PointF point) {
        float x = point.x;
        float y = point.y;
        // This is the perpendicular distance. For the line from (0, 0) to (4, 3), where a = -3, b
        // = 4 and c = 0, the point (4, 0) gives 12 / 5 = 2.4. If start equals end, a and b are 0
        // and the result is NaN.
        return (float) (Math.abs(this.a * x + this.b * y + this.c) / Math.sqrt(this.a * this.a + this.b * this.b));
    }

    /**
     * For each axis, finds the smallest positive and the largest negative coordinate. For x values
     * 3, -2, 1 and -5, rightIndex is 2 and leftIndex is 1. Zero coordinates are skipped, and a
     * side with no points keeps its ±1000000 sentinel and its previous index.
     */
    public void computeExtremes() {
        float minRight = 1000000.0F;
        float minBottom = 1000000.0F;
        float maxLeft = -1000000.0F;
        float maxTop = -1000000.0F;

        for (int i = 0; i < this.pointsF.size(); ++i) {
            PointF point = this.pointsF.get(i);
            float x = point.x;
            float y = point.y;

            if (x > 0.0F && x < minRight) {
                this.rightIndex = i;
                minRight = x;
            }

            if (x < 0.0F && x > maxLeft) {
                this.leftIndex = i;
                maxLeft = x;
            }

            if (y > 0.0F && y < minBottom) {
                this.bottomIndex = i;
                minBottom = y;
            }

            if (y < 0.0F && y > maxTop) {
                this.topIndex = i;
                maxTop = y;
            }
        }

        this.bottomRight.set(minRight, minBottom);
        this.topLeft.set(maxLeft, maxTop);
    }

    public final boolean isPointOnSegment(PointF p, PointF a, PointF b) {
        // Accepts a point within 0.1 of the line whose projection falls between a and b. For a =
        // (0, 0) and b = (4, 0), the point (2, 0.05) gives dot 8 ≤ 16 and returns true, while (5,
        // 0) gives 20 and returns false.
        double distance = Math.abs((b.y - a.y) * p.x - (b.x - a.x) * p.y + b.x * a.y - b.y * a.x) / Math.sqrt(Math.pow(b.y - a.y, 2.0) + Math.pow(b.x - a.x, 2.0));
        if ((float) distance > 0.1F) {
            return false;
        } else {
            float dot = (p.x - a.x) * (b.x - a.x) + (p.y - a.y) * (b.y - a.y);
            if (dot < 0.0F) {
                return false;
            } else {
                float squaredLengthba = (b.x - a.x) * (b.x - a.x) + (b.y - a.y) * (b.y - a.y);
                return dot <= squaredLengthba;
            }
        }
    }

    public final boolean isOnLine(PointF point) {
        // The raw line value is not divided by the line's length, so the distance allowed shrinks
        // as the segment grows: 1.5 / 5 = 0.3 for (0, 0) to (4, 3).
        float finalPosition = this.a * point.x + this.b * point.y + this.c;
        return Math.abs(finalPosition) <= 1.5F;
    }

    public void setLine(PointF startPoint, PointF endPoint) {
        float ax = startPoint.x;
        float ay = startPoint.y;
        float bx = endPoint.x;
        float by = endPoint.y;
        // These values make a·x + b·y + c zero at both endpoints. For a vertical line, the slope
        // becomes infinite, or NaN if the points coincide.
        this.a = ay - by;
        this.b = bx - ax;
        this.c = ax * (by - ay) + ay * (ax - bx);
        this.slope = (by - ay) / (bx - ax);
        if (!(Math.abs(this.a) > 1.0E-6F)) {
            Math.abs(this.b);
        }
    }

    public void computeMidpoint(boolean start) {
        int startIndex = 0;
        int endIndex = 1;

        // true takes the last two float anchors and false the first two, and the constructor
        // guarantees there are at least two. For (0, 0) and (4, 2), the midpoint is (2, 1).
        if (start) {
            startIndex = this.anchorsF.size() - 2;
            endIndex = this.anchorsF.size() - 1;
        }

        PointF startPoint = this.anchorsF.get(startIndex);
        PointF endPoint = this.anchorsF.get(endIndex);
        this.midpoint.set((startPoint.x + endPoint.x) / 2.0F, (startPoint.y + endPoint.y) / 2.0F);
    }
}
