/*
 * Receives the result of an interstitial ad load and stores it on the activity. A successful load
 * puts the new ad in the activity's field, and a failed load sets that field to null.
 */
package app.bingo.ui;

import com.game.wifibingo.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdLoadListener extends InterstitialAdLoadCallback {

    public final MainActivity activity;

    public AdLoadListener(final MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAdFailedToLoad(final LoadAdError loadAdError) {
        this.activity.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(final InterstitialAd interstitialAd) {
        this.activity.interstitialAd = interstitialAd;
    }
}
