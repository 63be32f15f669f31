/*
 * Callback that receives the loaded consent form, as a DialogPresenter, once loading succeeds.
 */
package unnamed;

import androidx.annotation.RecentlyNonNull;

public interface ConsentFormLoadListener {
   void onConsentFormLoadSuccess(@RecentlyNonNull DialogPresenter consentForm);
}
