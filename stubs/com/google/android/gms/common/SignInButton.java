// Stand-in for Google Play services common: the Google sign-in button, a plain Button reading "Sign in".
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

    public static final int SIZE_STANDARD = 0;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in");
    }

    /** The standard size is the only one the app uses. */
    public void setSize(int buttonSize) {
    }
}
