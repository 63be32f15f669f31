/*
 * Prepares to draw a shape: sets the paint's color from a color string, saves the canvas state and
 * restarts the path at the given point.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class DrawUtils {

	public static void beginPath(final String color, final Paint paint,
	                             final Canvas canvas, final Path path, final float left, final float top) {
		paint.setColor(Color.parseColor(color));
		canvas.save();

		path.reset();
		path.moveTo(left, top);
	}
}
