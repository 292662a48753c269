// Stand-in for Google Play services location: how often and how far apart updates are wanted.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    // Default of the real request: one hour.
    private long mInterval = 3600000L;
    private float mSmallestDisplacement;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /**
     * A negative value is kept here; the real request throws IllegalArgumentException.
     */
    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    /** The GPS provider takes one interval, so this is not kept. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** Updates always come from the GPS provider, so this is not kept. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        mSmallestDisplacement = meters;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    public float getSmallestDisplacement() {
        return mSmallestDisplacement;
    }
}
