/*
 * Builds a fixed catalogue of 31 split layouts for a width by height area. Each layout is a list
 * of polygons given as PointF vertex arrays, with y growing downward so that y = h is the bottom
 * edge. The constructor runs one long chain: it fills the current list with a layout's polygons,
 * then passes that list with this.polygons to PathListExtender.addEntry, or wraps it in a
 * PathGroup and passes the group to ShapeRenderer.createLayer, and the list that either call
 * returns receives the next layout. Every vertex is a fraction of width or height, so the
 * catalogue scales to any size. The layouts range from halves, thirds, slanted and zigzag splits
 * to frames with an inner shape and pairs of overlapping rectangles.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * Holds its layouts in the polygons field inherited from PolygonCollection; everything is computed
 * once, in the constructor.
 */
public class PolygonLayoutBuilder
        extends PolygonCollection {
    /**
     * Example sizes: for width 1080 and height 1920, x50 is 540, yThird is 640 and y5833 is about
     * 1119.9.
     */
    public PolygonLayoutBuilder(int width, int height) {
        // The list must exist before the first addEntry call, which receives this.polygons as its
        // second argument.
        this.polygons = new ArrayList();
        ArrayList shapes0 = new ArrayList();
        float w = width;
        float h = height;
        // The named values are fractions of the size, such as x50 = 0.5 w and y100 = h. Shared
        // ones such as x50 and yThird recur in later layouts, so changing one moves every shape
        // that uses it.
        float x0 = w * 0.0F;
        float y100 = h * 1.0F;
        float x50 = 0.5F * w;
        float y0 = 0.0F * h;
        // Layout 1: left and right halves split at x = w/2. The two rectangles share the edge from
        // (x50, 0) to (x50, h).
        shapes0.add(new PointF[]{new PointF(x0, y100), new PointF(x50, y100), new PointF(x50, y0), new PointF(x0, y0)});
        float x100 = 1.0F * w;
        shapes0.add(new PointF[]{new PointF(x50, y0), new PointF(x100, y0), new PointF(x100, y100), new PointF(x50, y100)});
        // The returned list is where the next layout's polygons go. The filled list is not touched
        // again after this call.
        ArrayList shapes1 = PathListExtender.addEntry(shapes0, this.polygons);
        float y50 = 0.5F * h;
        // Layout 2: the bottom half, then the top half, split at y = h/2.
        shapes1.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y50), new PointF(x100, y50), new PointF(x100, y100)});
        shapes1.add(new PointF[]{new PointF(x0, y50), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, y50)});
        ArrayList shapes2 = PathListExtender.addEntry(shapes1, this.polygons);
        float yThird = h * 0.33333334F;
        // Layout 3: the lower two thirds and the top third, split at yThird (640 for h = 1920).
        shapes2.add(new PointF[]{new PointF(x0, y100), new PointF(x0, yThird), new PointF(x100, yThird), new PointF(x100, y100)});
        shapes2.add(new PointF[]{new PointF(x0, yThird), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, yThird)});
        ArrayList shapes3 = PathListExtender.addEntry(shapes2, this.polygons);
        float y5833 = h * 0.5833F;
        float x1667 = w * 0.1667F;
        float y41667 = h * 0.41667F;
        float x333 = w * 0.333F;
        float x6667 = w * 0.6667F;
        float x8333 = w * 0.8333F;
        // xRight and yBottom come from the int size multiplied before widening, so they equal x100
        // and y100. xLeft and yTop below likewise equal x0 and y0.
        float xRight = width * 1;
        float yBottom = height * 1;
        // Layout 4: a horizontal zigzag split. The lower polygon climbs the left edge to 0.5833 h,
        // then alternates between 0.41667 h and 0.5833 h at every sixth of the width. The upper
        // polygon walks the same zigzag in reverse, so both must keep identical points for the
        // halves to meet without gaps.
        shapes3.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y5833), new PointF(x1667, y41667), new PointF(x333, y5833),
                new PointF(x50, y41667), new PointF(x6667, y5833), new PointF(x8333, y41667), new PointF(xRight, y5833),
                new PointF(xRight, yBottom)});
        float xLeft = width * 0;
        float yTop = height * 0;
        shapes3.add(new PointF[]{new PointF(xLeft, y5833), new PointF(xLeft, yTop), new PointF(xRight, yTop),
                new PointF(xRight, y5833), new PointF(x8333, y41667), new PointF(x6667, y5833), new PointF(x50, y41667),
                new PointF(x333, y5833), new PointF(x1667, y41667)});
        // Unlike the plain splits, the zigzag layouts are wrapped in a PathGroup with closed set
        // to true, as is the vertical zigzag group5 below. Every group here is created with
        // enabled set to false.
        PathGroup group1 = new PathGroup(shapes3);
        group1.enabled = false;
        group1.closed = true;
        // createLayer takes the group rather than a raw list, and it too returns the list for the
        // next layout.
        ArrayList shapes4 = ShapeRenderer.createLayer(this.polygons, group1);
        // Layout 5: a slanted split running from h/2 on the left edge to h/3 on the right edge.
        shapes4.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y50), new PointF(x100, yThird), new PointF(x100, y100)});
        shapes4.add(new PointF[]{new PointF(x0, y50), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, yThird)});
        ArrayList shapes5 = PathListExtender.addEntry(shapes4, this.polygons);
        float yTwoThirds = 0.6666667F * h;
        // Layout 6: the lower third and the upper two thirds, split at yTwoThirds.
        shapes5.add(new PointF[]{new PointF(x0, y100), new PointF(x0, yTwoThirds), new PointF(x100, yTwoThirds), new PointF(x100, y100)});
        shapes5.add(new PointF[]{new PointF(x0, yTwoThirds), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, yTwoThirds)});
        ArrayList shapes6 = PathListExtender.addEntry(shapes5, this.polygons);
        // Layout 7: a slanted split from yThird on the left to yTwoThirds on the right, the
        // opposite slope to layout 5.
        shapes6.add(new PointF[]{new PointF(x0, y100), new PointF(x0, yThird), new PointF(x100, yTwoThirds), new PointF(x100, y100)});
        shapes6.add(new PointF[]{new PointF(x0, yThird), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, yTwoThirds)});
        ArrayList shapes7 = PathListExtender.addEntry(shapes6, this.polygons);
        // Layout 8: the full area plus a small rectangle spanning 0.55 to 0.88 of each axis in the
        // lower right. A full-area polygon heads each framed layout that follows.
        shapes7.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, y100)});
        PointF[] square = new PointF[4];
        float x55 = w * 0.55F;
        float y55 = 0.55F * h;
        square[0] = new PointF(x55, y55);
        float y88 = h * 0.88F;
        square[1] = new PointF(x55, y88);
        float x88 = w * 0.88F;
        square[2] = new PointF(x88, y88);
        square[3] = new PointF(x88, y55);
        shapes7.add(square);
        PathGroup group2 = new PathGroup(shapes7);
        group2.enabled = false;
        // Groups made of a frame plus a polygon or triangle call select(1); the split layouts
        // never do.
        group2.select(1);
        ArrayList shapes8 = ShapeRenderer.createLayer(this.polygons, group2);
        // Layout 9: the full area plus a rectangle from 0.4 w to 0.88 w and from 0.45 h to 0.93 h,
        // reused unchanged in layout 10.
        shapes8.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, y100)});
        float x40 = 0.4F * w;
        float y45 = h * 0.45F;
        float y93 = h * 0.93F;
        shapes8.add(new PointF[]{new PointF(x40, y45), new PointF(x40, y93), new PointF(x88, y93), new PointF(x88, y45)});
        PathGroup group3 = new PathGroup(shapes8);
        group3.enabled = false;
        // render receives both the group and its items list. Layouts 9 and 10 share the same pair
        // of rectangles and differ only in render's second argument.
        GroupRenderer.render(1, 1, group3.items, group3, 1);
        ArrayList shapes9 = ShapeRenderer.createLayer(this.polygons, group3);
        shapes9.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, y100)});
        shapes9.add(new PointF[]{new PointF(x40, y45), new PointF(x40, y93), new PointF(x88, y93), new PointF(x88, y45)});
        PathGroup group4 = new PathGroup(shapes9);
        group4.enabled = false;
        GroupRenderer.render(1, 0, group4.items, group4, 1);
        ArrayList shapes10 = ShapeRenderer.createLayer(this.polygons, group4);
        float xThird = 0.33333334F * w;
        // Layout 11: a vertical split at w/3, the left third then the right two thirds. Layouts 11
        // to 15 repeat the horizontal series turned on its side.
        shapes10.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y0), new PointF(xThird, y0), new PointF(xThird, y100)});
        shapes10.add(new PointF[]{new PointF(xThird, y0), new PointF(x100, y0), new PointF(x100, y100), new PointF(xThird, y100)});
        ArrayList shapes11 = PathListExtender.addEntry(shapes10, this.polygons);
        float xTwoThirds = 0.6666667F * w;
        // Layout 12: a slanted split from xThird at the top to xTwoThirds at the bottom.
        shapes11.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y0), new PointF(xThird, y0), new PointF(xTwoThirds, y100)});
        shapes11.add(new PointF[]{new PointF(xThird, y0), new PointF(x100, y0), new PointF(x100, y100), new PointF(xTwoThirds, y100)});
        ArrayList shapes12 = PathListExtender.addEntry(shapes11, this.polygons);
        // Layout 13: a vertical split at xTwoThirds.
        shapes12.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y0), new PointF(xTwoThirds, y0), new PointF(xTwoThirds, y100)});
        shapes12.add(new PointF[]{new PointF(xTwoThirds, y0), new PointF(x100, y0), new PointF(x100, y100), new PointF(xTwoThirds, y100)});
        ArrayList shapes13 = PathListExtender.addEntry(shapes12, this.polygons);
        // Layout 14: a slant the other way, from xTwoThirds at the top to xThird at the bottom.
        shapes13.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y0), new PointF(xTwoThirds, y0), new PointF(xThird, y100)});
        shapes13.add(new PointF[]{new PointF(xTwoThirds, y0), new PointF(x100, y0), new PointF(x100, y100), new PointF(xThird, y100)});
        ArrayList shapes14 = PathListExtender.addEntry(shapes13, this.polygons);
        float x5833 = w * 0.5833F;
        float x41667 = w * 0.41667F;
        float y1667 = h * 0.1667F;
        float y333 = h * 0.333F;
        float y6667 = h * 0.6667F;
        float y8333 = h * 0.8333F;
        // Layout 15: a vertical zigzag alternating between 0.5833 w and 0.41667 w at every sixth
        // of the height. The right polygon starts at the top-right corner and the left one traces
        // the same zigzag from the bottom up, so their shared points must stay identical.
        shapes14.add(new PointF[]{new PointF(x100, y0), new PointF(x5833, y0), new PointF(x41667, y1667),
                new PointF(x5833, y333), new PointF(x41667, y50), new PointF(x5833, y6667), new PointF(x41667, y8333),
                new PointF(x5833, yBottom), new PointF(xRight, yBottom)});
        shapes14.add(new PointF[]{new PointF(x5833, yTop), new PointF(xLeft, yTop), new PointF(xLeft, yBottom),
                new PointF(x5833, yBottom), new PointF(x41667, y8333), new PointF(x5833, y6667), new PointF(x41667, y50),
                new PointF(x5833, y333), new PointF(x41667, y1667)});
        PathGroup group5 = new PathGroup(shapes14);
        group5.enabled = false;
        group5.closed = true;
        ArrayList shapes15 = ShapeRenderer.createLayer(this.polygons, group5);
        shapes15.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, y100)});
        float x25 = 0.25F * w;
        float y35 = 0.35F * h;
        float y20 = 0.2F * h;
        float x75 = 0.75F * w;
        float y65 = 0.65F * h;
        float y80 = 0.8F * h;
        // Layout 16: the full area plus a hexagon whose points lie at 0.25, 0.5 and 0.75 of the
        // width and between 0.2 and 0.8 of the height.
        shapes15.add(new PointF[]{new PointF(x25, y35), new PointF(x50, y20), new PointF(x75, y35), new PointF(x75, y65),
                new PointF(x50, y80), new PointF(x25, y65)});
        PathGroup group6 = new PathGroup(shapes15);
        group6.enabled = false;
        group6.select(1);
        ArrayList shapes16 = ShapeRenderer.createLayer(this.polygons, group6);
        shapes16.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, y100)});
        // Layout 17: the full area plus a diamond whose corners sit at the edge midpoints of a box
        // running from 0.25 to 0.75 of each axis.
        shapes16.add(new PointF[]{new PointF(x50, 0.25F * h), new PointF(x75, y50), new PointF(x50, 0.75F * h),
                new PointF(x25, y50)});
        PathGroup group7 = new PathGroup(shapes16);
        group7.enabled = false;
        group7.select(1);
        ArrayList shapes17 = ShapeRenderer.createLayer(this.polygons, group7);
        shapes17.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, y100)});
        float yPentagonTop = 0.26190478F * h;
        float yPentagonMid = 0.5909864F * h;
        // Layout 18: the full area plus a five-point polygon. Its two top points share
        // yPentagonTop, its two side points share yPentagonMid, and its points are mirrored about
        // x = w/2.
        shapes17.add(new PointF[]{new PointF(0.32738096F * w, yPentagonTop), new PointF(0.67261904F * w, yPentagonTop),
                new PointF(0.7797619F * w, yPentagonMid), new PointF(x50, 0.7942177F * h),
                new PointF(0.22023809F * w, yPentagonMid)});
        PathGroup group8 = new PathGroup(shapes17);
        group8.enabled = false;
        group8.select(1);
        ArrayList shapes18 = ShapeRenderer.createLayer(this.polygons, group8);
        shapes18.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, y100)});
        float x846 = 0.846F * w;
        float x154 = 0.154F * w;
        // Layout 19: a triangle with its tip at (w/2, 0.8 h) and its base along 0.2 h, so with y
        // growing downward it points down. Layout 24 flips it.
        shapes18.add(new PointF[]{new PointF(x50, y80), new PointF(x846, y20), new PointF(x154, y20)});
        PathGroup group9 = new PathGroup(shapes18);
        group9.enabled = false;
        group9.select(1);
        ArrayList shapes19 = ShapeRenderer.createLayer(this.polygons, group9);
        shapes19.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, y100)});
        PointF[] innerSquare = new PointF[4];
        float x13 = 0.13F * w;
        float y13 = 0.13F * h;
        innerSquare[0] = new PointF(x13, y13);
        float y87 = 0.87F * h;
        innerSquare[1] = new PointF(x13, y87);
        float x87 = w * 0.87F;
        innerSquare[2] = new PointF(x87, y87);
        innerSquare[3] = new PointF(x87, y13);
        // Layout 20: the frame plus a square inset 13% from every edge. The 13% inset returns in
        // layouts 25 and 26, a 23% inset is used in layouts 21 and 23, and a 17% inset in layout
        // 22.
        shapes19.add(innerSquare);
        PathGroup group10 = new PathGroup(shapes19);
        group10.enabled = false;
        GroupRenderer.render(1, 0, group10.items, group10, 1);
        ArrayList shapes20 = ShapeRenderer.createLayer(this.polygons, group10);
        shapes20.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, y100)});
        float x23 = 0.23F * w;
        float y23 = h * 0.23F;
        float y77 = h * 0.77F;
        float x77 = w * 0.77F;
        shapes20.add(new PointF[]{new PointF(x23, y23), new PointF(x23, y77), new PointF(x77, y77), new PointF(x77, y23)});
        PathGroup group11 = new PathGroup(shapes20);
        group11.enabled = false;
        GroupRenderer.render(1, 1, group11.items, group11, 1);
        ArrayList shapes21 = ShapeRenderer.createLayer(this.polygons, group11);
        shapes21.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, y100)});
        float x17 = w * 0.17F;
        float y17 = h * 0.17F;
        float y83 = h * 0.83F;
        float x83 = 0.83F * w;
        shapes21.add(new PointF[]{new PointF(x17, y17), new PointF(x17, y83), new PointF(x83, y83), new PointF(x83, y17)});
        PathGroup group12 = new PathGroup(shapes21);
        group12.enabled = false;
        GroupRenderer.render(1, 35, group12.items, group12, 1);
        ArrayList shapes22 = ShapeRenderer.createLayer(this.polygons, group12);
        shapes22.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, y100)});
        shapes22.add(new PointF[]{new PointF(x23, y23), new PointF(x23, y77), new PointF(x77, y77), new PointF(x77, y23)});
        PathGroup group13 = new PathGroup(shapes22);
        group13.enabled = false;
        group13.select(1);
        ArrayList shapes23 = ShapeRenderer.createLayer(this.polygons, group13);
        shapes23.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, y100)});
        shapes23.add(new PointF[]{new PointF(x50, y20), new PointF(x846, y80), new PointF(x154, y80)});
        PathGroup group14 = new PathGroup(shapes23);
        group14.enabled = false;
        group14.select(1);
        ArrayList shapes24 = ShapeRenderer.createLayer(this.polygons, group14);
        shapes24.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, y100)});
        shapes24.add(new PointF[]{new PointF(x13, y13), new PointF(x13, y87), new PointF(x87, y87), new PointF(x87, y13)});
        PathGroup group15 = new PathGroup(shapes24);
        group15.enabled = false;
        GroupRenderer.render(1, 7, group15.items, group15, 1);
        ArrayList shapes25 = ShapeRenderer.createLayer(this.polygons, group15);
        shapes25.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y0), new PointF(x100, y0), new PointF(x100, y100)});
        shapes25.add(new PointF[]{new PointF(x13, y13), new PointF(x13, y87), new PointF(x87, y87), new PointF(x87, y13)});
        PathGroup group16 = new PathGroup(shapes25);
        group16.enabled = false;
        GroupRenderer.render(1, 9, group16.items, group16, 1);
        ArrayList shapes26 = ShapeRenderer.createLayer(this.polygons, group16);
        float y72 = 0.72F * h;
        float x80 = 0.8F * w;
        // Layout 27: two overlapping rectangles, one from the top-left corner to (0.8 w, 0.72 h)
        // and one from (0.5 w, 0.55 h) to the bottom-right corner. From here on each group passes
        // its items to IndexAssigner.assign before render, always with the same value as render's
        // second argument.
        shapes26.add(new PointF[]{new PointF(x0, y72), new PointF(x0, y0), new PointF(x80, y0), new PointF(x80, y72)});
        shapes26.add(new PointF[]{new PointF(x100, y55), new PointF(x100, y100), new PointF(x50, y100), new PointF(x50, y55)});
        PathGroup group17 = new PathGroup(shapes26);
        group17.enabled = false;
        IndexAssigner.assign(0, 0, group17.items);
        GroupRenderer.render(1, 0, group17.items, group17, 1);
        ArrayList shapes27 = ShapeRenderer.createLayer(this.polygons, group17);
        float y30 = 0.3F * h;
        float x70 = 0.7F * w;
        // Layout 28: the mirror arrangement, with a bottom-left rectangle up to 0.7 w starting at
        // 0.3 h and a top-right rectangle from 0.55 w reaching down to 0.45 h.
        shapes27.add(new PointF[]{new PointF(x0, y100), new PointF(x0, y30), new PointF(x70, y30), new PointF(x70, y100)});
        shapes27.add(new PointF[]{new PointF(x100, y0), new PointF(x100, y45), new PointF(x55, y45), new PointF(x55, y0)});
        PathGroup group18 = new PathGroup(shapes27);
        group18.enabled = false;
        IndexAssigner.assign(0, 1, group18.items);
        GroupRenderer.render(1, 1, group18.items, group18, 1);
        ArrayList shapes28 = ShapeRenderer.createLayer(this.polygons, group18);
        float x60 = 0.6F * w;
        // Layouts 29 to 31 share one pair of full-height rectangles, 0 to 0.6 w and 0.4 w to w,
        // which overlap by a fifth of the width. They differ only in the values passed to
        // IndexAssigner.assign and render.
        shapes28.add(new PointF[]{new PointF(x0, y100), new PointF(x60, y100), new PointF(x60, y0), new PointF(x0, y0)});
        shapes28.add(new PointF[]{new PointF(x40, y0), new PointF(x100, y0), new PointF(x100, y100), new PointF(x40, y100)});
        PathGroup group19 = new PathGroup(shapes28);
        group19.enabled = false;
        IndexAssigner.assign(0, 0, group19.items);
        GroupRenderer.render(1, 0, group19.items, group19, 1);
        ArrayList shapes29 = ShapeRenderer.createLayer(this.polygons, group19);
        shapes29.add(new PointF[]{new PointF(x0, y100), new PointF(x60, y100), new PointF(x60, y0), new PointF(x0, y0)});
        shapes29.add(new PointF[]{new PointF(x40, y0), new PointF(x100, y0), new PointF(x100, y100), new PointF(x40, y100)});
        PathGroup group20 = new PathGroup(shapes29);
        group20.enabled = false;
        IndexAssigner.assign(0, 9, group20.items);
        GroupRenderer.render(1, 9, group20.items, group20, 1);
        ArrayList shapes30 = ShapeRenderer.createLayer(this.polygons, group20);
        shapes30.add(new PointF[]{new PointF(x0, y100), new PointF(x60, y100), new PointF(x60, y0), new PointF(x0, y0)});
        shapes30.add(new PointF[]{new PointF(x40, y0), new PointF(x100, y0), new PointF(x100, y100), new PointF(x40, y100)});
        PathGroup group21 = new PathGroup(shapes30);
        group21.enabled = false;
        IndexAssigner.assign(0, 1, group21.items);
        GroupRenderer.render(1, 1, group21.items, group21, 1);
        // No helper call follows the final group, so it is appended to this.polygons directly.
        this.polygons.add(group21);
    }
}
