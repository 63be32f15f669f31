/*
 * Declares consent availability and status queries plus an update request taking an activity, a
 * ConsentForm2 value, and success and failure listeners, whose interfaces declare no methods here.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;

public interface ConsentInformation {
    boolean isConsentFormAvailable();

    int getConsentStatus();

    void requestConsentInfoUpdate(@RecentlyNonNull Activity activity, @RecentlyNonNull ConsentForm2 consentDebugSettings, @RecentlyNonNull ConsentInfoUpdateSuccessListener onConsentUpdateSuccessListener, @RecentlyNonNull ConsentInfoUpdateFailureListener onConsentFailedListener);

    public interface ConsentInfoUpdateFailureListener {
    }

    public interface ConsentInfoUpdateSuccessListener {
    }
}
