/*
 * Builds a fixed set of layouts for a width-by-height frame: seventeen layers of six polygons
 * each, with every vertex given as a fraction of width and height so the shapes scale with the
 * frame. Layers are built strictly in sequence. Each finished group or list goes, with the shared
 * polygons collection, to LayerFactory.create or LayerAppender.append, and the list returned
 * receives the next layer. The seventeenth layer is wrapped in a PathGroup and added to polygons
 * directly. The first two groups clear adjustable and the third and fourth set axisAligned; the
 * rest keep the PathGroup defaults.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * polygons is not declared here, so it is the PolygonCollection field that this constructor
 * assigns and hands to the layer helpers.
 */
public class TangramPattern extends PolygonCollection {

    /**
     * Width and height are multiplied by float fractions, so at width 600 and height 900 the point
     * (0.5833333, 0.416666666) lands at about (350, 375). Zero sizes collapse every shape onto an
     * axis or the origin, and negative sizes mirror the shapes across it.
     */
    public TangramPattern(int width, int height) {
        // Assigned before any layer is built, because every create and append call below is handed
        // this list.
        polygons = new ArrayList<>();

        // First layer: two corner triangles and four quadrilaterals. Each of the four quads has an
        // edge on the anti-diagonal x + y = 1; for example (1,0), (0.5833333, 0.416666666),
        // (0.41666666, 0.5833333) and (0,1) all sum to about 1, so those edges meet along one
        // line.
        ArrayList<PointF[]> mainGroup = new ArrayList<>();
        mainGroup.add(new PointF[]{new PointF(width * 0f, height * 0.5f), new PointF(width * 0f, height * 0f), new PointF(width * 0.5f, height * 0f)});
        // Its second vertex (0.333333334, 0.166666667) is also the first vertex of the next quad,
        // so moving it means editing both arrays.
        mainGroup.add(new PointF[]{new PointF(width * 0f, height * 0.5f), new PointF(width * 0.333333334f, height * 0.166666667f), new PointF(width * 0.5833333f, height * 0.416666666f), new PointF(width * 0f, height * 1f)});
        mainGroup.add(new PointF[]{new PointF(width * 0.333333334f, height * 0.166666667f), new PointF(width * 0.5f, height * 0f), new PointF(width * 1f, height * 0f), new PointF(width * 0.5833333f, height * 0.416666666f)});
        mainGroup.add(new PointF[]{new PointF(width * 1f, height * 0f), new PointF(width * 1f, height * 0.5f), new PointF(width * 0.6666667f, height * 0.8333333f), new PointF(width * 0.41666666f, height * 0.5833333f)});
        mainGroup.add(new PointF[]{new PointF(width * 0.6666667f, height * 0.8333333f), new PointF(width * 0.5f, height * 1f), new PointF(width * 0f, height * 1f), new PointF(width * 0.41666666f, height * 0.5833333f)});
        // This bottom-right triangle mirrors the top-left one through the centre, and each covers
        // one eighth of the frame: at 600 by 900 both have legs 300 and 450 and an area of 67,500.
        mainGroup.add(new PointF[]{new PointF(width * 1f, height * 0.5f), new PointF(width * 1f, height * 1f), new PointF(width * 0.5f, height * 1f)});
        PathGroup mainPathGroup = new PathGroup(mainGroup);
        mainPathGroup.adjustable = false;
        // create is given the group, not the raw list, and the list it returns is where the second
        // layer is added.
        ArrayList<PointF[]> secondaryPaths = LayerFactory.create(polygons, mainPathGroup);

        // Second layer: five outer pieces around a centre pentagon, which is added last. The
        // pentagon is symmetric about x = 0.5, because its paired x values sum to 1: 0.32738096 +
        // 0.67261904 and 0.22023809 + 0.7797619.
        secondaryPaths.add(new PointF[]{new PointF(width * 1f, height * 0f), new PointF(width * 1f, height * 0.5833333f), new PointF(width * 0.7797619f, height * 0.5909864f), new PointF(width * 0.67261904f, height * 0.26190478f)});
        secondaryPaths.add(new PointF[]{new PointF(width * 1f, height * 0.5833333f), new PointF(width * 1f, height * 1f), new PointF(width * 0.5f, height * 1f), new PointF(width * 0.5f, height * 0.7942177f), new PointF(width * 0.7797619f, height * 0.5909864f)});
        secondaryPaths.add(new PointF[]{new PointF(width * 0.5f, height * 1f), new PointF(width * 0f, height * 1f), new PointF(width * 0f, height * 0.5833333f), new PointF(width * 0.22023809f, height * 0.5909864f), new PointF(width * 0.5f, height * 0.7942177f)});
        secondaryPaths.add(new PointF[]{new PointF(width * 0f, height * 0.5833333f), new PointF(width * 0f, height * 0f), new PointF(width * 0.33333334f, height * 0f), new PointF(width * 0.32738096f, height * 0.26190478f), new PointF(width * 0.22023809f, height * 0.5909864f)});
        // Unlike the other outer pieces this one starts at x = 0.33333334 rather than at a corner,
        // so the top edge is shared between it and the previous piece, split at one third of the
        // width.
        secondaryPaths.add(new PointF[]{new PointF(width * 0.33333334f, height * 0f), new PointF(width * 1f, height * 0f), new PointF(width * 0.67261904f, height * 0.26190478f), new PointF(width * 0.32738096f, height * 0.26190478f)});
        // Each pentagon vertex is also an inner corner of two of the outer pieces, so editing one
        // coordinate means editing it in every array that repeats it.
        secondaryPaths.add(new PointF[]{new PointF(width * 0.32738096f, height * 0.26190478f), new PointF(width * 0.67261904f, height * 0.26190478f), new PointF(width * 0.7797619f, height * 0.5909864f), new PointF(width * 0.5f, height * 0.7942177f), new PointF(width * 0.22023809f, height * 0.5909864f)});
        PathGroup secondaryPathGroup = new PathGroup(secondaryPaths);
        secondaryPathGroup.adjustable = false;
        // Same handoff as for the first layer: the third layer goes into the list that create
        // returns.
        ArrayList<PointF[]> tertiaryPaths = LayerFactory.create(polygons, secondaryPathGroup);

        // Third layer: two eight-vertex staircases on either side of the main diagonal, plus four
        // quarter-size squares along it. The first staircase covers x 0.25..0.5 to depth 0.25, x
        // 0.5..0.75 to depth 0.5 and x 0.75..1 to depth 0.75, so its area is 0.0625 + 0.125 +
        // 0.1875 = 0.375 of the frame.
        tertiaryPaths.add(new PointF[]{new PointF(width * 0.25f, height * 0f), new PointF(width * 1f, height * 0f), new PointF(width * 1f, height * 0.75f), new PointF(width * 0.75f, height * 0.75f), new PointF(width * 0.75f, height * 0.5f), new PointF(width * 0.5f, height * 0.5f), new PointF(width * 0.5f, height * 0.25f), new PointF(width * 0.25f, height * 0.25f)});
        tertiaryPaths.add(new PointF[]{new PointF(width * 0f, height * 0.25f), new PointF(width * 0.25f, height * 0.25f), new PointF(width * 0.25f, height * 0.5f), new PointF(width * 0.5f, height * 0.5f), new PointF(width * 0.5f, height * 0.75f), new PointF(width * 0.75f, height * 0.75f), new PointF(width * 0.75f, height * 1f), new PointF(width * 0f, height * 1f)});
        // The four squares step along the diagonal from (0,0) to (1,1) in quarters. At 400 by 400
        // each is 100 by 100, and together with the two staircases of 0.375 each they cover the
        // whole frame.
        tertiaryPaths.add(new PointF[]{new PointF(width * 0f, height * 0.25f), new PointF(width * 0f, height * 0f), new PointF(width * 0.25f, height * 0f), new PointF(width * 0.25f, height * 0.25f)});
        tertiaryPaths.add(new PointF[]{new PointF(width * 0.25f, height * 0.25f), new PointF(width * 0.5f, height * 0.25f), new PointF(width * 0.5f, height * 0.5f), new PointF(width * 0.25f, height * 0.5f)});
        tertiaryPaths.add(new PointF[]{new PointF(width * 0.5f, height * 0.5f), new PointF(width * 0.75f, height * 0.5f), new PointF(width * 0.75f, height * 0.75f), new PointF(width * 0.5f, height * 0.75f)});
        tertiaryPaths.add(new PointF[]{new PointF(width * 0.75f, height * 0.75f), new PointF(width * 1f, height * 0.75f), new PointF(width * 1f, height * 1f), new PointF(width * 0.75f, height * 1f)});
        PathGroup tertiaryPathGroup = new PathGroup(tertiaryPaths);
        tertiaryPathGroup.axisAligned = true;
        // The fourth layer goes into the list returned here.
        ArrayList<PointF[]> quaternaryPaths = LayerFactory.create(polygons, tertiaryPathGroup);

        // Fourth layer: the third layer mirrored across the vertical centre line. The staircases
        // now flank the anti-diagonal, and the quarter squares run from (0.75, 0) to (0, 0.75).
        quaternaryPaths.add(new PointF[]{new PointF(width * 0f, height * 0f), new PointF(width * 0.75f, height * 0f), new PointF(width * 0.75f, height * 0.25f), new PointF(width * 0.5f, height * 0.25f), new PointF(width * 0.5f, height * 0.5f), new PointF(width * 0.25f, height * 0.5f), new PointF(width * 0.25f, height * 0.75f), new PointF(width * 0f, height * 0.75f)});
        quaternaryPaths.add(new PointF[]{new PointF(width * 0.75f, height * 0.25f), new PointF(width * 1f, height * 0.25f), new PointF(width * 1f, height * 1f), new PointF(width * 0.25f, height * 1f), new PointF(width * 0.25f, height * 0.75f), new PointF(width * 0.5f, height * 0.75f), new PointF(width * 0.5f, height * 0.5f), new PointF(width * 0.75f, height * 0.5f)});
        quaternaryPaths.add(new PointF[]{new PointF(width * 0.75f, height * 0f), new PointF(width * 1f, height * 0f), new PointF(width * 1f, height * 0.25f), new PointF(width * 0.75f, height * 0.25f)});
        quaternaryPaths.add(new PointF[]{new PointF(width * 0.5f, height * 0.25f), new PointF(width * 0.75f, height * 0.25f), new PointF(width * 0.75f, height * 0.5f), new PointF(width * 0.5f, height * 0.5f)});
        quaternaryPaths.add(new PointF[]{new PointF(width * 0.25f, height * 0.5f), new PointF(width * 0.5f, height * 0.5f), new PointF(width * 0.5f, height * 0.75f), new PointF(width * 0.25f, height * 0.75f)});
        quaternaryPaths.add(new PointF[]{new PointF(width * 0f, height * 0.75f), new PointF(width * 0.25f, height * 0.75f), new PointF(width * 0.25f, height * 1f), new PointF(width * 0f, height * 1f)});
        PathGroup quaternaryPathGroup = new PathGroup(quaternaryPaths);
        quaternaryPathGroup.axisAligned = true;
        // The fifth layer goes into the list returned by this last create call.
        ArrayList<PointF[]> quinaryPaths = LayerFactory.create(polygons, quaternaryPathGroup);

        // Fifth layer: a grid in thirds. The left column (x 0..1/3) is split at y = 2/3, the
        // bottom row to its right holds two 1/3 squares, and the block above them (x 1/3..1) is
        // split at y = 1/3. The areas 2/9 + 1/9 + 1/9 + 1/9 + 2/9 + 2/9 add up to 1.
        quinaryPaths.add(new PointF[]{new PointF(width * 0f, height * 0.6666667f), new PointF(width * 0.33333334f, height * 0.6666667f), new PointF(width * 0.33333334f, height * 0f), new PointF(width * 0f, height * 0f)});
        // Vertex order differs between rectangles: this one starts at the bottom-left corner (0,1)
        // and goes up first, while the previous one starts at (0, 2/3) and goes right first.
        quinaryPaths.add(new PointF[]{new PointF(width * 0f, height * 1f), new PointF(width * 0f, height * 0.6666667f), new PointF(width * 0.33333334f, height * 0.6666667f), new PointF(width * 0.33333334f, height * 1f)});
        quinaryPaths.add(new PointF[]{new PointF(width * 0.33333334f, height * 1f), new PointF(width * 0.6666667f, height * 1f), new PointF(width * 0.6666667f, height * 0.6666667f), new PointF(width * 0.33333334f, height * 0.6666667f)});
        quinaryPaths.add(new PointF[]{new PointF(width * 0.6666667f, height * 1f), new PointF(width * 1f, height * 1f), new PointF(width * 1f, height * 0.6666667f), new PointF(width * 0.6666667f, height * 0.6666667f)});
        // This band and the next start at x = 1/3, matching the right edge of the left column's
        // upper cell.
        quinaryPaths.add(new PointF[]{new PointF(width * 0.33333334f, height * 0.33333334f), new PointF(width * 1f, height * 0.33333334f), new PointF(width * 1f, height * 0.6666667f), new PointF(width * 0.33333334f, height * 0.6666667f)});
        quinaryPaths.add(new PointF[]{new PointF(width * 1f, height * 0.33333334f), new PointF(width * 1f, height * 0f), new PointF(width * 0.33333334f, height * 0f), new PointF(width * 0.33333334f, height * 0.33333334f)});
        // From here on each layer is handed over as a plain list, not a PathGroup, through
        // LayerAppender.append with the list first and polygons second, the reverse of create's
        // argument order. The list returned receives the sixth layer.
        ArrayList<PointF[]> senaryPaths = LayerAppender.append(quinaryPaths, polygons);

        // Sixth layer: three horizontal bands, each one third high and each cut once. The cut sits
        // at x = 2/3 in the bottom band (y 2/3..1), at x = 1/2 in the middle band and at x = 1/3
        // in the top band.
        senaryPaths.add(new PointF[]{new PointF(width * 0f, height * 1f), new PointF(width * 0f, height * 0.6666667f), new PointF(width * 0.6666667f, height * 0.6666667f), new PointF(width * 0.6666667f, height * 1f)});
        senaryPaths.add(new PointF[]{new PointF(width * 0.6666667f, height * 1f), new PointF(width * 1f, height * 1f), new PointF(width * 1f, height * 0.6666667f), new PointF(width * 0.6666667f, height * 0.6666667f)});
        senaryPaths.add(new PointF[]{new PointF(width * 0f, height * 0.6666667f), new PointF(width * 0f, height * 0.33333334f), new PointF(width * 0.5f, height * 0.33333334f), new PointF(width * 0.5f, height * 0.6666667f)});
        senaryPaths.add(new PointF[]{new PointF(width * 0.5f, height * 0.33333334f), new PointF(width * 1f, height * 0.33333334f), new PointF(width * 1f, height * 0.6666667f), new PointF(width * 0.5f, height * 0.6666667f)});
        senaryPaths.add(new PointF[]{new PointF(width * 0f, height * 0.33333334f), new PointF(width * 0f, height * 0f), new PointF(width * 0.33333334f, height * 0f), new PointF(width * 0.33333334f, height * 0.33333334f)});
        senaryPaths.add(new PointF[]{new PointF(width * 1f, height * 0f), new PointF(width * 0.33333334f, height * 0f), new PointF(width * 0.33333334f, height * 0.33333334f), new PointF(width * 1f, height * 0.33333334f)});
        ArrayList<PointF[]> septenaryPaths = LayerAppender.append(senaryPaths, polygons);

        // Seventh layer: the same three bands, cut at x = 1/3 at the bottom, 1/2 in the middle and
        // 1/3 at the top. At width 900 the bottom cells are 300 and 600 wide.
        septenaryPaths.add(new PointF[]{new PointF(width * 0f, height * 1f), new PointF(width * 0f, height * 0.6666667f), new PointF(width * 0.33333334f, height * 0.6666667f), new PointF(width * 0.33333334f, height * 1f)});
        septenaryPaths.add(new PointF[]{new PointF(width * 0.33333334f, height * 1f), new PointF(width * 1f, height * 1f), new PointF(width * 1f, height * 0.6666667f), new PointF(width * 0.33333334f, height * 0.6666667f)});
        septenaryPaths.add(new PointF[]{new PointF(width * 0f, height * 0.6666667f), new PointF(width * 0f, height * 0.33333334f), new PointF(width * 0.5f, height * 0.33333334f), new PointF(width * 0.5f, height * 0.6666667f)});
        septenaryPaths.add(new PointF[]{new PointF(width * 0.5f, height * 0.33333334f), new PointF(width * 1f, height * 0.33333334f), new PointF(width * 1f, height * 0.6666667f), new PointF(width * 0.5f, height * 0.6666667f)});
        septenaryPaths.add(new PointF[]{new PointF(width * 0f, height * 0.33333334f), new PointF(width * 0f, height * 0f), new PointF(width * 0.33333334f, height * 0f), new PointF(width * 0.33333334f, height * 0.33333334f)});
        septenaryPaths.add(new PointF[]{new PointF(width * 1f, height * 0.33333334f), new PointF(width * 1f, height * 0f), new PointF(width * 0.33333334f, height * 0f), new PointF(width * 0.33333334f, height * 0.33333334f)});
        ArrayList<PointF[]> octonaryPaths = LayerAppender.append(septenaryPaths, polygons);

        // Eighth layer: all three bands are cut at x = 1/3. Its bottom and top pairs repeat the
        // seventh layer vertex for vertex; only the middle band moves its cut from 1/2 to 1/3.
        octonaryPaths.add(new PointF[]{new PointF(width * 0f, height * 1f), new PointF(width * 0f, height * 0.6666667f), new PointF(width * 0.33333334f, height * 0.6666667f), new PointF(width * 0.33333334f, height * 1f)});
        octonaryPaths.add(new PointF[]{new PointF(width * 0.33333334f, height * 1f), new PointF(width * 1f, height * 1f), new PointF(width * 1f, height * 0.6666667f), new PointF(width * 0.33333334f, height * 0.6666667f)});
        octonaryPaths.add(new PointF[]{new PointF(width * 0f, height * 0.6666667f), new PointF(width * 0f, height * 0.33333334f), new PointF(width * 0.33333334f, height * 0.33333334f), new PointF(width * 0.33333334f, height * 0.6666667f)});
        octonaryPaths.add(new PointF[]{new PointF(width * 0.33333334f, height * 0.33333334f), new PointF(width * 1f, height * 0.33333334f), new PointF(width * 1f, height * 0.6666667f), new PointF(width * 0.33333334f, height * 0.6666667f)});
        octonaryPaths.add(new PointF[]{new PointF(width * 0f, height * 0.33333334f), new PointF(width * 0f, height * 0f), new PointF(width * 0.33333334f, height * 0f), new PointF(width * 0.33333334f, height * 0.33333334f)});
        octonaryPaths.add(new PointF[]{new PointF(width * 1f, height * 0.33333334f), new PointF(width * 1f, height * 0f), new PointF(width * 0.33333334f, height * 0f), new PointF(width * 0.33333334f, height * 0.33333334f)});
        ArrayList<PointF[]> nonaryPaths = LayerAppender.append(octonaryPaths, polygons);

        // Ninth layer: every band is cut at x = 0.5, so all six cells are half the width by one
        // third of the height, for example 300 by 300 at width 600 and height 900.
        nonaryPaths.add(new PointF[]{new PointF(width * 0f, height * 1f), new PointF(width * 0f, height * 0.6666667f), new PointF(width * 0.5f, height * 0.6666667f), new PointF(width * 0.5f, height * 1f)});
        nonaryPaths.add(new PointF[]{new PointF(width * 0.5f, height * 1f), new PointF(width * 1f, height * 1f), new PointF(width * 1f, height * 0.6666667f), new PointF(width * 0.5f, height * 0.6666667f)});
        nonaryPaths.add(new PointF[]{new PointF(width * 0f, height * 0.6666667f), new PointF(width * 0f, height * 0.33333334f), new PointF(width * 0.5f, height * 0.33333334f), new PointF(width * 0.5f, height * 0.6666667f)});
        nonaryPaths.add(new PointF[]{new PointF(width * 0.5f, height * 0.33333334f), new PointF(width * 1f, height * 0.33333334f), new PointF(width * 1f, height * 0.6666667f), new PointF(width * 0.5f, height * 0.6666667f)});
        nonaryPaths.add(new PointF[]{new PointF(width * 0f, height * 0.33333334f), new PointF(width * 0f, height * 0f), new PointF(width * 0.5f, height * 0f), new PointF(width * 0.5f, height * 0.33333334f)});
        nonaryPaths.add(new PointF[]{new PointF(width * 1f, height * 0.33333334f), new PointF(width * 1f, height * 0f), new PointF(width * 0.5f, height * 0f), new PointF(width * 0.5f, height * 0.33333334f)});
        ArrayList<PointF[]> tenthPaths = LayerAppender.append(nonaryPaths, polygons);

        // Tenth layer: from bottom to top the cuts sit at x = 2/3, 1/3 and 2/3, and its bottom
        // band matches the sixth layer's.
        tenthPaths.add(new PointF[]{new PointF(width * 0f, height * 1f), new PointF(width * 0f, height * 0.6666667f), new PointF(width * 0.6666667f, height * 0.6666667f), new PointF(width * 0.6666667f, height * 1f)});
        tenthPaths.add(new PointF[]{new PointF(width * 0.6666667f, height * 1f), new PointF(width * 1f, height * 1f), new PointF(width * 1f, height * 0.6666667f), new PointF(width * 0.6666667f, height * 0.6666667f)});
        tenthPaths.add(new PointF[]{new PointF(width * 0f, height * 0.6666667f), new PointF(width * 0f, height * 0.33333334f), new PointF(width * 0.33333334f, height * 0.33333334f), new PointF(width * 0.33333334f, height * 0.6666667f)});
        tenthPaths.add(new PointF[]{new PointF(width * 0.33333334f, height * 0.33333334f), new PointF(width * 1f, height * 0.33333334f), new PointF(width * 1f, height * 0.6666667f), new PointF(width * 0.33333334f, height * 0.6666667f)});
        tenthPaths.add(new PointF[]{new PointF(width * 0f, height * 0.33333334f), new PointF(width * 0f, height * 0f), new PointF(width * 0.6666667f, height * 0f), new PointF(width * 0.6666667f, height * 0.33333334f)});
        tenthPaths.add(new PointF[]{new PointF(width * 1f, height * 0.33333334f), new PointF(width * 1f, height * 0f), new PointF(width * 0.6666667f, height * 0f), new PointF(width * 0.6666667f, height * 0.33333334f)});
        ArrayList<PointF[]> eleventhPaths = LayerAppender.append(tenthPaths, polygons);

        // Eleventh layer breaks the band pattern. The top-left half strip, 1/3 high, is split into
        // two quarter-width cells, and the right half down to y = 2/3 is one block. The left half
        // below y = 1/3 is one tall block, and the bottom-right strip is split into two
        // quarter-width cells. The areas 1/12 + 1/12 + 1/3 + 1/3 + 1/12 + 1/12 add up to 1.
        eleventhPaths.add(new PointF[]{new PointF(width * 0f, height * 0.33333334f), new PointF(width * 0.25f, height * 0.33333334f), new PointF(width * 0.25f, height * 0f), new PointF(width * 0f, height * 0f)});
        eleventhPaths.add(new PointF[]{new PointF(width * 0.25f, height * 0.33333334f), new PointF(width * 0.5f, height * 0.33333334f), new PointF(width * 0.5f, height * 0f), new PointF(width * 0.25f, height * 0f)});
        eleventhPaths.add(new PointF[]{new PointF(width * 1f, height * 0f), new PointF(width * 0.5f, height * 0f), new PointF(width * 0.5f, height * 0.6666667f), new PointF(width * 1f, height * 0.6666667f)});
        eleventhPaths.add(new PointF[]{new PointF(width * 0f, height * 1f), new PointF(width * 0f, height * 0.33333334f), new PointF(width * 0.5f, height * 0.33333334f), new PointF(width * 0.5f, height * 1f)});
        eleventhPaths.add(new PointF[]{new PointF(width * 0.5f, height * 1f), new PointF(width * 0.75f, height * 1f), new PointF(width * 0.75f, height * 0.6666667f), new PointF(width * 0.5f, height * 0.6666667f)});
        eleventhPaths.add(new PointF[]{new PointF(width * 0.75f, height * 1f), new PointF(width * 1f, height * 1f), new PointF(width * 1f, height * 0.6666667f), new PointF(width * 0.75f, height * 0.6666667f)});
        ArrayList<PointF[]> twelfthPaths = LayerAppender.append(eleventhPaths, polygons);

        // Twelfth layer: a left column of three 1/3 squares. The rest is split at y = 0.41666666
        // into two top cells divided at x = 2/3 and one large bottom cell; at height 1200 that
        // split falls at about 500.
        twelfthPaths.add(new PointF[]{new PointF(width * 0f, height * 0.33333334f), new PointF(width * 0.33333334f, height * 0.33333334f), new PointF(width * 0.33333334f, height * 0f), new PointF(width * 0f, height * 0f)});
        twelfthPaths.add(new PointF[]{new PointF(width * 0f, height * 0.6666667f), new PointF(width * 0.33333334f, height * 0.6666667f), new PointF(width * 0.33333334f, height * 0.33333334f), new PointF(width * 0f, height * 0.33333334f)});
        twelfthPaths.add(new PointF[]{new PointF(width * 0f, height * 1f), new PointF(width * 0.33333334f, height * 1f), new PointF(width * 0.33333334f, height * 0.6666667f), new PointF(width * 0f, height * 0.6666667f)});
        twelfthPaths.add(new PointF[]{new PointF(width * 0.33333334f, height * 0f), new PointF(width * 0.6666667f, height * 0f), new PointF(width * 0.6666667f, height * 0.41666666f), new PointF(width * 0.33333334f, height * 0.41666666f)});
        twelfthPaths.add(new PointF[]{new PointF(width * 0.6666667f, height * 0f), new PointF(width * 1f, height * 0f), new PointF(width * 1f, height * 0.41666666f), new PointF(width * 0.6666667f, height * 0.41666666f)});
        // The 0.41666666 split appears in three rectangles here, so changing it in one alone opens
        // a gap or an overlap.
        twelfthPaths.add(new PointF[]{new PointF(width * 0.33333334f, height * 1f), new PointF(width * 1f, height * 1f), new PointF(width * 1f, height * 0.41666666f), new PointF(width * 0.33333334f, height * 0.41666666f)});
        ArrayList<PointF[]> thirteenthPaths = LayerAppender.append(twelfthPaths, polygons);

        // Thirteenth layer: three columns and two rows split at y = 0.5, each cell 1/3 wide and
        // 1/2 high, for example 200 by 450 at width 600 and height 900.
        thirteenthPaths.add(new PointF[]{new PointF(width * 0f, height * 1f), new PointF(width * 0f, height * 0.5f), new PointF(width * 0.33333334f, height * 0.5f), new PointF(width * 0.33333334f, height * 1f)});
        thirteenthPaths.add(new PointF[]{new PointF(width * 0f, height * 0.5f), new PointF(width * 0f, height * 0f), new PointF(width * 0.33333334f, height * 0f), new PointF(width * 0.33333334f, height * 0.5f)});
        thirteenthPaths.add(new PointF[]{new PointF(width * 0.33333334f, height * 0f), new PointF(width * 0.6666667f, height * 0f), new PointF(width * 0.6666667f, height * 0.5f), new PointF(width * 0.33333334f, height * 0.5f)});
        thirteenthPaths.add(new PointF[]{new PointF(width * 0.33333334f, height * 1f), new PointF(width * 0.6666667f, height * 1f), new PointF(width * 0.6666667f, height * 0.5f), new PointF(width * 0.33333334f, height * 0.5f)});
        thirteenthPaths.add(new PointF[]{new PointF(width * 0.6666667f, height * 0f), new PointF(width * 1f, height * 0f), new PointF(width * 1f, height * 0.5f), new PointF(width * 0.6666667f, height * 0.5f)});
        thirteenthPaths.add(new PointF[]{new PointF(width * 1f, height * 0.5f), new PointF(width * 1f, height * 1f), new PointF(width * 0.6666667f, height * 1f), new PointF(width * 0.6666667f, height * 0.5f)});
        ArrayList<PointF[]> fourteenthPaths = LayerAppender.append(thirteenthPaths, polygons);

        // Fourteenth layer: three 1/3 squares across the top, two more down the right column, and
        // one 2/3 square filling the bottom-left, which has four times a small cell's area.
        fourteenthPaths.add(new PointF[]{new PointF(width * 0f, height * 0.33333334f), new PointF(width * 0f, height * 0f), new PointF(width * 0.33333334f, height * 0f), new PointF(width * 0.33333334f, height * 0.33333334f)});
        fourteenthPaths.add(new PointF[]{new PointF(width * 0.33333334f, height * 0f), new PointF(width * 0.6666667f, height * 0f), new PointF(width * 0.6666667f, height * 0.33333334f), new PointF(width * 0.33333334f, height * 0.33333334f)});
        fourteenthPaths.add(new PointF[]{new PointF(width * 0.6666667f, height * 0f), new PointF(width * 1f, height * 0f), new PointF(width * 1f, height * 0.33333334f), new PointF(width * 0.6666667f, height * 0.33333334f)});
        fourteenthPaths.add(new PointF[]{new PointF(width * 1f, height * 0.33333334f), new PointF(width * 1f, height * 0.6666667f), new PointF(width * 0.6666667f, height * 0.6666667f), new PointF(width * 0.6666667f, height * 0.33333334f)});
        fourteenthPaths.add(new PointF[]{new PointF(width * 0.6666667f, height * 0.6666667f), new PointF(width * 0.6666667f, height * 1f), new PointF(width * 1f, height * 1f), new PointF(width * 1f, height * 0.6666667f)});
        // This large cell shares its right edge x = 2/3 with the right column's cells and its top
        // edge y = 1/3 with the top row.
        fourteenthPaths.add(new PointF[]{new PointF(width * 0f, height * 1f), new PointF(width * 0f, height * 0.33333334f), new PointF(width * 0.6666667f, height * 0.33333334f), new PointF(width * 0.6666667f, height * 1f)});
        ArrayList<PointF[]> fifteenthPaths = LayerAppender.append(fourteenthPaths, polygons);

        // Fifteenth layer: a right column (x 2/3..1) cut at y = 0.25, with the left two thirds cut
        // into four quarter-height strips.
        fifteenthPaths.add(new PointF[]{new PointF(width * 0f, height * 0f), new PointF(width * 0.6666667f, height * 0f), new PointF(width * 0.6666667f, height * 0.25f), new PointF(width * 0f, height * 0.25f)});
        fifteenthPaths.add(new PointF[]{new PointF(width * 0.6666667f, height * 0f), new PointF(width * 1f, height * 0f), new PointF(width * 1f, height * 0.25f), new PointF(width * 0.6666667f, height * 0.25f)});
        fifteenthPaths.add(new PointF[]{new PointF(width * 0.6666667f, height * 0.25f), new PointF(width * 0.6666667f, height * 1f), new PointF(width * 1f, height * 1f), new PointF(width * 1f, height * 0.25f)});
        fifteenthPaths.add(new PointF[]{new PointF(width * 0f, height * 0.5f), new PointF(width * 0f, height * 0.25f), new PointF(width * 0.6666667f, height * 0.25f), new PointF(width * 0.6666667f, height * 0.5f)});
        fifteenthPaths.add(new PointF[]{new PointF(width * 0f, height * 0.75f), new PointF(width * 0f, height * 0.5f), new PointF(width * 0.6666667f, height * 0.5f), new PointF(width * 0.6666667f, height * 0.75f)});
        fifteenthPaths.add(new PointF[]{new PointF(width * 0f, height * 1f), new PointF(width * 0f, height * 0.75f), new PointF(width * 0.6666667f, height * 0.75f), new PointF(width * 0.6666667f, height * 1f)});
        ArrayList<PointF[]> sixteenthPaths = LayerAppender.append(fifteenthPaths, polygons);

        // Sixteenth layer: full-width strips across the top and bottom quarters, with the middle
        // half cut into a 2 by 2 grid at x = 0.5 and y = 0.5.
        sixteenthPaths.add(new PointF[]{new PointF(width * 0f, height * 0f), new PointF(width * 1f, height * 0f), new PointF(width * 1f, height * 0.25f), new PointF(width * 0f, height * 0.25f)});
        sixteenthPaths.add(new PointF[]{new PointF(width * 0f, height * 0.5f), new PointF(width * 0f, height * 0.25f), new PointF(width * 0.5f, height * 0.25f), new PointF(width * 0.5f, height * 0.5f)});
        sixteenthPaths.add(new PointF[]{new PointF(width * 0f, height * 1f), new PointF(width * 0f, height * 0.75f), new PointF(width * 1f, height * 0.75f), new PointF(width * 1f, height * 1f)});
        sixteenthPaths.add(new PointF[]{new PointF(width * 0f, height * 0.75f), new PointF(width * 0f, height * 0.5f), new PointF(width * 0.5f, height * 0.5f), new PointF(width * 0.5f, height * 0.75f)});
        sixteenthPaths.add(new PointF[]{new PointF(width * 0.5f, height * 0.5f), new PointF(width * 0.5f, height * 0.25f), new PointF(width * 1f, height * 0.25f), new PointF(width * 1f, height * 0.5f)});
        sixteenthPaths.add(new PointF[]{new PointF(width * 0.5f, height * 0.75f), new PointF(width * 0.5f, height * 0.5f), new PointF(width * 1f, height * 0.5f), new PointF(width * 1f, height * 0.75f)});
        ArrayList<PointF[]> seventeenthPaths = LayerAppender.append(sixteenthPaths, polygons);

        // Seventeenth layer: a full-width strip across the top quarter, a middle band from y =
        // 0.25 to 2/3 cut into thirds, and a bottom band from y = 2/3 cut at x = 0.5.
        seventeenthPaths.add(new PointF[]{new PointF(width * 0f, height * 0f), new PointF(width * 1f, height * 0f), new PointF(width * 1f, height * 0.25f), new PointF(width * 0f, height * 0.25f)});
        seventeenthPaths.add(new PointF[]{new PointF(width * 0f, height * 0.6666667f), new PointF(width * 0f, height * 0.25f), new PointF(width * 0.33333334f, height * 0.25f), new PointF(width * 0.33333334f, height * 0.6666667f)});
        seventeenthPaths.add(new PointF[]{new PointF(width * 0.33333334f, height * 0.6666667f), new PointF(width * 0.6666667f, height * 0.6666667f), new PointF(width * 0.6666667f, height * 0.25f), new PointF(width * 0.33333334f, height * 0.25f)});
        seventeenthPaths.add(new PointF[]{new PointF(width * 0f, height * 1f), new PointF(width * 0f, height * 0.6666667f), new PointF(width * 0.5f, height * 0.6666667f), new PointF(width * 0.5f, height * 1f)});
        seventeenthPaths.add(new PointF[]{new PointF(width * 0.6666667f, height * 0.6666667f), new PointF(width * 0.6666667f, height * 0.25f), new PointF(width * 1f, height * 0.25f), new PointF(width * 1f, height * 0.6666667f)});
        seventeenthPaths.add(new PointF[]{new PointF(width * 0.5f, height * 1f), new PointF(width * 0.5f, height * 0.6666667f), new PointF(width * 1f, height * 0.6666667f), new PointF(width * 1f, height * 1f)});
        // The last layer skips the create and append helpers and is added as a PathGroup with
        // default flags, so it ends up last in polygons.
        polygons.add(new PathGroup(seventeenthPaths));
    }
}
