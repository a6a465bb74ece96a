// Stand-in for the Google Mobile Ads SDK ad request. There is no ad service here, so a request
// carries nothing; it only exists to be passed to InterstitialAd.load.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
