package unnamed;

import androidx.annotation.RecentlyNonNull;

/**
 * Callback invoked when the consent form fails to load.
 */
public interface ConsentFormListener {
    /**
     * Receives the status message explaining why the form did not load.
     */
    void onConsentFormLoadFailure(@RecentlyNonNull StatusMessage statusMessage);

}
