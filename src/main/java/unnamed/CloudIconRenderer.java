/*
 * Draws a closed outline and two curved shapes into an area of the canvas, scaled to fit a
 * 512-unit square. The paints, path, matrix and scale factor it uses are held in static fields.
 * Each shape is built in icon units, scaled in place by the matrix, then filled and stroked, or in
 * highlight mode only stroked in white. configurePaints resets the paints between shapes, so
 * eraser blending is applied again after each reset. drawPreview runs the same drawing with
 * highlighting switched on.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class CloudIconRenderer extends IconBase {
   /**
    * The paints, path and matrix are static, so every instance shares them and each draw call
    * overwrites what the previous one left.
    */
   public static final Paint fillPaint = new Paint();
   public static final Paint strokePaint = new Paint();
   public static final Path iconPath = new Path();
   /**
    * Fit factor from the last draw, the smaller of width/512 and height/512. configurePaints reads
    * it for the miter limit, so it must be set before any call that passes code 2.
    */
   public static float scale;
   public static final Matrix iconMatrix = new Matrix();

   /**
    * Resets both paints to antialiased fill and stroke, then applies each listed code: 0 black
    * fill, 1 miter join, 2 miter limit of 4 × scale, 3 butt cap, 4 fully transparent stroke. Each
    * code touches a separate property, so their order does not matter. Other codes are ignored,
    * and an empty list gives only the reset.
    */
   public static void configurePaints(Integer... paintsToUpdate) {
      fillPaint.reset();
      strokePaint.reset();
      fillPaint.setAntiAlias(true);
      strokePaint.setAntiAlias(true);
      fillPaint.setStyle(Paint.Style.FILL);
      strokePaint.setStyle(Paint.Style.STROKE);
      Integer[] values = paintsToUpdate;
      int count = paintsToUpdate.length;

      for(int i = 0; i < count; ++i) {
         int paintType = values[i];
         switch (paintType) {
            case 0:
               fillPaint.setColor(Color.parseColor("#000000"));
               break;
            case 1:
               strokePaint.setStrokeJoin(Paint.Join.MITER);
               break;
            case 2:
               strokePaint.setStrokeMiter(4.0F * scale);
               break;
            case 3:
               strokePaint.setStrokeCap(Paint.Cap.BUTT);
               break;
            case 4:
               strokePaint.setColor(Color.argb(0, 0, 0, 0));
         }
      }

   }

   @Override
   public void draw(Canvas canvas, float width, float height, float offsetX, float offsetY, boolean isEraser) {
      float scaleX = width / 512.0F;
      float scaleY = height / 512.0F;
      // Example: a 256 × 384 area gives ratios 0.5 and 0.75, so scale is 0.5 and the icon fits the
      // narrower side.
      scale = scaleX < scaleY ? scaleX : scaleY;
      configurePaints();
      canvas.save();
      float translateX = ScaleCalculator.solve(scale, 512.0F, width, 2.0F, offsetX);
      CanvasLayout.translateCentered(scale, 512.0F, height, 2.0F, offsetY, canvas, translateX);
      iconMatrix.reset();
      iconMatrix.setScale(scale, scale);
      canvas.save();
      // The stroke is fully transparent, so outside highlight mode the stroke pass after each fill
      // leaves no visible line.
      strokePaint.setColor(Color.argb(0, 0, 0, 0));
      strokePaint.setStrokeCap(Paint.Cap.BUTT);
      strokePaint.setStrokeJoin(Paint.Join.MITER);
      strokePaint.setStrokeMiter(4.0F * scale);
      // Path coordinates run to about 920, so this 0.56 shrink brings them into the 512-unit box
      // (920 × 0.56 ≈ 515). It applies on top of the matrix scale.
      canvas.scale(0.56F, 0.56F);
      canvas.save();
      canvas.save();
      canvas.save();
      Paint path = fillPaint;
      path.setColor(Color.parseColor("#000000"));
      Path activePath = iconPath;
      activePath.reset();
      activePath.moveTo(39.45F, 803.1F);
      activePath.cubicTo(39.45F, 803.0F, 39.45F, 803.0F, 39.45F, 803.1F);
      activePath.cubicTo(39.45F, 803.0F, 39.45F, 803.0F, 39.45F, 803.1F);
      activePath.lineTo(39.45F, 803.1F);
      // transform rewrites the points in place, so it has to follow the last segment and run once
      // per shape, before drawing.
      activePath.transform(iconMatrix);
      // Paint.reset in configurePaints clears any transfer mode, so eraser blending is set again
      // for every shape.
      if (isEraser) {
         path.setXfermode(xfermode);
         strokePaint.setXfermode(xfermode);
      }

      // Highlight mode draws only an opaque white (-1) outline 9 units wide and skips the fill.
      // Under the 0.56 canvas scale it shows about 5 pixels wide.
      if (highlightEnabled) {
         Paint highlightPaint = strokePaint;
         highlightPaint.setColor(-1);
         highlightPaint.setStrokeWidth(9.0F);
         canvas.drawPath(activePath, highlightPaint);
      } else {
         canvas.drawPath(activePath, path);
         canvas.drawPath(activePath, strokePaint);
      }

      canvas.restore();
      // Without code 0 this reset sets no fill color; "#000000" is passed to DrawUtils.beginPath
      // instead.
      configurePaints(4, 3, 1, 2);
      DrawUtils.beginPath("#000000", path, canvas, activePath, 795.95F, 690.6F);
      activePath.cubicTo(795.95F, 690.5F, 795.95F, 690.5F, 795.95F, 690.6F);
      activePath.cubicTo(795.95F, 690.5F, 795.95F, 690.5F, 795.95F, 690.6F);
      activePath.cubicTo(805.85F, 673.3F, 811.45F, 653.4F, 811.45F, 632.1F);
      activePath.cubicTo(811.45F, 567.8F, 759.75F, 515.7F, 695.65F, 515.1F);
      activePath.lineTo(695.65F, 515.1F);
      activePath.cubicTo(706.45F, 488.8F, 706.45F, 464.8F, 706.45F, 464.8F);
      activePath.cubicTo(706.45F, 304.0F, 597.25F, 273.6F, 547.55F, 268.1F);
      activePath.cubicTo(539.45F, 267.2F, 533.75F, 275.8F, 537.75F, 282.9F);
      activePath.cubicTo(542.45F, 291.2F, 545.45F, 302.7F, 541.45F, 317.2F);
      activePath.cubicTo(531.45F, 353.0F, 492.75F, 348.0F, 474.05F, 348.0F);
      activePath.lineTo(335.05F, 348.0F);
      activePath.cubicTo(270.65F, 348.0F, 218.45F, 400.2F, 218.45F, 464.6F);
      activePath.lineTo(218.45F, 464.9F);
      activePath.cubicTo(218.45F, 482.8F, 222.45F, 500.0F, 229.65F, 515.0F);
      activePath.lineTo(225.85F, 515.0F);
      activePath.cubicTo(161.25F, 515.0F, 108.45F, 567.4F, 108.45F, 632.0F);
      activePath.lineTo(108.45F, 632.0F);
      activePath.cubicTo(108.45F, 653.3F, 114.35F, 673.3F, 124.35F, 690.5F);
      activePath.cubicTo(124.35F, 690.5F, 124.35F, 690.5F, 124.55F, 690.5F);
      activePath.cubicTo(124.35F, 690.5F, 124.35F, 690.5F, 124.35F, 690.5F);
      activePath.cubicTo(75.45F, 704.5F, 39.45F, 749.6F, 39.45F, 803.0F);
      activePath.cubicTo(39.45F, 867.6F, 92.15F, 920.0F, 156.85F, 920.0F);
      activePath.lineTo(763.75F, 920.0F);
      activePath.cubicTo(828.35F, 920.0F, 880.55F, 867.7F, 880.55F, 803.0F);
      // The last curve ends at 795.95, 690.6, the point the outline started from, which closes it.
      activePath.cubicTo(880.45F, 749.6F, 844.85F, 704.6F, 795.95F, 690.6F);
      activePath.transform(iconMatrix);
      if (isEraser) {
         path.setXfermode(xfermode);
         strokePaint.setXfermode(xfermode);
      }

      if (highlightEnabled) {
         Paint highlightPaint = strokePaint;
         highlightPaint.setColor(-1);
         highlightPaint.setStrokeWidth(9.0F);
         canvas.drawPath(activePath, highlightPaint);
      } else {
         canvas.drawPath(activePath, path);
         canvas.drawPath(activePath, strokePaint);
      }

      canvas.restore();
      // Code 0 is included from here on, so the shapes that follow fill black.
      configurePaints(4, 3, 1, 2, 0);
      PathPlacer.place(canvas, activePath, 335.65F, 304.3F);
      activePath.cubicTo(346.05F, 301.8F, 356.85F, 295.7F, 364.85F, 289.4F);
      activePath.cubicTo(401.55F, 260.8F, 412.25F, 209.3F, 397.65F, 166.4F);
      activePath.cubicTo(385.55F, 131.0F, 361.25F, 101.6F, 346.05F, 67.8F);
      activePath.cubicTo(343.35F, 61.8F, 340.95F, 55.8F, 339.25F, 49.8F);
      activePath.cubicTo(334.75F, 34.9F, 334.85F, 18.8F, 336.15F, 3.4F);
      activePath.lineTo(336.15F, 3.3F);
      activePath.cubicTo(336.35F, 1.1F, 334.15F, -0.6F, 332.05F, 0.2F);
      activePath.lineTo(332.05F, 0.2F);
      activePath.cubicTo(298.85F, 11.7F, 280.05F, 45.7F, 277.75F, 79.3F);
      activePath.cubicTo(275.55F, 111.1F, 286.35F, 141.9F, 301.05F, 169.6F);
      activePath.cubicTo(315.45F, 196.8F, 331.35F, 220.8F, 334.55F, 252.5F);
      activePath.cubicTo(336.05F, 267.1F, 333.25F, 291.3F, 331.95F, 300.9F);
      activePath.cubicTo(331.75F, 303.0F, 333.65F, 304.7F, 335.65F, 304.3F);
      activePath.transform(iconMatrix);
      if (isEraser) {
         path.setXfermode(xfermode);
         strokePaint.setXfermode(xfermode);
      }

      if (highlightEnabled) {
         Paint highlightPaint = strokePaint;
         highlightPaint.setColor(-1);
         highlightPaint.setStrokeWidth(9.0F);
         canvas.drawPath(activePath, highlightPaint);
      } else {
         canvas.drawPath(activePath, path);
         canvas.drawPath(activePath, strokePaint);
      }

      canvas.restore();
      configurePaints(4, 3, 1, 2, 0);
      // This is the same contour as the previous shape, moved by (−197.9, +116.6) icon units. Its
      // start 137.75, 420.9 equals 335.65 − 197.9, 304.3 + 116.6, and every control point follows
      // the same offset.
      PathPlacer.place(canvas, activePath, 137.75F, 420.9F);
      activePath.cubicTo(148.15F, 418.4F, 158.95F, 412.3F, 166.95F, 406.0F);
      activePath.cubicTo(203.65F, 377.4F, 214.35F, 325.9F, 199.75F, 283.0F);
      activePath.cubicTo(187.65F, 247.6F, 163.35F, 218.2F, 148.15F, 184.4F);
      activePath.cubicTo(145.45F, 178.4F, 143.05F, 172.4F, 141.35F, 166.4F);
      activePath.cubicTo(136.85F, 151.5F, 136.95F, 135.4F, 138.25F, 120.0F);
      activePath.lineTo(138.25F, 119.9F);
      activePath.cubicTo(138.45F, 117.7F, 136.25F, 116.0F, 134.15F, 116.8F);
      activePath.lineTo(134.15F, 116.8F);
      activePath.cubicTo(100.95F, 128.3F, 82.15F, 162.3F, 79.85F, 195.9F);
      activePath.cubicTo(77.65F, 227.7F, 88.45F, 258.5F, 103.15F, 286.2F);
      activePath.cubicTo(117.55F, 313.4F, 133.45F, 337.4F, 136.65F, 369.1F);
      activePath.cubicTo(138.15F, 383.7F, 135.35F, 407.9F, 134.05F, 417.5F);
      activePath.cubicTo(133.85F, 419.7F, 135.75F, 421.4F, 137.75F, 420.9F);
      activePath.transform(iconMatrix);
      if (isEraser) {
         path.setXfermode(xfermode);
         strokePaint.setXfermode(xfermode);
      }

      if (highlightEnabled) {
         Paint highlightPaint = strokePaint;
         highlightPaint.setColor(-1);
         highlightPaint.setStrokeWidth(9.0F);
         canvas.drawPath(activePath, highlightPaint);
      } else {
         canvas.drawPath(activePath, path);
         canvas.drawPath(activePath, strokePaint);
      }

      canvas.restore();
      configurePaints(4, 3, 1, 2, 0);
      canvas.restore();
      configurePaints(4, 3, 1, 2);
      PaintUtils.setPaintColor("#000000", path, canvas);
      configurePaints(4, 3, 1, 2);
      ColorFiller.fill("#000000", path, canvas);
      configurePaints(4, 3, 1, 2, 0);
      canvas.save();
      canvas.restore();
      configurePaints(4, 3, 1, 2, 0);
      canvas.save();
      canvas.restore();
      configurePaints(4, 3, 1, 2, 0);
      canvas.save();
      canvas.restore();
      configurePaints(4, 3, 1, 2, 0);
      canvas.save();
      canvas.restore();
      configurePaints(4, 3, 1, 2, 0);
      canvas.save();
      canvas.restore();
      configurePaints(4, 3, 1, 2, 0);
      canvas.save();
      canvas.restore();
      configurePaints(4, 3, 1, 2, 0);
      canvas.save();
      canvas.restore();
      configurePaints(4, 3, 1, 2, 0);
      canvas.save();
      canvas.restore();
      configurePaints(4, 3, 1, 2, 0);
      canvas.save();
      canvas.restore();
      configurePaints(4, 3, 1, 2, 0);
      canvas.save();
      canvas.restore();
      configurePaints(4, 3, 1, 2, 0);
      canvas.save();
      canvas.restore();
      configurePaints(4, 3, 1, 2, 0);
      canvas.save();
      canvas.restore();
      configurePaints(4, 3, 1, 2, 0);
      canvas.save();
      canvas.restore();
      configurePaints(4, 3, 1, 2, 0);
      canvas.save();
      canvas.restore();
      configurePaints(4, 3, 1, 2, 0);
      canvas.restore();
      // Ends with a plain reset, so the shared paints carry no stroke settings or blend mode into
      // the next draw.
      configurePaints();
      canvas.restore();
   }

   @Override
   public void drawPreview(Canvas canvas, float width, float height, float offsetX, float offsetY, boolean isEraser) {
      // Draws in highlight mode by raising the inherited flag around draw; the flag is lowered
      // only if draw returns normally.
      highlightEnabled = true;
      this.draw(canvas, width, height, offsetX, offsetY, isEraser);
      highlightEnabled = false;
   }
}
