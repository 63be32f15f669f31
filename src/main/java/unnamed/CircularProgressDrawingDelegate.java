/*
 * Draws a circular progress indicator. adjustCanvas must run before the fill methods. It moves the
 * origin to the circle's center, rotates so that 0 degrees points up, and sets the stroke width,
 * cap radius, arc radius and direction that the fill methods read. fillTrack strokes the full
 * ring. fillIndicator strokes one arc between two fractions and, when the corners are rounded,
 * draws both ends through drawCap.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.material.progressindicator.CircularProgressIndicatorSpec;

public final class CircularProgressDrawingDelegate extends DrawingDelegate<CircularProgressIndicatorSpec> {
    /**
     * 1 draws clockwise and -1 counterclockwise; every angle is multiplied by it.
     */
    public int direction = 1;
    public float arcRadius;
    public float capRadius;
    public float strokeWidth;

    public CircularProgressDrawingDelegate(CircularProgressIndicatorSpec spec) {
        super(spec);
    }

    @Override
    public void adjustCanvas(Canvas canvas, float thicknessFraction) {
        // Half the indicator size plus the inset. For example, size 40 and inset 4 give 24, so the
        // circle is centered at (24, 24).
        float outerRadius = (float) ((CircularProgressIndicatorSpec) this.spec).indicatorSize / 2.0F + (float) ((CircularProgressIndicatorSpec) this.spec).indicatorInset;
        canvas.translate(outerRadius, outerRadius);
        // Turns 0 degrees from the right-hand side to the top.
        canvas.rotate(-90.0F);
        canvas.clipRect(-outerRadius, -outerRadius, outerRadius, outerRadius);
        direction = ((CircularProgressIndicatorSpec) this.spec).indicatorDirection == 0 ? 1 : -1;
        strokeWidth = (float) ((CircularProgressIndicatorSpec) this.spec).trackThickness * thicknessFraction;
        capRadius = (float) ((CircularProgressIndicatorSpec) this.spec).trackCornerRadius * thicknessFraction;
        // Centers the stroke on the ring: size 40 with thickness 4 gives a radius of 18, so the
        // stroke spans 16 to 20.
        arcRadius = ((float) ((CircularProgressIndicatorSpec) this.spec).indicatorSize - (float) ((CircularProgressIndicatorSpec) this.spec).trackThickness) / 2.0F;
        // While the indicator grows or shrinks, the radius moves by half the thickness lost, so
        // the outer edge (first case) or the inner edge (second case) stays fixed. Example:
        // fraction 0.5 with thickness 4 moves it by 1.
        if ((this.drawable.isShowing() && ((CircularProgressIndicatorSpec) this.spec).showAnimationBehavior == 2) || (this.drawable.isHiding() && ((CircularProgressIndicatorSpec) this.spec).hideAnimationBehavior == 1)) {
            arcRadius += (1.0F - thicknessFraction) * (float) ((CircularProgressIndicatorSpec) this.spec).trackThickness / 2.0F;
        } else if ((this.drawable.isShowing() && ((CircularProgressIndicatorSpec) this.spec).showAnimationBehavior == 1) || (this.drawable.isHiding() && ((CircularProgressIndicatorSpec) this.spec).hideAnimationBehavior == 2)) {
            arcRadius -= (1.0F - thicknessFraction) * (float) ((CircularProgressIndicatorSpec) this.spec).trackThickness / 2.0F;
        }

    }

    @Override
    public void fillIndicator(Canvas canvas, Paint paint, float startFraction, float endFraction, int color) {
        // Equal fractions draw nothing.
        if (startFraction == endFraction) {
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.BUTT);
            paint.setAntiAlias(true);
            paint.setColor(color);
            paint.setStrokeWidth(strokeWidth);
            float sign = (float) direction;
            float startDegrees = startFraction * 360.0F * sign;
            // An end below the start wraps past 1. For example, start 0.9 and end 0.1 sweep (1.1 -
            // 0.9) * 360 = 72 degrees.
            float sweepDegrees = ((endFraction >= startFraction ? endFraction : endFraction + 1.0F) - startFraction) * 360.0F * sign;
            canvas.drawArc(new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius), startDegrees, sweepDegrees, false, paint);
            // Caps are skipped for a full circle, which has no ends.
            if (capRadius > 0.0F && Math.abs(sweepDegrees) < 360.0F) {
                paint.setStyle(Paint.Style.FILL);
                RectF capRect = new RectF(-capRadius, -capRadius, capRadius, capRadius);
                float cornerRadius = capRadius;
                // The stroke uses butt caps; the filled rounded ends are drawn on top of it at the
                // start and end angles.
                this.drawCap(canvas, paint, strokeWidth, cornerRadius, startDegrees, true, capRect);
                this.drawCap(canvas, paint, strokeWidth, cornerRadius, startDegrees + sweepDegrees, false, capRect);
            }

        }
    }

    @Override
    public void fillTrack(Canvas canvas, Paint paint) {
        int trackColor = ViewContextUtils.compositeAlpha(((CircularProgressIndicatorSpec) this.spec).trackColor, this.drawable.totalAlpha);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(trackColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawArc(new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius), 0.0F, 360.0F, false, paint);
    }

    @Override
    public int getPreferredWidth() {
        // Room for the circle plus the inset on both sides; size 40 and inset 4 give 48.
        return ((CircularProgressIndicatorSpec) this.spec).indicatorSize + ((CircularProgressIndicatorSpec) this.spec).indicatorInset * 2;
    }

    @Override
    public int getPreferredHeight() {
        return ((CircularProgressIndicatorSpec) this.spec).indicatorSize + ((CircularProgressIndicatorSpec) this.spec).indicatorInset * 2;
    }

    /**
     * Rotated to the end's angle, it fills a rectangle across the stroke minus the corners, then
     * two quarter circles at the inner and outer corners. The sign places the cap beyond the arc's
     * end rather than over it.
     */
    public final void drawCap(Canvas canvas, Paint paint, float thickness, float cornerRadius, float angle, boolean isStart, RectF rect) {
        float sign = isStart ? -1.0F : 1.0F;
        canvas.save();
        canvas.rotate(angle);
        canvas.drawRect(arcRadius - thickness / 2.0F + cornerRadius, Math.min(0.0F, sign * cornerRadius * (float) direction), arcRadius + thickness / 2.0F - cornerRadius, Math.max(0.0F, sign * cornerRadius * (float) direction), paint);
        // Moves to the inner corner's center; the next translate, by the thickness minus twice the
        // radius, reaches the outer corner's center.
        canvas.translate(arcRadius - thickness / 2.0F + cornerRadius, 0.0F);
        canvas.drawArc(rect, 180.0F, -sign * 90.0F * (float) direction, true, paint);
        canvas.translate(thickness - cornerRadius * 2.0F, 0.0F);
        canvas.drawArc(rect, 0.0F, 90.0F * sign * (float) direction, true, paint);
        canvas.restore();
    }
}
