/*
 * Exercises both ConfirmDialog builders on a live activity. It covers the buttons, their listener
 * callbacks and auto-dismiss, and the list form, which hands the chosen row to an items callback.
 * Recorder writes every callback name to a list, so a test can assert which methods ran and in
 * what order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {
    /**
     * Overrides each listener callback to append its own name, keeping call order.
     */
    static class Recorder extends ConfirmDialog.ConfirmDialogListener {
        final List<String> calls = new ArrayList<>();

        @Override public void onPositive(ConfirmDialog d) { calls.add("positive"); }
        @Override public void onConfirm(ConfirmDialog d) { calls.add("confirm"); }
        @Override public void onNegative(ConfirmDialog d) { calls.add("negative"); }
        @Override public void onCancel(ConfirmDialog d) { calls.add("cancel"); }
        @Override public void onNeutral(ConfirmDialog d) { calls.add("neutral"); }
    }

    /**
     * JUnit creates a new test instance for each test, so every test gets its own freshly set-up
     * activity.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Sets a title, a message and all three button texts so every button is visible, and wires the
     * recorder as listener before showing.
     */
    ConfirmDialog show(Recorder recorder) {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(activity);
        builder.title = "Delete";
        builder.setMessage("Remove the item?");
        builder.positiveText = "Yes";
        builder.negativeText = "No";
        builder.neutralText = "Later";
        builder.listener = recorder;
        return builder.show();
    }

    @Test
    public void eachButtonCallsItsListenerMethodsAndCloses() {
        Recorder recorder = new Recorder();
        ConfirmDialog dialog = show(recorder);
        assertTrue(dialog.isShowing());
        assertEquals("Yes", dialog.positiveButton.getText().toString());
        dialog.positiveButton.performClick();
        // A positive tap calls onPositive and then onConfirm, and the dialog closes by itself.
        assertEquals("[positive, confirm]", recorder.calls.toString());
        assertFalse(dialog.isShowing());

        recorder.calls.clear();
        // Each call shows a new dialog. A negative tap calls onNegative then onCancel, and a
        // neutral tap calls only onNeutral.
        show(recorder).negativeButton.performClick();
        show(recorder).neutralButton.performClick();
        assertEquals("[negative, cancel, neutral]", recorder.calls.toString());
    }

    @Test
    public void withoutAutoDismissTheDialogStaysAndUnsetButtonsAreHidden() {
        // The second builder uses its own field names: positiveButtonText, autoDismiss and
        // callback.
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
        builder.positiveButtonText = "Retry";
        builder.autoDismiss = false;
        builder.callback = new Recorder();
        ConfirmDialog dialog = builder.show();
        dialog.positiveButton.performClick();
        // With autoDismiss false, a tap leaves the dialog open, and a button given no text is
        // GONE.
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.negativeButton.getVisibility());
    }

    @Test
    public void aListDialogHandsTheChosenRowToItsCallback() {
        final String[] chosen = new String[1];
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(activity);
        builder.items = new String[]{"110001", "110002"};
        builder.itemsCallback = (dialog, view, position, text) -> chosen[0] = position + ":" + text;
        ConfirmDialog dialog = builder.show();
        ListView list = findList(dialog.getWindow().getDecorView());
        // Runs pending main-thread work before the row is clicked.
        ShadowLooper.idleMainLooper();
        // Clicks row 1. The callback receives its position and text, and choosing a row also
        // closes the dialog.
        list.performItemClick(null, 1, 1);
        assertEquals("1:110002", chosen[0]);
        assertFalse(dialog.isShowing());
    }

    /**
     * Searches a view tree depth-first and returns the first ListView found, or null when the tree
     * holds none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
