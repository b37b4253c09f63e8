// Stand-in for the Google Mobile Ads SDK's interstitial ad (an ad service, not rebuilt here):
// no ad is ever filled, so load never calls back with one.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
    }

    public abstract void show(Activity activity);
}
