/*
 * Drives the rate prompt from a fresh singleton. A launch is counted into the rate_prompt
 * preferences and the dialog is shown. Its positive button then opens the store page for the app's
 * package and stores the opt-out both in the object and in the preferences.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.valteno.universalmarketingmockup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    @Test
    public void rateOpensStorePageAndStopsAsking() throws Exception {
        // The prompt is a singleton kept for the whole run: start from a new one, as at the app's first start.
        java.lang.reflect.Field instance = RatePrompt.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // The appcompat AlertDialog needs an AppCompat-derived theme, so one of the app's themes
        // is set before the dialog is built.
        activity.setTheme(R.style.AppTheme_Red);
        RatePrompt prompt = RatePrompt.getInstance(activity);
        // The expected count is relative to the count the prompt started with, so it holds
        // whatever that starting count is.
        int before = prompt.launchCount;
        prompt.recordLaunch();
        assertEquals(before + 1, activity.getSharedPreferences("rate_prompt", 0).getInt("launch_count", 0));

        prompt.showDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the button's handler posted, so the store intent
        // and the opt-out are in place before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(prompt.optedOut);
        assertTrue(activity.getSharedPreferences("rate_prompt", 0).getBoolean("opted_out", false));
    }
}
