/*
 * Creates the shared interstitial and starts its load, then hands over to the map screen.
 */
package com.meltavik.gpslocation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.ads.InterstitialAd;

/**
 * Launcher: starts loading the interstitial that the other screens show once it has loaded, then
 * opens the map screen and finishes.
 */
public class Gps_Splash extends Activity {
    /**
     * Static, so other screens reach the same ad; each launch replaces it.
     */
    public static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.loadAd();
        startActivity(new Intent(this, Gps_MapActivity.class));
        // Finishing drops the splash from the back stack, so Back on the map screen does not
        // return to it.
        finish();
    }
}
