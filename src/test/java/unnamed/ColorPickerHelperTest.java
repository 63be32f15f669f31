/*
 * Puts ColorPickerHelper's swatch list into a real RecyclerView, taps entries, and records what
 * the helper reports through its PatternListener. Taps are made on view holders, so the list is
 * measured and laid out first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The colour and pattern picker of the mockup screen. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerHelperTest {
    /**
     * Written by the listener: color by onColorReady, and resId and bitmap by onBitmapReady.
     */
    int color = 0;
    int resId = -1;
    Bitmap bitmap;

    private ColorPickerHelper helper(AppCompatActivity activity, RecyclerView list) {
        // Only onColorReady and onBitmapReady record anything. The same 0 and -1644826 pair given
        // here is passed again to attach below.
        return new ColorPickerHelper(activity, null, new ColorPickerHelper.PatternListener() {
            public void onColorReady(int c) { color = c; }
            public void onBackgroundMode() { }
            public void onImageReady(Bitmap b) { }
            public void onBitmapReady(int type, Bitmap b, int r, String url) { bitmap = b; resId = r; }
        }, new LinearLayout(activity), list, 0, -1644826);
    }

    @Test
    public void noPatternGivesThePlainColourAndAPatternGivesItsBitmap() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        activity.setContentView(list);
        ColorPickerHelper helper = helper(activity, list);
        helper.attach(activity, 0, -1644826);
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(2000, 200);
        list.layout(0, 0, 2000, 200);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Entry 0 is the plain colour and reports back the colour value the helper was given.
        assertEquals(-1644826, color);

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Entry 2 is the first pattern. It reports that pattern's drawable id together with a
        // decoded bitmap.
        assertEquals(R.drawable.pattern_icon_1, resId);
        assertNotNull(bitmap);
    }
}
