/*
 * Checks flood filling on TouchImageView, using a 10 by 10 white page cut in two by a black column
 * at x = 5. A fill must stop at the line and push the page as it was before onto undoStack. A fill
 * whose colour equals the tapped pixel must leave both the page and the stack untouched.
 */
package com.valteno.universalmarketingmockup.print.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchImageViewTest {

    /** A white 10x10 page split by a black line at x = 5. */
    private static Bitmap page() {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < 10; y++) {
            bitmap.setPixel(5, y, Color.BLACK);
        }
        return bitmap;
    }

    @Test
    public void fillColoursOnlyTheTappedRegionAndKeepsTheOldPageForUndo() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setImageBT(page());
        view.setColor(Color.RED);

        // A tap at (1, 1) lands in the left region, so columns 0 to 4 turn red, black column 5
        // stays black, and columns 6 to 9 stay white.
        view.floodFillAt(view, 1, 1);

        Bitmap painted = view.getmBitmap();
        assertEquals(Color.RED, painted.getPixel(0, 9));
        assertEquals(Color.RED, painted.getPixel(4, 0));
        assertEquals(Color.BLACK, painted.getPixel(5, 3));
        assertEquals(Color.WHITE, painted.getPixel(8, 8));
        assertEquals(1, view.undoStack.size());
        // The saved entry still has white at the tapped point, so undo can bring back the unfilled
        // page.
        assertEquals(Color.WHITE, view.undoStack.peek().getPixel(1, 1));
    }

    @Test
    public void tapOnTheFillColourChangesNothing() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setImageBT(page());
        view.setColor(Color.BLACK);

        // The point (5, 5) is on the black line and the fill colour is black, so there is nothing
        // to change and nothing to save.
        view.floodFillAt(view, 5, 5);

        assertEquals(0, view.undoStack.size());
        assertEquals(Color.WHITE, view.getmBitmap().getPixel(0, 0));
    }
}
