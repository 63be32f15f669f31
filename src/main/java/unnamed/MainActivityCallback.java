/*
 * One object serves the main screen as purchase-status, design-load and consent listener. None of
 * these callbacks branch on mode, so each acts the same whatever mode it was built with. The
 * status reply refreshes the drawer and, once the header layout exists, the header. The design
 * reply lays out the header only on success, and a consent update stores today's date.
 */
package unnamed;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.valteno.universalmarketingmockup.MainActivity;

import java.util.HashMap;

/**
 * The main screen's answers, by mode: 0 to 2 the purchase status check (after a payment, after a
 * sign-in, on resume), 3 and 5 the consent information update, 4 the personalized designs load.
 */
public class MainActivityCallback implements FillParams, LoadCallback,
        ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final MainActivity activity;
    public final int mode;

    public MainActivityCallback(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * The purchase status is known: the drawer and the header show it. Until the app may write to storage the
     * screen only asks for it and has no header yet.
     */
    @Override
    public void onResult(Boolean success, String result) {
        // The drawer is refreshed whatever success and result hold.
        activity.refreshDrawerItems();
        if (activity.paymentButtonLayout != null) {
            activity.updateHeaderLayout();
        }
    }

    /** The personalized designs are stored: the header that depends on them is laid out again. */
    @Override
    public void onResult(Boolean successful, HashMap<String, PersonalizedButtonModel> designs) {
        // A null Boolean counts as failure, so the unboxing never throws.
        if (successful != null && successful) {
            activity.updateHeaderLayout();
        }
    }

    /** The consent information is up to date: it is not asked again today. */
    @Override
    public void onConsentInfoUpdateSuccess() {
        activity.sessionPrefs.editor.putString("funding_choice_date", DateFormatter.today());
        // commit writes synchronously, so the date is stored by the time this returns.
        activity.sessionPrefs.editor.commit();
    }

    /**
     * A failed update stores no date, so the saved date stays as it was.
     */
    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
    }
}
