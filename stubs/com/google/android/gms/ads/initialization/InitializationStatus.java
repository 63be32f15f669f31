// Stand-in for Google Mobile Ads' InitializationStatus: what MobileAds.initialize reports; it carries
// nothing, as no ad network is set up.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
