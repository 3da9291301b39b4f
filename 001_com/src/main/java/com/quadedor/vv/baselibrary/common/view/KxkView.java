/*
 * Extends View with light and dark background drawables taken from XML, and sets one when the view
 * attaches. applyBackground decides between them with a device check on the view's context, as the
 * linear layout, image and text views do. A null choice keeps the existing background, and each
 * reattach re-runs the decision.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.transition.UiUtils;

import com.quadedor.vv.base.StyleableResIds;

public class KxkView extends View {
    /**
     * Null when the attribute is not given, in which case the background from android:background
     * or from code stays.
     */
    public Drawable lightBackground;
    public Drawable darkBackground;

    public KxkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so any android:background from XML is already set and remains as the
        // fallback.
        readAttributes(context, attrs);
    }

    public KxkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * The array is recycled even if reading fails, and UiUtils.resetNightMode is then never reached.
     */
    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            // The null check in finally covers a throw from obtainStyledAttributes before a is
            // assigned.
            a = context.obtainStyledAttributes(attrs, StyleableResIds.KxkView);
            lightBackground = a.getDrawable(StyleableResIds.KxkView_kxk_view_light_background);
            darkBackground = a.getDrawable(StyleableResIds.KxkView_kxk_view_dark_background);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        UiUtils.resetNightMode(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach re-runs the choice, replacing a background set in code since the last attach
        // whenever the chosen drawable is non-null.
        applyBackground();
    }

    public void applyBackground() {
        // Chooses by UiUtils.isSpecialDevice with this view's context; call applyBackground to re-apply while
        // attached.
        if (UiUtils.isSpecialDevice(getContext())) {
            if (darkBackground != null) {
                setBackground(darkBackground);
            }
        } else {
            if (lightBackground != null) {
                setBackground(lightBackground);
            }
        }
    }
}
