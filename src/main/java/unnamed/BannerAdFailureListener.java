/*
 * Deprecated callback for a mediation banner adapter's failed ad request, with its error code.
 */
package unnamed;

import androidx.annotation.RecentlyNonNull;

import com.google.ads.mediation.MediationBannerAdapter;

@Deprecated
public interface BannerAdFailureListener {
    void onFailedToReceiveAd(@RecentlyNonNull MediationBannerAdapter<?, ?> adapter, @RecentlyNonNull AdErrorCode errorCode);
}
