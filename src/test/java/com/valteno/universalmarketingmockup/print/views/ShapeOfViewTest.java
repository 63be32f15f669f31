/*
 * Checks that ShapeOfView clips its children to the opaque part of its drawable. A 20 by 20 red
 * child sits inside a layer whose shape bitmap is opaque black on the left half and transparent on
 * the right. The layer is measured, laid out and drawn into a bitmap by hand, and one pixel from
 * each half is compared.
 */
package com.valteno.universalmarketingmockup.print.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeOfViewTest {

    @Test
    public void aPictureInTheLayerShowsOnlyInsideTheShape() {
        ShapeOfView layer = new ShapeOfView(RuntimeEnvironment.getApplication());
        View picture = new View(RuntimeEnvironment.getApplication());
        picture.setBackgroundColor(Color.RED);
        layer.addView(picture, new RelativeLayout.LayoutParams(20, 20));
        // Columns 0 to 9 are painted black. The rest stay fully transparent, as every new
        // ARGB_8888 bitmap starts.
        Bitmap shape = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 20; y++) {
                shape.setPixel(x, y, Color.BLACK);
            }
        }
        layer.setDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), shape));

        // Measure and layout are needed so the child has its 20 by 20 size when it is drawn.
        layer.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        layer.layout(0, 0, 20, 20);
        Bitmap out = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(out));

        // Pixel (5, 10) lies under the black half and keeps the child's red; pixel (15, 10) lies
        // under the transparent half and must come out with alpha 0.
        assertEquals(Color.RED, out.getPixel(5, 10));
        assertEquals(0, Color.alpha(out.getPixel(15, 10)));
    }
}
