// Stand-in for Google Mobile Ads: the ad event callbacks, empty by default.
package com.google.android.gms.ads;

/**
 * Only three callbacks exist here; the SDK's class has more, such as onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
