/*
 * Relays the outcome of an interstitial ad load to a mediation listener. On success the ad is
 * stored on the adapter and given a full-screen content callback built from the same adapter and
 * listener, and only then is the load reported; on failure the error goes straight to the
 * listener.
 */
package unnamed;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.common.util.VisibleForTesting;

@VisibleForTesting
public final class AdMobInterstitialLoadCallback extends InterstitialAdLoadCallback {
  @VisibleForTesting public final AbstractAdViewAdapter adapter;
  @VisibleForTesting public final MediationInterstitialListener listener;

  public AdMobInterstitialLoadCallback(
      AbstractAdViewAdapter adapter, MediationInterstitialListener listener) {
    this.adapter = adapter;
    this.listener = listener;
  }

  @Override
  public final void onAdLoaded(InterstitialAd interstitialAd) {
    adapter.mInterstitialAd = interstitialAd;
    interstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(adapter, listener));

    // Reported last, so the adapter already holds the ad and its callback when the listener
    // reacts.
    listener.onAdLoaded(adapter);
  }

  @Override
  public final void onAdFailedToLoad(LoadAdError adError) {
    listener.onAdFailedToLoad(adapter, adError);
  }
}
