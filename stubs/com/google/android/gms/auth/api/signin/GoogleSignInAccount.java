// Stand-in for Google Play services auth: the signed-in Google account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public final class GoogleSignInAccount {

    private final String mEmail;
    private final String mDisplayName;
    private final Uri mPhotoUrl;

    /**
     * This constructor is public only in this stub. Play services hands out accounts through
     * sign-in results.
     */
    public GoogleSignInAccount(String email, String displayName, Uri photoUrl) {
        mEmail = email;
        mDisplayName = displayName;
        mPhotoUrl = photoUrl;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /** The profile photo, or null when the account has none. */
    public Uri getPhotoUrl() {
        return mPhotoUrl;
    }
}
