/*
 * Opens the profile activity with the flag that shows the change-password dialog at once, fills
 * the dialog's three fields and presses its positive button. One test waits for the confirmation
 * toast and checks that the dialog has closed. The other gives different values in nameField and
 * mobileField and checks that an error is set on the password layout and that rootLayout stays
 * hidden.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandIn;
import unnamed.ConfirmDialog;
import unnamed.LocalDatabase;

/** The signed-in user's profile and the change of password (ChangePasswordListener). */
@RunWith(RobolectricTestRunner.class)
public class Profile_ActivityTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** Started as Profile_Activity.start(activity, true) starts it: straight to the change of password. */
    private static Profile_Activity start() {
        // Resetting LOGIN_INFO to a single row gives the profile a known user to show; the name
        // check reads that user back.
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        LocalDatabase.getInstance().insertLoginInfo("Test User", "1", "user@shop.example", "", "email", "9876500000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Profile_Activity.class);
        intent.putExtra("openchangepassord", true);
        return Robolectric.buildActivity(Profile_Activity.class, intent).setup().get();
    }

    @Test
    public void passwordIsChanged() throws Exception {
        Profile_Activity activity = start();
        assertEquals("Test User", ((TextView) activity.findViewById(R.id.textView_name)).getText().toString());
        // The dialog is shown during setup, so the latest dialog Robolectric recorded is this one.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("user@shop.example", activity.signInEmailField.getText().toString());
        activity.passwordField.setText("secret1");
        // nameField and mobileField get equal values here; the mismatch test differs only in
        // giving them different values.
        activity.nameField.setText("secret9");
        activity.mobileField.setText("secret9");

        dialog.positiveButton.performClick();
        // Polls up to 200 times at 50 ms, about 10 s, until any toast appears. Its text is then
        // compared with password_updated.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.password_updated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mismatchedNewPasswordsAreRefused() {
        Profile_Activity activity = start();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        activity.passwordField.setText("secret1");
        activity.nameField.setText("secret9");
        activity.mobileField.setText("secret8");

        dialog.positiveButton.performClick();

        assertEquals(activity.getString(R.string.new_password_mismatch), activity.passwordLayout.getError().toString());
        assertEquals(View.GONE, activity.rootLayout.getVisibility());
    }
}
