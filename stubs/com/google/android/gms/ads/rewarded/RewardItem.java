// Stand-in for Google Mobile Ads' RewardItem (what a watched rewarded ad grants); never handed out here.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
