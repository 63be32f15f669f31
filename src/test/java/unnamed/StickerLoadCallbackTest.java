/*
 * Calls StickerLoadCallback.onSuccess from a background thread. It checks that the wrapped
 * ActionCallback runs only after the main looper is idled, and that it runs on the main looper's
 * thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerLoadCallbackTest {

    @Test
    public void theEndOfABackgroundLoadReachesTheListenerOnTheUiThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Thread> calls = new ArrayList<>();
        final StickerLoadCallback callback = new StickerLoadCallback(activity, new ActionCallback() {
            @Override
            public void onSuccess() {
                calls.add(Thread.currentThread());
            }

            @Override
            public void onFailure() {
            }
        });

        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
        loader.start();
        // join ensures the background call has returned before the first check, so zero calls at
        // that point means the work was posted rather than run in place.
        loader.join();
        assertEquals(0, calls.size());

        // Posted work waits in Robolectric's main looper until it is idled, and idling runs the
        // forwarded success.
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls.size());
        assertSame(Looper.getMainLooper().getThread(), calls.get(0));
    }
}
