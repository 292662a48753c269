// Stand-in for Google Play services auth: sign-in through a screen that answers with the account in its result Intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_PHOTO_URL = "photoUrl";

    public GoogleSignInApi() {
    }

    /** The Intent to start for result. */
    public Intent getSignInIntent(GoogleApiClient client) {
        // The client is ignored and the Intent names only an action, so a test must answer that
        // action itself with the extras below.
        return new Intent(ACTION_SIGN_IN);
    }

    /** Reads the account from the returned Intent; without an email (or Intent) sign-in was cancelled. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        // Every field comes from plain extras. A missing or empty email gives a result with no
        // account.
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null || email.isEmpty()) {
            return new GoogleSignInResult(null);
        }
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        return new GoogleSignInResult(new GoogleSignInAccount(email, data.getStringExtra(EXTRA_DISPLAY_NAME),
                photo == null ? null : Uri.parse(photo)));
    }
}
