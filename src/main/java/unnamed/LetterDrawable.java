/*
 * Fills the shape with the given colour through ShapeDrawable, then draws the text over it in
 * white fake-bold, centred and sized from the current bounds on every draw. The builder only picks
 * oval or rectangle.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

/** A coloured round or square shape with a letter drawn in its middle (an icon for a name). */
public class LetterDrawable extends ShapeDrawable {
    public final String text;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterDrawable(Shape shape, String text, int color) {
        super(shape);
        this.text = text;
        // getPaint is the shape's fill paint, so this sets the background colour; textPaint is
        // separate.
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public static DrawableBuilder builder() {
        return new DrawableBuilder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // The text size is half the shorter side. For example, 96x64 bounds give size 32.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // Ascent is negative, so this puts the middle of the glyphs on centerY. With ascent -24
        // and descent 6, y is centerY + 9.
        float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.centerX(), y, textPaint);
    }

    /** Chooses the shape (round or rect) and builds letter drawables of it. */
    public static class DrawableBuilder {
        /**
         * Starts false, so a builder that never calls round builds rectangles.
         */
        public boolean round;

        public DrawableBuilder round() {
            round = true;
            return this;
        }

        public DrawableBuilder rect() {
            round = false;
            return this;
        }

        public LetterDrawable build(String text, int color) {
            return new LetterDrawable(round ? new OvalShape() : new RectShape(), text, color);
        }
    }
}
