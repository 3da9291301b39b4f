/*
 * Extends FrameLayout with light and dark background drawables taken from XML, and sets one when
 * the view attaches. The constructors fill both fields, and onAttachedToWindow then calls
 * applyBackground, which chooses by night mode and keeps the current background when the chosen
 * drawable is null. Reattaching or calling applyBackground again re-evaluates the mode.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.transition.UiUtils;

import com.quadedor.vv.base.StyleableResIds;

public class KxkFrameLayout extends FrameLayout {
    /**
     * Null when the attribute is not given, in which case the background from android:background
     * or from code stays.
     */
    public Drawable lightBackground;
    public Drawable darkBackground;

    public KxkFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so any android:background is already applied and serves as the
        // fallback.
        readAttributes(context, attrs);
    }

    public KxkFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
            a = context.obtainStyledAttributes(attrs, StyleableResIds.KxkFrameLayout);
            lightBackground = a.getDrawable(StyleableResIds.KxkFrameLayout_kxk_frame_light_background);
            darkBackground = a.getDrawable(StyleableResIds.KxkFrameLayout_kxk_frame_dark_background);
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
        // Each attach re-runs the choice and replaces any background set in code since the last
        // attach, whenever the chosen drawable is non-null.
        applyBackground();
    }

    public void applyBackground() {
        // Chooses by UiUtils.isNightModeOn(), not by the context-taking UiUtils.isSpecialDevice that some sibling views use.
        if (UiUtils.isNightModeOn()) {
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
