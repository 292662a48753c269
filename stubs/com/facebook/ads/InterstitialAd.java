// Stand-in for the Facebook Audience Network SDK: an interstitial that never gets an ad (no ad service here).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener mListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    /** Nothing can be loaded: the listener hears a no-fill error. */
    public void loadAd() {
        // The error comes only once the main looper runs, so tests must idle it first. The SDK
        // answers after a network request and can load an ad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows nothing, as no ad is loaded; false like the real one then. */
    public boolean show() {
        return false;
    }
}
