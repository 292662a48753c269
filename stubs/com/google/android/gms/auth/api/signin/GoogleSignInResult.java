// Stand-in for Google Play services auth: the outcome of a Google sign-in.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult {

    private final GoogleSignInAccount mAccount;

    public GoogleSignInResult(GoogleSignInAccount account) {
        mAccount = account;
    }

    /** Sign-in succeeded when it gave an account. */
    public boolean isSuccess() {
        return mAccount != null;
    }

    /** The account, or null when sign-in did not succeed. */
    public GoogleSignInAccount getSignInAccount() {
        return mAccount;
    }
}
