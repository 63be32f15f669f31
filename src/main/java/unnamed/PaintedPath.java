package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A path together with the paint used to fill it.
 */
public class PaintedPath implements PathShape {
    public final Path path = new Path();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PaintedPath() {
        paint.setColor(Color.BLACK);
        // ANTI_ALIAS_FLAG already enables anti-aliasing, and the stroke width does not affect FILL
        // drawing.
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.0f);
    }
}
