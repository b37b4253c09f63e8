// Stand-in for the Google Mobile Ads SDK's interstitial load callback (an ad service, not rebuilt here).
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }
}
