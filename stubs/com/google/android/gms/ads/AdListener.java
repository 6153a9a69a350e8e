/*
 * Only onAdClosed is declared here.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: told when an interstitial closes.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
