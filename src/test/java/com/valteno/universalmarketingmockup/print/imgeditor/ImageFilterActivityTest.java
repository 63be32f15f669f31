/*
 * Tests Image_Filter_Activity and FilterProcessor. Before each test, a 20 x 20 grey picture is
 * placed in BitmapCache as the working image the filter screen starts from. The first test drives
 * the brightness slider and then Cancel, checking that the preview is separate from the original
 * and that Cancel restores the original object. The second checks that the magic extra changes
 * which row is shown. The last two tests call the static colour filters and the vignette processor
 * directly on solid pictures and check the computed pixel values.
 */
package com.valteno.universalmarketingmockup.print.imgeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.Image_Filter_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BitmapCache;
import unnamed.FilterProcessor;

/** The filter screen previews a filter on the editor's working image; the filters' effect on pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFilterActivityTest {
    /**
     * The original is kept so the test can check it is unchanged by the preview and compare
     * identity after Cancel.
     */
    private Bitmap grey;

    @Before
    public void setUp() {
        grey = solid(Color.rgb(100, 100, 100));
        BitmapCache.setBitmap(true, grey);
    }

    private static Bitmap solid(int color) {
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static Intent filterIntent() {
        // as ImageEditor_Activity opens it for the filter button
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Image_Filter_Activity.class);
        intent.putExtra("uri", "");
        intent.putExtra("type", 0);
        return intent;
    }

    @Test
    public void brightnessSliderPreviewsABrighterPictureAndCancelRestoresIt() throws Exception {
        Image_Filter_Activity activity = Robolectric.buildActivity(Image_Filter_Activity.class, filterIntent()).setup().get();
        activity.findViewById(R.id.lyActionBrightness).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar seekBar = activity.findViewById(R.id.seekBar_value);
        seekBar.setProgress(100); // -100 + 2 * 100 = +100 on each channel
        Thread.sleep(500); // the slider is debounced by a 200 ms timer
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.rgb(200, 200, 200), activity.filteredBitmap.getPixel(5, 5));
        // The source grey is unchanged, so the preview was drawn into a different bitmap.
        assertEquals(Color.rgb(100, 100, 100), grey.getPixel(5, 5));

        activity.findViewById(R.id.btnActionCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame checks that Cancel puts back the very same bitmap object, not just an equal
        // copy.
        assertSame(grey, activity.filteredBitmap);
    }

    @Test
    public void magicShowsItsOwnRow() {
        Intent intent = filterIntent().putExtra("magic", "magic");
        Image_Filter_Activity activity = Robolectric.buildActivity(Image_Filter_Activity.class, intent).setup().get();
        // With the magic extra set to "magic", the magic row is shown and the normal filter row is
        // hidden.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.lin_magic).getVisibility());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.lin_filter).getVisibility());
    }

    @Test
    public void colourFilters() {
        Bitmap c = solid(Color.rgb(100, 150, 50));
        int contrast = Image_Filter_Activity.applyContrast(null, c, 1f).getPixel(0, 0);
        // scale 2 around 127.5: 100 -> 72.5, 150 -> 172.5, 50 -> 0
        assertEquals(72, Color.red(contrast), 1);
        assertEquals(172, Color.green(contrast), 1);
        // Blue works out to (50 - 127.5) * 2 + 127.5 = -27.5, which is clamped to 0.
        assertEquals(0, Color.blue(contrast));
        int exposure = Image_Filter_Activity.applyExposure(null, c, 2f).getPixel(0, 0);
        // Exposure 2 doubles each channel: 100 -> 200, 150 -> 300 clamped to 255, and 50 -> 100.
        assertEquals(Color.rgb(200, 255, 100), exposure);
        int grey = Image_Filter_Activity.applySaturation(null, c, -100f).getPixel(0, 0);
        // Saturation -100 leaves a grey pixel, so the three channels agree within 1.
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertEquals(Color.green(grey), Color.blue(grey), 1);
        // A hue rotation of 0 leaves the pixel unchanged.
        assertEquals(c.getPixel(0, 0), Image_Filter_Activity.applyHueRotation(null, c, 0f).getPixel(0, 0));
        assertNotSame(c.getPixel(0, 0), Image_Filter_Activity.applyHueRotation(null, c, 3f).getPixel(0, 0));
    }

    @Test
    public void vignetteDarkensTheCornersOnly() {
        Bitmap white = solid(Color.WHITE);
        FilterProcessor vignette = new FilterProcessor(RuntimeEnvironment.getApplication(), 100);
        // Level 255 darkens the corner to below 60 in red while the centre (10, 10) stays white;
        // level 0 leaves the corner white.
        vignette.setLevel(255);
        Bitmap out = vignette.apply(white);
        assertEquals(Color.WHITE, out.getPixel(10, 10));
        assertTrue(Color.red(out.getPixel(0, 0)) < 60);
        vignette.setLevel(0);
        assertEquals(Color.WHITE, vignette.apply(white).getPixel(0, 0));
    }
}
