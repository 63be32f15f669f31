/*
 * Drives the sign-up screen under Robolectric against the backend that the shared StandIn class
 * rule provides. One test fills all four fields, clicks sign-up and polls the main looper until
 * the screen finishes. It then checks the returned result and the single stored login row. The
 * other test clicks sign-up again and again, filling one more field each time, so each click shows
 * the next refusal in the screen's check order: email, password, name, mobile.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandIn;
import unnamed.LocalDatabase;

/** Registering with the backend; each empty or invalid field is refused, in the order the screen checks them. */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    /**
     * A class rule wraps the whole class once, so both tests share the same StandIn.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();

    @Test
    public void newUserIsRegisteredAndSignedIn() throws Exception {
        // The local database lives through the whole run, so clearing the login rows first means
        // the count of 1 asserted at the end comes from this sign-up alone.
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class);
        intent.putExtra("isfromofferscalling", false);
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.editText_emailid)).setText("new@shop.example");
        ((EditText) activity.findViewById(R.id.editText_password)).setText("secret2");
        ((EditText) activity.findViewById(R.id.editText_name)).setText("New User");
        ((EditText) activity.findViewById(R.id.editText_mobile)).setText("9876511111");

        activity.findViewById(R.id.button_signup).performClick();
        // Runs up to 200 rounds of 50 ms, about 10 seconds: the sleep gives background work time,
        // and idle() runs whatever that work posted to the main looper; the loop stops as soon as
        // the screen finishes.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The screen reports completion both through RESULT_OK and through the result extra
        // "signupcomplete".
        assertEquals("signupcomplete", shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertEquals(1, LocalDatabase.getInstance().queryLoginInfo().getCount());
    }

    @Test
    public void emptyOrInvalidFieldsAreRefused() {
        // Started as SignUpActivity.start(activity, false) starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class);
        intent.putExtra("isfromofferscalling", false);
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();

        activity.findViewById(R.id.button_signup).performClick();
        // An empty form fails first on the email field.
        assertEquals(activity.getString(R.string.email_blank), activity.emailLayout4.getError().toString());

        ((EditText) activity.findViewById(R.id.editText_emailid)).setText("new@shop.example");
        activity.findViewById(R.id.button_signup).performClick();
        // Once the email is filled, the next click clears its error and the check moves on to the
        // password.
        assertNull(activity.emailLayout4.getError());
        assertEquals(activity.getString(R.string.empty_password), activity.passwordLayout3.getError().toString());

        ((EditText) activity.findViewById(R.id.editText_password)).setText("secret2");
        activity.findViewById(R.id.button_signup).performClick();
        assertEquals(activity.getString(R.string.empty_name), activity.nameLayout4.getError().toString());

        ((EditText) activity.findViewById(R.id.editText_name)).setText("New User");
        ((EditText) activity.findViewById(R.id.editText_mobile)).setText("12345");
        // A five-digit number such as "12345" is refused with the same empty_mobile message as a
        // blank one.
        activity.findViewById(R.id.button_signup).performClick();
        assertEquals(activity.getString(R.string.empty_mobile), activity.mobileLayout.getError().toString());
        // After four refused clicks the progress dialog has never been created.
        assertNull(activity.progressDialog);
    }
}
