package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd. There is no ad server: a request is filled as
 * soon as it is loaded, and show() shows nothing, unloads the ad and tells its listener that it
 * closed.
 */
public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        Log.i("Ads", "interstitial setAdUnitId " + adUnitId);
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        Log.i("Ads", "interstitial loadAd " + adUnitId);
    }

    public boolean isLoaded() {
        Log.i("Ads", "interstitial isLoaded " + loaded);
        return loaded;
    }

    /**
     * Here show displays nothing and calls onAdClosed at once; the library shows a full-screen ad
     * first.
     */
    public void show() {
        Log.i("Ads", "interstitial show");
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
        Log.i("Ads", "interstitial setAdListener");
    }
}
