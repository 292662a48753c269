// Stand-in for Google Mobile Ads: an ad request (carries nothing, as the callers set nothing).
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
