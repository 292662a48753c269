// Stand-in for Google Play services auth: what a Google sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Api;

public final class GoogleSignInOptions implements Api.ApiOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null);

    private final boolean mEmailRequested;
    private final String mServerClientId;

    private GoogleSignInOptions(boolean emailRequested, String serverClientId) {
        mEmailRequested = emailRequested;
        mServerClientId = serverClientId;
    }

    public boolean isEmailRequested() {
        return mEmailRequested;
    }

    /** The web client id an ID token is asked for, or null. */
    public String getServerClientId() {
        return mServerClientId;
    }

    public static final class Builder {
        private boolean mEmailRequested;
        private String mServerClientId;

        public Builder(GoogleSignInOptions options) {
            mEmailRequested = options.mEmailRequested;
            mServerClientId = options.mServerClientId;
        }

        public Builder requestEmail() {
            mEmailRequested = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            mServerClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mEmailRequested, mServerClientId);
        }
    }
}
