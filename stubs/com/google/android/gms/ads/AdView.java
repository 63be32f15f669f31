// Stand-in for Google Mobile Ads' AdView (banner): see BaseAdView; it stays blank and reports no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
