// Stand-in for the Facebook Audience Network SDK: an ad error.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final String mMessage;

    /**
     * The error code is dropped, and this stub has no getErrorCode(), unlike the SDK.
     */
    public AdError(int errorCode, String message) {
        mMessage = message;
    }

    public String getErrorMessage() {
        return mMessage;
    }
}
