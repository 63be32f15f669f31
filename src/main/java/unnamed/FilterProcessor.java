/*
 * Makes a copy of a bitmap with darkened corners. It draws the source onto a new ARGB_8888 bitmap
 * of the same size, then paints a radial gradient over it. level comes from the constructor or
 * setLevel and is read on every apply call, clamped to 0..255 as the alpha of the gradient's outer
 * colour.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * The vignette filter: darkens a picture towards its corners. Level 0 leaves it as it is; level
 * 255 makes the corners black. The centre keeps its colour.
 */
public class FilterProcessor {
    public final Context context;
    public int level;

    public FilterProcessor(Context context, int level) {
        this.context = context;
        this.level = level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** Returns a vignetted copy of src; src itself is not changed. */
    public Bitmap apply(Bitmap src) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        // Clamping keeps the value valid for Color.argb: a level of 300 becomes 255 and -5 becomes
        // 0.
        int alpha = Math.max(0, Math.min(255, level));
        // The radius reaches exactly to the corners. For 800x600 it is hypot(400, 300) = 500, so
        // the first 200 px from the centre (0.4 of 500) stay clear and the darkening ramps up over
        // the last 300 px.
        float radius = (float) Math.hypot(w / 2.0, h / 2.0);
        Paint paint = new Paint();
        paint.setShader(new RadialGradient(w / 2f, h / 2f, radius,
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT, Color.argb(alpha, 0, 0, 0)},
                new float[]{0f, 0.4f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        return result;
    }
}
