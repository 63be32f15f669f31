/*
 * Builds a fixed sequence of polygon layouts for a width by height area; each layout is exactly
 * four polygons whose corners are constant fractions of the width and height. The constructor
 * appends one layout at a time to a list of PointF arrays. It then either passes the list with
 * groups to PathListExtender.extend, or wraps it in a PathGroup and passes that with groups to
 * LayerFactory.create, and it keeps appending to whatever list the call returns. groups is the
 * same list as polygons and is the state every call shares, so block order is the order in which
 * layouts are handed over. The last layout goes into groups directly.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields or methods of its own; all the work is in the constructor, which assigns the
 * inherited groups and polygons fields.
 */
public class PolygonMosaic extends PolygonCollection {
    /**
     * width and height act only as scale factors, never as bounds: a corner written as fWidth *
     * 0.25f, fHeight * 0.5f lands at (100, 150) for a 400 by 300 area. Nothing checks the sizes,
     * so zero collapses every layout onto an axis and a negative size flips the coordinates to the
     * other side of zero. Each block appends to the list the previous extend or create call
     * returned, so reordering or skipping blocks changes what every later call receives.
     */
    public  PolygonMosaic(int width, int height){

        // Each size is turned into a float once, so every corner below is a float product; int
        // sizes above 2^24 are not all exactly representable as floats and may shift slightly
        // here.
        float fWidth = (float)width;
        float fHeight = (float)height;

        // Both inherited fields are pointed at one new list, so anything added through groups is
        // also seen through polygons; this has to happen before the first extend call, which is
        // given groups.
        groups = polygons = new ArrayList<>();

        List<PointF[]> pathPolygons = new ArrayList<>();

        // points starts as a list created here, and only this first layout lives in it; every
        // later layout is appended to a list returned by extend or create.
        List<PointF[]> points = new ArrayList<>();
        // First layout: the area split at half width and half height into four quarter rectangles,
        // listed as (low x, low y), (low x, high y), (high x, low y), (high x, high y). For 400 by
        // 300 the shared middle corner is (200, 150) and each quarter is 200 by 150.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.5f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
        });
        // The four quarters go to extend together with groups, and points is rebound to the
        // returned list, so the next layout is appended there and not to the list built above.
        points = PathListExtender.extend(points,groups);
        // Four six-sided pieces around the centre, one per quadrant, whose borders bend through
        // (0.4, 0.26), (0.74, 0.4), (0.6, 0.74) and (0.26, 0.6). Each bent border appears in both
        // neighbouring pieces with its points reversed: the first piece runs (0.5, 0), (0.4,
        // 0.26), (0.5, 0.5), and the second ends (0.5, 0.5), (0.4, 0.26) before closing to (0.5,
        // 0). The pieces therefore share those edges exactly.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.0f),
                new PointF(fWidth * 0.4f,fHeight * 0.26f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.26f,fHeight * 0.6f),
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.5f),
                new PointF(fWidth * 0.74f,fHeight * 0.4f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.4f,fHeight * 0.26f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.74f,fHeight * 0.4f),
                new PointF(fWidth * 1.0f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 1.0f),
                new PointF(fWidth * 0.6f,fHeight * 0.74f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
                new PointF(fWidth * 0.26f,fHeight * 0.6f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.6f,fHeight * 0.74f),
                new PointF(fWidth * 0.5f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
        });
        // The six-sided layout is wrapped in a PathGroup instead of being passed to extend; the
        // group takes the whole current points list, which is the one extend returned with these
        // four pieces appended.
        PathGroup pp = new PathGroup(points);
        // Every PathGroup in this constructor gets closed set to false before it is passed on, and
        // this first one is the only one that also gets mirrored set to true.
        pp.closed = false;
        pp.mirrored = true;
        // create is given groups and the new group, and its return value becomes both pathPolygons
        // and points, so the strips below are appended to that returned list.
        pathPolygons = LayerFactory.create(groups,pp);
        points = pathPolygons;
        // Four vertical strips, each a quarter of the width and the full height, at x 0 to 0.25,
        // 0.25 to 0.5, 0.5 to 0.75 and 0.75 to 1; for width 400 each strip is 100 wide.
        points.add(new PointF[]{
                new PointF(fWidth * 0.00f,fHeight * 1.00f),
                new PointF(fWidth * 0.25f,fHeight * 1.00f),
                new PointF(fWidth * 0.25f,fHeight * 0.00f),
                new PointF(fWidth * 0.00f,fHeight * 0.00f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.25f,fHeight * 1.00f),
                new PointF(fWidth * 0.50f,fHeight * 1.00f),
                new PointF(fWidth * 0.50f,fHeight * 0.00f),
                new PointF(fWidth * 0.25f,fHeight * 0.00f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.50f,fHeight * 1.00f),
                new PointF(fWidth * 0.75f,fHeight * 1.00f),
                new PointF(fWidth * 0.75f,fHeight * 0.00f),
                new PointF(fWidth * 0.50f,fHeight * 0.00f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.75f,fHeight * 1.00f),
                new PointF(fWidth * 1.00f,fHeight * 1.00f),
                new PointF(fWidth * 1.00f,fHeight * 0.00f),
                new PointF(fWidth * 0.75f,fHeight * 0.00f),
        });
        // Each extend call in this constructor comes right after exactly four polygons have been
        // appended since the previous extend or create call, matching the four-polygon size of
        // every layout.
        points = PathListExtender.extend(points,groups);
        // Four quads meeting at the centre, each side cut once at a third of its length: at (0,
        // 1/3), (1/3, 1), (1, 2/3) and (2/3, 0). The pieces therefore turn around the centre like
        // blades.
        points.add(new PointF[]{
                new PointF(0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.3333333f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.3333333f,fHeight * 1.0f)
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.3333333f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f)
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.3333333f)
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.6666667f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.66667f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f)
        });
        points = PathListExtender.extend(points,groups);
            // Quads like the layout above, but with two inner corners instead of one centre:
            // (0.51110834, 0.53333336) and (0.4888892, 0.46666667). The side cuts sit at y 2/3 on
            // the x = 0 edge, y 1/3 on the x = 1 edge, and x 1/3 and 2/3 on the y = 0 and y = 1
            // edges. Both inner corners lie on the line from (1/3, 0) to (2/3, 1): x = 1/3 + y/3
            // gives 0.5111 at y = 0.5333 and 0.4889 at y = 0.4667.
            points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.51110834f,fHeight * 0.53333336f),
                new PointF(fWidth * 0.6666667f,fHeight * 1.0f)
        });
            points.add(new PointF[]{
                new PointF(fWidth * 0.51110834f,fHeight * 0.53333336f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.6666667f)
        });
            points.add(new PointF[]{
                new PointF(fWidth * 0.6666667f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.4888892f,fHeight * 0.46666667f)
        });
            points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.0f),
                new PointF(fWidth * 0.4888892f,fHeight * 0.46666667f),
                new PointF(fWidth * 1.0f,fHeight * 0.33333334f),
        });
        // Wrapped and passed to create like the six-sided layout, but mirrored is left at whatever
        // value PathGroup starts with.
        PathGroup group4 = new PathGroup(points);
        group4.closed = false;
        pathPolygons = LayerFactory.create(groups,group4);
        points = pathPolygons;
        // A slanted cut from (1/3, 0) to (2/3, 1) splits off the low-x piece. The rest is cut into
        // three by lines at y = 1/3 and y = 2/3 that end on that slant. The inner corners follow
        // from the slant x = 1/3 + y/3: at y = 1/3 it gives 0.4444 and at y = 2/3 it gives 0.5556,
        // the values written below.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.0f),
                new PointF(fWidth * 0.6666667f,fHeight * 1.0f)
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.6666667f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.5555558f,fHeight * 0.6666667f)
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.6666667f),
                new PointF(fWidth * 1.0f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.44444168f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.5555558f,fHeight * 0.6666667f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.0f),
                new PointF(fWidth * 0.44444168f,fHeight * 0.33333334f),
                new PointF(fWidth * 1.0f,fHeight * 0.33333334f),
        });
        points = PathListExtender.extend(points,groups);
        // Two corner squares of side 0.375, at (low x, high y) and (high x, low y), and two
        // five-sided pieces that fill the rest and meet along the segment from (0.375, 0.625) to
        // (0.625, 0.375). For a 400 by 400 area each square is 150 on a side, and the shared
        // segment runs from (150, 250) to (250, 150).
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.625f),
                new PointF(fWidth * 0.375f,fHeight * 0.625f),
                new PointF(fWidth * 0.375f,fHeight * 1.0f)
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.625f,fHeight * 0.0f),
                new PointF(fWidth * 0.625f,fHeight * 0.375f),
                new PointF(fWidth * 1.0f,fHeight * 0.375f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.625f),
                new PointF(fWidth * 0.375f,fHeight * 0.625f),
                new PointF(fWidth * 0.625f,fHeight * 0.375f),
                new PointF(fWidth * 0.625f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.375f),
                new PointF(fWidth * 0.625f,fHeight * 0.375f),
                new PointF(fWidth * 0.375f,fHeight * 0.625f),
                new PointF(fWidth * 0.375f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f)
        });
        PathGroup group6 = new PathGroup(points);
        group6.closed = false;
        pathPolygons = LayerFactory.create(groups,group6);
        points = pathPolygons;
        // Mirror image of the previous layout: the squares move to (low x, low y) and (high x,
        // high y), and the five-sided pieces now meet along the segment from (0.375, 0.375) to
        // (0.625, 0.625).
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.375f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.375f,fHeight * 0.0f),
                new PointF(fWidth * 0.375f,fHeight * 0.375f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.625f,fHeight * 1.0f),
                new PointF(fWidth * 0.625f,fHeight * 0.625f),
                new PointF(fWidth * 1.0f,fHeight * 0.625f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.375f),
                new PointF(fWidth * 0.375f,fHeight * 0.375f),
                new PointF(fWidth * 0.625f,fHeight * 0.625f),
                new PointF(fWidth * 0.625f,fHeight * 1.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.625f),
                new PointF(fWidth * 0.625f,fHeight * 0.625f),
                new PointF(fWidth * 0.375f,fHeight * 0.375f),
                new PointF(fWidth * 0.375f,fHeight * 0.0f),
        });
        // pp is reused for a new group; rebinding the local variable leaves the PathGroup it named
        // earlier, already passed to create, unchanged.
        pp = new PathGroup(points);
        pp.closed = false;
        pathPolygons = LayerFactory.create(groups,pp);
        points = pathPolygons;
        // Two columns split at half the width, each cut once across at a different height: the
        // low-x column at y = 1/3 and the high-x column at y = 2/3. The two cuts are offset by a
        // third of the height; for height 300 they sit at 100 and 200.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.5f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.5f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.0f,fHeight * 0.33333334f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.5f,fHeight * 0.6666667f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.6666667f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.6666667f)
        });
        points = PathListExtender.extend(points,groups);
        // Two rows split at y = 0.45833334, the high-y row cut at x = 0.5416667 and the low-y row
        // at x = 0.41666666, so the vertical cuts are offset by 0.125 of the width.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.5416667f,fHeight * 1.0f),
                new PointF(fWidth * 0.5416667f,fHeight * 0.45833334f),
                new PointF(fWidth * 0.0f,fHeight * 0.45833334f)
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5416667f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.45833334f),
                new PointF(fWidth * 0.5416667f,fHeight * 0.45833334f)
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.45833334f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.41666666f,fHeight * 0.0f),
                new PointF(fWidth * 0.41666666f,fHeight * 0.45833334f)
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.45833334f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.41666666f,fHeight * 0.0f),
                new PointF(fWidth * 0.41666666f,fHeight * 0.45833334f)
        });
        points = PathListExtender.extend(points,groups);
        // A full-width piece for y from 0 to 0.5833333, then three equal columns below it split at
        // x = 1/3 and 2/3; for height 300 the top piece ends at 175.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.5833333f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.5833333f)
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.5833333f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.5833333f),
                new PointF(fWidth * 0.33333334f,fHeight * 1.0f)
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.33333334f,fHeight * 1.0f),
                new PointF(fWidth * 0.6666667f,fHeight * 1.0f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.5833333f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.5833333f)
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.6666667f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.5833333f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.5833333f)
        });
        points = PathListExtender.extend(points,groups);
        // The reverse arrangement of the previous layout: three equal columns in the band y 0 to
        // 0.41666666, and one full-width piece from there to y = 1.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.41666666f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.41666666f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.33333334f,fHeight * 0.41666666f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.41666666f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.0f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.6666667f,fHeight * 0.41666666f),
                new PointF(fWidth * 1.0f,fHeight * 0.41666666f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.41666666f),
                new PointF(fWidth * 1.0f,fHeight * 0.41666666f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
        });
        points = PathListExtender.extend(points,groups);
        // A full-height column for x from 0 to 0.5833333, and a column beyond it cut into three
        // rows at y = 1/3 and 2/3, listed low y, middle, high y.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.5833333f,fHeight * 1.0f),
                new PointF(fWidth * 0.5833333f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.33333334f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.5833333f,fHeight * 0.0f),
                new PointF(fWidth * 0.5833333f,fHeight * 0.33333334f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.5833333f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.5833333f,fHeight * 0.6666667f),
                new PointF(fWidth * 1.0f,fHeight * 0.6666667f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5833333f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.5833333f,fHeight * 0.6666667f),
        });
        points = PathListExtender.extend(points,groups);
        // The mirror of the previous layout across a vertical line: the full-height column now
        // runs from x = 0.41666666 to 1, and the three rows, listed high y first, sit in the strip
        // from 0 to 0.41666666.
        points.add(new PointF[]{
                new PointF(fWidth * 0.41666666f,fHeight * 0.0f),
                new PointF(fWidth * 0.41666666f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.41666666f,fHeight * 1.0f),
                new PointF(fWidth * 0.41666666f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.0f,fHeight * 0.6666667f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.41666666f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.41666666f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.0f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.0f,fHeight * 0.6666667f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.41666666f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.41666666f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.33333334f),
        });
        points = PathListExtender.extend(points,groups);
        // Four rectangles on cuts at x = 2/3 and y = 1/3, listed (low x, low y), (low x, high y),
        // (high x, high y), (high x, low y); for 300 by 300 the largest is 200 by 200.
        points.add(new PointF[]{
                new PointF(fWidth * 0.6666667f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.33333334f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.6666667f,fHeight * 1.0f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.0f,fHeight * 0.33333334f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.6666667f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.33333334f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.6666667f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.33333334f),
        });
        points = PathListExtender.extend(points,groups);
        // Four rectangles again with the cuts moved to x = 1/3 and y = 2/3, in the same corner
        // order, so the large rectangle is now the (high x, low y) one.
        points.add(new PointF[]{
                new PointF(fWidth * 0.33333334f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.6666667f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.33333334f,fHeight * 1.0f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.0f,fHeight * 0.6666667f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.33333334f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.6666667f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.33333334f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.6666667f),
        });
        points = PathListExtender.extend(points,groups);
        // A full-width band for y below 1/3, a block from x 0 to 2/3 under it, and the remaining
        // strip from x 2/3 to 1 split at y = 2/3 into a middle piece and a high-y piece.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.33333334f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.6666667f,fHeight * 1.0f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.0f,fHeight * 0.33333334f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.6666667f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.6666667f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.6666667f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.33333334f),
                new PointF(fWidth * 1.0f,fHeight * 0.33333334f),
                new PointF(fWidth * 1.0f,fHeight * 0.6666667f),
        });
        points = PathListExtender.extend(points,groups);
        // A half-turn of the previous layout about the centre: a full-width band for y above 2/3,
        // a block from x 1/3 to 1 for y below 2/3, and the strip from x 0 to 1/3 split at y = 1/3.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.6666667f),
                new PointF(fWidth * 1.0f,fHeight * 0.6666667f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.6666667f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.0f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.6666667f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.0f,fHeight * 0.33333334f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.0f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.0f,fHeight * 0.33333334f),
        });
        points = PathListExtender.extend(points,groups);
        // Bands of a quarter height along y = 0 and y = 1, with the middle half of the height
        // split at x = 0.5; for height 300 the bands are 75 tall and the two middle pieces 150
        // tall.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.75f),
                new PointF(fWidth * 1.0f,fHeight * 0.75f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.25f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.25f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.75f),
                new PointF(fWidth * 0.0f,fHeight * 0.25f),
                new PointF(fWidth * 0.5f,fHeight * 0.25f),
                new PointF(fWidth * 0.5f,fHeight * 0.75f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5f,fHeight * 0.75f),
                new PointF(fWidth * 0.5f,fHeight * 0.25f),
                new PointF(fWidth * 1.0f,fHeight * 0.25f),
                new PointF(fWidth * 1.0f,fHeight * 0.75f),
        });
        points = PathListExtender.extend(points,groups);
        // Four triangles, each with one full side of the area as its base and its apex at the
        // centre, so their shared edges are the two diagonals; these are the first three-corner
        // polygons in the constructor.
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
        });
        // From here the next four layouts each go to create, with no extend call between them.
        pp = new PathGroup(points);
        pp.closed = false;
        pathPolygons = LayerFactory.create(groups, pp);
        points = pathPolygons;
        // A diagonal cut: corner triangles at (0, 1) and (1, 0), and two bands between them that
        // share the main diagonal from (0, 0) to (1, 1). The bands' outer edges run from (0, 0.5)
        // to (0.5, 1) and from (0.5, 0) to (1, 0.5), both parallel to that diagonal.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
                new PointF(fWidth * 0.5f,fHeight * 1.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 1.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.5f),
        });
        pp = new PathGroup(points);
        pp.closed = false;
        pathPolygons = LayerFactory.create(groups, pp);
        points = pathPolygons;
        // Two five-sided pieces share the segment from (2/3, 1/3) to (1/3, 2/3), and two quads
        // each touch one end of it. The side cuts sit at x = 0.41666666 on the y = 0 edge, x =
        // 0.5833333 on the y = 1 edge, y = 1/3 on the x = 1 edge and y = 2/3 on the x = 0 edge.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.41666666f,fHeight * 0.0f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.0f,fHeight * 0.6666667f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.41666666f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.33333334f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.6666667f,fHeight * 0.33333334f),
                new PointF(fWidth * 1.0f,fHeight * 0.33333334f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.5833333f,fHeight * 1.0f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.6666667f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.5833333f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
        });
        pp = new PathGroup(points);
        pp.closed = false;
        pathPolygons = LayerFactory.create(groups, pp);
        points = pathPolygons;
        // Split by the main diagonal. Where y is below x, the triangle (0, 0), (2/3, 0), (1/3,
        // 1/3) and a quad share the edge from (2/3, 0) to (1/3, 1/3). On the other side, the
        // triangle (1, 1), (1/3, 1), (2/3, 2/3) and a quad share the edge from (1/3, 1) to (2/3,
        // 2/3). Both quads have an edge on the diagonal, and those edges overlap between (1/3,
        // 1/3) and (2/3, 2/3).
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.0f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.33333334f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.6666667f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.33333334f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.33333334f,fHeight * 1.0f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.6666667f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.6666667f),
                new PointF(fWidth * 0.33333334f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
        });
        pp = new PathGroup(points);
        pp.closed = false;
        pathPolygons = LayerFactory.create(groups, pp);
        points = pathPolygons;
        // Two halves split at y = 0.5, each cut from a side point to the centre: x = 0.41666666 on
        // the y = 0 edge and x = 0.5833333 on the y = 1 edge. The two cuts form one straight line,
        // since x grows by 0.0833 for each 0.5 of y on both sides of the centre.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.41666666f,fHeight * 0.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.5833333f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.41666666f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.5f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.5833333f,fHeight * 1.0f),
        });
        points = PathListExtender.extend(points, groups);
        // Four quads turning about the centre, with side points (0.41666666, 0), (1, 1/3),
        // (0.5833333, 1) and (0, 0.5833333). Each side point is a corner of both pieces beside it,
        // and all four pieces share the corner (0.5, 0.5).
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.41666666f,fHeight * 0.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.0f,fHeight * 0.5833333f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.41666666f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.33333334f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.33333334f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.5833333f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.5833333f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.5833333f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
        });
        points = PathListExtender.extend(points,groups);
        // Four bands across the full width with sloped borders: along x = 0 they break at y = 1/6,
        // 1/2 and 2/3, and along x = 1 at y = 0.25, 0.41666666 and 0.8333333. Each band has a
        // different height at each end; the second, for example, is 1/3 tall at x = 0 and 1/6 tall
        // at x = 1.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.25f),
                new PointF(fWidth * 0.0f,fHeight * 0.16666667f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.16666667f),
                new PointF(fWidth * 1.0f,fHeight * 0.25f),
                new PointF(fWidth * 1.0f,fHeight * 0.41666666f),
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 0.41666666f),
                new PointF(fWidth * 1.0f,fHeight * 0.8333333f),
                new PointF(fWidth * 0.0f,fHeight * 0.6666667f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.6666667f),
                new PointF(fWidth * 1.0f,fHeight * 0.8333333f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
        });
        points = PathListExtender.extend(points,groups);
        // Two rows split at y = 0.5, each cut by a slant: in the low-y row from (2/3, 0) to (1/3,
        // 0.5), and in the high-y row from (2/3, 0.5) to (1/3, 1). The slants are parallel, each
        // moving x back by 1/3 over half the height.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.0f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.5f),
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.6666667f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.5f),
                new PointF(fWidth * 0.33333334f,fHeight * 0.5f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.6666667f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.33333334f,fHeight * 1.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
                new PointF(fWidth * 0.6666667f,fHeight * 0.5f),
                new PointF(fWidth * 0.33333334f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
        });
        points = PathListExtender.extend(points,groups);
        // Four rectangles, one per corner, each reaching past the middle, so neighbours overlap
        // instead of meeting on a line: x 0 to 0.579 with y 0 to 0.567, x 0 to 0.647 with y 0.493
        // to 1, x 0.478 to 1 with y 0 to 0.528, and x 0.443 to 1 with y 0.426 to 1. For a 1000 by
        // 1000 area the first and third overlap over x 478 to 579 and y 0 to 528.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.567f),
                new PointF(fWidth * 0.579f,fHeight * 0.567f),
                new PointF(fWidth * 0.579f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.647f,fHeight * 1.0f),
                new PointF(fWidth * 0.647f,fHeight * 0.493f),
                new PointF(fWidth * 0.0f,fHeight * 0.493f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.478f,fHeight * 0.528f),
                new PointF(fWidth * 1.0f,fHeight * 0.528f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.478f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.443f,fHeight * 1.0f),
                new PointF(fWidth * 0.443f,fHeight * 0.426f),
                new PointF(fWidth * 1.0f,fHeight * 0.426f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
        });
        // From this group on, every PathGroup gets four IndexAssigner.assign calls before it is
        // passed on, and no earlier group gets any.
        pp = new PathGroup(points);
        pp.closed = false;
        // The first argument runs from 0 to 3, matching the four polygons appended above in order,
        // and the second is the value paired with that position, here 90 to 93; pp.ids is passed
        // each time. The calls come before create, so whatever they leave in pp.ids is in place
        // when create receives pp.
        IndexAssigner.assign(0, 90, pp.ids);
        IndexAssigner.assign(1, 91, pp.ids);
        IndexAssigner.assign(2, 92, pp.ids);
        IndexAssigner.assign(3, 93, pp.ids);
        pathPolygons = LayerFactory.create(groups,pp);
        points = pathPolygons;
        // The plain quarter split again, identical to the first layout and in the same order, this
        // time paired with values 86 to 89.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.5f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
        });
        pp = new PathGroup(points);
        pp.closed = false;
        IndexAssigner.assign(0, 86, pp.ids);
        IndexAssigner.assign(1, 87, pp.ids);
        IndexAssigner.assign(2, 88, pp.ids);
        IndexAssigner.assign(3, 89, pp.ids);
        pathPolygons = LayerFactory.create(groups,pp);
        points = pathPolygons;
        // Four corner squares of side 0.575, so neighbouring squares overlap in a band from 0.425
        // to 0.575, and all four cover the centre square of that size. For a 400 by 400 area the
        // band is 60 wide, from 170 to 230.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.575f),
                new PointF(fWidth * 0.575f,fHeight * 0.575f),
                new PointF(fWidth * 0.575f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.575f,fHeight * 1.0f),
                new PointF(fWidth * 0.575f,fHeight * 0.425f),
                new PointF(fWidth * 0.0f,fHeight * 0.425f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.425f,fHeight * 0.575f),
                new PointF(fWidth * 1.0f,fHeight * 0.575f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.425f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.425f,fHeight * 1.0f),
                new PointF(fWidth * 0.425f,fHeight * 0.425f),
                new PointF(fWidth * 1.0f,fHeight * 0.425f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
        });
        pp = new PathGroup(points);
        pp.closed = false;
        // The values here are not in position order: positions 0 to 3 get 74, 72, 73 and 71.
        IndexAssigner.assign(0, 74, pp.ids);
        IndexAssigner.assign(1, 72, pp.ids);
        IndexAssigner.assign(2, 73, pp.ids);
        IndexAssigner.assign(3, 71, pp.ids);
        pathPolygons = LayerFactory.create(groups,pp);
        points = pathPolygons;
        // Same plan as the earlier corner-square layout, but the corner pieces are 0.415 wide and
        // 0.375 tall, at (low x, high y) and (high x, low y). The five-sided pieces meet along the
        // segment from (0.425, 0.575) to (0.575, 0.425).
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.625f),
                new PointF(fWidth * 0.415f,fHeight * 0.625f),
                new PointF(fWidth * 0.415f,fHeight * 1.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.585f,fHeight * 0.0f),
                new PointF(fWidth * 0.585f,fHeight * 0.375f),
                new PointF(fWidth * 1.0f,fHeight * 0.375f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.575f),
                new PointF(fWidth * 0.425f,fHeight * 0.575f),
                new PointF(fWidth * 0.575f,fHeight * 0.425f),
                new PointF(fWidth * 0.575f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.425f),
                new PointF(fWidth * 0.575f,fHeight * 0.425f),
                new PointF(fWidth * 0.425f,fHeight * 0.575f),
                new PointF(fWidth * 0.425f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
        });
        pp = new PathGroup(points);
        pp.closed = false;
        // Positions 0 and 1 are paired with 0 and positions 2 and 3 with 1, so each value covers
        // two polygons.
        IndexAssigner.assign(0, 0, pp.ids);
        IndexAssigner.assign(1, 0, pp.ids);
        IndexAssigner.assign(2, 1, pp.ids);
        IndexAssigner.assign(3, 1, pp.ids);
        pathPolygons = LayerFactory.create(groups,pp);
        points = pathPolygons;
        // Corner rectangles 0.375 wide and 0.35 tall at (low x, low y) and (high x, high y), and
        // two five-sided pieces whose slanted edges both have slope 0.75. One runs from (0.4,
        // 0.45) to (0.6, 0.6), the other from (0.4, 0.4) to (0.6, 0.55), 0.05 apart in y.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.35f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.375f,fHeight * 0.0f),
                new PointF(fWidth * 0.375f,fHeight * 0.35f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.625f,fHeight * 1.0f),
                new PointF(fWidth * 0.625f,fHeight * 0.65f),
                new PointF(fWidth * 1.0f,fHeight * 0.65f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.45f),
                new PointF(fWidth * 0.40f,fHeight * 0.45f),
                new PointF(fWidth * 0.60f,fHeight * 0.6f),
                new PointF(fWidth * 0.60f,fHeight * 1.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.55f),
                new PointF(fWidth * 0.60f,fHeight * 0.55f),
                new PointF(fWidth * 0.40f,fHeight * 0.4f),
                new PointF(fWidth * 0.40f,fHeight * 0.0f),
        });
        pp = new PathGroup(points);
        pp.closed = false;
        // All four positions are paired with the same value, 0, unlike the previous group.
        IndexAssigner.assign(0, 0, pp.ids);
        IndexAssigner.assign(1, 0, pp.ids);
        IndexAssigner.assign(2, 0, pp.ids);
        IndexAssigner.assign(3, 0, pp.ids);
        pathPolygons = LayerFactory.create(groups,pp);
        points = pathPolygons;
        // Corner rectangles 0.375 wide and 0.325 tall at (low x, high y) and (high x, low y). The
        // five-sided pieces have slanted edges running from (0.375, 0.541) to (0.625, 0.375) and
        // from (0.625, 0.459) to (0.375, 0.625).
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.675f),
                new PointF(fWidth * 0.375f,fHeight * 0.675f),
                new PointF(fWidth * 0.375f,fHeight * 1.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.625f,fHeight * 0.0f),
                new PointF(fWidth * 0.625f,fHeight * 0.325f),
                new PointF(fWidth * 1.0f,fHeight * 0.325f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.541f),
                new PointF(fWidth * 0.375f,fHeight * 0.541f),
                new PointF(fWidth * 0.625f,fHeight * 0.375f),
                new PointF(fWidth * 0.625f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.459f),
                new PointF(fWidth * 0.625f,fHeight * 0.459f),
                new PointF(fWidth * 0.375f,fHeight * 0.625f),
                new PointF(fWidth * 0.375f,fHeight * 1.0f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
        });
        pp = new PathGroup(points);
        pp.closed = false;
        IndexAssigner.assign(0, 9, pp.ids);
        IndexAssigner.assign(1, 9, pp.ids);
        IndexAssigner.assign(2, 9, pp.ids);
        IndexAssigner.assign(3, 9, pp.ids);
        pathPolygons = LayerFactory.create(groups,pp);
        points = pathPolygons;
        // The same four polygons as the layout two groups earlier, built afresh; only the value
        // given to every position differs, 1 here against 0 there.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.35f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.375f,fHeight * 0.0f),
                new PointF(fWidth * 0.375f,fHeight * 0.35f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.625f,fHeight * 1.0f),
                new PointF(fWidth * 0.625f,fHeight * 0.65f),
                new PointF(fWidth * 1.0f,fHeight * 0.65f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.45f),
                new PointF(fWidth * 0.40f,fHeight * 0.45f),
                new PointF(fWidth * 0.60f,fHeight * 0.6f),
                new PointF(fWidth * 0.60f,fHeight * 1.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 1.0f,fHeight * 0.55f),
                new PointF(fWidth * 0.60f,fHeight * 0.55f),
                new PointF(fWidth * 0.40f,fHeight * 0.4f),
                new PointF(fWidth * 0.40f,fHeight * 0.0f),
        });
        pp = new PathGroup(points);
        pp.closed = false;
        IndexAssigner.assign(0, 1, pp.ids);
        IndexAssigner.assign(1, 1, pp.ids);
        IndexAssigner.assign(2, 1, pp.ids);
        IndexAssigner.assign(3, 1, pp.ids);
        pathPolygons = LayerFactory.create(groups,pp);
        points = pathPolygons;
        // The quarter split once more, repeated in the next two groups as well; across the three,
        // every position gets 0, then 1, then 9, the same three values the slanted layouts just
        // above use.
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.5f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
        });
        pp = new PathGroup(points);
        pp.closed = false;
        IndexAssigner.assign(0, 0, pp.ids);
        IndexAssigner.assign(1, 0, pp.ids);
        IndexAssigner.assign(2, 0, pp.ids);
        IndexAssigner.assign(3, 0, pp.ids);
        pathPolygons = LayerFactory.create(groups,pp);
        points = pathPolygons;
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.5f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
        });
        pp = new PathGroup(points);
        pp.closed = false;
        IndexAssigner.assign(0, 1, pp.ids);
        IndexAssigner.assign(1, 1, pp.ids);
        IndexAssigner.assign(2, 1, pp.ids);
        IndexAssigner.assign(3, 1, pp.ids);
        pathPolygons = LayerFactory.create(groups,pp);
        points = pathPolygons;
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.5f,fHeight * 0.0f),
                new PointF(fWidth * 0.0f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.0f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 0.0f,fHeight * 0.5f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 0.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.0f),
        });
        points.add(new PointF[]{
                new PointF(fWidth * 0.5f,fHeight * 1.0f),
                new PointF(fWidth * 0.5f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 0.5f),
                new PointF(fWidth * 1.0f,fHeight * 1.0f),
        });
        pp = new PathGroup(points);
        pp.closed = false;
        IndexAssigner.assign(0, 9, pp.ids);
        IndexAssigner.assign(1, 9, pp.ids);
        IndexAssigner.assign(2, 9, pp.ids);
        IndexAssigner.assign(3, 9, pp.ids);
        // The final group is added to groups directly instead of going through
        // LayerFactory.create; no polygons follow it, so no returned list is needed to carry on.
        groups.add(pp);
    }
}
