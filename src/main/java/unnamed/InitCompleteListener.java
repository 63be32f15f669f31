/*
 * Shared singleton callback for Google Mobile Ads initialization; on completion it only copies
 * MainActivity.DEFAULT_VALUE into a local, so the status is not inspected.
 */
package unnamed;

import com.valteno.universalmarketingmockup.MainActivity;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class InitCompleteListener implements OnInitializationCompleteListener {
    public static final InitCompleteListener instance = new InitCompleteListener();

    @Override
    public final void onInitializationComplete(final InitializationStatus initializationStatus) {
        int value = MainActivity.DEFAULT_VALUE;
    }
}
