/*
 * Checks that AutofitTextRel calls onEdit on its listener only on the second tap of a double tap.
 * A listener that counts onEdit calls is installed, and motion events are fed straight to
 * onTouchEvent. A down/up pair at 0 and 50 ms makes no edit, and a second down at 150 ms at the
 * same point makes exactly one.
 */
package com.valteno.universalmarketingmockup.print.stickermodule;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A double tap on a text sticker asks the designer screen to edit that text. */
@RunWith(RobolectricTestRunner.class)
public class AutofitTextRelEditTest {
    /**
     * This is a field rather than a local variable so that the anonymous listener can increment
     * it.
     */
    int edits;

    @Test
    public void doubleTapAsksToEditTheText() {
        AutofitTextRel text = new AutofitTextRel(RuntimeEnvironment.getApplication());
        text.listener = new AutofitTextRel.TouchEventListener() {
            public void onDelete() { }
            public void onRotateDown(View view) { }
            public void onRotateMove(View view) { }
            public void onRotateUp(View view) { }
            public void onScaleDown(View view) { }
            public void onScaleMove(View view) { }
            public void onScaleUp(View view) { }
            public void onTouchDown(View view) { }
            public void onTouchMove(View view) { }
            public void onTouchUp(View view) { }
            @Override
            public void onEdit() {
                edits++;
            }
        };
        // The arguments are MotionEvent.obtain(downTime, eventTime, action, x, y, metaState), and
        // all three events are at (10, 10).
        text.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        text.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(0, edits);
        text.onTouchEvent(MotionEvent.obtain(150, 150, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The edit fires on the second down, 150 ms after the first, without waiting for its up.
        assertEquals(1, edits);
    }
}
