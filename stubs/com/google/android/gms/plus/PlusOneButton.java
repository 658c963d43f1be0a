package com.google.android.gms.plus;

import android.content.Context;
import android.widget.Button;

/**
 * Stand-in for Google Play services' +1 button, a sign-in/social service not served here: a plain
 * Button showing "+1" with only the members AndroidLauncher calls.
 */
public class PlusOneButton extends Button {

    public PlusOneButton(Context context) {
        super(context);
        setText("+1");
    }

    public void setAnnotation(int annotation) {
    }

    public void setSize(int size) {
    }

    /**
     * Ignores both arguments, unlike Play services' button, which binds the URL.
     */
    public void initialize(String url, int activityRequestCode) {
    }
}
