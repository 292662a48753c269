// Stand-in for Google Play services maps: a marker icon; nothing is drawn here, so it holds nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
