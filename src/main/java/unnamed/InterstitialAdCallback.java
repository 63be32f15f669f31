/*
 * Forwards full-screen ad events to a mediation interstitial listener, always passing the same
 * adapter: dismissal becomes onAdClosed and showing becomes onAdOpened. Other
 * FullScreenContentCallback events are not overridden here and produce no listener call.
 */
package unnamed;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.common.util.VisibleForTesting;

/** Internal class for handling callbacks from an InterstitialAd. */
@VisibleForTesting
public final class InterstitialAdCallback extends FullScreenContentCallback {

  @VisibleForTesting public final AbstractAdViewAdapter adapter;
  @VisibleForTesting public final MediationInterstitialListener listener;

  public InterstitialAdCallback(
      AbstractAdViewAdapter adapter, MediationInterstitialListener listener) {
    this.adapter = adapter;
    this.listener = listener;
  }

  @Override
  public final void onAdDismissedFullScreenContent() {
    listener.onAdClosed(adapter);
  }

  @Override
  public final void onAdShowedFullScreenContent() {
    listener.onAdOpened(adapter);
  }
}
