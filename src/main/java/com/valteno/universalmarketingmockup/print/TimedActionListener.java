/*
 * Handles the three buttons of a ConfirmDialog for an Activity3DMockup, carrying the resultCode
 * and Intent data later used for screen recording. When mockup.dragging is true, the positive and
 * neutral buttons hide the keyboard, read seconds from editText, and store milliseconds in
 * selectedIndex. Each then posts a runnable on the main looper 300 ms later, and that runnable
 * calls startScreenRecording. Neutral also sets isDragging first and posts DelayedStartRunnable
 * instead of the retry one. Otherwise, and on negative, the editor is shown again via
 * setEditorHidden(false), with a toast for positive and neutral.
 */
package com.valteno.universalmarketingmockup.print;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;

import unnamed.AppUtils;
import unnamed.ConfirmDialog;

public class TimedActionListener extends ConfirmDialog.DialogListener {

    public final Activity3DMockup mockup;
    public final int resultCode;
    public final Intent data;

    public TimedActionListener(Activity3DMockup mockup, int resultCode, Intent data){
        this.mockup = mockup;
        this.resultCode = resultCode;
        this.data = data;
    }

    /**
     * Returns the parsed integer or falls back to 6 when parsing fails: "12" gives 12, "abc" gives
     * 6, and "-3" gives -3, since signs parse normally.
     */
    private static int parseDuration(String textDuration) {
        try {
            return Integer.parseInt(textDuration);
        } catch (NumberFormatException e) {
            return 6;
        }
    }

    @Override
    public void onPositiveClick(ConfirmDialog dialog) {
        if (mockup.dragging) {
            AppUtils.hideKeyboard(mockup);
            String textDuration = mockup.editText.getText().toString();
            // Empty text, or text that is not an integer, means 6 seconds.
            int duration = (textDuration==null || textDuration.equals("")?6:parseDuration(textDuration));
            // Converts seconds to milliseconds: "8" gives 8000. The int product wraps for
            // durations above 2147483.
            mockup.selectedIndex = duration * 1000;
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedStartRetryRunnable(this), 300);

        } else {
            mockup.setEditorHidden(false);
            Toast.makeText(mockup, mockup.getString(R.string.enter_time_should_be_less), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNegativeClick(ConfirmDialog dialog) {
        int index = Activity3DMockup.DEFAULT_SCENE_ID;
        mockup.setEditorHidden(false);
    }

    @Override
    public void onNeutralClick(ConfirmDialog dialog) {
        // This is set before the dragging check, so it becomes true even when the else branch
        // runs.
        mockup.isDragging = true;

        if (mockup.dragging) {
            AppUtils.hideKeyboard(mockup);
            String textDuration = mockup.editText.getText().toString();
            int duration = (textDuration==null || textDuration.equals("")?6:parseDuration(textDuration));

            mockup.selectedIndex = duration * 1000;
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedStartRunnable(this), 300);
        } else {
            mockup.setEditorHidden(false);
            Toast.makeText(mockup, mockup.getString(R.string.enter_time_should_be_less), Toast.LENGTH_LONG).show();
        }
    }
}
