/*
 * Draws a fixed vector glyph, designed in a 512 by 512 space, into a box of any size. draw picks
 * one uniform scale from the smaller of the width and height ratios and moves the canvas with
 * CanvasLayout and ScaleCalculator. It then builds the path in design units and scales it with the
 * matrix before drawing. The paints, path, matrix and scale are static, so every instance shares
 * them and each draw rebuilds them first. drawPreview draws the same glyph with highlightEnabled
 * set, which swaps the black fill for a white outline.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class CharacterIconDrawer extends IconBase {
  public static final Paint fillPaint = new Paint(); //for fill paint
  public static final Paint strokePaint = new Paint(); //for stroke paint
  public static final Path outlinePath = new Path();
  public static final Matrix matrix = new Matrix();
  /**
   * Set at the start of draw and read by configurePaints code 2, so the miter limit follows the
   * size of the last draw.
   */
  public static float scale;

  /**
   * Resets both paints and applies the given settings:
   * 0 black fill, 1 miter join, 2 miter limit, 3 butt cap, 4 transparent stroke.
   */
  @SuppressWarnings("SameParameterValue")
  public static void configurePaints(Integer... configs) {
    // Resetting first means an xfermode or color left from an earlier call never carries over.
    // Each code touches a separate property, so their order does not matter, and values outside 0
    // to 4 are ignored.
    fillPaint.reset();
    strokePaint.reset();

    fillPaint.setAntiAlias(true);
    strokePaint.setAntiAlias(true);

    fillPaint.setStyle(Paint.Style.FILL);
    strokePaint.setStyle(Paint.Style.STROKE);

    for (int config : configs) {
      switch (config) {
        case 0:

          fillPaint.setColor(Color.parseColor("#000000"));
          break;
        case 1:
          strokePaint.setStrokeJoin(Paint.Join.MITER);
          break;
        case 2:
          strokePaint.setStrokeMiter(4f * scale);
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

  /**
   * Draw the Character Icon, scaled to fit the given size.
   *
   * @param c             canvas to draw with
   * @param newWidth      available icon width
   * @param newHeight     available icon height
   * @param offsetX       Offset along the X-Axis, to be used to re-position the Icon
   * @param offsetY       Offset along the Y-Axis, to be used to re-position the Icon
   * @param isPorterDuff  Flag of whether to apply the base transfer mode to the paints
   */
  @Override
  public void draw(Canvas c, float newWidth, float newHeight, float offsetX, float offsetY, boolean isPorterDuff) {
    // Example: a 256 by 1024 box gives ratios 0.5 and 2, so scale is 0.5 and the glyph is drawn
    // 256 pixels square, keeping its aspect ratio.
    float widthScale = newWidth / 512f;
    float heightScale = newHeight / 512f;
    scale = widthScale < heightScale ? widthScale : heightScale;

    configurePaints();
    c.save();
    CanvasLayout.translateCentered(scale, 512f, newHeight, 2f, offsetY, c, ScaleCalculator.solve(scale, 512f, newWidth, 2f, offsetX));

    // Scaling the path instead of the canvas keeps stroke widths in canvas units, so the highlight
    // outline stays 9 wide, times the 0.99 canvas scale, at any icon size.
    matrix.reset();
    matrix.setScale(scale, scale);

    c.save();

    // These match configurePaints codes 4, 3, 1 and 2. With a transparent color, the stroke pass
    // in normal mode draws nothing visible.
    strokePaint.setColor(Color.argb(0, 0, 0, 0));
    strokePaint.setStrokeCap(Paint.Cap.BUTT);
    strokePaint.setStrokeJoin(Paint.Join.MITER);
    strokePaint.setStrokeMiter(4f * scale);

    // Shrinks by one percent about the translated origin, not the glyph centre, so the glyph stays
    // anchored at its top left.
    c.scale(0.99f, 0.99f);

    c.save();

    c.save();

    c.save();
    fillPaint.setColor(Color.parseColor("#000000"));

    // The path is static and reused, so it must be reset before its two closed contours are added:
    // the outer outline, then an inner shape starting at the second moveTo.
    outlinePath.reset();
    outlinePath.moveTo(458.8f, 297.04f);
    outlinePath.cubicTo(458.8f, 263.05f, 431.24f, 235.48f, 397.24f, 235.48f);
    outlinePath.cubicTo(383.38f, 235.48f, 370.64f, 240.12f, 360.35f, 247.84f);
    outlinePath.cubicTo(352.83f, 240.35f, 344.43f, 233.8f, 335.41f, 228.11f);
    outlinePath.cubicTo(355.84f, 208f, 368.54f, 180.05f, 368.54f, 149.12f);
    outlinePath.cubicTo(368.54f, 138.83f, 367.03f, 128.91f, 364.41f, 119.45f);
    outlinePath.cubicTo(392.87f, 114.67f, 414.57f, 89.99f, 414.57f, 60.18f);
    outlinePath.cubicTo(414.57f, 26.95f, 387.63f, 0f, 354.39f, 0f);
    outlinePath.cubicTo(326.31f, 0f, 302.8f, 19.25f, 296.15f, 45.25f);
    outlinePath.cubicTo(284.15f, 40.8f, 271.22f, 38.25f, 257.68f, 38.25f);
    outlinePath.cubicTo(244.87f, 38.25f, 232.62f, 40.54f, 221.19f, 44.52f);
    outlinePath.cubicTo(214.29f, 18.9f, 190.95f, 0f, 163.14f, 0f);
    outlinePath.cubicTo(129.91f, 0f, 102.96f, 26.94f, 102.96f, 60.18f);
    outlinePath.cubicTo(102.96f, 89.27f, 123.6f, 113.53f, 151.03f, 119.13f);
    outlinePath.cubicTo(148.36f, 128.68f, 146.82f, 138.7f, 146.82f, 149.11f);
    outlinePath.cubicTo(146.82f, 180.51f, 159.93f, 208.81f, 180.92f, 228.97f);
    outlinePath.cubicTo(172.34f, 234.53f, 164.33f, 240.88f, 157.15f, 248.08f);
    outlinePath.cubicTo(146.81f, 240.2f, 133.94f, 235.47f, 119.93f, 235.47f);
    outlinePath.cubicTo(85.93f, 235.47f, 58.36f, 263.03f, 58.36f, 297.03f);
    outlinePath.cubicTo(58.36f, 329.56f, 83.62f, 356.13f, 115.59f, 358.37f);
    outlinePath.cubicTo(115.97f, 364.78f, 116.66f, 371.11f, 117.86f, 377.27f);
    outlinePath.cubicTo(89.29f, 397.86f, 85.11f, 442.5f, 108.88f, 478.2f);
    outlinePath.cubicTo(133.11f, 514.6f, 177.14f, 527.86f, 207.21f, 507.84f);
    outlinePath.cubicTo(214.55f, 502.95f, 220.35f, 496.51f, 224.62f, 489.08f);
    outlinePath.cubicTo(235.61f, 491.78f, 247.04f, 493.37f, 258.87f, 493.37f);
    outlinePath.cubicTo(270.76f, 493.37f, 282.23f, 491.77f, 293.28f, 489.05f);
    outlinePath.cubicTo(297.55f, 496.5f, 303.35f, 502.94f, 310.71f, 507.84f);
    outlinePath.cubicTo(340.78f, 527.86f, 384.81f, 514.6f, 409.04f, 478.2f);
    outlinePath.cubicTo(432.86f, 442.43f, 428.62f, 397.68f, 399.91f, 377.15f);
    outlinePath.cubicTo(401.09f, 371.02f, 401.78f, 364.72f, 402.16f, 358.35f);
    outlinePath.cubicTo(433.86f, 355.82f, 458.8f, 329.36f, 458.8f, 297.04f);
    outlinePath.moveTo(268.15f, 414.98f);
    outlinePath.lineTo(266.7f, 414.75f);
    outlinePath.cubicTo(208.03f, 390.65f, 185.41f, 333.27f, 211.25f, 309.18f);
    outlinePath.cubicTo(237.1f, 285.08f, 266.71f, 314.37f, 266.71f, 314.37f);
    outlinePath.lineTo(266.92f, 314.37f);
    outlinePath.cubicTo(266.92f, 314.37f, 296.53f, 285.08f, 322.38f, 309.18f);
    outlinePath.cubicTo(348.21f, 333.27f, 326.83f, 390.88f, 268.15f, 414.98f);

    // After this the path is in pixel units, scaled by this call's scale.
    outlinePath.transform(matrix);

    // configurePaints reset both paints just before this, so the xfermode applies only to this
    // path; the later configurePaints calls clear it again.
    if (isPorterDuff) {
      fillPaint.setXfermode(xfermode);
      strokePaint.setXfermode(xfermode);
    }
    // Highlight mode draws only a white stroke and skips the fill.
    if (highlightEnabled) {
      strokePaint.setColor(Color.WHITE);
      strokePaint.setStrokeWidth(9f);
      c.drawPath(outlinePath, strokePaint);
    } else {
      c.drawPath(outlinePath, fillPaint);

      c.drawPath(outlinePath, strokePaint);
    }
    c.restore();


    configurePaints(4, 3, 1, 2);
    PaintUtils.setPaintColor("#000000", fillPaint, c);

    configurePaints(4, 3, 1, 2);
    PaintUtils.setPaintColor("#000000", fillPaint, c);


    configurePaints(4, 3, 1, 2);
    ColorFiller.fill("#000000", fillPaint, c);

    // Each save here is matched at once by a restore, so these pairs leave the canvas matrix and
    // clip unchanged; only the shared paints are reset.
    configurePaints(4, 3, 1, 2, 0);
    c.save();
    c.restore();

    configurePaints(4, 3, 1, 2, 0);
    c.save();
    c.restore();

    configurePaints(4, 3, 1, 2, 0);
    c.save();
    c.restore();

    configurePaints(4, 3, 1, 2, 0);
    c.save();
    c.restore();

    configurePaints(4, 3, 1, 2, 0);
    c.save();
    c.restore();

    configurePaints(4, 3, 1, 2, 0);
    c.save();
    c.restore();

    configurePaints(4, 3, 1, 2, 0);
    c.save();
    c.restore();

    configurePaints(4, 3, 1, 2, 0);
    c.save();
    c.restore();

    configurePaints(4, 3, 1, 2, 0);
    c.save();
    c.restore();

    configurePaints(4, 3, 1, 2, 0);
    c.save();
    c.restore();

    configurePaints(4, 3, 1, 2, 0);
    c.save();
    c.restore();

    configurePaints(4, 3, 1, 2, 0);
    c.save();
    c.restore();

    configurePaints(4, 3, 1, 2, 0);
    c.save();
    c.restore();

    configurePaints(4, 3, 1, 2, 0);
    c.save();
    c.restore();

    configurePaints(4, 3, 1, 2, 0);
    // Together with the restore below, this closes the remaining saves. The count of saves
    // and restores is equal, so the canvas ends in its original state.
    c.restore();


    // Returns both paints to their defaults, so the next user of the shared paints starts without
    // this draw's settings.
    configurePaints();

    c.restore();

  }

  /**
   * Sets the shared highlight flag only for the length of one draw call, so later plain draws fill
   * normally.
   */
  @Override
  public void drawPreview(Canvas c, float newWidth, float newHeight, float offsetX, float offsetY, boolean isPorterDuff) {
    highlightEnabled = true;
    draw(c, newWidth, newHeight, offsetX, offsetY, isPorterDuff);
    highlightEnabled = false;

  }
}
