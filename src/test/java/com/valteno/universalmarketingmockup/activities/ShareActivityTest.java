/*
 * Registers share targets with Robolectric's package manager, opens the share activity with a
 * product link and checks its grid of apps. The first test registers an activity with an
 * ACTION_SEND text/plain filter, types a thought and taps the only cell. It then checks that the
 * started intent goes to that component and that its text begins with the thought, a blank line
 * and the link. The second test registers a resolve result whose label is styled text and checks
 * that the cell shows the label's plain characters.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing a product: the share apps are listed; a tapped one gets the thought and the link. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void sendsTheThoughtAndTheLinkToTheTappedApp() {
        ComponentName messenger = new ComponentName("com.example.messenger", "com.example.messenger.Share");
        // Registers the component first; the filter below is attached to this registered activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(messenger);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // addDataType declares a checked exception for malformed MIME types. The literal is well
        // formed, so the AssertionError would only mark a broken test setup.
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(messenger, filter);

        // The intent ShareActivity.launch builds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("Extralink", "http://shop.example/p/1");
        intent.putExtra("imagelink", "");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        assertEquals("http://shop.example/p/1", ((TextView) activity.findViewById(R.id.textView_thought)).getText().toString());
        ((EditText) activity.findViewById(R.id.editText_sharethought)).setText("Look at this");
        GridView grid = activity.findViewById(R.id.grid);
        // Only the one registered app resolves for the share intent, so the grid holds exactly one
        // cell.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(messenger, sent.getComponent());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // startsWith rather than equals leaves room for anything appended after the link.
        assertTrue(text.startsWith("Look at this\n\nhttp://shop.example/p/1"));
    }

    @Test
    public void anAppWithAStyledLabelIsListedByItsText() {
        // A share app whose label is styled text, not a plain String.
        ResolveInfo notes = new ResolveInfo();
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = "com.example.notes";
        notes.activityInfo.name = "com.example.notes.Share";
        SpannableString label = new SpannableString("Notes");
        // A bold span over all 5 characters makes the label a Spanned CharSequence rather than a
        // String, which is the case this test covers.
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
        notes.nonLocalizedLabel = label;
        // The resolve result is keyed to a bare ACTION_SEND text/plain intent, so the activity's
        // own query has to match that intent for the app to appear.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), notes);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("Extralink", "http://shop.example/p/1");
        intent.putExtra("imagelink", "");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        GridView grid = activity.findViewById(R.id.grid);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Notes", ((TextView) cell.findViewById(R.id.grid_text)).getText().toString());
    }
}
