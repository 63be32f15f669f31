/*
 * Creates plain activities through Robolectric and checks the static ActivityHelper calls against
 * them. The helper is never handed the activities, so these tests rely on it recording each
 * activity as it is created.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The open activities the app tracks: going back finishes the topmost one, finishAll every one. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHelperTest {

    @Test
    public void goBackFinishesTheTopActivityOnly() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();

        ActivityHelper.goBack();

        // isFinishing turns true once finish has been called, so it shows which activities the
        // helper reached.
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
    }

    @Test
    public void finishAllFinishesEveryTrackedActivity() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        // A third activity is created and destroyed between the other two, so finishAll must reach
        // activities on both sides of one that is already gone.
        ActivityController<Activity> closed = Robolectric.buildActivity(Activity.class).create();
        closed.destroy();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();

        ActivityHelper.finishAll();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
