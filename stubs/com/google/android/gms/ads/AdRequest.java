// Stand-in for Google Mobile Ads' AdRequest: an empty request; nothing is ever sent.
package com.google.android.gms.ads;

public class AdRequest {

    /** Error code that the stand-ins report for every load: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
