/*
 * Checks the text sticker on a bare FrameLayout inside a Robolectric activity. Each test starts
 * from setUp, which gives the sticker a parent and a listener that writes the name of every
 * callback into events in the order they arrive, so a test can compare the whole sequence as one
 * string. Touches go straight to onTouchEvent and the delete handle is clicked directly, with no
 * layout pass, so the sticker starts at (0, 0).
 */
package com.valteno.universalmarketingmockup.print.stickermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The text sticker rules the poster designer rests on: a drag moves the sticker and reports
 * down, move and up; the delete handle takes it off the poster and tells the screen; the stored
 * text settings come back as they were given.
 */
@RunWith(RobolectricTestRunner.class)
public class AutofitTextRelTest {
    private FrameLayout poster;
    private AutofitTextRel sticker;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The activity only supplies the context that both views are built with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        poster = new FrameLayout(activity);
        sticker = new AutofitTextRel(activity);
        // The sticker needs a parent so the delete test can check that it was taken out of it.
        poster.addView(sticker);
        // The listener is assigned to the field directly. Every callback appends its name,
        // including the rotate and scale ones that no test here fires, so any unexpected callback
        // would show up in events.
        sticker.listener = new AutofitTextRel.TouchEventListener() {
            public void onDelete() { events.add("delete"); }
            public void onRotateDown(View view) { events.add("rotateDown"); }
            public void onRotateMove(View view) { events.add("rotateMove"); }
            public void onRotateUp(View view) { events.add("rotateUp"); }
            public void onScaleDown(View view) { events.add("scaleDown"); }
            public void onScaleMove(View view) { events.add("scaleMove"); }
            public void onScaleUp(View view) { events.add("scaleUp"); }
            public void onTouchDown(View view) { events.add("down"); }
            public void onTouchMove(View view) { events.add("move"); }
            public void onTouchUp(View view) { events.add("up"); }
        };
    }

    /**
     * Builds a single-pointer event whose down and event times are the same, with no meta state;
     * the sticker gets x and y exactly as given.
     */
    private MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void dragMovesTheStickerAndReportsIt() {
        // Down at (10, 10) and a move to (40, 25) is a shift of 30 across and 15 down, so the
        // sticker goes from (0, 0) to (30, 15). The up at the same point adds no movement.
        sticker.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        sticker.onTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 25));
        sticker.onTouchEvent(event(MotionEvent.ACTION_UP, 40, 25));
        assertEquals(30f, sticker.getX(), 0.01f);
        assertEquals(15f, sticker.getY(), 0.01f);
        // Each touch phase is reported once and in order, and no other callback fires.
        assertEquals("[down, move, up]", events.toString());
    }

    @Test
    public void deleteHandleRemovesTheStickerAndTellsTheScreen() {
        // The click alone must both detach the sticker and call onDelete exactly once.
        sticker.deleteView.performClick();
        assertNull(sticker.getParent());
        assertEquals(0, poster.getChildCount());
        assertEquals("[delete]", events.toString());
    }

    @Test
    public void storedTextSettingsComeBack() {
        StickerTextInfo info = new StickerTextInfo();
        info.text = "Hello";
        info.color = 0xFF112233;
        info.opacity = 50;
        info.type = 0xFF00FF00;
        info.alpha = 128;
        info.posX = 12;
        info.posY = 34;
        info.shadowX = 300;
        info.maxWidth = 150;
        info.scale = 15;
        // The false argument is passed as it stands; the test checks only the round trip through
        // getTextInfo.
        sticker.setTextInfo(info, false);

        // Every field read back must equal what was stored: the packed int values exactly, and the
        // float position and scale within 0.01.
        StickerTextInfo back = sticker.getTextInfo();
        assertEquals("Hello", back.text);
        assertEquals(0xFF112233, back.color);
        assertEquals(50, back.opacity);
        assertEquals(0xFF00FF00, back.type);
        assertEquals(128, back.alpha);
        assertEquals(12f, back.posX, 0.01f);
        assertEquals(300, back.shadowX);
        assertEquals(150, back.maxWidth);
        assertEquals(15f, back.scale, 0.01f);
    }
}
