/*
 * Draws one filled icon scaled to fit a container, with a white-outline preview mode and an erase
 * mode. draw takes the smaller of the width and height ratios to a 512-unit box as scale and
 * positions the canvas through the layout helpers. It then builds iconPath, transforms it by
 * iconMatrix and paints it with the static fill and stroke paints. applyStyles rebuilds those
 * paints from numbered codes between steps. The paints, path, matrix and scale are static, so all
 * instances share them and each draw overwrites them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class ShapeIconA extends IconBase {
    /**
     * Set at the start of every draw and read by applyStyles for the miter limit, so it holds the
     * value of the latest draw.
     */
    public static float scale;
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path iconPath = new Path();
    public static final Matrix iconMatrix = new Matrix();

    /**
     * Resets both paints, turns on anti-aliasing and fill or stroke style, then applies each code
     * in order: 0 black fill, 1 miter join, 2 miter limit of 4 × scale, 3 butt cap, 4 transparent
     * stroke. Other codes are ignored. Paint.reset also drops any xfermode, so clear mode ends at
     * the next call.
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
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    strokePaint.setStrokeMiter(4.0f * scale);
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
    public void draw(Canvas canvas, float containerWidth, float containerHeight,
                     float offsetX, float offsetY, boolean clearMode) {
        // For a 1024 × 768 container the ratios are 2 and 1.5, so scale is 1.5 and the icon fits
        // the shorter side.
        float widthScale = containerWidth / 512.0f;
        float heightScale = containerHeight / 512.0f;
        scale = widthScale < heightScale ? widthScale : heightScale;
        applyStyles();
        canvas.save();
        float layoutMaxScale = scale;
        float layoutContentSize = 512.0f;
        float layoutHeight = containerHeight;
        float layoutPadding = 2.0f;
        float layoutOffset = offsetY;
        float layoutMinScale = ScaleCalculator.solve(layoutMaxScale, layoutContentSize,
                containerWidth, layoutPadding, offsetX);
        CanvasLayout.translateCentered(layoutMaxScale, layoutContentSize, layoutHeight, layoutPadding,
                layoutOffset, canvas, layoutMinScale);
        Matrix matrix = iconMatrix;
        matrix.reset();
        float scaleFactor1 = 5.69f;
        float scaleFactor2 = 5.69f;
        // The path coordinates reach about 90 units, and 90 × 5.69 ≈ 512, the box size the
        // container ratios are taken against.
        float scaleX = scale * scaleFactor2;
        CanvasScaleHelper.applyScaleAndSave(scale, scaleFactor1, matrix, scaleX, canvas);

        // A zero-alpha stroke color makes the normal stroke pass invisible, so only the fill shows
        // unless highlight mode replaces the color.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4.0f);
        canvas.save();

        // Path 0
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));

        iconPath.reset();
        iconPath.moveTo(49.65f, 6.82f);
        iconPath.cubicTo(52.88f, 3.02f, 58.34f, 0.19f, 62.85f, 0.00f);
        iconPath.cubicTo(63.42f, 5.28f, 61.31f, 10.56f, 58.18f, 14.37f);
        iconPath.cubicTo(55.05f, 18.18f, 49.92f, 21.14f, 44.89f, 20.74f);
        iconPath.cubicTo(44.20f, 15.58f, 46.74f, 10.19f, 49.65f, 6.82f);
        iconPath.moveTo(75.29f, 78.83f);
        iconPath.cubicTo(71.55f, 84.31f, 67.68f, 89.77f, 61.57f, 89.88f);
        iconPath.cubicTo(55.56f, 89.99f, 53.63f, 86.31f, 46.77f, 86.31f);
        iconPath.cubicTo(39.91f, 86.31f, 37.76f, 89.77f, 32.08f, 90.00f);
        iconPath.cubicTo(26.19f, 90.22f, 21.70f, 84.07f, 17.93f, 78.61f);
        iconPath.cubicTo(10.23f, 67.44f, 4.35f, 47.03f, 12.25f, 33.26f);
        iconPath.cubicTo(16.17f, 26.42f, 23.19f, 22.09f, 30.79f, 21.98f);
        iconPath.cubicTo(36.58f, 21.87f, 42.05f, 25.89f, 45.59f, 25.89f);
        iconPath.cubicTo(49.13f, 25.89f, 55.78f, 21.06f, 62.76f, 21.77f);
        iconPath.cubicTo(65.68f, 21.89f, 73.88f, 22.95f, 79.15f, 30.68f);
        iconPath.cubicTo(78.73f, 30.96f, 69.36f, 36.43f, 69.47f, 47.82f);
        iconPath.cubicTo(69.58f, 61.44f, 81.36f, 65.96f, 81.50f, 66.02f);
        iconPath.cubicTo(81.39f, 66.34f, 79.62f, 72.48f, 75.29f, 78.83f);

        iconPath.transform(matrix);
        // Clear mode puts the base class's clearXfermode on both paints, and it lasts until the
        // next applyStyles resets them.
        if (clearMode) {
            fillPaint.setXfermode(clearXfermode);
            strokePaint.setXfermode(clearXfermode);
        }
        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            // Highlight draws only a white outline of width 9, not multiplied by scale, and skips
            // the fill.
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(iconPath, strokePaint);
        } else {
            canvas.drawPath(iconPath, fillPaint);
            canvas.drawPath(iconPath, strokePaint);
        }
        canvas.restore();
        // Resetting the paints here keeps the xfermode and highlight stroke from the path out of
        // the color calls that follow.
        applyStyles(1, 2, 3, 4);
        PaintUtils.setPaintColor("#000000", fillPaint, canvas);
        applyStyles(1, 2, 3, 4);
        ColorFiller.fill("#000000", fillPaint, canvas);

        // These save and restore pairs enclose no drawing, so they change no pixels and only leave
        // the paints rebuilt with codes 0 to 4.
        applyStyles(0, 1, 2, 3, 4);
        canvas.save();
        canvas.restore();

        applyStyles(0, 1, 2, 3, 4);
        canvas.save();
        canvas.restore();

        applyStyles(0, 1, 2, 3, 4);
        canvas.save();
        canvas.restore();

        applyStyles(0, 1, 2, 3, 4);
        canvas.save();
        canvas.restore();

        applyStyles(0, 1, 2, 3, 4);
        canvas.save();
        canvas.restore();

        applyStyles(0, 1, 2, 3, 4);
        canvas.save();
        canvas.restore();

        applyStyles(0, 1, 2, 3, 4);
        canvas.save();
        canvas.restore();

        applyStyles(0, 1, 2, 3, 4);
        canvas.save();
        canvas.restore();

        applyStyles(0, 1, 2, 3, 4);
        canvas.save();
        canvas.restore();

        applyStyles(0, 1, 2, 3, 4);
        canvas.save();
        canvas.restore();

        applyStyles(0, 1, 2, 3, 4);
        canvas.save();
        canvas.restore();

        applyStyles(0, 1, 2, 3, 4);
        canvas.save();
        canvas.restore();

        applyStyles(0, 1, 2, 3, 4);
        canvas.save();
        canvas.restore();

        applyStyles(0, 1, 2, 3, 4);
        canvas.save();
        canvas.restore();

        applyStyles(0, 1, 2, 3, 4);
        canvas.restore();
        // An empty applyStyles leaves the shared paints at their base setup for the next user.
        applyStyles();
        canvas.restore();
    }
    
    @Override
    public void drawPreview(Canvas canvas, float containerWidth, float containerHeight,
                                 float offsetX, float offsetY, boolean clearMode) {
        // The flag is on only for this one draw; if draw throws, nothing sets it back to false.
        highlightEnabled = true;
        draw(canvas, containerWidth, containerHeight, offsetX, offsetY, clearMode);
        highlightEnabled = false;
    }
}
