/*
 * Draws a fixed black logo made of nine vector outlines onto an Android canvas, scaled to fit the
 * view. draw computes a fit scale and prepares a shared transform matrix. For each outline it
 * refills the one static Path from literal coordinates, maps it through the matrix and paints it,
 * resetting the paints with applyPaintConfig between outlines. All drawing state lives in static
 * fields, so every instance and every call shares one Path, one Matrix, both Paints and the scale.
 * drawPreview reuses draw with the inherited highlightEnabled flag turned on, which draws white
 * outlines instead of fills.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class LogoRenderer2 extends IconBase {
    /**
     * Fill paint shared by every outline; applyPaintConfig restores its FILL style after each
     * reset, and code 0 makes it black.
     */
    public static final Paint fillPaint = new Paint();
    /**
     * Stroke paint drawn after the fill in normal mode; code 4 makes it fully transparent, so in
     * normal mode the visible result comes from the fill, while highlight mode recolors it white.
     */
    public static final Paint strokePaint = new Paint();
    /**
     * One path reused for every outline; each block refills it before transforming, because
     * transform changes the points in place and a second pass would apply the matrix twice.
     */
    public static final Path path = new Path();
    /**
     * Transform shared by all outlines; draw resets it before the scale helper writes to it, and
     * each outline is then mapped through it.
     */
    public static final Matrix matrix = new Matrix();
    /**
     * Fit scale from the latest draw call, and 0 before the first one; code 2 reads it, so a miter
     * limit set before draw has run becomes 4 * 0.
     */
    public static float scale;

    // Resets both paints, then applies each listed setting:
    // 0 black fill, 1 miter join, 2 scaled miter limit, 3 butt cap, 4 transparent stroke.
    public static void applyPaintConfig(Integer... ops) {
        // reset clears antialiasing, style, color, xfermode and every other setting, which is why
        // the lines below put antialiasing and the styles back; it also drops any xfermode set for
        // grouped drawing.
        fillPaint.reset();
        strokePaint.reset();

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);

        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Each vararg is unboxed, so a null entry throws NullPointerException, and a call with no
        // codes leaves only the reset defaults. Codes outside 0 to 4 match no case and are
        // ignored. Order does not matter, since each code touches a different setting.
        for(int op : ops) {
            switch(op) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    strokePaint.setStrokeMiter(4 * scale);
                    break;
                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 4:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float width, float height, float offsetX, float offsetY, boolean grouped) {
        // Fit-to-view scale calculations
        float scaleX = width / 512f;
        float scaleY = height / 512f;
        // The smaller ratio keeps a 512-unit square inside both sides: width 1024 and height 768
        // give 2 and 1.5, so scale is 1.5 and the artwork spans 768 by 768.
        scale = scaleX < scaleY ? scaleX : scaleY;

        // Runs after scale is set; with no codes it only resets both paints, and the stroke
        // settings applied just below match codes 4, 3, 1 and 2.
        applyPaintConfig();

        canvas.save();
        CanvasLayout.translateCentered(scale, 512f, height, 2f, offsetY, canvas, ScaleCalculator.solve(scale, 512f, width, 2f, offsetX));
        // Clearing the matrix first means each draw starts from identity instead of building on
        // the transform left by the previous call.
        matrix.reset();
        CanvasScaleHelper.applyScaleAndSave(scale, 1.22f, matrix, scale * 1.22f, canvas);

        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);

        canvas.save();
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        // Coordinates lie between 0 and about 418 on each axis, inside the 512-unit extent used
        // for scale; they reach screen space only through the matrix transform at the end of the
        // block.
        PathUtils.resetAndDrawLine(path, 54.73f, 134.58f, 55.13f, 137.52f);
        path.cubicTo(61.08f, 145.31f, 74.52f, 160.79f, 97.61f, 176.85f);
        path.lineTo(102.11f, 175.5f);
        path.cubicTo(109.81f, 156.23f, 123.58f, 128.08f, 135.0f, 111.55f);
        path.lineTo(135.06f, 111.46f);
        path.cubicTo(177.93f, 44.35f, 232.95f, 22.33f, 271.55f, 15.66f);
        path.lineTo(271.98f, 9.86f);
        path.cubicTo(258.12f, 5.31f, 244.09f, 2.42f, 229.09f, 1.02f);
        path.cubicTo(223.12f, 0.46f, 217.71f, 0.0f, 212.03f, 0.0f);
        path.cubicTo(204.49f, 0.0f, 197.19f, 0.85f, 189.04f, 2.66f);
        path.cubicTo(163.79f, 8.29f, 139.98f, 22.49f, 114.13f, 47.34f);
        path.cubicTo(86.81f, 73.61f, 67.44f, 102.01f, 54.88f, 134.2f);
        path.lineTo(54.73f, 134.58f);
        // The matrix is applied once, after every segment is added, so the whole outline is scaled
        // together.
        path.transform(matrix);

        // The xfermode has to be set again for each outline, because the applyPaintConfig call
        // between outlines resets the paints and clears it.
        if(grouped) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        // In highlight mode only the outline is stroked, white and 9 pixels wide. Unlike the miter
        // limit, this width is not multiplied by scale, so it stays the same at every view size.
        // Otherwise the fill is drawn first and the transparent stroke goes on top.
        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        // Pops one saved canvas state; the config call that follows returns both paints to the
        // shared stroke settings before the next outline.
        canvas.restore();
        // Unlike the later calls, this one omits code 0; an Android Paint is opaque black after
        // reset, and the next helper also receives the black color string.
        applyPaintConfig(4, 3, 1, 2);

        DrawUtils.beginPath("#000000", fillPaint, canvas, path, 100.93f, 291.18f);
        path.cubicTo(125.69f, 299.73f, 152.19f, 304.06f, 179.69f, 304.06f);
        path.lineTo(179.69f, 304.06f);
        path.cubicTo(189.62f, 304.06f, 199.89f, 303.5f, 210.22f, 302.38f);
        path.cubicTo(217.54f, 301.6f, 224.76f, 300.38f, 232.41f, 299.09f);
        path.lineTo(234.12f, 298.8f);
        path.lineTo(236.58f, 295.35f);
        path.cubicTo(231.88f, 267.16f, 220.91f, 241.07f, 205.69f, 221.88f);
        path.lineTo(202.76f, 220.8f);
        path.cubicTo(201.88f, 220.97f, 200.99f, 221.15f, 200.22f, 221.29f);
        path.cubicTo(184.15f, 224.34f, 168.05f, 224.59f, 152.65f, 222.03f);
        path.cubicTo(103.84f, 213.89f, 64.09f, 188.15f, 34.51f, 145.52f);
        path.cubicTo(30.46f, 139.67f, 26.96f, 133.53f, 24.07f, 128.28f);
        path.lineTo(18.64f, 128.66f);
        path.cubicTo(7.32f, 158.11f, 2.22f, 191.64f, 2.01f, 203.04f);
        path.lineTo(2.48f, 204.7f);
        path.cubicTo(6.33f, 210.77f, 16.01f, 225.83f, 22.68f, 234.67f);
        path.cubicTo(42.67f, 261.15f, 69.0f, 280.17f, 100.93f, 291.18f);
        path.transform(matrix);

        if(grouped) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
        // From here each outline is preceded by codes 4, 3, 1, 2 and 0, giving a black fill and a
        // transparent, miter-joined, butt-capped stroke with a miter limit of 4 * scale.
        applyPaintConfig(4, 3, 1, 2, 0);

        PathPlacer.place(canvas, path, 43.46f, 112.19f);
        path.cubicTo(55.15f, 88.16f, 69.47f, 66.59f, 86.02f, 48.1f);
        path.lineTo(81.95f, 43.73f);
        path.cubicTo(64.95f, 56.81f, 49.9f, 72.79f, 37.22f, 91.21f);
        path.cubicTo(36.0f, 92.97f, 33.89f, 96.44f, 32.33f, 99.05f);
        path.lineTo(32.27f, 102.04f);
        path.cubicTo(34.17f, 105.46f, 36.15f, 108.94f, 38.17f, 112.39f);
        path.lineTo(43.46f, 112.19f);
        path.transform(matrix);

        if(grouped) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);

        PathPlacer.place(canvas, path, 128.48f, 163.8f);
        path.cubicTo(125.53f, 170.55f, 123.01f, 177.42f, 120.33f, 184.69f);
        path.lineTo(119.73f, 186.33f);
        path.lineTo(121.5f, 190.18f);
        path.cubicTo(141.11f, 197.45f, 161.58f, 201.29f, 180.69f, 201.29f);
        path.cubicTo(187.55f, 201.29f, 194.26f, 200.8f, 200.62f, 199.84f);
        path.lineTo(203.01f, 197.83f);
        path.cubicTo(203.3f, 196.97f, 203.59f, 196.12f, 203.84f, 195.37f);
        path.cubicTo(209.19f, 179.87f, 216.92f, 165.85f, 226.82f, 153.72f);
        path.cubicTo(258.12f, 115.39f, 300.19f, 93.66f, 351.88f, 89.15f);
        path.cubicTo(356.24f, 88.77f, 360.87f, 88.59f, 366.46f, 88.59f);
        path.cubicTo(368.31f, 88.59f, 370.17f, 88.61f, 372.03f, 88.64f);
        path.lineTo(374.4f, 83.74f);
        path.cubicTo(354.46f, 59.29f, 327.88f, 38.22f, 318.08f, 32.38f);
        path.lineTo(316.41f, 31.96f);
        path.cubicTo(309.22f, 32.29f, 291.33f, 33.22f, 280.37f, 34.62f);
        path.cubicTo(247.46f, 38.82f, 217.88f, 52.23f, 192.47f, 74.48f);
        path.cubicTo(165.68f, 97.94f, 144.15f, 127.99f, 128.48f, 163.8f);
        path.transform(matrix);

        if(grouped) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);

        PathPlacer.place(canvas, path, 397.22f, 117.73f);
        path.cubicTo(396.3f, 115.79f, 394.35f, 112.23f, 392.87f, 109.57f);
        path.lineTo(390.3f, 108.03f);
        path.cubicTo(386.41f, 107.96f, 382.35f, 107.94f, 378.39f, 107.97f);
        path.lineTo(375.92f, 112.65f);
        path.cubicTo(390.9f, 134.78f, 402.42f, 157.96f, 410.17f, 181.54f);
        // These segments drop to y 183.6 and come back up, a spike about 0.01 units wide that adds
        // almost no fill area.
        path.lineTo(413.03f, 180.88f);
        path.lineTo(413.04f, 183.6f);
        path.lineTo(413.04f, 180.88f);
        path.lineTo(415.99f, 180.2f);
        path.cubicTo(413.15f, 158.94f, 406.83f, 137.92f, 397.22f, 117.73f);
        path.transform(matrix);

        if(grouped) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);

        // This outline starts and ends at the same point, 187.3, 402.49, so the fill meets its
        // start without a gap.
        PathPlacer.place(canvas, path, 187.3f, 402.49f);
        path.cubicTo(167.95f, 402.49f, 148.95f, 400.53f, 130.84f, 396.67f);
        path.lineTo(129.06f, 402.37f);
        path.cubicTo(148.87f, 410.64f, 170.22f, 415.78f, 192.52f, 417.65f);
        path.cubicTo(194.64f, 417.83f, 198.71f, 417.94f, 201.75f, 418.0f);
        path.lineTo(204.38f, 416.56f);
        path.cubicTo(205.76f, 414.28f, 207.94f, 410.64f, 210.44f, 406.29f);
        path.lineTo(207.64f, 401.8f);
        path.cubicTo(200.79f, 402.25f, 193.95f, 402.49f, 187.3f, 402.49f);
        path.transform(matrix);

        if(grouped) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);

        PathPlacer.place(canvas, path, 351.18f, 111.58f);
        path.lineTo(350.88f, 111.21f);
        path.lineTo(348.15f, 110.1f);
        path.cubicTo(338.42f, 111.36f, 318.3f, 115.27f, 292.86f, 127.25f);
        path.lineTo(291.78f, 131.82f);
        path.cubicTo(304.62f, 148.12f, 322.12f, 174.12f, 330.74f, 192.27f);
        path.lineTo(330.78f, 192.37f);
        path.cubicTo(354.3f, 237.64f, 362.15f, 283.04f, 354.12f, 327.31f);
        path.cubicTo(352.18f, 337.97f, 349.34f, 348.42f, 345.66f, 358.37f);
        path.lineTo(350.47f, 361.64f);
        path.cubicTo(361.3f, 351.93f, 370.78f, 341.25f, 379.46f, 329.0f);
        path.cubicTo(387.54f, 317.59f, 393.2f, 308.96f, 398.05f, 293.48f);
        path.cubicTo(405.79f, 268.79f, 405.39f, 241.08f, 396.78f, 206.27f);
        path.cubicTo(387.67f, 169.48f, 372.76f, 138.51f, 351.18f, 111.58f);
        path.transform(matrix);

        if(grouped) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);

        PathPlacer.place(canvas, path, 288.73f, 160.51f);
        path.cubicTo(284.37f, 154.59f, 279.68f, 148.97f, 274.7f, 143.01f);
        path.lineTo(273.6f, 141.68f);
        path.lineTo(269.37f, 141.29f);
        path.cubicTo(247.39f, 159.56f, 230.39f, 182.18f, 221.48f, 204.99f);
        path.lineTo(222.02f, 208.06f);
        path.cubicTo(222.62f, 208.74f, 223.21f, 209.42f, 223.73f, 210.01f);
        path.cubicTo(234.49f, 222.39f, 242.77f, 236.09f, 248.33f, 250.73f);
        path.cubicTo(265.9f, 296.99f, 263.69f, 344.3f, 241.77f, 391.33f);
        path.cubicTo(238.76f, 397.78f, 235.21f, 403.89f, 232.14f, 409.03f);
        path.lineTo(235.2f, 413.53f);
        path.cubicTo(266.35f, 408.47f, 297.88f, 395.98f, 307.83f, 390.42f);
        path.lineTo(309.03f, 389.17f);
        path.cubicTo(312.33f, 382.79f, 320.47f, 366.84f, 324.74f, 356.63f);
        path.cubicTo(337.54f, 326.02f, 340.7f, 293.7f, 334.13f, 260.57f);
        path.cubicTo(327.19f, 225.64f, 311.92f, 191.97f, 288.73f, 160.51f);
        path.transform(matrix);

        if(grouped) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);

        // Last of the nine outlines; its final lineTo returns to the start point 233.47, 319.48.
        PathPlacer.place(canvas, path, 233.47f, 319.48f);
        path.cubicTo(216.78f, 321.83f, 195.85f, 323.3f, 178.84f, 323.3f);
        path.cubicTo(172.34f, 323.3f, 166.55f, 323.08f, 161.63f, 322.66f);
        path.lineTo(161.52f, 322.65f);
        path.cubicTo(110.56f, 320.16f, 67.38f, 304.06f, 33.19f, 274.81f);
        path.cubicTo(24.97f, 267.78f, 17.38f, 260.05f, 10.64f, 251.86f);
        path.lineTo(5.38f, 254.37f);
        path.cubicTo(8.31f, 268.61f, 12.76f, 282.18f, 18.97f, 295.86f);
        path.cubicTo(24.76f, 308.59f, 29.36f, 317.82f, 40.28f, 329.81f);
        path.cubicTo(57.71f, 348.94f, 81.85f, 362.55f, 116.26f, 372.65f);
        path.cubicTo(140.61f, 379.8f, 164.71f, 383.42f, 187.88f, 383.42f);
        path.cubicTo(198.95f, 383.42f, 210.1f, 382.6f, 221.02f, 380.98f);
        path.lineTo(221.48f, 380.91f);
        path.lineTo(223.83f, 379.11f);
        path.cubicTo(227.64f, 370.07f, 234.4f, 350.73f, 236.87f, 322.71f);
        path.lineTo(233.47f, 319.48f);
        path.transform(matrix);

        if(grouped) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);

        canvas.restore();
        applyPaintConfig(4, 3, 1, 2);
        PaintUtils.setPaintColor("#000000", fillPaint, canvas);
        applyPaintConfig(4, 3, 1, 2);
        ColorFiller.fill("#000000", fillPaint, canvas);
        applyPaintConfig(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintConfig(4, 3, 1, 2, 0);

        canvas.restore();
        // With no codes, both paints are left at the reset defaults plus antialiasing and their
        // styles, so no xfermode or color from this draw stays on the static paints for the next
        // caller.
        applyPaintConfig();

        canvas.restore();
    }

    @Override
    public void drawPreview(Canvas canvas, float width, float height, float offsetX, float offsetY, boolean grouped) {
        // The flag is on only for this one draw call, so the white-outline rendering applies to
        // the preview alone, and later normal draws are filled again.
        highlightEnabled = true;
        draw(canvas, width, height, offsetX, offsetY, grouped);
        highlightEnabled = false;
    }
}
