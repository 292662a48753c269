// Stand-in for Google Mobile Ads: the native ad view (only held in a field by the app).
package com.google.android.gms.ads;

/**
 * This is a plain class, whereas the SDK's view is an Android View.
 */
public class NativeExpressAdView {
}
