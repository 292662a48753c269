// Stand-in for Google Play services common: the Google sign-in button, a plain Button reading "Sign in".
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;
    public static final int SIZE_ICON_ONLY = 2;

    private int mSize = SIZE_STANDARD;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in");
    }

    /** The icon-only size drops the text. */
    public void setSize(int buttonSize) {
        mSize = buttonSize;
        setText(buttonSize == SIZE_ICON_ONLY ? "" : "Sign in");
    }

    public int getSize() {
        return mSize;
    }
}
