// Stand-in for Google Play services maps: a marker icon that remembers what made it (a bitmap or a default pin hue).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap mBitmap;
    private final float mHue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        mBitmap = bitmap;
        mHue = hue;
    }

    /** The icon's bitmap, or null for a default pin. */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** The default pin's hue, or NaN for a bitmap icon. */
    public float getHue() {
        return mHue;
    }
}
