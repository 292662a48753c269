// Stand-in for Google Mobile Ads: a full-screen ad that never gets an ad (no ad service here).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * The ID is ignored here, whereas the SDK's loadAd throws when no ID was set first.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /** No ad ever loads, so the listener never hears of one. */
    public void setAdListener(AdListener listener) {
    }

    /** Nothing can be loaded. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Like the real one when no ad is loaded: shows nothing. */
    public void show() {
    }
}
