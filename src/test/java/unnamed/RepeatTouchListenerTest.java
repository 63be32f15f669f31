package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The nudge buttons of the designer screens: holding one moves the selection at once, again after
 * the first delay and then at each interval, and the guide lines show only while it is held.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeatTouchListenerTest {

    @Test
    public void holdingRepeatsTheClickUntilReleased() {
        View button = new View(RuntimeEnvironment.getApplication());
        View guides = new View(RuntimeEnvironment.getApplication());
        guides.setVisibility(View.GONE);
        final int[] clicks = {0};
        RepeatTouchListener listener = new RepeatTouchListener(200, 100, guides, v -> clicks[0]++);

        // Run task by task: other tests' network retries may move the shared clock meanwhile.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // A frame asked for by a late answer moves the clock unless the Choreographer is paused.
        ShadowChoreographer.setPaused(true);
        long now = SystemClock.uptimeMillis();
        listener.onTouch(button, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(1, clicks[0]);
        assertEquals(View.VISIBLE, guides.getVisibility());

        // Tasks another test left run by on the way (late network answers, the frames of an animation still running).
        for (int i = 0; i < 1000 && clicks[0] == 1; i++) {
            main.runOneTask();
        }
        long first = SystemClock.uptimeMillis();
        assertEquals(200, first - now);
        for (int i = 0; i < 1000 && clicks[0] == 2; i++) {
            main.runOneTask();
        }
        assertEquals(100, SystemClock.uptimeMillis() - first);

        listener.onTouch(button, MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 0, 0, 0));
        main.idleFor(Duration.ofMillis(500));
        assertEquals(3, clicks[0]);
        assertEquals(View.GONE, guides.getVisibility());
    }
}
