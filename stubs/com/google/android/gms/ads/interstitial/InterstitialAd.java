// Stand-in for the Google Mobile Ads SDK interstitial ad. There is no ad service in this build, so
// load always answers the callback with a no-fill error and no ad is ever shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // 3 is the no-fill code: the request was fine but there is no ad to give.
        callback.onAdFailedToLoad(new LoadAdError(3, "No fill: no ad service for " + adUnitId));
    }

    public abstract void show(Activity activity);
}
