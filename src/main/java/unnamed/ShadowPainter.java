/*
 * Holds the paints, path and alpha-graded shades of one base color for drawing a shadow, along
 * with gradient color and stop arrays. setBaseColor recomputes the three shades and gives
 * colorPaint the darkest one, using alphas 68, 20 and 0.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class ShadowPainter {
    /**
     * The static color arrays start all zero and are shared by every instance; their stops run
     * from 0 to 1.
     */
    public static final int[] threeColors = new int[3];
    public static final float[] threeStops = {0.0f, 0.5f, 1.0f};

    public static final int[] fourColors = new int[4];
    public static final float[] fourStops = {0.0f, 0.0f, 0.5f, 1.0f};

    public final Path path = new Path();
    public Paint clearPaint = new Paint();
    public final Paint colorPaint = new Paint();

    public final Paint fillPaint;
    public final Paint shadowPaint;

    public int darkShade;
    public int midShade;
    public int lightShade;

    public ShadowPainter() {
        setBaseColor(Color.BLACK);
        clearPaint.setColor(Color.TRANSPARENT);
        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // shadowPaint is copied from fillPaint, so it starts dithered with the FILL style.
        shadowPaint = new Paint(fillPaint);
    }

    // Derives the shades from the base color with decreasing alpha values.
    public void setBaseColor(int baseColor) {
        darkShade = ColorHelper.setAlpha(baseColor, 68);
        midShade = ColorHelper.setAlpha(baseColor, 20);
        lightShade = ColorHelper.setAlpha(baseColor, 0);
        colorPaint.setColor(darkShade);
    }
}
