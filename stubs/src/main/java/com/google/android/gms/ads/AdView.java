// Stand-in for the Google Mobile Ads SDK's banner view (an ad service, not rebuilt here):
// it never fills an ad, so it stays empty and the screen goes on.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
