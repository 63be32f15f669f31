/*
 * Runs the sign-in screen three ways. Valid credentials must finish the activity with the result
 * signincomplete. The forgot-password link's confirm dialog must lead to a visible notice and a
 * set restoreFlag on AppController. For bad input, a malformed email and then an empty password
 * must each put an error on their own layout, and the activity must not finish.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandIn;
import unnamed.ConfirmDialog;
import org.robolectric.shadows.ShadowDialog;

/** Signing in with email and password, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** Started as SignInActivity.startSignIn(activity, null, false) starts it. */
    private static SignInActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class);
        // The String cast selects the String overload, so tag is stored as a null String.
        intent.putExtra("tag", (String) null);
        intent.putExtra("isfromofferscalling", false);
        return Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
    }

    @Test
    public void knownUserIsSignedIn() throws Exception {
        SignInActivity activity = start();
        ((EditText) activity.findViewById(R.id.editText_emailid)).setText("user@shop.example");
        ((EditText) activity.findViewById(R.id.editText_password)).setText("secret1");
        activity.findViewById(R.id.button_signin).performClick();
        // Polls up to 200 times at 50 ms, about 10 s, until the activity finishes; the isFinishing
        // assertion after the loop reports a timeout.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals("signincomplete", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void forgottenPasswordIsSentToAKnownAddress() throws Exception {
        SignInActivity activity = start();
        ((EditText) activity.findViewById(R.id.editText_emailid)).setText("user@shop.example");
        activity.findViewById(R.id.textView_forgotpassw).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        TextView notice = activity.findViewById(R.id.textView_notif);
        for (int i = 0; i < 200 && notice.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.your_forgot), notice.getText().toString());
        // restoreFlag lives on AppController.getInstance() rather than on the activity, so this
        // flow sets application-wide state.
        assertTrue(AppController.getInstance().restoreFlag);
    }

    @Test
    public void invalidEmailOrEmptyPasswordIsRefused() {
        SignInActivity activity = start();
        ((EditText) activity.findViewById(R.id.editText_emailid)).setText("not-an-email");
        // The password is still empty at this point, yet the expected error is on the email
        // layout, so the email is checked first.
        activity.findViewById(R.id.button_signin).performClick();
        assertEquals(activity.getString(R.string.email_blank), activity.emailLayout3.getError().toString());

        ((EditText) activity.findViewById(R.id.editText_emailid)).setText("user@shop.example");
        // With a valid email and still no password, the error moves to the password layout and the
        // activity stays open.
        activity.findViewById(R.id.button_signin).performClick();
        assertEquals(activity.getString(R.string.empty_password), activity.passwordLayout2.getError().toString());
        assertFalse(activity.isFinishing());
    }
}
