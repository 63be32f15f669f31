/*
 * Draws one filled shape, 415 units wide and 512 high, scaled to fit a container, with an optional
 * erase mode. draw takes the smaller of the width-to-415 and height-to-512 ratios as scale and
 * positions the canvas through the layout helpers. It then builds iconPath in raw units, scales it
 * by iconMatrix and hands it with the static paints to PathRenderer. The paints, path, matrix and
 * scale are static, so all instances share them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class ShapeIconB extends IconBase {
    public static float scale;
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path iconPath = new Path();
    public static final Matrix iconMatrix = new Matrix();

    /**
     * Resets both paints and applies codes in order: 0 miter join, 1 miter limit of 4 × scale, 2
     * butt cap, 3 transparent stroke. No code sets a fill color, so the fill keeps Paint's default
     * black.
     */
    public static void applyStyles(Integer... styles) {
        fillPaint.reset();
        strokePaint.reset();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        for (int style : styles) {
            switch (style) {
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 1:
                    strokePaint.setStrokeMiter(4.0f * scale);
                    break;
                case 2:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 3:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float containerWidth, float containerHeight,
                     float offsetX, float offsetY, boolean clearMode) {
        // For an 830 × 1536 container the ratios are 2 and 3, so scale is 2 and the shape fills
        // the width.
        float widthRatio = containerWidth / 415.0f;
        float heightRatio = containerHeight / 512.0f;
        scale = widthRatio < heightRatio ? widthRatio : heightRatio;
        applyStyles();

        canvas.save();
        float layoutMaxScale = scale;
        float layoutContentSize = 512.0f;
        float layoutHeight = containerHeight;
        float layoutPadding = 2.0f;
        float layoutOffset = offsetY;
        // Width is solved against 415 while the height layout below uses 512, matching the shape's
        // two sides.
        float layoutMinScale = ScaleCalculator.solve(layoutMaxScale, 415.0f,
                containerWidth, layoutPadding, offsetX);
        CanvasLayout.translateCentered(layoutMaxScale, layoutContentSize, layoutHeight, layoutPadding,
                layoutOffset, canvas, layoutMinScale);
        Matrix matrix = iconMatrix;
        matrix.reset();
        // The path spans about 0 to 415.6 by 0 to 512.7, so one uniform scale maps it onto the
        // fitted box.
        matrix.setScale(scale, scale);
        canvas.save();
        // Clear mode is set before drawing; the applyStyles after the path resets the paints and
        // removes it.
        if (clearMode) {
            fillPaint.setXfermode(clearXfermode);
            strokePaint.setXfermode(clearXfermode);
        }
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4.0f * scale);
        // Shifts the shape right by 0.2 units times scale; the unit scale after it leaves the
        // canvas unchanged.
        canvas.translate(0.2f * scale, 0.0f);
        canvas.scale(1.0f, 1.0f);

        // Two saves here plus two earlier must each be matched by a restore that follows, the
        // first inside PathRenderer.drawPaths, or later drawing on this canvas is offset.
        canvas.save();
        canvas.save();

        iconPath.reset();
        iconPath.moveTo(7.73f, 512.72f);
        iconPath.cubicTo(7.73f, 512.72f, 52.28f, 505.55f, 59.96f, 453.06f);
        iconPath.cubicTo(60.47f, 431.56f, 55.35f, 407.75f, 69.44f, 385.98f);
        iconPath.cubicTo(111.17f, 383.42f, 107.07f, 355.00f, 99.65f, 344.51f);
        iconPath.cubicTo(88.89f, 328.38f, 84.54f, 325.05f, 84.54f, 325.05f);
        iconPath.cubicTo(84.54f, 325.05f, 136.26f, 339.90f, 129.35f, 277.17f);
        iconPath.cubicTo(118.85f, 248.49f, 159.81f, 246.70f, 177.23f, 247.21f);
        iconPath.cubicTo(227.15f, 243.12f, 213.33f, 191.40f, 212.56f, 188.07f);
        iconPath.cubicTo(217.17f, 177.06f, 172.36f, 75.93f, 164.94f, 57.24f);
        iconPath.cubicTo(157.00f, 43.41f, 159.30f, 5.52f, 167.24f, 0.40f);
        iconPath.cubicTo(175.18f, 0.40f, 415.59f, 0.40f, 415.59f, 0.40f);
        iconPath.cubicTo(415.59f, 0.40f, 394.86f, 7.40f, 378.98f, 111.52f);
        iconPath.cubicTo(384.61f, 136.44f, 386.41f, 130.72f, 383.08f, 150.43f);
        iconPath.cubicTo(382.82f, 171.94f, 357.90f, 192.87f, 349.79f, 201.13f);
        iconPath.cubicTo(340.58f, 210.51f, 281.94f, 250.54f, 273.50f, 263.86f);
        iconPath.cubicTo(261.46f, 285.87f, 268.12f, 303.80f, 292.19f, 324.02f);
        iconPath.cubicTo(299.35f, 330.42f, 305.50f, 335.03f, 305.50f, 335.03f);
        iconPath.cubicTo(305.50f, 335.03f, 311.64f, 346.04f, 304.22f, 357.56f);
        iconPath.cubicTo(296.79f, 369.09f, 289.37f, 378.05f, 287.83f, 385.73f);
        iconPath.cubicTo(289.88f, 392.64f, 306.52f, 403.91f, 303.96f, 410.05f);
        iconPath.cubicTo(279.13f, 426.18f, 278.87f, 440.52f, 288.86f, 456.39f);
        iconPath.cubicTo(302.68f, 477.13f, 294.75f, 504.53f, 284.25f, 512.72f);
        // The last curve ends on the starting point, closing the outline without a close() call.
        iconPath.cubicTo(268.25f, 512.72f, 7.73f, 512.72f, 7.73f, 512.72f);

        iconPath.transform(matrix);
        PathRenderer.drawPaths(canvas, iconPath, fillPaint, iconPath, strokePaint);
        // The calls that follow enclose no drawing, so they change no pixels and only rebuild the
        // paints.
        applyStyles(0, 1, 2, 3);
        canvas.restore();
        applyStyles(0, 1, 2, 3);
        canvas.save();
        canvas.restore();
        applyStyles(0, 1, 2, 3);
        canvas.restore();
        // An empty applyStyles leaves the shared paints at their base setup for the next draw.
        applyStyles();
        canvas.restore();
    }
}
