package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner AdView: a plain View that the layout inflates. There is
 * no ad server, so loadAd only logs the request.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only logs here; the library fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner loadAd");
    }
}
