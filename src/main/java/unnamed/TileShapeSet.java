/*
 * Builds a fixed sequence of 37 regions of polygon outlines for a rectangular tile. Each region
 * appends five PointF arrays whose corners are constant fractions of the given width and height.
 * Regions are chained: one that ends by wrapping its list in a PathGroup starts the next through
 * GroupLayers.create(polygons, thatGroup), and one that ends with a bare list starts the next
 * through PointLayers.extend(thatList, polygons). The inherited polygons list is created first and
 * passed to every one of those helper calls, so it is the state all regions share. After the last
 * region, the final PathGroup is added to polygons directly, the only direct add in this
 * constructor.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of polygon layers for a tile, scaled to the given width and height.
 */
public class TileShapeSet extends PolygonCollection {

    /**
     * width and height are the only inputs, and every vertex is a constant fraction of one of
     * them, so the set scales independently along each axis. Example with width = height = 120:
     * the fraction 0.29166666 gives 35 and 0.7083333 gives 85. Nothing checks the sign. A width of
     * 0 collapses every x to 0, and a negative width mirrors every x to the left of the origin.
     * All work happens eagerly in this constructor.
     */
    public TileShapeSet(int width, int height) {
        // These locals hold the edge and cut values for the early regions. Later regions mostly
        // write their fractions inline instead, so changing a value here does not reach those
        // inlined copies, for example the many separate 0.5f * width terms.
        float right, left, bot, top, halfX, halfY, thirdX, thirdY;
        // polygons comes from PolygonCollection and is replaced with a fresh list before anything
        // else. Every PointLayers.extend and GroupLayers.create call below receives this same
        // list, and the final group is added to it at the end.
        polygons = new ArrayList<>();

        // left and top are always 0, and right and bot are the full width and height. The 0 and 1
        // multipliers keep every coordinate in the same fraction-times-size form. With 120 x 80
        // the tile corners are (0,0), (120,0), (120,80) and (0,80).
        left = 0 * (float) width;
        right = 1 * (float) width;
        top = 0 * (float) height;
        bot = 1 * (float) height;

        // thirdX and thirdY hold 0.29166666 of each size, which is 35 at 120. The cast to float
        // keeps fractional results: a width of 7 gives about 2.04 rather than a whole number.
        thirdX = 0.29166666f * (float) width;
        thirdY = 0.29166666f * (float) height;

        // halfX and halfY hold 0.7083333 of each size, 85 at 120. The two cuts sit 35 from
        // opposite edges, so each axis splits 35 / 50 / 35 and the inner band is centred.
        halfX = 0.7083333f * (float) width;
        halfY = 0.7083333f * (float) height;

        //region Layer 0
        List<PointF[]> pts0 = new ArrayList<>();
        // Layer 0 is a pinwheel of four 35 x 85 strips at 120, each hugging one side and turning
        // around the 50 x 50 centre square added last. The five rectangles cover the tile without
        // overlap. This strip runs along the bottom, x 0..85, y 85..120.
        pts0.add(new PointF[] {
                new PointF(left, bot),
                new PointF(left, halfY),
                new PointF(halfX, halfY),
                new PointF(halfX, bot)
        });
        // Left strip, x 0..35, y 0..85. Its bottom edge meets the top of the bottom strip at y 85.
        pts0.add(new PointF[]{
                new PointF(left, top),
                new PointF(thirdX, top),
                new PointF(thirdX, halfY),
                new PointF(left, halfY)
        });
        // Top strip, x 35..120, y 0..35, listed starting from the top-right corner.
        pts0.add(new PointF[]{
                new PointF(right, top),
                new PointF(right, thirdY),
                new PointF(thirdX, thirdY),
                new PointF(thirdX, top)
        });
        // Right strip, x 85..120, y 35..120. It meets the bottom strip along x 85 from y 85 down
        // to the bottom edge.
        pts0.add(new PointF[]{
                new PointF(halfX, bot),
                new PointF(right, bot),
                new PointF(right, thirdY),
                new PointF(halfX, thirdY)
        });
        // Centre square, x 35..85, y 35..85. Each of its four sides lies along the inner edge of
        // exactly one strip, which is what makes the pinwheel close with no gaps.
        pts0.add(new PointF[]{
                new PointF(thirdX, halfY),
                new PointF(thirdX, thirdY),
                new PointF(halfX, thirdY),
                new PointF(halfX, halfY)
        });
        //endregion
        //region Layer 1
        List<PointF[]> pts1 = PointLayers.extend(pts0, polygons);

        // pts0 goes to PointLayers.extend together with polygons, and the returned list, pts1, is
        // where Layer 1 appends. Layer 0 builds no PathGroup of its own. The fractions declared
        // here feed Layer 1 and are reused by the middle rectangle in Layers 2 and 36.
        float xfrac1, yfrac1, yfrac2, xfrac4, yfrac4, xfrac6, yfrac6;
        float xfrac5, xfrac7, xfrac12, yfrac12;

        // xfrac1 is the vertical centre line (60 at 120), and yfrac1 is 0, the same value as top.
        // yfrac6 is the horizontal centre line. xfrac6 and yfrac2 sit 0.2 in from the left and top
        // edges (24 at 120).
        xfrac1 = 0.5f * (float) width;
        yfrac1 = 0.0f * (float) height;
        yfrac2 = 0.2f * (float) height;
        // xfrac4 and yfrac4 use 0.38889167, giving (46.67, 46.67) at 120. That is only about 13.33
        // from the centre on each axis, against 36 for the tips at (60,24) or (24,60). The Layer 1
        // star is therefore concave at its diagonals, with four pointed tips.
        xfrac4 = 0.38889167f * (float) width;
        yfrac4 = 0.38889167f * (float) height;
        xfrac6 = 0.2f * (float) width;
        yfrac6 = 0.5f * (float) height;

        // Top-left piece. It goes from the top centre (60,0) down to the star tip (60,24), in
        // along the star through (46.67,46.67) to the left tip (24,60), out to the left edge at
        // (0,60) and back to the corner. Its inner edges match the star's top-left quarter
        // exactly.
        pts1.add(new PointF[] {
                new PointF(xfrac1, yfrac1),
                new PointF(xfrac1, yfrac2),
                new PointF(xfrac4, yfrac4),
                new PointF(xfrac6, yfrac6),
                new PointF(left, yfrac6),
                new PointF(left, top)
        });

        // xfrac5 is the right-hand 0.2 inset (96 at 120). xfrac7 is 0.61111087 of the width (about
        // 73.33), the mirror of xfrac4 about the centre line.
        xfrac5 = 0.8f * (float) width;
        xfrac7 = 0.61111087f * (float) width;

        // Top-right piece, the mirror of the previous one: (60,0), (120,0), (120,60), the right
        // tip (96,60), the inner point (73.33,46.67) and the top tip (60,24).
        pts1.add(new PointF[] {
                new PointF(xfrac1, top),
                new PointF(right, top),
                new PointF(right, yfrac6),
                new PointF(xfrac5, yfrac6),
                new PointF(xfrac7, yfrac4),
                new PointF(xfrac1, yfrac2)
        });

        // xfrac12 and yfrac12 give about (73.33, 73.33) at 120 for the lower-right inner point.
        // Each vertex shared by a quarter piece and the star is written with the same expression
        // in both polygons, so the two agree exactly in float. Editing one copy without the other
        // would separate them.
        xfrac12 = 0.61110836f * (float) width;
        yfrac12 = 0.61110836f * (float) height;

        // Bottom-left piece: (0,120), (0,60), the left tip (24,60), the inner point (46.67,
        // 73.33), the bottom tip (60,96) and (60,120). The inner point uses the inline 0.6110833
        // height term that the star repeats.
        pts1.add(new PointF[] {
                new PointF(left, bot),
                new PointF(left, yfrac6),
                new PointF(xfrac6, yfrac6),
                new PointF(xfrac4, 0.6110833f * (float) height),
                new PointF(xfrac1, 0.8f * (float) height),
                new PointF(xfrac1, bot)
        });

        // Bottom-right piece: it goes from (60,120) up to the bottom tip (60,96), through
        // (xfrac12, yfrac12) to the right tip (96,60), then out to the right edge and down to the
        // corner.
        pts1.add(new PointF[] {
                new PointF(xfrac1, bot),
                new PointF(xfrac1, 0.8f * (float) height),
                new PointF(xfrac12, yfrac12),
                new PointF(xfrac5, yfrac6),
                new PointF(right, yfrac6),
                new PointF(right, bot)
        });

        // The four-pointed star itself. Its eight vertices alternate between tips 36 from the
        // centre at 120, such as (60,96), and inner points about 13.33 from it on each axis, such
        // as (46.67,73.33). They are listed counter-clockwise from the bottom tip, so each quarter
        // of the outline matches one piece above.
        pts1.add(new PointF[] {
                new PointF(xfrac1, 0.8f * (float) height),
                new PointF(xfrac4, 0.6110833f * (float) height),
                new PointF(xfrac6, yfrac6),
                new PointF(xfrac4, yfrac4),
                new PointF(xfrac1, yfrac2),
                new PointF(xfrac7, yfrac4),
                new PointF(xfrac5, yfrac6),
                new PointF(xfrac12, yfrac12)
        });

        // pts1 is wrapped in a PathGroup, and both flags are set before the group is handed to
        // GroupLayers.create at the start of Layer 2. inverted is set only on this group and on
        // the groups of Layers 6 and 7.
        PathGroup pathGroup1 = new PathGroup(pts1);
        pathGroup1.stroked = false;
        pathGroup1.inverted = true;
        //endregion
        //region Layer 2
        List<PointF[]> pts = GroupLayers.create(polygons, pathGroup1);
        // pts is declared by the create call above and reused by every later region. Its first
        // four entries are the tile quadrants split at (60,60) for 120, starting with the top-left
        // one.
        pts.add(new PointF[] {
                new PointF(left, yfrac6),
                new PointF(xfrac1, yfrac6),
                new PointF(xfrac1, top),
                new PointF(left, top)
        });
        // Bottom-left quadrant, x 0..60, y 60..120.
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(xfrac1, bot),
                new PointF(xfrac1, yfrac6),
                new PointF(left, yfrac6)
        });
        // Top-right quadrant, x 60..120, y 0..60.
        pts.add(new PointF[] {
                new PointF(xfrac1, yfrac6),
                new PointF(right, yfrac6),
                new PointF(right, top),
                new PointF(xfrac1, top)
        });
        // Bottom-right quadrant, x 60..120, y 60..120.
        pts.add(new PointF[] {
                new PointF(xfrac1, bot),
                new PointF(xfrac1, yfrac6),
                new PointF(right, yfrac6),
                new PointF(right, bot)
        });
        // The fifth rectangle spans 0.2..0.8 on both axes (24..96 at 120). Unlike the pieces of
        // Layers 0 and 1, it overlaps all four quadrants instead of tiling with them. Layer 36
        // builds the same rectangle again from the same locals.
        pts.add(new PointF[] {
                new PointF(xfrac6, yfrac2),
                new PointF(xfrac6, 0.8f * (float) height),
                new PointF(xfrac5, 0.8f * (float) height),
                new PointF(xfrac5, yfrac2)
        });

        PathGroup pathGroup2 = new PathGroup(pts);
        pathGroup2.stroked = false;
        // render receives the group twice, once as its segments field and once whole, plus three
        // integers. It runs after stroked is cleared and before the group seeds Layer 3. Layer 3
        // passes 1 as the second argument where this call passes 0.
        ShapeRenderer.render(4, 0, pathGroup2.segments, pathGroup2, 4);
        //endregion
        //region Layer 3
        pts = GroupLayers.create(polygons, pathGroup2);

        // Layer 3 writes out the same four quadrants again rather than sharing them. A change to
        // the quadrant split has to be repeated in Layers 2, 3, 4, 35 and 36, which all list them.
        pts.add(new PointF[] {
                new PointF(left, yfrac6),
                new PointF(xfrac1, yfrac6),
                new PointF(xfrac1, top),
                new PointF(left, top)
        });

        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(xfrac1, bot),
                new PointF(xfrac1, yfrac6),
                new PointF(left, yfrac6)
        });

        pts.add(new PointF[] {
                new PointF(xfrac1, yfrac6),
                new PointF(right, yfrac6),
                new PointF(right, top),
                new PointF(xfrac1, top)
        });

        pts.add(new PointF[] {
                new PointF(xfrac1, bot),
                new PointF(xfrac1, yfrac6),
                new PointF(right, yfrac6),
                new PointF(right, bot)
        });
        // The middle square here spans 0.25..0.75 (30..90 at 120), smaller than the 24..96
        // rectangle of Layer 2.
        pts.add(new PointF[] {
                new PointF(0.25f * (float) width, 0.25f * (float) height),
                new PointF(0.25f * (float) width, 0.75f * (float) height),
                new PointF(0.75f * (float) width, 0.75f * (float) height),
                new PointF(0.75f * (float) width, 0.25f * (float) height)
        });

        PathGroup pathGroup3 = new PathGroup(pts);
        pathGroup3.stroked = false;
        // This render call is the one with 1 as its second argument. The group is then passed to
        // GroupLayers.create at the start of Layer 4.
        ShapeRenderer.render(4, 1, pathGroup3.segments, pathGroup3, 4);
        //endregion
        //region Layer 4
        pts = GroupLayers.create(polygons, pathGroup3);
        // Layer 4 lists exactly the same five polygons as Layer 3. It differs only in how its
        // group is handled below: select(4) and no render call.
        pts.add(new PointF[] {
                new PointF(left, yfrac6),
                new PointF(xfrac1, yfrac6),
                new PointF(xfrac1, top),
                new PointF(left, top)
        });
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(xfrac1, bot),
                new PointF(xfrac1, yfrac6),
                new PointF(left, yfrac6)
        });
        pts.add(new PointF[] {
                new PointF(xfrac1, yfrac6),
                new PointF(right, yfrac6),
                new PointF(right, top),
                new PointF(xfrac1, top)
        });
        pts.add(new PointF[] {
                new PointF(xfrac1, bot),
                new PointF(xfrac1, yfrac6),
                new PointF(right, yfrac6),
                new PointF(right, bot)
        });
        pts.add(new PointF[] {
                new PointF(0.25f * (float) width, 0.25f * (float) height),
                new PointF(0.25f * (float) width, 0.75f * (float) height),
                new PointF(0.75f * (float) width, 0.75f * (float) height),
                new PointF(0.75f * (float) width, 0.25f * (float) height)
        });
        PathGroup pathGroup4 = new PathGroup(pts);
        pathGroup4.stroked = false;
        // select(4) is called on this group and on no other before it seeds Layer 5.
        pathGroup4.select(4);
        //endregion
        //region Layer 5
        pts = GroupLayers.create(polygons, pathGroup4);
        // Layer 5 frames the middle ninth (40..80 at 120) with four trapezoids, each running from
        // a whole tile side in to one side of that square. This top one is (0,0), (120,0),
        // (80,40), (40,40).
        pts.add(new PointF[] {
                new PointF(left, top),
                new PointF(right, top),
                new PointF(0.6666667f * (float) width, 0.33333334f * (float) height),
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height)
        });
        // Right trapezoid, from the right tile edge in to x 80 between y 40 and 80.
        pts.add(new PointF[] {
                new PointF(right, top),
                new PointF(right, bot),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, 0.33333334f * (float) height)
        });
        // Bottom trapezoid, from the bottom tile edge up to y 80 between x 40 and 80.
        pts.add(new PointF[] {
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height),
                new PointF(right, bot),
                new PointF(left, bot),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height)
        });
        // Left trapezoid, from the left tile edge in to x 40. Its corners (0,0) and (0,120) are
        // shared with the top and bottom trapezoids.
        pts.add(new PointF[] {
                new PointF(left, top),
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height),
                new PointF(left, bot)
        });
        // Middle square, x 40..80, y 40..80. Its corners are the inner ends of all four
        // trapezoids.
        pts.add(new PointF[] {
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height),
                new PointF(0.6666667f * (float) width, 0.33333334f * (float) height),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height)
        });

        // Like the groups of Layers 8 to 12 and Layer 34, this group only has stroked cleared
        // before it seeds the next region.
        PathGroup pathGroup5 = new PathGroup(pts);
        pathGroup5.stroked = false;
        //endregion
        //region Layer 6
        pts = GroupLayers.create(polygons, pathGroup5);
        // Layer 6 uses a 40-unit grid at 120. This L takes the top-left, top-middle and
        // left-middle cells: x 0..80, y 0..80 without the middle cell.
        pts.add(new PointF[] {
                new PointF(left, top),
                new PointF(0.6666667f * (float) width, top),
                new PointF(0.6666667f * (float) width, 0.33333334f * (float) height),
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height),
                new PointF(left, 0.6666667f * (float) height)
        });
        // The matching L takes the right-middle, bottom-middle and bottom-right cells. Together
        // with the top-right cell, the middle cell and the bottom-left cell, the two Ls fill all
        // nine cells.
        pts.add(new PointF[] {
                new PointF(0.6666667f * (float) width, 0.33333334f * (float) height),
                new PointF(right, 0.33333334f * (float) height),
                new PointF(right, bot),
                new PointF(0.33333334f * (float) width, bot),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.6666667f * (float) width, top),
                new PointF(right, top),
                new PointF(right, 0.33333334f * (float) height),
                new PointF(0.6666667f * (float) width, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height),
                new PointF(0.6666667f * (float) width, 0.33333334f * (float) height),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.6666667f * (float) height),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height),
                new PointF(0.33333334f * (float) width, bot),
                new PointF(left, bot)
        });
        // stroked is left as PathGroup sets it; only inverted is set, as in Layer 7.
        PathGroup pathGroup6 = new PathGroup(pts);
        pathGroup6.inverted = true;
        //endregion
        //region Layer 7
        pts = GroupLayers.create(polygons, pathGroup6);
        // Layer 7 mirrors Layer 6 left to right. This L takes the left-middle, bottom-left and
        // bottom-middle cells, and the next takes the top-middle, top-right and right-middle
        // cells.
        pts.add(new PointF[] {
                new PointF(left, 0.33333334f * (float) height),
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, bot),
                new PointF(left, bot)
        });
        pts.add(new PointF[] {
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height),
                new PointF(0.33333334f * (float) width, top),
                new PointF(right, top),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, 0.33333334f * (float) height)
        });
        // Top-left corner cell, x 0..40, y 0..40. Together with the middle cell and the
        // bottom-right cell below, it completes the nine-cell cover.
        pts.add(new PointF[] {
                new PointF(left, 0.33333334f * (float) height),
                new PointF(left, top),
                new PointF(0.33333334f * (float) width, top),
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height),
                new PointF(0.6666667f * (float) width, 0.33333334f * (float) height),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(right, bot),
                new PointF(0.6666667f * (float) width, bot)
        });
        PathGroup pathGroup7 = new PathGroup(pts);
        pathGroup7.inverted = true;
        //endregion
        //region Layer 8
        pts = GroupLayers.create(polygons, pathGroup7);
        // Layer 8 cuts four corner triangles from the tile, leaving a diamond whose vertices are
        // the side midpoints. This is the top-right triangle (60,0), (120,0), (120,60).
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, top),
                new PointF(right, top),
                new PointF(right, 0.5f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(right, 0.5f * (float) height),
                new PointF(right, bot),
                new PointF(0.5f * (float) width, bot)
        });
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, bot),
                new PointF(left, bot),
                new PointF(left, 0.5f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.5f * (float) height),
                new PointF(left, top),
                new PointF(0.5f * (float) width, top)
        });
        // The diamond (0,60), (60,0), (120,60), (60,120) fills exactly what the four triangles
        // leave.
        pts.add(new PointF[] {
                new PointF(left, 0.5f * (float) height),
                new PointF(0.5f * (float) width, top),
                new PointF(right, 0.5f * (float) height),
                new PointF(0.5f * (float) width, bot)
        });

        PathGroup pathGroup8 = new PathGroup(pts);
        pathGroup8.stroked = false;
        //endregion
        //region Layer 9
        pts = GroupLayers.create(polygons, pathGroup8);
        // Layer 9 uses a half-size diamond with vertices 30 from the centre at 120: (60,30),
        // (90,60), (60,90) and (30,60). Each corner piece is a pentagon from a tile corner along
        // two half sides and in along one diamond edge. This one is top-left.
        pts.add(new PointF[] {
                new PointF(left, top),
                new PointF(0.5f * (float) width, top),
                new PointF(0.5f * (float) width, 0.25f * (float) height),
                new PointF(0.25f * (float) width, 0.5f * (float) height),
                new PointF(left, 0.5f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, top),
                new PointF(right, top),
                new PointF(right, 0.5f * (float) height),
                new PointF(0.75f * (float) width, 0.5f * (float) height),
                new PointF(0.5f * (float) width, 0.25f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(right, 0.5f * (float) height),
                new PointF(right, bot),
                new PointF(0.5f * (float) width, bot),
                new PointF(0.5f * (float) width, 0.75f * (float) height),
                new PointF(0.75f * (float) width, 0.5f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.5f * (float) height),
                new PointF(0.25f * (float) width, 0.5f * (float) height),
                new PointF(0.5f * (float) width, 0.75f * (float) height),
                new PointF(0.5f * (float) width, bot),
                new PointF(left, bot)
        });
        // The half-size diamond. Each of its vertices is shared by two pentagons; (60,30), for
        // example, belongs to both upper ones.
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, 0.25f * (float) height),
                new PointF(0.75f * (float) width, 0.5f * (float) height),
                new PointF(0.5f * (float) width, 0.75f * (float) height),
                new PointF(0.25f * (float) width, 0.5f * (float) height)
        });
        PathGroup pathGroup9 = new PathGroup(pts);
        pathGroup9.stroked = false;
        //endregion
        //region Layer 10
        pts = GroupLayers.create(polygons, pathGroup9);
        // Layer 10 is a pinwheel of four quadrilaterals around the middle ninth (40..80 at 120),
        // each resting on one side of that square and reaching a tile corner. This top one is
        // (0,40), (0,0), (120,0), (80,40).
        pts.add(new PointF[] {
                new PointF(left, 0.33333334f * (float) height),
                new PointF(left, top),
                new PointF(right, top),
                new PointF(0.6666667f * (float) width, 0.33333334f * (float) height)
        });
        // Right piece, sharing the slanted edge (80,40) to (120,0) with the top piece and running
        // down to the bottom edge at x 80.
        pts.add(new PointF[] {
                new PointF(0.6666667f * (float) width, 0.33333334f * (float) height),
                new PointF(right, top),
                new PointF(right, bot),
                new PointF(0.6666667f * (float) width, bot)
        });
        // Left piece, sharing the slanted edge (40,80) to (0,120) with the bottom piece that
        // follows.
        pts.add(new PointF[] {
                new PointF(left, 0.33333334f * (float) height),
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height),
                new PointF(left, bot)
        });
        pts.add(new PointF[] {
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, bot),
                new PointF(left, bot)
        });
        // Middle square. Each of its four sides lies against one pinwheel piece.
        pts.add(new PointF[] {
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height),
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height),
                new PointF(0.6666667f * (float) width, 0.33333334f * (float) height),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height)
        });
        PathGroup pathGroup10 = new PathGroup(pts);
        pathGroup10.stroked = false;
        //endregion
        //region Layer 11
        pts = GroupLayers.create(polygons, pathGroup10);
        // Layer 11 is a pinwheel around the diamond (60,30), (90,60), (60,90), (30,60). This arm's
        // slanted edge, from (90,0) to (30,60), passes through the diamond vertex (60,30), since
        // 60 + 30 = 90. The diamond's upper-left side therefore lies along it.
        pts.add(new PointF[] {
                new PointF(left, top),
                new PointF(0.75f * (float) width, top),
                new PointF(0.25f * (float) width, 0.5f * (float) height),
                new PointF(left, 0.25f * (float) height)
        });
        // Second arm. Its edge from (120,90) to (60,30) follows y = x - 30 and passes through the
        // diamond vertex (90,60).
        pts.add(new PointF[] {
                new PointF(0.75f * (float) width, top),
                new PointF(right, top),
                new PointF(right, 0.75f * (float) height),
                new PointF(0.5f * (float) width, 0.25f * (float) height)
        });
        // Third arm. Its edge from (30,120) to (90,60) follows x + y = 150 and passes through
        // (60,90).
        pts.add(new PointF[] {
                new PointF(right, 0.75f * (float) height),
                new PointF(right, bot),
                new PointF(0.25f * (float) width, bot),
                new PointF(0.75f * (float) width, 0.5f * (float) height)
        });
        // Fourth arm. Its edge from (0,30) to (60,90) follows y = x + 30 and passes through
        // (30,60).
        pts.add(new PointF[] {
                new PointF(left, 0.25f * (float) height),
                new PointF(0.5f * (float) width, 0.75f * (float) height),
                new PointF(0.25f * (float) width, bot),
                new PointF(left, bot)
        });
        // The same diamond as Layer 9, listed starting from its top vertex.
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, 0.25f * (float) height),
                new PointF(0.75f * (float) width, 0.5f * (float) height),
                new PointF(0.5f * (float) width, 0.75f * (float) height),
                new PointF(0.25f * (float) width, 0.5f * (float) height)
        });
        PathGroup pathGroup11 = new PathGroup(pts);
        pathGroup11.stroked = false;
        //endregion
        //region Layer 12
        pts = GroupLayers.create(polygons, pathGroup11);
        // Layer 12 uses a tall diamond that touches the top and bottom edges: (60,0), (90,60),
        // (60,120), (30,60). A quadrilateral in each quarter fills the rest. This top-left one is
        // (0,0), (60,0), (30,60), (0,60).
        pts.add(new PointF[] {
                new PointF(left, top),
                new PointF(0.5f * (float) width, top),
                new PointF(0.25f * (float) width, 0.5f * (float) height),
                new PointF(left, 0.5f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.5f * (float) height),
                new PointF(0.25f * (float) width, 0.5f * (float) height),
                new PointF(0.5f * (float) width, bot),
                new PointF(left, bot)
        });
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, top),
                new PointF(right, top),
                new PointF(right, 0.5f * (float) height),
                new PointF(0.75f * (float) width, 0.5f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.75f * (float) width, 0.5f * (float) height),
                new PointF(right, 0.5f * (float) height),
                new PointF(right, bot),
                new PointF(0.5f * (float) width, bot)
        });
        // The tall diamond. It is 60 wide and 120 high at 120, so its top and bottom vertices lie
        // on the tile edge.
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, top),
                new PointF(0.75f * (float) width, 0.5f * (float) height),
                new PointF(0.5f * (float) width, bot),
                new PointF(0.25f * (float) width, 0.5f * (float) height)
        });
        PathGroup pathGroup12 = new PathGroup(pts);
        pathGroup12.stroked = false;
        //endregion
        //region Layer 13
        pts = GroupLayers.create(polygons, pathGroup12);
        // Layer 13 halves the tile at x 60. The left half splits at mid-height into two squares,
        // this one bottom-left. The right half splits into three bands at y 40 and 80 for 120.
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(0.5f * (float) width, bot),
                new PointF(0.5f * (float) width, 0.5f * (float) height),
                new PointF(left, 0.5f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, top),
                new PointF(left, 0.5f * (float) height),
                new PointF(0.5f * (float) width, 0.5f * (float) height),
                new PointF(0.5f * (float) width, top)
        });
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, bot),
                new PointF(right, bot),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(0.5f * (float) width, 0.6666667f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(right, top),
                new PointF(0.5f * (float) width, top),
                new PointF(0.5f * (float) width, 0.33333334f * (float) height),
                new PointF(right, 0.33333334f * (float) height)
        });
        // Middle band of the right half, x 60..120, y 40..80. This region builds no PathGroup, so
        // Layer 14 continues from pts through PointLayers.extend rather than GroupLayers.create.
        pts.add(new PointF[] {
                new PointF(right, 0.6666667f * (float) height),
                new PointF(right, 0.33333334f * (float) height),
                new PointF(0.5f * (float) width, 0.33333334f * (float) height),
                new PointF(0.5f * (float) width, 0.6666667f * (float) height)
        });
        //endregion
        //region Layer 14
        pts = PointLayers.extend(pts, polygons);
        // From here through Layer 32, every region begins with pts = PointLayers.extend(pts,
        // polygons), passing the list just filled, and builds no PathGroup. Layer 14 splits the
        // bottom half into two squares at x 60 and the top half into three columns at x 40 and 80.
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(left, 0.5f * (float) height),
                new PointF(0.5f * (float) width, 0.5f * (float) height),
                new PointF(0.5f * (float) width, bot)
        });
        pts.add(new PointF[] {
                new PointF(right, bot),
                new PointF(right, 0.5f * (float) height),
                new PointF(0.5f * (float) width, 0.5f * (float) height),
                new PointF(0.5f * (float) width, bot)
        });
        pts.add(new PointF[] {
                new PointF(left, top),
                new PointF(left, 0.5f * (float) height),
                new PointF(0.33333334f * (float) width, 0.5f * (float) height),
                new PointF(0.33333334f * (float) width, top)
        });
        pts.add(new PointF[] {
                new PointF(0.6666667f * (float) width, top),
                new PointF(0.33333334f * (float) width, top),
                new PointF(0.33333334f * (float) width, 0.5f * (float) height),
                new PointF(0.6666667f * (float) width, 0.5f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(right, top),
                new PointF(0.6666667f * (float) width, top),
                new PointF(0.6666667f * (float) width, 0.5f * (float) height),
                new PointF(right, 0.5f * (float) height)
        });
        //endregion
        //region Layer 15
        pts = PointLayers.extend(pts, polygons);
        // Layer 15 uses the 40-unit grid: a full-width middle band from y 40 to 80, the bottom
        // band split at x 40 and the top band split at x 80.
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(left, 0.6666667f * (float) height),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height),
                new PointF(0.33333334f * (float) width, bot)
        });
        pts.add(new PointF[] {
                new PointF(right, bot),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height),
                new PointF(0.33333334f * (float) width, bot)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.33333334f * (float) height),
                new PointF(right, 0.33333334f * (float) height),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(left, 0.6666667f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.33333334f * (float) height),
                new PointF(left, top),
                new PointF(0.6666667f * (float) width, top),
                new PointF(0.6666667f * (float) width, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.6666667f * (float) width, top),
                new PointF(right, top),
                new PointF(right, 0.33333334f * (float) height),
                new PointF(0.6666667f * (float) width, 0.33333334f * (float) height)
        });
        //endregion
        //region Layer 16
        pts = PointLayers.extend(pts, polygons);
        // Layer 16 is Layer 15 with the splits swapped: the bottom band divides at x 80 and the
        // top band at x 40.
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(left, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, bot)
        });
        pts.add(new PointF[] {
                new PointF(right, bot),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, bot)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.33333334f * (float) height),
                new PointF(right, 0.33333334f * (float) height),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(left, 0.6666667f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.33333334f * (float) height),
                new PointF(left, top),
                new PointF(0.33333334f * (float) width, top),
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.33333334f * (float) width, top),
                new PointF(right, top),
                new PointF(right, 0.33333334f * (float) height),
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height)
        });
        //endregion
        //region Layer 17
        pts = PointLayers.extend(pts, polygons);
        // Layer 17 splits the left column (x 0..40) at y 60. A large block, x 40..120, y 0..80,
        // fills the upper right, and the strip below it splits at x 80.
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(0.33333334f * (float) width, bot),
                new PointF(0.33333334f * (float) width, 0.5f * (float) height),
                new PointF(left, 0.5f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, top),
                new PointF(left, 0.5f * (float) height),
                new PointF(0.33333334f * (float) width, 0.5f * (float) height),
                new PointF(0.33333334f * (float) width, top)
        });
        pts.add(new PointF[] {
                new PointF(right, 0.6666667f * (float) height),
                new PointF(right, top),
                new PointF(0.33333334f * (float) width, top),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.33333334f * (float) width, bot),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, bot)
        });
        pts.add(new PointF[] {
                new PointF(right, bot),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, bot)
        });
        //endregion
        //region Layer 18
        pts = PointLayers.extend(pts, polygons);
        // Layer 18 differs from Layer 17 only in the left column, which splits at y 40 instead of
        // 60.
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(0.33333334f * (float) width, bot),
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height),
                new PointF(left, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, top),
                new PointF(left, 0.33333334f * (float) height),
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height),
                new PointF(0.33333334f * (float) width, top)
        });
        pts.add(new PointF[] {
                new PointF(right, 0.6666667f * (float) height),
                new PointF(right, top),
                new PointF(0.33333334f * (float) width, top),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.33333334f * (float) width, bot),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, bot)
        });
        pts.add(new PointF[] {
                new PointF(right, bot),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, bot)
        });
        //endregion
        //region Layer 19
        pts = PointLayers.extend(pts, polygons);
        // 0.5833333 and 0.41666666 are 70 and 50 at 120. Layer 19 puts a block x 0..70, y 40..120
        // at the bottom left, splits the column to its right at y 80, and splits the top band at x
        // 50.
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(0.5833333f * (float) width, bot),
                new PointF(0.5833333f * (float) width, 0.33333334f * (float) height),
                new PointF(left, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.5833333f * (float) width, bot),
                new PointF(right, bot),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(0.5833333f * (float) width, 0.6666667f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(right, 0.33333334f * (float) height),
                new PointF(0.5833333f * (float) width, 0.33333334f * (float) height),
                new PointF(0.5833333f * (float) width, 0.6666667f * (float) height),
                new PointF(right, 0.6666667f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(right, top),
                new PointF(0.41666666f * (float) width, top),
                new PointF(0.41666666f * (float) width, 0.33333334f * (float) height),
                new PointF(right, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, top),
                new PointF(0.41666666f * (float) width, top),
                new PointF(0.41666666f * (float) width, 0.33333334f * (float) height),
                new PointF(left, 0.33333334f * (float) height)
        });
        //endregion
        //region Layer 20
        pts = PointLayers.extend(pts, polygons);
        // Layer 20 uses a full-height left column, x 0..40, and a 2 x 2 grid for the rest, with
        // columns split at x 80 and rows at y 60.
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(0.33333334f * (float) width, bot),
                new PointF(0.33333334f * (float) width, top),
                new PointF(left, top)
        });
        pts.add(new PointF[] {
                new PointF(0.6666667f * (float) width, top),
                new PointF(0.33333334f * (float) width, top),
                new PointF(0.33333334f * (float) width, 0.5f * (float) height),
                new PointF(0.6666667f * (float) width, 0.5f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(right, top),
                new PointF(0.6666667f * (float) width, top),
                new PointF(0.6666667f * (float) width, 0.5f * (float) height),
                new PointF(right, 0.5f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.6666667f * (float) width, bot),
                new PointF(0.6666667f * (float) width, 0.5f * (float) height),
                new PointF(0.33333334f * (float) width, 0.5f * (float) height),
                new PointF(0.33333334f * (float) width, bot)
        });
        pts.add(new PointF[] {
                new PointF(right, bot),
                new PointF(right, 0.5f * (float) height),
                new PointF(0.6666667f * (float) width, 0.5f * (float) height),
                new PointF(0.6666667f * (float) width, bot)
        });
        //endregion
        //region Layer 21
        pts = PointLayers.extend(pts, polygons);
        // Layer 21 puts three cells across the top down to y 50 (0.41666666), split at x 40 and
        // 80. The lower part splits at x 80.
        pts.add(new PointF[] {
                new PointF(left, top),
                new PointF(left, 0.41666666f * (float) height),
                new PointF(0.33333334f * (float) width, 0.41666666f * (float) height),
                new PointF(0.33333334f * (float) width, top)
        });
        pts.add(new PointF[] {
                new PointF(0.6666667f * (float) width, top),
                new PointF(0.6666667f * (float) width, 0.41666666f * (float) height),
                new PointF(0.33333334f * (float) width, 0.41666666f * (float) height),
                new PointF(0.33333334f * (float) width, top)
        });
        pts.add(new PointF[] {
                new PointF(right, top),
                new PointF(0.6666667f * (float) width, top),
                new PointF(0.6666667f * (float) width, 0.41666666f * (float) height),
                new PointF(right, 0.41666666f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(0.6666667f * (float) width, bot),
                new PointF(0.6666667f * (float) width, 0.41666666f * (float) height),
                new PointF(left, 0.41666666f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(right, bot),
                new PointF(right, 0.41666666f * (float) height),
                new PointF(0.6666667f * (float) width, 0.41666666f * (float) height),
                new PointF(0.6666667f * (float) width, bot)
        });
        //endregion
        //region Layer 22
        pts = PointLayers.extend(pts, polygons);
        // Layer 22 uses a full-height block, x 0..70, and stacks four bands of height 30 each in
        // the right column, from y 0 to 120.
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(left, top),
                new PointF(0.5833333f * (float) width, top),
                new PointF(0.5833333f * (float) width, bot)
        });
        pts.add(new PointF[] {
                new PointF(right, top),
                new PointF(0.5833333f * (float) width, top),
                new PointF(0.5833333f * (float) width, 0.25f * (float) height),
                new PointF(right, 0.25f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.5833333f * (float) width, 0.25f * (float) height),
                new PointF(0.5833333f * (float) width, 0.5f * (float) height),
                new PointF(right, 0.5f * (float) height),
                new PointF(right, 0.25f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.5833333f * (float) width, 0.5f * (float) height),
                new PointF(0.5833333f * (float) width, 0.75f * (float) height),
                new PointF(right, 0.75f * (float) height),
                new PointF(right, 0.5f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(right, bot),
                new PointF(right, 0.75f * (float) height),
                new PointF(0.5833333f * (float) width, 0.75f * (float) height),
                new PointF(0.5833333f * (float) width, bot)
        });
        //endregion
        //region Layer 23
        pts = PointLayers.extend(pts, polygons);
        // Layer 23 uses a full-width top band down to y 40, with the two lower bands each split at
        // x 60.
        pts.add(new PointF[] {
                new PointF(left, 0.33333334f * (float) height),
                new PointF(left, top),
                new PointF(right, top),
                new PointF(right, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.33333334f * (float) height),
                new PointF(left, 0.6666667f * (float) height),
                new PointF(0.5f * (float) width, 0.6666667f * (float) height),
                new PointF(0.5f * (float) width, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, 0.6666667f * (float) height),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(right, 0.33333334f * (float) height),
                new PointF(0.5f * (float) width, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(0.5f * (float) width, bot),
                new PointF(0.5f * (float) width, 0.6666667f * (float) height),
                new PointF(left, 0.6666667f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, bot),
                new PointF(right, bot),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(0.5f * (float) width, 0.6666667f * (float) height)
        });
        //endregion
        //region Layer 24
        pts = PointLayers.extend(pts, polygons);
        // Layer 24 is Layer 23 flipped top to bottom: the upper two bands split at x 60 and a
        // full-width band sits at the bottom.
        pts.add(new PointF[] {
                new PointF(left, top),
                new PointF(left, 0.33333334f * (float) height),
                new PointF(0.5f * (float) width, 0.33333334f * (float) height),
                new PointF(0.5f * (float) width, top)
        });
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, 0.33333334f * (float) height),
                new PointF(right, 0.33333334f * (float) height),
                new PointF(right, top),
                new PointF(0.5f * (float) width, top)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.6666667f * (float) height),
                new PointF(0.5f * (float) width, 0.6666667f * (float) height),
                new PointF(0.5f * (float) width, 0.33333334f * (float) height),
                new PointF(left, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, 0.6666667f * (float) height),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(right, 0.33333334f * (float) height),
                new PointF(0.5f * (float) width, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(left, 0.6666667f * (float) height),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(right, bot)
        });
        //endregion
        //region Layer 25
        pts = PointLayers.extend(pts, polygons);
        // Layer 25 splits the middle band at x 50, keeps a full-width bottom band, and splits the
        // top band at x 70.
        pts.add(new PointF[] {
                new PointF(left, 0.6666667f * (float) height),
                new PointF(0.41666666f * (float) width, 0.6666667f * (float) height),
                new PointF(0.41666666f * (float) width, 0.33333334f * (float) height),
                new PointF(left, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.41666666f * (float) width, 0.6666667f * (float) height),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(right, 0.33333334f * (float) height),
                new PointF(0.41666666f * (float) width, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(left, 0.6666667f * (float) height),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(right, bot)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.33333334f * (float) height),
                new PointF(left, top),
                new PointF(0.5833333f * (float) width, top),
                new PointF(0.5833333f * (float) width, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(right, 0.33333334f * (float) height),
                new PointF(right, top),
                new PointF(0.5833333f * (float) width, top),
                new PointF(0.5833333f * (float) width, 0.33333334f * (float) height)
        });
        //endregion
        //region Layer 26
        pts = PointLayers.extend(pts, polygons);
        // Layer 26 splits the top band at x 70 and the bottom band at x 50, with a full-width
        // middle band.
        pts.add(new PointF[] {
                new PointF(left, 0.33333334f * (float) height),
                new PointF(left, top),
                new PointF(0.5833333f * (float) width, top),
                new PointF(0.5833333f * (float) width, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(right, 0.33333334f * (float) height),
                new PointF(right, top),
                new PointF(0.5833333f * (float) width, top),
                new PointF(0.5833333f * (float) width, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(left, 0.6666667f * (float) height),
                new PointF(0.41666666f * (float) width, 0.6666667f * (float) height),
                new PointF(0.41666666f * (float) width, bot)
        });
        pts.add(new PointF[] {
                new PointF(0.41666666f * (float) width, 0.6666667f * (float) height),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(right, bot),
                new PointF(0.41666666f * (float) width, bot)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.6666667f * (float) height),
                new PointF(left, 0.33333334f * (float) height),
                new PointF(right, 0.33333334f * (float) height),
                new PointF(right, 0.6666667f * (float) height)
        });
        //endregion
        //region Layer 27
        pts = PointLayers.extend(pts, polygons);
        // Layer 27 splits the top and bottom bands at x 60, around a full-width middle band.
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(left, 0.6666667f * (float) height),
                new PointF(0.5f * (float) width, 0.6666667f * (float) height),
                new PointF(0.5f * (float) width, bot)
        });
        pts.add(new PointF[] {
                new PointF(right, bot),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(0.5f * (float) width, 0.6666667f * (float) height),
                new PointF(0.5f * (float) width, bot)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.33333334f * (float) height),
                new PointF(right, 0.33333334f * (float) height),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(left, 0.6666667f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.33333334f * (float) height),
                new PointF(left, top),
                new PointF(0.5f * (float) width, top),
                new PointF(0.5f * (float) width, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, top),
                new PointF(right, top),
                new PointF(right, 0.33333334f * (float) height),
                new PointF(0.5f * (float) width, 0.33333334f * (float) height)
        });
        //endregion
        //region Layer 28
        pts = PointLayers.extend(pts, polygons);
        // Layer 28 uses slanted cuts. The top half is divided by a line from (70,0) down to the
        // centre (60,60). The bottom half is divided by two lines converging from (30,60) and
        // (90,60) down to (40,120) and (80,120).
        pts.add(new PointF[] {
                new PointF(left, top),
                new PointF(0.5833333f * (float) width, top),
                new PointF(0.5f * (float) width, 0.5f * (float) height),
                new PointF(left, 0.5f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.5833333f * (float) width, top),
                new PointF(right, top),
                new PointF(right, 0.5f * (float) height),
                new PointF(0.5f * (float) width, 0.5f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.75f * (float) width, 0.5f * (float) height),
                new PointF(right, 0.5f * (float) height),
                new PointF(right, bot),
                new PointF(0.6666667f * (float) width, bot)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.5f * (float) height),
                new PointF(0.25f * (float) width, 0.5f * (float) height),
                new PointF(0.33333334f * (float) width, bot),
                new PointF(left, bot)
        });
        // The middle trapezoid left between the two converging cuts is 60 wide at y 60 and 40 wide
        // at the bottom edge.
        pts.add(new PointF[] {
                new PointF(0.25f * (float) width, 0.5f * (float) height),
                new PointF(0.75f * (float) width, 0.5f * (float) height),
                new PointF(0.6666667f * (float) width, bot),
                new PointF(0.33333334f * (float) width, bot)
        });
        //endregion
        //region Layer 29
        pts = PointLayers.extend(pts, polygons);
        // 0.16666667 and 0.8333333 are 20 and 100 at 120. In Layer 29, a band runs from y 20..100
        // at the left edge to y 50..70 at the right and is cut at x 40 and 80 into three
        // quadrilaterals. This piece is everything below the band.
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(left, 0.8333333f * (float) height),
                new PointF(right, 0.5833333f * (float) height),
                new PointF(right, bot)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.16666667f * (float) height),
                new PointF(left, top),
                new PointF(right, top),
                new PointF(right, 0.41666666f * (float) height)
        });
        // The cut points (40,30) and (40,90) lie exactly on the lines from (0,20) to (120,50) and
        // from (0,100) to (120,70). The band pieces therefore share edges with the top and bottom
        // pieces, and moving one cut point means moving its neighbour too.
        pts.add(new PointF[] {
                new PointF(left, 0.8333333f * (float) height),
                new PointF(left, 0.16666667f * (float) height),
                new PointF(0.33333334f * (float) width, 0.25f * (float) height),
                new PointF(0.33333334f * (float) width, 0.75f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.33333334f * (float) width, 0.25f * (float) height),
                new PointF(0.6666667f * (float) width, 0.33333334f * (float) height),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height),
                new PointF(0.33333334f * (float) width, 0.75f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.6666667f * (float) width, 0.33333334f * (float) height),
                new PointF(right, 0.41666666f * (float) height),
                new PointF(right, 0.5833333f * (float) height),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height)
        });
        //endregion
        //region Layer 30
        pts = PointLayers.extend(pts, polygons);
        // Layer 30 reverses the taper: the band is y 50..70 at the left edge and y 20..100 at the
        // right, with the same cuts at x 40 and 80. (40,40) and (80,30) lie on the line from
        // (0,50) to (120,20).
        pts.add(new PointF[] {
                new PointF(left, 0.41666666f * (float) height),
                new PointF(left, top),
                new PointF(right, top),
                new PointF(right, 0.16666667f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.5833333f * (float) height),
                new PointF(right, 0.8333333f * (float) height),
                new PointF(right, bot),
                new PointF(left, bot)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.5833333f * (float) height),
                new PointF(left, 0.41666666f * (float) height),
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height),
                new PointF(0.6666667f * (float) width, 0.25f * (float) height),
                new PointF(0.6666667f * (float) width, 0.75f * (float) height),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.6666667f * (float) width, 0.25f * (float) height),
                new PointF(right, 0.16666667f * (float) height),
                new PointF(right, 0.8333333f * (float) height),
                new PointF(0.6666667f * (float) width, 0.75f * (float) height)
        });
        //endregion
        //region Layer 31
        pts = PointLayers.extend(pts, polygons);
        // Layer 31 uses a full-width middle band from y 40 to 80. The top band splits along a line
        // leaning from (40,0) to (50,40), and the bottom band along one from (70,80) to (80,120).
        pts.add(new PointF[] {
                new PointF(left, top),
                new PointF(0.33333334f * (float) width, top),
                new PointF(0.41666666f * (float) width, 0.33333334f * (float) height),
                new PointF(left, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.33333334f * (float) width, top),
                new PointF(right, top),
                new PointF(right, 0.33333334f * (float) height),
                new PointF(0.41666666f * (float) width, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.33333334f * (float) height),
                new PointF(right, 0.33333334f * (float) height),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(left, 0.6666667f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.6666667f * (float) height),
                new PointF(0.5833333f * (float) width, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, bot),
                new PointF(left, bot)
        });
        pts.add(new PointF[] {
                new PointF(0.5833333f * (float) width, 0.6666667f * (float) height),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(right, bot),
                new PointF(0.6666667f * (float) width, bot)
        });
        //endregion
        //region Layer 32
        pts = PointLayers.extend(pts, polygons);
        // Layer 32 uses full-width top and bottom bands around a middle band split into three
        // cells at x 40 and 80.
        pts.add(new PointF[] {
                new PointF(left, top),
                new PointF(right, top),
                new PointF(right, 0.33333334f * (float) height),
                new PointF(left, 0.33333334f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.6666667f * (float) height),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(right, bot),
                new PointF(left, bot)
        });
        pts.add(new PointF[] {
                new PointF(left, 0.33333334f * (float) height),
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height),
                new PointF(left, 0.6666667f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.33333334f * (float) width, 0.33333334f * (float) height),
                new PointF(0.6666667f * (float) width, 0.33333334f * (float) height),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height),
                new PointF(0.33333334f * (float) width, 0.6666667f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.6666667f * (float) width, 0.33333334f * (float) height),
                new PointF(right, 0.33333334f * (float) height),
                new PointF(right, 0.6666667f * (float) height),
                new PointF(0.6666667f * (float) width, 0.6666667f * (float) height)
        });
        //endregion
        //region Layer 33
        pts = PointLayers.extend(pts, polygons);
        // Layer 33 places four overlapping squares in the corners. 0.5352 and 0.4648 are 64.224
        // and 55.776 at 120, so each square reaches 4.224 past the centre line and neighbours
        // overlap by 8.448. This one is top-left, x 0..64.224, y 0..64.224.
        pts.add(new PointF[] {
                new PointF(left, 0.5352f * (float) height),
                new PointF(0.5352f * (float) width, 0.5352f * (float) height),
                new PointF(0.5352f * (float) width, top),
                new PointF(left, top)
        });
        // Bottom-left square, x 0..64.224, y 55.776..120.
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(0.5352f * (float) width, bot),
                new PointF(0.5352f * (float) width, 0.4648f * (float) height),
                new PointF(left, 0.4648f * (float) height)
        });
        // Top-right square, x 55.776..120, y 0..64.224.
        pts.add(new PointF[] {
                new PointF(0.4648f * (float) width, 0.5352f * (float) height),
                new PointF(right, 0.5352f * (float) height),
                new PointF(right, top),
                new PointF(0.4648f * (float) width, top)
        });
        // Bottom-right square, x 55.776..120, y 55.776..120.
        pts.add(new PointF[] {
                new PointF(0.4648f * (float) width, bot),
                new PointF(0.4648f * (float) width, 0.4648f * (float) height),
                new PointF(right, 0.4648f * (float) height),
                new PointF(right, bot)
        });
        // A central square from 0.181 to 0.819 (21.72..98.28 at 120) overlaps all four corner
        // squares.
        pts.add(new PointF[] {
                new PointF(0.181f * (float) width, 0.181f * (float) height),
                new PointF(0.181f * (float) width, 0.819f * (float) height),
                new PointF(0.819f * (float) width, 0.819f * (float) height),
                new PointF(0.819f * (float) width, 0.181f * (float) height)
        });

        PathGroup pathGroup13 = new PathGroup(pts);
        pathGroup13.stroked = false;
        // assign is called for positions 0 to 3 with the integers 97, 94, 96 and 95, each against
        // this group's segments, and render follows. Layers 35 and 36 keep the same
        // assign-then-render order.
        IndexAssigner.assign(0, 97, pathGroup13.segments);
        IndexAssigner.assign(1, 94, pathGroup13.segments);
        IndexAssigner.assign(2, 96, pathGroup13.segments);
        IndexAssigner.assign(3, 95, pathGroup13.segments);
        // Here and in Layer 35, the second render argument is one more than the largest value
        // passed to assign just before.
        ShapeRenderer.render(4, 98, pathGroup13.segments, pathGroup13, 4);
        //endregion
        //region Layer 34
        pts = GroupLayers.create(polygons, pathGroup13);
        // Layer 34 builds five congruent diamonds, each 60 across at 120, centred at (60,60) and
        // at (30,30), (90,30), (30,90) and (90,90). Neighbours meet only at vertices such as
        // (60,30), so the tile corners and side midpoints stay uncovered. This first one is the
        // central diamond.
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, 0.25f * (float) height),
                new PointF(0.25f * (float) width, 0.5f * (float) height),
                new PointF(0.5f * (float) width, 0.75f * (float) height),
                new PointF(0.75f * (float) width, 0.5f * (float) height)
        });
        // Diamond centred at (30,30), with vertices (30,0), (0,30), (30,60) and (60,30).
        pts.add(new PointF[] {
                new PointF(0.25f * (float) width, top),
                new PointF(left, 0.25f * (float) height),
                new PointF(0.25f * (float) width, 0.5f * (float) height),
                new PointF(0.5f * (float) width, 0.25f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.75f * (float) width, top),
                new PointF(0.5f * (float) width, 0.25f * (float) height),
                new PointF(0.75f * (float) width, 0.5f * (float) height),
                new PointF(right, 0.25f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.25f * (float) width, 0.5f * (float) height),
                new PointF(left, 0.75f * (float) height),
                new PointF(0.25f * (float) width, bot),
                new PointF(0.5f * (float) width, 0.75f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.75f * (float) width, 0.5f * (float) height),
                new PointF(0.5f * (float) width, 0.75f * (float) height),
                new PointF(0.75f * (float) width, bot),
                new PointF(right, 0.75f * (float) height)
        });

        PathGroup pathGroup14 = new PathGroup(pts);
        pathGroup14.stroked = false;
        //endregion
        //region Layer 35
        pts = GroupLayers.create(polygons, pathGroup14);
        // Layer 35 returns to the four quadrants split at 60 and adds a diamond with vertices at
        // 0.252 and 0.748 of the size. That is 30.24 and 89.76 at 120, 0.24 inside the Layer 34
        // diamond.
        pts.add(new PointF[] {
                new PointF(left, 0.5f * (float) height),
                new PointF(0.5f * (float) width, 0.5f * (float) height),
                new PointF(0.5f * (float) width, top),
                new PointF(left, top)
        });
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(0.5f * (float) width, bot),
                new PointF(0.5f * (float) width, 0.5f * (float) height),
                new PointF(left, 0.5f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, 0.5f * (float) height),
                new PointF(right, 0.5f * (float) height),
                new PointF(right, top),
                new PointF(0.5f * (float) width, top)
        });
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, bot),
                new PointF(0.5f * (float) width, 0.5f * (float) height),
                new PointF(right, 0.5f * (float) height),
                new PointF(right, bot)
        });
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, 0.252f * (float) height),
                new PointF(0.252f * (float) width, 0.5f * (float) height),
                new PointF(0.5f * (float) width, 0.748f * (float) height),
                new PointF(0.748f * (float) width, 0.5f * (float) height)
        });

        PathGroup pathGroup15 = new PathGroup(pts);
        pathGroup15.stroked = false;
        // Only positions 0, 1 and 2 are assigned here, and render receives 3 as its first
        // argument, where every other render call passes 4.
        IndexAssigner.assign(0, 78, pathGroup15.segments);
        IndexAssigner.assign(1, 79, pathGroup15.segments);
        IndexAssigner.assign(2, 80, pathGroup15.segments);
        ShapeRenderer.render(3, 81, pathGroup15.segments, pathGroup15, 4);
        //endregion
        //region Layer 36
        pts = GroupLayers.create(polygons, pathGroup15);
        // Layer 36 repeats the coordinates of Layer 2 exactly: the four quadrants plus the
        // 0.2..0.8 rectangle built from the same Layer 1 locals.
        pts.add(new PointF[] {
                new PointF(left, 0.5f * (float) height),
                new PointF(0.5f * (float) width, 0.5f * (float) height),
                new PointF(0.5f * (float) width, top),
                new PointF(left, top)
        });
        pts.add(new PointF[] {
                new PointF(left, bot),
                new PointF(0.5f * (float) width, bot),
                new PointF(0.5f * (float) width, 0.5f * (float) height),
                new PointF(left, 0.5f * (float) height)
        });
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, 0.5f * (float) height),
                new PointF(right, 0.5f * (float) height),
                new PointF(right, top),
                new PointF(0.5f * (float) width, top)
        });
        pts.add(new PointF[] {
                new PointF(0.5f * (float) width, bot),
                new PointF(0.5f * (float) width, 0.5f * (float) height),
                new PointF(right, 0.5f * (float) height),
                new PointF(right, bot)
        });
        pts.add(new PointF[] {
                new PointF(xfrac6, yfrac2),
                new PointF(xfrac6, 0.8f * (float) height),
                new PointF(xfrac5, 0.8f * (float) height),
                new PointF(xfrac5, yfrac2)
        });

        // pathGroup16 is the last group. It is not passed to GroupLayers.create; the constructor
        // ends by adding it straight to polygons.
        PathGroup pathGroup16 = new PathGroup(pts);
        pathGroup16.stroked = false;
        // All four assign calls pass 0 as the value, and render passes 0 as its second argument,
        // the same render arguments Layer 2 uses.
        IndexAssigner.assign(0, 0, pathGroup16.segments);
        IndexAssigner.assign(1, 0, pathGroup16.segments);
        IndexAssigner.assign(2, 0, pathGroup16.segments);
        IndexAssigner.assign(3, 0, pathGroup16.segments);
        ShapeRenderer.render(4, 0, pathGroup16.segments, pathGroup16, 4);
        //endregion

        polygons.add(pathGroup16);
    }

}
