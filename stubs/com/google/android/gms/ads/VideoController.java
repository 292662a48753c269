// Stand-in for Google Mobile Ads: the ad video controller (only held in a field by the app).
package com.google.android.gms.ads;

public final class VideoController {
}
