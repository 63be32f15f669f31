/*
 * Builds a fixed catalogue of three-polygon layouts, where each polygon is a PointF array of
 * corners given as fractions of the supplied width and height. The constructor computes the scaled
 * coordinates once, then fills a working list with three arrays per layout. Plain layouts go to
 * GroupBuilder.next together with the shared groups list. Layouts that need extra settings are
 * wrapped in a PathGroup, configured and passed to GroupRegistry.register. Both helpers return the
 * list that the next layout's arrays go into, so every block starts from the value the previous
 * call returned.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;

// Builds the predefined polygon layouts, each scaled to the given width and height.
public class PolygonGridBuilder extends PolygonCollection {
    /**
     * Defines 54 layouts in a fixed order, each with exactly three polygons. As a worked example
     * with width 1200 and height 900, xThird is about 400 and yHalf is 450. No argument is
     * checked: a width of 0 puts every x coordinate at 0, and negative sizes give negative
     * coordinates.
     */
    public PolygonGridBuilder(int width, int height) {
        // Both inherited fields are assigned the same list object, so arrays or groups added
        // through groups are also visible through polygons.
        groups = polygons = new ArrayList<>();
        new ArrayList<>();
        // Working list for the layout being built. It is raw-typed, so nothing at compile time
        // checks that its elements are PointF arrays.
        ArrayList shapes = new ArrayList<>();

        float w = width;
        float h = height;
        // x0 and y0 are the top-left origin of the box, and x1 and y1 are the full width and
        // height. Every other corner is a fraction of w or h, so the layouts scale with the
        // requested size.
        final float x0 = 0.0F * w, x1 = 1.0F * w;
        final float y0 = h * 0.0F, y1 = 1.0F * h;
        // The fractions are float literals, so thirds are approximate. With w = 1200, xThird =
        // 0.33333334F * 1200, which is about 400, and xTwoThirds is about 800.
        final float xThird = 0.33333334F * w, xTwoThirds = 0.6666667F * w, xHalf = w * 0.5F;
        final float xFifth = w * 0.2F, xFourFifths = w * 0.8F, xQuarter = w * 0.25F, xThreeQuarters = w * 0.75F;
        // Twelfths and sixths are used only by the slanted and off-centre layouts further down.
        // For example, xFiveTwelfths is 500 and xSevenTwelfths is 700 when w = 1200.
        final float xFiveTwelfths = 0.41666666F * w, xSevenTwelfths = 0.5833333F * w, xFiveSixths = 0.8333333F * w;
        final float yHalf = 0.5F * h, yThird = h * 0.33333334F, yTwoThirds = 0.6666667F * h;
        final float yQuarter = h * 0.25F, yThreeQuarters = h * 0.75F, yFifth = 0.2F * h, yFourFifths = h * 0.8F;
        final float yFiveTwelfths = h * 0.41666666F, ySevenTwelfths = 0.5833333F * h;
        // These fixed fractions serve the overlapping and inset layouts near the end. With w =
        // 1200, x058 is 696, x042 is 504, x046 is 552 and x054 is 648.
        final float x058 = 0.58F * w, x042 = 0.42F * w, x046 = 0.46F * w, x054 = 0.54F * w;
        final float x002 = w * 0.02F, y002 = 0.02F * h, x052 = 0.52F * w, y048 = 0.48F * h, y098 = 0.98F * h;
        // These fractions feed the overlapping band and column layouts. With h = 900, y0416 is
        // about 374, y0768 is about 691 and y060 is 540.
        final float y0416 = h * 0.41601562F, y0768 = h * 0.768F, y060 = h * 0.6F;
        final float x0697 = 0.6972656F * w, x0313 = 0.31345314F * w;
        final float x0142 = 0.142F * w, y0182 = h * 0.182F, x084 = 0.84F * w, y0805 = 0.805F * h;
        final float y065 = h * 0.65F;

        // Three full-height vertical strips, each a third of the width, listed middle, left,
        // right. With w = 1200 the middle strip spans x 400 to 800. Each array lists its corners
        // in order around its outline.
        shapes.add(new PointF[] { new PointF(xThird, y1), new PointF(xThird, y0), new PointF(xTwoThirds, y0), new PointF(xTwoThirds, y1) });
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(xThird, y1), new PointF(xThird, y0), new PointF(x0, y0) });
        shapes.add(new PointF[] { new PointF(xTwoThirds, y1), new PointF(x1, y1), new PointF(x1, y0), new PointF(xTwoThirds, y0) });
        // The returned list replaces shapes, and the next layout's three arrays are added to that
        // returned list.
        shapes = GroupBuilder.next(shapes, groups);
        // The right half is full height and the left half is split at two thirds of the height.
        // With h = 900, the lower-left piece covers y 600 to 900 and the upper-left piece covers y
        // 0 to 600.
        shapes.add(new PointF[] { new PointF(xHalf, y1), new PointF(x1, y1), new PointF(x1, y0), new PointF(xHalf, y0) });
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(xHalf, y1), new PointF(xHalf, yTwoThirds), new PointF(x0, yTwoThirds) });
        shapes.add(new PointF[] { new PointF(x0, yTwoThirds), new PointF(x0, y0), new PointF(xHalf, y0), new PointF(xHalf, yTwoThirds) });
        shapes = GroupBuilder.next(shapes, groups);
        // Top and bottom halves span the full width. The third array is a frame from 0.2 to 0.8 of
        // the width and 0.25 to 0.75 of the height (240..960 by 225..675 for 1200 by 900), which
        // lies inside both halves rather than beside them.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x0, yHalf), new PointF(x1, yHalf), new PointF(x1, y0) });
        shapes.add(new PointF[] { new PointF(x0, yHalf), new PointF(x0, y1), new PointF(x1, y1), new PointF(x1, yHalf) });
        PointF[] frame = new PointF[4];
        frame[0] = new PointF(xFifth, yQuarter);
        frame[1] = new PointF(xFifth, yThreeQuarters);
        frame[2] = new PointF(xFourFifths, yThreeQuarters);
        frame[3] = new PointF(xFourFifths, yQuarter);
        shapes.add(frame);
        // This layout needs settings beyond its geometry, so the current list is wrapped in a
        // PathGroup, configured and registered instead of going through GroupBuilder.next.
        PathGroup group = new PathGroup(shapes);
        group.closed = false;
        // Wherever select(2) is used in this constructor, the third array added, at position 2, is
        // the polygon nested inside the other two.
        group.select(2);
        // register also hands back the list for the next layout, so shapes must be reassigned here
        // just as after GroupBuilder.next.
        shapes = GroupRegistry.register(groups, group);

        // The right third is full height and the left two thirds are split at half height. With w
        // = 1200 and h = 900 the split pieces span x 0..800, divided at y 450.
        shapes.add(new PointF[] { new PointF(xTwoThirds, y1), new PointF(x1, y1), new PointF(x1, y0), new PointF(xTwoThirds, y0) });
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(xTwoThirds, y1), new PointF(xTwoThirds, yHalf), new PointF(x0, yHalf) });
        shapes.add(new PointF[] { new PointF(x0, yHalf), new PointF(x0, y0), new PointF(xTwoThirds, y0), new PointF(xTwoThirds, yHalf) });
        shapes = GroupBuilder.next(shapes, groups);
        // The left half is full height and the right half is split into top and bottom quarters of
        // the box.
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(xHalf, y1), new PointF(xHalf, y0), new PointF(x0, y0) });
        shapes.add(new PointF[] { new PointF(xHalf, y0), new PointF(xHalf, yHalf), new PointF(x1, yHalf), new PointF(x1, y0) });
        shapes.add(new PointF[] { new PointF(xHalf, yHalf), new PointF(xHalf, y1), new PointF(x1, y1), new PointF(x1, yHalf) });
        shapes = GroupBuilder.next(shapes, groups);
        // Left and right halves, with the same 0.2..0.8 by 0.25..0.75 frame as the earlier framed
        // layout placed over them as the third polygon.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x0, y1), new PointF(xHalf, y1), new PointF(xHalf, y0) });
        shapes.add(new PointF[] { new PointF(xHalf, y0), new PointF(xHalf, y1), new PointF(x1, y1), new PointF(x1, y0) });
        shapes.add(new PointF[] { new PointF(xFifth, yQuarter), new PointF(xFifth, yThreeQuarters), new PointF(xFourFifths, yThreeQuarters), new PointF(xFourFifths, yQuarter) });
        group = new PathGroup(shapes);
        group.closed = false;
        group.select(2);
        shapes = GroupRegistry.register(groups, group);

        // The left third is full height and the right two thirds are split at half height. For w =
        // 1200 the split pieces span x 400 to 1200.
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(xThird, y1), new PointF(xThird, y0), new PointF(x0, y0) });
        shapes.add(new PointF[] { new PointF(xThird, y0), new PointF(xThird, yHalf), new PointF(x1, yHalf), new PointF(x1, y0) });
        shapes.add(new PointF[] { new PointF(xThird, yHalf), new PointF(xThird, y1), new PointF(x1, y1), new PointF(x1, yHalf) });
        shapes = GroupBuilder.next(shapes, groups);
        // The proportions are reversed: the left two thirds are full height and the right third is
        // split at half height.
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(xTwoThirds, y1), new PointF(xTwoThirds, y0), new PointF(x0, y0) });
        shapes.add(new PointF[] { new PointF(xTwoThirds, y0), new PointF(xTwoThirds, yHalf), new PointF(x1, yHalf), new PointF(x1, y0) });
        shapes.add(new PointF[] { new PointF(xTwoThirds, yHalf), new PointF(xTwoThirds, y1), new PointF(x1, y1), new PointF(x1, yHalf) });
        shapes = GroupBuilder.next(shapes, groups);
        // Three full-width horizontal bands, each a third of the height, listed top, middle,
        // bottom.
        shapes.add(new PointF[] { new PointF(x0, yThird), new PointF(x1, yThird), new PointF(x1, y0), new PointF(x0, y0) });
        shapes.add(new PointF[] { new PointF(x0, yTwoThirds), new PointF(x0, yThird), new PointF(x1, yThird), new PointF(x1, yTwoThirds) });
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(x0, yTwoThirds), new PointF(x1, yTwoThirds), new PointF(x1, y1) });
        shapes = GroupBuilder.next(shapes, groups);
        // A top band one third high spans the full width. The lower two thirds are split at
        // mid-width into left and right pieces.
        shapes.add(new PointF[] { new PointF(x0, yThird), new PointF(x1, yThird), new PointF(x1, y0), new PointF(x0, y0) });
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(xHalf, y1), new PointF(xHalf, yThird), new PointF(x0, yThird) });
        shapes.add(new PointF[] { new PointF(xHalf, y1), new PointF(x1, y1), new PointF(x1, yThird), new PointF(xHalf, yThird) });
        shapes = GroupBuilder.next(shapes, groups);
        // The bottom half spans the full width. The top half is split at mid-width into two
        // quarters of the box.
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(x1, y1), new PointF(x1, yHalf), new PointF(x0, yHalf) });
        shapes.add(new PointF[] { new PointF(x0, yHalf), new PointF(x0, y0), new PointF(xHalf, y0), new PointF(xHalf, yHalf) });
        shapes.add(new PointF[] { new PointF(xHalf, y0), new PointF(x1, y0), new PointF(x1, yHalf), new PointF(xHalf, yHalf) });
        shapes = GroupBuilder.next(shapes, groups);
        // Horizontal bands of a quarter, a half and a quarter of the height. With h = 900 the
        // middle band runs from y 225 to 675.
        shapes.add(new PointF[] { new PointF(x0, yQuarter), new PointF(x1, yQuarter), new PointF(x1, y0), new PointF(x0, y0) });
        shapes.add(new PointF[] { new PointF(x0, yThreeQuarters), new PointF(x0, yQuarter), new PointF(x1, yQuarter), new PointF(x1, yThreeQuarters) });
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(x0, yThreeQuarters), new PointF(x1, yThreeQuarters), new PointF(x1, y1) });
        shapes = GroupBuilder.next(shapes, groups);
        // The bottom third spans the full width. The upper two thirds are split into left and
        // right halves at xHalf.
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(x1, y1), new PointF(x1, yTwoThirds), new PointF(x0, yTwoThirds) });
        shapes.add(new PointF[] { new PointF(x0, yTwoThirds), new PointF(x0, y0), new PointF(xHalf, y0), new PointF(xHalf, yTwoThirds) });
        shapes.add(new PointF[] { new PointF(xHalf, y0), new PointF(x1, y0), new PointF(x1, yTwoThirds), new PointF(xHalf, yTwoThirds) });
        shapes = GroupBuilder.next(shapes, groups);
        // The bottom two thirds span the full width. The top third is split at mid-width.
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(x1, y1), new PointF(x1, yThird), new PointF(x0, yThird) });
        shapes.add(new PointF[] { new PointF(x0, yThird), new PointF(x0, y0), new PointF(xHalf, y0), new PointF(xHalf, yThird) });
        shapes.add(new PointF[] { new PointF(xHalf, y0), new PointF(x1, y0), new PointF(x1, yThird), new PointF(xHalf, yThird) });
        shapes = GroupBuilder.next(shapes, groups);
        // From here most layouts cut along diagonals through the centre (xHalf, yHalf). This
        // quadrilateral runs along the top edge to mid-width, down to the centre, then diagonally
        // to the bottom-left corner.
        PointF[] corner = new PointF[4];
        corner[0] = new PointF(x0, y0);
        corner[1] = new PointF(xHalf, y0);
        corner[2] = new PointF(xHalf, yHalf);
        corner[3] = new PointF(x0, y1);
        shapes.add(corner);
        // The bottom triangle from the centre to both lower corners, together with the
        // quadrilateral covering the right side, tiles the box with the corner piece and leaves no
        // overlap.
        shapes.add(new PointF[] { new PointF(xHalf, yHalf), new PointF(x1, y1), new PointF(x0, y1) });
        shapes.add(new PointF[] { new PointF(xHalf, y0), new PointF(x1, y0), new PointF(x1, y1), new PointF(xHalf, yHalf) });
        // Registered without select, unlike the framed layouts, because none of these three pieces
        // sits inside another.
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // A top triangle with its apex at the centre. The two quadrilaterals on the right and left
        // each take half of the remaining area and meet along x = xHalf below the centre.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x1, y0), new PointF(xHalf, yHalf) });
        shapes.add(new PointF[] { new PointF(x1, y0), new PointF(x1, y1), new PointF(xHalf, y1), new PointF(xHalf, yHalf) });
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(xHalf, yHalf), new PointF(xHalf, y1), new PointF(x0, y1) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // An upper-left quadrilateral bounded by the diagonal from the centre to the top-right
        // corner, a right-hand triangle between the centre and the two right corners, and a lower
        // piece from the left midpoint through the centre to the bottom-right corner.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x1, y0), new PointF(xHalf, yHalf), new PointF(x0, yHalf) });
        shapes.add(new PointF[] { new PointF(xHalf, yHalf), new PointF(x1, y0), new PointF(x1, y1) });
        shapes.add(new PointF[] { new PointF(x0, yHalf), new PointF(xHalf, yHalf), new PointF(x1, y1), new PointF(x0, y1) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // A left triangle pointing at the centre, plus upper-right and lower-right quadrilaterals
        // that meet on the right edge at half height.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(xHalf, yHalf), new PointF(x0, y1) });
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x1, y0), new PointF(x1, yHalf), new PointF(xHalf, yHalf) });
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(xHalf, yHalf), new PointF(x1, yHalf), new PointF(x1, y1) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // Top and left triangles meet at the centre. The third triangle is the half of the box
        // below the diagonal from the top-right corner to the bottom-left corner.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x1, y0), new PointF(xHalf, yHalf) });
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(xHalf, yHalf), new PointF(x0, y1) });
        shapes.add(new PointF[] { new PointF(x1, y0), new PointF(x1, y1), new PointF(x0, y1) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // Top and right triangles meet at the centre. The third triangle is the half of the box
        // below the diagonal from the top-left corner to the bottom-right corner.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x1, y0), new PointF(xHalf, yHalf) });
        shapes.add(new PointF[] { new PointF(x1, y0), new PointF(x1, y1), new PointF(xHalf, yHalf) });
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x1, y1), new PointF(x0, y1) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // Bottom and right triangles meet at the centre. The third triangle is the half of the box
        // above the diagonal from the bottom-left corner to the top-right corner.
        shapes.add(new PointF[] { new PointF(xHalf, yHalf), new PointF(x1, y1), new PointF(x0, y1) });
        shapes.add(new PointF[] { new PointF(xHalf, yHalf), new PointF(x1, y0), new PointF(x1, y1) });
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(x0, y0), new PointF(x1, y0) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // The half of the box above the top-left to bottom-right diagonal, plus left and bottom
        // triangles that meet at the centre.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x1, y0), new PointF(x1, y1) });
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(x0, y0), new PointF(xHalf, yHalf) });
        shapes.add(new PointF[] { new PointF(xHalf, yHalf), new PointF(x1, y1), new PointF(x0, y1) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // A left piece from the top-left corner down to the centre, a bottom piece from the centre
        // to the right midpoint, and the plain top-right quarter.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(xHalf, y0), new PointF(xHalf, yHalf), new PointF(x0, y1) });
        shapes.add(new PointF[] { new PointF(xHalf, yHalf), new PointF(x1, yHalf), new PointF(x1, y1), new PointF(x0, y1) });
        shapes.add(new PointF[] { new PointF(xHalf, y0), new PointF(x1, y0), new PointF(x1, yHalf), new PointF(xHalf, yHalf) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // The top-left quarter, a right piece from top mid-width down to the bottom-right corner
        // through the centre, and the lower piece below the centre.
        shapes.add(new PointF[] { new PointF(x0, yHalf), new PointF(x0, y0), new PointF(xHalf, y0), new PointF(xHalf, yHalf) });
        shapes.add(new PointF[] { new PointF(xHalf, y0), new PointF(x1, y0), new PointF(x1, y1), new PointF(xHalf, yHalf) });
        shapes.add(new PointF[] { new PointF(x0, yHalf), new PointF(xHalf, yHalf), new PointF(x1, y1), new PointF(x0, y1) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // The bottom-left quarter, a top piece reaching down to the centre, and a right piece
        // between the top-right corner and bottom mid-width.
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(x0, yHalf), new PointF(xHalf, yHalf), new PointF(xHalf, y1) });
        shapes.add(new PointF[] { new PointF(x0, yHalf), new PointF(x0, y0), new PointF(x1, y0), new PointF(xHalf, yHalf) });
        shapes.add(new PointF[] { new PointF(xHalf, yHalf), new PointF(x1, y0), new PointF(x1, y1), new PointF(xHalf, y1) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // The bottom-right quarter, a top piece running from the top-left corner to the centre,
        // and a left piece below that diagonal.
        shapes.add(new PointF[] { new PointF(x1, y1), new PointF(xHalf, y1), new PointF(xHalf, yHalf), new PointF(x1, yHalf) });
        shapes.add(new PointF[] { new PointF(x1, yHalf), new PointF(xHalf, yHalf), new PointF(x0, y0), new PointF(x1, y0) });
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(xHalf, yHalf), new PointF(xHalf, y1), new PointF(x0, y1) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // A top triangle, a parallelogram band and a bottom triangle. The band runs from the left
        // midpoint to the top-right corner and from the right midpoint to the bottom-left corner,
        // so with h = 900 its edges sit 450 apart vertically.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x1, y0), new PointF(x0, yHalf) });
        shapes.add(new PointF[] { new PointF(x0, yHalf), new PointF(x1, y0), new PointF(x1, yHalf), new PointF(x0, y1) });
        shapes.add(new PointF[] { new PointF(x1, yHalf), new PointF(x1, y1), new PointF(x0, y1) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // The same three-part slanted banding as the layout above, with the diagonals leaning the
        // opposite way.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x1, y0), new PointF(x1, yHalf) });
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x1, yHalf), new PointF(x1, y1), new PointF(x0, yHalf) });
        shapes.add(new PointF[] { new PointF(x0, yHalf), new PointF(x1, y1), new PointF(x0, y1) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // The vertical form of the slanted banding: a left triangle, a parallelogram running from
        // top mid-width to the bottom-left corner, and a right triangle.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(xHalf, y0), new PointF(x0, y1) });
        shapes.add(new PointF[] { new PointF(xHalf, y0), new PointF(x1, y0), new PointF(xHalf, y1), new PointF(x0, y1) });
        shapes.add(new PointF[] { new PointF(x1, y0), new PointF(x1, y1), new PointF(xHalf, y1) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // The mirror image of the layout above, with the parallelogram leaning from the top-left
        // corner to bottom mid-width.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(xHalf, y1), new PointF(x0, y1) });
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(xHalf, y0), new PointF(x1, y1), new PointF(xHalf, y1) });
        shapes.add(new PointF[] { new PointF(xHalf, y0), new PointF(x1, y0), new PointF(x1, y1) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // A downward-pointing triangle with its apex at bottom mid-width, flanked by a triangle on
        // each side.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x1, y0), new PointF(xHalf, y1) });
        shapes.add(new PointF[] { new PointF(x1, y0), new PointF(x1, y1), new PointF(xHalf, y1) });
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(xHalf, y1), new PointF(x0, y1) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // An upward-pointing triangle with its apex at top mid-width, flanked by the two side
        // triangles that fill the upper corners.
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(xHalf, y0), new PointF(x1, y1) });
        shapes.add(new PointF[] { new PointF(xHalf, y0), new PointF(x1, y0), new PointF(x1, y1) });
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(xHalf, y0), new PointF(x0, y1) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // Triangles are cut from the top-left and bottom-right corners, and a six-corner polygon
        // fills the rest. The bottom-right cut reaches up to ySevenTwelfths (525 of 900) while the
        // top-left cut ends at yHalf, so the two cuts differ in size.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(xHalf, y0), new PointF(x0, yHalf) });
        shapes.add(new PointF[] { new PointF(x1, ySevenTwelfths), new PointF(x1, y1), new PointF(xHalf, y1) });
        shapes.add(new PointF[] { new PointF(xHalf, y0), new PointF(x1, y0), new PointF(x1, ySevenTwelfths), new PointF(xHalf, y1),
                new PointF(x0, y1), new PointF(x0, yHalf) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // The top piece has a slanted lower edge, from two thirds of the height on the left to one
        // third on the right. The two lower pieces meet at the centre and at xTwoThirds on the
        // bottom edge.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x1, y0), new PointF(x1, yThird), new PointF(x0, yTwoThirds) });
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(x0, yTwoThirds), new PointF(xHalf, yHalf), new PointF(xTwoThirds, y1) });
        shapes.add(new PointF[] { new PointF(xHalf, yHalf), new PointF(x1, yThird), new PointF(x1, y1), new PointF(xTwoThirds, y1) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // Three pieces meet at the inner point (xSevenTwelfths, ySevenTwelfths), about (700, 525)
        // for a 1200 by 900 box. The third piece needs five corners, so it is built as its own
        // array before being added.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(xFiveTwelfths, y0),
                new PointF(xSevenTwelfths, ySevenTwelfths), new PointF(x0, yThreeQuarters) });
        shapes.add(new PointF[] { new PointF(xFiveTwelfths, y0), new PointF(x1, y0), new PointF(x1, yTwoThirds), new PointF(xSevenTwelfths, ySevenTwelfths) });
        PointF[] pentagon = new PointF[5];
        pentagon[0] = new PointF(x1, yTwoThirds);
        pentagon[1] = new PointF(x1, y1);
        pentagon[2] = new PointF(x0, y1);
        pentagon[3] = new PointF(x0, yThreeQuarters);
        pentagon[4] = new PointF(xSevenTwelfths, ySevenTwelfths);
        shapes.add(pentagon);
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // Three full-width bands with slanted dividers: one from yFiveTwelfths on the left to
        // yQuarter on the right, and one from yThreeQuarters on the left to ySevenTwelfths on the
        // right.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x1, y0), new PointF(x1, yQuarter),
                new PointF(x0, yFiveTwelfths) });
        shapes.add(new PointF[] { new PointF(x0, yFiveTwelfths), new PointF(x1, yQuarter), new PointF(x1, ySevenTwelfths), new PointF(x0, yThreeQuarters) });
        shapes.add(new PointF[] { new PointF(x0, yThreeQuarters), new PointF(x1, ySevenTwelfths), new PointF(x1, y1), new PointF(x0, y1) });
        shapes = GroupBuilder.next(shapes, groups);
        // The same pieces as the second layout, but the left half is split at half height instead
        // of two thirds.
        shapes.add(new PointF[] { new PointF(xHalf, y1), new PointF(x1, y1), new PointF(x1, y0), new PointF(xHalf, y0) });
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(xHalf, y1), new PointF(xHalf, yHalf), new PointF(x0, yHalf) });
        shapes.add(new PointF[] { new PointF(x0, yHalf), new PointF(x0, y0), new PointF(xHalf, y0), new PointF(xHalf, yHalf) });
        shapes = GroupBuilder.next(shapes, groups);
        // Bands whose dividers slope the other way: from yQuarter on the left to yFiveTwelfths on
        // the right, and from yThreeQuarters to yTwoThirds.
        shapes.add(new PointF[] { new PointF(x0, yQuarter), new PointF(x0, y0), new PointF(x1, y0), new PointF(x1, yFiveTwelfths) });
        shapes.add(new PointF[] { new PointF(x1, yFiveTwelfths), new PointF(x1, yTwoThirds), new PointF(x0, yThreeQuarters), new PointF(x0, yQuarter) });
        shapes.add(new PointF[] { new PointF(x0, yThreeQuarters), new PointF(x1, yTwoThirds), new PointF(x1, y1), new PointF(x0, y1) });
        shapes = GroupBuilder.next(shapes, groups);
        // Three slanted vertical strips. Along the top the dividers sit at xQuarter and
        // xSevenTwelfths, along the bottom at xFiveTwelfths and xThreeQuarters, so both lean the
        // same way. With w = 1200 the middle strip spans 300..700 at the top and 500..900 at the
        // bottom.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(xQuarter, y0), new PointF(xFiveTwelfths, y1),
                new PointF(x0, y1) });
        shapes.add(new PointF[] { new PointF(xQuarter, y0), new PointF(xSevenTwelfths, y0), new PointF(xThreeQuarters, y1),
                new PointF(xFiveTwelfths, y1) });
        shapes.add(new PointF[] { new PointF(xSevenTwelfths, y0), new PointF(x1, y0), new PointF(x1, y1), new PointF(xThreeQuarters, y1) });
        shapes = GroupBuilder.next(shapes, groups);
        // The top dividers sit at xQuarter and xThreeQuarters and the bottom ones at xFiveTwelfths
        // and xTwoThirds. For w = 1200 this makes the middle strip 600 wide at the top and 300
        // wide at the bottom.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(xQuarter, y0), new PointF(xFiveTwelfths, y1), new PointF(x0, y1) });
        shapes.add(new PointF[] { new PointF(xQuarter, y0), new PointF(xThreeQuarters, y0), new PointF(xTwoThirds, y1), new PointF(xFiveTwelfths, y1) });
        shapes.add(new PointF[] { new PointF(xThreeQuarters, y0), new PointF(x1, y0), new PointF(x1, y1), new PointF(xTwoThirds, y1) });
        shapes = GroupBuilder.next(shapes, groups);
        // The top-left and bottom-left pieces both slant between the centre and xFiveSixths.
        // Between them the right piece has five corners, notching in to the centre.
        shapes.add(new PointF[] { new PointF(x0, yHalf), new PointF(x0, y0), new PointF(xFiveSixths, y0),
                new PointF(xHalf, yHalf) });
        shapes.add(new PointF[] { new PointF(xFiveSixths, y0), new PointF(x1, y0), new PointF(x1, y1), new PointF(xFiveSixths, y1),
                new PointF(xHalf, yHalf) });
        shapes.add(new PointF[] { new PointF(x0, yHalf), new PointF(xHalf, yHalf), new PointF(xFiveSixths, y1), new PointF(x0, y1) });
        group = new PathGroup(shapes);
        group.closed = false;
        shapes = GroupRegistry.register(groups, group);

        // The left third is split at half height and the right two thirds are full height.
        shapes.add(new PointF[] { new PointF(xThird, y1), new PointF(x1, y1), new PointF(x1, y0), new PointF(xThird, y0) });
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(xThird, y1), new PointF(xThird, yHalf), new PointF(x0, yHalf) });
        shapes.add(new PointF[] { new PointF(x0, yHalf), new PointF(x0, y0), new PointF(xThird, y0), new PointF(xThird, yHalf) });
        shapes = GroupBuilder.next(shapes, groups);
        // Left and right halves with an inner frame from 0.2 to 0.8 on both axes, which is
        // 240..960 by 180..720 for a 1200 by 900 box.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x0, y1), new PointF(xHalf, y1), new PointF(xHalf, y0) });
        shapes.add(new PointF[] { new PointF(xHalf, y0), new PointF(xHalf, y1), new PointF(x1, y1), new PointF(x1, y0) });
        PointF[] innerFrame = new PointF[4];
        innerFrame[0] = new PointF(xFifth, yFifth);
        innerFrame[1] = new PointF(xFifth, yFourFifths);
        innerFrame[2] = new PointF(xFourFifths, yFourFifths);
        innerFrame[3] = new PointF(xFourFifths, yFifth);
        shapes.add(innerFrame);
        group = new PathGroup(shapes);
        group.closed = false;
        // The trailing 2 equals the position of the inner frame in shapes, as with select(2)
        // above. group.attributes and group are both passed in.
        GroupStyle.apply(2, 9, group.attributes, group, 2);
        shapes = GroupRegistry.register(groups, group);

        // Top and bottom halves with the same inner frame. The same GroupStyle arguments are
        // applied below to the left and right version.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x0, yHalf), new PointF(x1, yHalf), new PointF(x1, y0) });
        shapes.add(new PointF[] { new PointF(x0, yHalf), new PointF(x0, y1), new PointF(x1, y1), new PointF(x1, yHalf) });
        shapes.add(new PointF[] { new PointF(xFifth, yFifth), new PointF(xFifth, yFourFifths), new PointF(xFourFifths, yFourFifths), new PointF(xFourFifths, yFifth) });
        group = new PathGroup(shapes);
        group.closed = false;
        GroupStyle.apply(2, 1, group.attributes, group, 2);
        shapes = GroupRegistry.register(groups, group);

        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x0, y1), new PointF(xHalf, y1), new PointF(xHalf, y0) });
        shapes.add(new PointF[] { new PointF(xHalf, y0), new PointF(xHalf, y1), new PointF(x1, y1), new PointF(x1, y0) });
        shapes.add(new PointF[] { new PointF(xFifth, yFifth), new PointF(xFifth, yFourFifths), new PointF(xFourFifths, yFourFifths), new PointF(xFourFifths, yFifth) });
        group = new PathGroup(shapes);
        group.closed = false;
        GroupStyle.apply(2, 1, group.attributes, group, 2);
        shapes = GroupRegistry.register(groups, group);

        // The pieces overlap. The left halves extend to x058 (696 for w = 1200) while the band on
        // the right starts at x042 (504), so the band covers a strip of both halves.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x0, yHalf), new PointF(x058, yHalf),
                new PointF(x058, y0) });
        shapes.add(new PointF[] { new PointF(x0, yHalf), new PointF(x0, y1), new PointF(x058, y1), new PointF(x058, yHalf) });
        shapes.add(new PointF[] { new PointF(x042, yQuarter), new PointF(x042, yThreeQuarters), new PointF(x1, yThreeQuarters),
                new PointF(x1, yQuarter) });
        group = new PathGroup(shapes);
        group.closed = false;
        // There is one call per polygon, with the first argument running 0, 1, 2 in the order the
        // arrays were added. All three calls here pass the same second argument.
        AttributeArrays.set(0, 9, group.attributes);
        AttributeArrays.set(1, 9, group.attributes);
        AttributeArrays.set(2, 9, group.attributes);
        shapes = GroupRegistry.register(groups, group);

        // The reverse of the layout above. The right halves start at x046 (552 for w = 1200) and
        // the left band ends at x054 (648), overlapping them.
        shapes.add(new PointF[] { new PointF(x046, y0), new PointF(x046, yHalf), new PointF(x1, yHalf),
                new PointF(x1, y0) });
        shapes.add(new PointF[] { new PointF(x1, yHalf), new PointF(x1, y1), new PointF(x046, y1), new PointF(x046, yHalf) });
        shapes.add(new PointF[] { new PointF(x0, yQuarter), new PointF(x0, yThreeQuarters), new PointF(x054, yThreeQuarters),
                new PointF(x054, yQuarter) });
        group = new PathGroup(shapes);
        group.closed = false;
        AttributeArrays.set(0, 0, group.attributes);
        AttributeArrays.set(1, 0, group.attributes);
        AttributeArrays.set(2, 0, group.attributes);
        shapes = GroupRegistry.register(groups, group);

        // The two top pieces start 2% below the top edge, the left one also 2% in from the left,
        // and a gap separates them between xHalf and x052. The bottom band spans y048..y098, so it
        // overlaps the top pieces by 2% of the height and leaves a 2% margin at the bottom.
        shapes.add(new PointF[] { new PointF(x002, y002), new PointF(x002, yHalf),
                new PointF(xHalf, yHalf), new PointF(xHalf, y002) });
        shapes.add(new PointF[] { new PointF(x052, y002), new PointF(x1, y002), new PointF(x1, yHalf),
                new PointF(x052, yHalf) });
        shapes.add(new PointF[] { new PointF(x0, y048), new PointF(x1, y048), new PointF(x1, y098),
                new PointF(x0, y098) });
        group = new PathGroup(shapes);
        group.closed = false;
        AttributeArrays.set(0, 1, group.attributes);
        AttributeArrays.set(1, 1, group.attributes);
        AttributeArrays.set(2, 1, group.attributes);
        shapes = GroupRegistry.register(groups, group);

        // The same geometry as the earlier top-and-bottom layout with an inner frame, differing
        // only in the second GroupStyle argument.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x0, yHalf), new PointF(x1, yHalf), new PointF(x1, y0) });
        shapes.add(new PointF[] { new PointF(x0, yHalf), new PointF(x0, y1), new PointF(x1, y1), new PointF(x1, yHalf) });
        shapes.add(new PointF[] { new PointF(xFifth, yFifth), new PointF(xFifth, yFourFifths), new PointF(xFourFifths, yFourFifths),
                new PointF(xFourFifths, yFifth) });
        group = new PathGroup(shapes);
        group.closed = false;
        GroupStyle.apply(2, 0, group.attributes, group, 2);
        shapes = GroupRegistry.register(groups, group);

        // Three overlapping full-width bands covering 0..0.416, 0.25..0.768 and 0.6..1 of the
        // height. With h = 900 that is about 0..374, 225..691 and 540..900.
        shapes.add(new PointF[] { new PointF(x0, y0416), new PointF(x1, y0416), new PointF(x1, y0),
                new PointF(x0, y0) });
        shapes.add(new PointF[] { new PointF(x0, y0768), new PointF(x0, yQuarter), new PointF(x1, yQuarter),
                new PointF(x1, y0768) });
        shapes.add(new PointF[] { new PointF(x0, y1), new PointF(x0, y060), new PointF(x1, y060),
                new PointF(x1, y1) });
        group = new PathGroup(shapes);
        group.closed = false;
        // Unlike the earlier AttributeArrays layouts, each polygon here gets its own second
        // argument.
        AttributeArrays.set(0, 105, group.attributes);
        AttributeArrays.set(1, 106, group.attributes);
        AttributeArrays.set(2, 107, group.attributes);
        shapes = GroupRegistry.register(groups, group);

        // Two full-height columns overlap between x0313 and x0697 (about 376..837 for w = 1200).
        // An inner rectangle spans 0.142..0.84 of the width and 0.182..0.805 of the height.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x0697, y0), new PointF(x0697, y1),
                new PointF(x0, y1) });
        shapes.add(new PointF[] { new PointF(x0313, y0), new PointF(x1, y0), new PointF(x1, y1),
                new PointF(x0313, y1) });
        shapes.add(new PointF[] { new PointF(x0142, y0182), new PointF(x084, y0182),
                new PointF(x084, y0805), new PointF(x0142, y0805) });
        group = new PathGroup(shapes);
        group.closed = false;
        // The first two polygons go through AttributeArrays.set. The third goes through
        // GroupStyle.apply, which also receives the group itself.
        AttributeArrays.set(0, 75, group.attributes);
        AttributeArrays.set(1, 77, group.attributes);
        GroupStyle.apply(2, 76, group.attributes, group, 2);
        shapes = GroupRegistry.register(groups, group);

        // Left and right halves with a diamond whose corners sit at the side midpoints of the box
        // running from a quarter to three quarters on each axis.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x0, y1), new PointF(xHalf, y1), new PointF(xHalf, y0) });
        shapes.add(new PointF[] { new PointF(xHalf, y0), new PointF(xHalf, y1), new PointF(x1, y1), new PointF(x1, y0) });
        shapes.add(new PointF[] { new PointF(xQuarter, yHalf), new PointF(xHalf, yThreeQuarters), new PointF(xThreeQuarters, yHalf), new PointF(xHalf, yQuarter) });
        group = new PathGroup(shapes);
        group.closed = false;
        group.select(2);
        shapes = GroupRegistry.register(groups, group);

        // The left half is full height and the right half is split at yHalf. The lower-right piece
        // is held in a named array before it is added, which has the same effect as adding it
        // inline.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x0, y1), new PointF(xHalf, y1), new PointF(xHalf, y0) });
        shapes.add(new PointF[] { new PointF(xHalf, y0), new PointF(xHalf, yHalf), new PointF(x1, yHalf), new PointF(x1, y0) });
        PointF[] lowerRight = { new PointF(xHalf, yHalf), new PointF(xHalf, y1), new PointF(x1, y1), new PointF(x1, yHalf) };
        shapes.add(lowerRight);
        group = new PathGroup(shapes);
        group.closed = false;
        AttributeArrays.set(0, 99, group.attributes);
        AttributeArrays.set(1, 100, group.attributes);
        AttributeArrays.set(2, 101, group.attributes);
        shapes = GroupRegistry.register(groups, group);

        // The top band reaches y065 (585 of 900), while the two lower quarters start at yHalf
        // (450), so they overlap by 0.15 of the height.
        shapes.add(new PointF[] { new PointF(x0, y0), new PointF(x0, y065), new PointF(x1, y065),
                new PointF(x1, y0) });
        shapes.add(new PointF[] { new PointF(x0, yHalf), new PointF(x0, y1), new PointF(xHalf, y1), new PointF(xHalf, yHalf) });
        shapes.add(new PointF[] { new PointF(xHalf, yHalf), new PointF(xHalf, y1), new PointF(x1, y1), new PointF(x1, yHalf) });
        group = new PathGroup(shapes);
        group.closed = false;
        AttributeArrays.set(0, 102, group.attributes);
        AttributeArrays.set(1, 103, group.attributes);
        AttributeArrays.set(2, 104, group.attributes);
        // The last layout is added to groups directly rather than through register, and no list is
        // taken back because nothing follows it.
        groups.add(group);
    }
}
