// Stand-in for the Facebook Audience Network SDK (an ad service that cannot run here): an
// interstitial that never loads, so isAdLoaded() stays false and nothing is shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        // This is always false here; the SDK's returns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
