/*
 * Base for blank-page buttons: holds the Context and the View that a subclass builds. Every setter
 * here throws a NullPointerException via throw null, so a subclass must override each one it
 * calls.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.view.View;

public class BlankButtonBase {
    public Context context;
    /**
     * Stays null until a subclass assigns it.
     */
    public View view;
    public BlankButtonBase(Context context, int buttonSize) {
        this.context = context;
    }

    public void setButtonMinLines(int minLine) {
        throw null;
    }

    public void setButtonMaxWidth(int maxWidth) {
        throw null;
    }

    public void setButtonMinHeight(int minHeight) {
        throw null;
    }

    public void setButtonMinWidth(int minWidth) {
        throw null;
    }

    public void setButtonText(CharSequence buttonText) {
        throw null;
    }

    public void applyColorStyle(int buttonColor, float alpha, boolean isFollowSystemColor) {
        throw null;
    }
}
