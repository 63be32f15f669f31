// Stand-in for Google Mobile Ads' FullScreenContentCallback: events of a shown full-screen ad; the
// stand-ins never show one, so nothing calls these.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
