/*
 * Draws a single closed path designed in a 512×512 space, scaled uniformly to fit the viewport and
 * then enlarged by 1.73 on the canvas. Normal drawing fills it with black, and foreground drawing
 * puts both paints in clearMode. Preview drawing strokes only a white outline. The paints, path,
 * matrix and scale are static and shared by every instance, and draw assigns scale before any
 * option reads it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class MarkerIcon extends IconBase {

  public final static Paint fillPaint = new Paint();
  public final static Paint strokePaint = new Paint();
  public final static Path scratchPath = new Path();
  public final static Matrix scaleMatrix = new Matrix();
  public static float scale;

  // Option codes: 0 black fill, 1 miter join, 2 miter limit, 3 butt cap, 4 transparent stroke.
  public static void applyPaintOptions(Integer... options) {
    // Both paints are reset on each call, so options combine only within one call. Option 0 falls
    // through to the empty default, and option 2 uses the current static scale.
    fillPaint.reset();
    strokePaint.reset();
    fillPaint.setAntiAlias(true);
    strokePaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);
    strokePaint.setStyle(Paint.Style.STROKE);
    for(Integer option : options) {
      switch (option) {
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
        case 0:
          fillPaint.setColor(Color.parseColor("#000000"));
        default:
          // do nothing
      }
    }
  }

  @Override
  public void draw(Canvas canvas, float viewportWidth, float viewportHeight, float offsetRatioX, float offsetRatioY, boolean isForeground) {
    float scaleX = viewportWidth / 512.00f;
    float scaleY = viewportHeight / 512.00f;
    // A 1024×512 viewport gives factors 2 and 1, so scale is 1 and the 512-unit design fits the
    // shorter side.
    scale = scaleX < scaleY ? scaleX : scaleY;
    applyPaintOptions();
    canvas.save();
    // ---- define canvas ---------------

    float dx = ScaleCalculator.solve(scale, 512.00f, viewportWidth, 2f, offsetRatioX);
    CanvasLayout.translateCentered(scale, 512.00f, viewportHeight, 2f, offsetRatioY, canvas, dx);
    scaleMatrix.reset();
    scaleMatrix.setScale(scale, scale);

    canvas.save();
    // A transparent stroke means the unhighlighted path shows only its fill.
    strokePaint.setColor(Color.argb(0, 0, 0, 0));
    strokePaint.setStrokeCap(Paint.Cap.BUTT);
    strokePaint.setStrokeJoin(Paint.Join.MITER);
    strokePaint.setStrokeMiter(4 * scale);
    // This canvas scale multiplies whatever scaleMatrix does to the path: with scale 1 the point x
    // = 244.50 lands about 423 units from the translated origin.
    canvas.scale(1.73f, 1.73f);
    canvas.save();
    canvas.save();
    fillPaint.setColor(Color.parseColor("#000000"));
    scratchPath.reset();
    scratchPath.moveTo(244.50f, 16.72f); // 0
    scratchPath.cubicTo(234.71f, 13.59f, 225.51f, 12.15f, 216.94f, 12.15f); // 1
    scratchPath.cubicTo(190.94f, 12.15f, 170.73f, 25.43f, 157.17f, 45.20f); // 2
    scratchPath.cubicTo(174.62f, 71.74f, 183.09f, 90.06f, 183.48f, 90.91f); // 3
    scratchPath.cubicTo(185.06f, 94.36f, 184.01f, 98.44f, 180.96f, 100.69f); // 4
    scratchPath.lineTo(139.84f, 130.99f); // 5
    scratchPath.lineTo(176.36f, 161.97f); // 6
    scratchPath.cubicTo(178.02f, 163.38f, 179.04f, 165.41f, 179.17f, 167.58f); // 7
    scratchPath.cubicTo(179.31f, 169.75f, 178.55f, 171.88f, 177.08f, 173.49f); // 8
    scratchPath.lineTo(146.28f, 206.98f); // 9
    scratchPath.lineTo(155.75f, 231.60f); // 10
    scratchPath.cubicTo(157.34f, 235.73f, 155.28f, 240.36f, 151.16f, 241.94f); // 11
    scratchPath.cubicTo(150.22f, 242.31f, 149.24f, 242.48f, 148.29f, 242.48f); // 12
    scratchPath.cubicTo(145.07f, 242.48f, 142.04f, 240.53f, 140.82f, 237.35f); // 13
    scratchPath.lineTo(129.57f, 208.09f); // 14
    scratchPath.cubicTo(128.48f, 205.26f, 129.09f, 202.05f, 131.15f, 199.81f); // 15
    scratchPath.lineTo(159.66f, 168.79f); // 16
    scratchPath.lineTo(121.78f, 136.65f); // 17
    scratchPath.cubicTo(119.92f, 135.06f, 118.88f, 132.72f, 118.96f, 130.27f); // 18
    scratchPath.cubicTo(119.05f, 127.83f, 120.24f, 125.56f, 122.21f, 124.11f); // 19
    scratchPath.lineTo(166.07f, 91.78f); // 20
    scratchPath.cubicTo(162.86f, 85.55f, 145.35f, 56.37f, 145.18f, 56.11f); // 21
    scratchPath.cubicTo(129.74f, 32.46f, 108.06f, 12.51f, 77.45f, 12.51f); // 22
    scratchPath.cubicTo(69.60f, 12.51f, 61.17f, 13.82f, 52.09f, 16.72f); // 23
    scratchPath.cubicTo(-2.34f, 34.13f, -59.27f, 148.75f, 134.78f, 279.20f); // 24
    scratchPath.cubicTo(139.15f, 282.14f, 143.12f, 284.43f, 148.29f, 284.43f); // 25
    scratchPath.cubicTo(153.46f, 284.43f, 158.46f, 281.43f, 162.06f, 279.02f); // 26
    scratchPath.cubicTo(355.79f, 148.66f, 298.89f, 34.13f, 244.50f, 16.72f); // 27
    // The path is scaled in place, which is why it is reset and rebuilt from design units on every
    // draw.
    scratchPath.transform(scaleMatrix);
    // Foreground calls set clearMode on both paints; the transfer mode stays until the next
    // applyPaintOptions resets them.
    if(isForeground) {
      fillPaint.setXfermode(clearMode);
      strokePaint.setXfermode(clearMode);
    }
    // With highlighting on, the fill is replaced by a white outline 9 units wide, and the 1.73
    // canvas scale enlarges that width along with the path.
    if(highlightEnabled) {
      strokePaint.setColor(Color.WHITE);
      strokePaint.setStrokeWidth(9f);
      canvas.drawPath(scratchPath, strokePaint);
    } else {
      canvas.drawPath(scratchPath, fillPaint);
      canvas.drawPath(scratchPath, strokePaint);
    }
    canvas.restore();
    applyPaintOptions(
      4,
      3,
      1,
      2
    );
    PaintUtils.setPaintColor("#000000", fillPaint, canvas);
    applyPaintOptions(
      4,
      3,
      1,
      2
    );
    ColorFiller.fill("#000000", fillPaint, canvas);
    applyPaintOptions(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    applyPaintOptions(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    applyPaintOptions(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    applyPaintOptions(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    applyPaintOptions(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    applyPaintOptions(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    applyPaintOptions(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    applyPaintOptions(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    applyPaintOptions(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    applyPaintOptions(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    applyPaintOptions(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    applyPaintOptions(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    applyPaintOptions(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    applyPaintOptions(4, 3, 1, 2, 0);
    canvas.save();
    canvas.restore();
    applyPaintOptions(4, 3, 1, 2, 0);
    canvas.restore();
    // The final call leaves both shared paints reset with no options for whatever is drawn next.
    applyPaintOptions();
    canvas.restore();
  }

  @Override
  public void drawPreview(Canvas canvas, float viewportWidth, float viewportHeight, float offsetRatioX, float offsetRatioY, boolean isForeground) {
    // Highlighting is turned on for this one draw and off afterwards, so later plain draws fill
    // normally.
    highlightEnabled = true;
    draw(canvas, viewportWidth, viewportHeight, offsetRatioX, offsetRatioY, isForeground);
    highlightEnabled = false;
  }
}
