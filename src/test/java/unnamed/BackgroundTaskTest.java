/*
 * Checks that BackgroundTask's two ways of starting both run doInBackground and deliver its result
 * to onPostExecute. One is send with a task name, the other is execute on an executor.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    /**
     * Joins its parameters with "+", so the delivered text shows exactly which arguments reached
     * the work.
     */
    static class JoinTask extends BackgroundTask<String, Void, String> {
        final List<String> delivered = new ArrayList<>();

        @Override
        protected String doInBackground(String... parts) {
            return String.join("+", parts);
        }

        @Override
        protected void onPostExecute(String result) {
            delivered.add(result);
        }
    }

    @Test
    public void everyStartNameRunsTheWorkThenDeliversOnTheMainThread() {
        // Runs background work at once on the calling thread, so only the posted onPostExecute
        // calls remain. Idling the main looper then delivers them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        JoinTask sent = new JoinTask();
        sent.send(BackgroundTask.EMAIL_TASK, "to", "body");
        JoinTask run = new JoinTask();
        run.execute(BackgroundTask.EXECUTOR, "a", "b", "c");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("to+body"), sent.delivered);
        assertEquals(List.of("a+b+c"), run.delivered);
    }
}
