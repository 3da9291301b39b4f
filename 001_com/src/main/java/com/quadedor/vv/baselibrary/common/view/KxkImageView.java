/*
 * Extends AppCompatImageView with light and dark source drawables taken from XML, and sets one
 * when the view attaches. applyImage decides between them with a device check on the view's
 * context rather than the night-mode check some sibling views use. A null choice leaves the
 * current image untouched.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.transition.UiUtils;

import com.quadedor.vv.base.StyleableResIds;

public class KxkImageView extends AppCompatImageView {
    /**
     * Null when the attribute is not given, in which case the image from android:src or from code
     * stays.
     */
    public Drawable lightSrc;
    public Drawable darkSrc;

    public KxkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so android:src is already applied and acts as the fallback.
        readAttributes(context, attrs);
    }

    public KxkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Fields are filled before UiUtils.resetNightMode runs; the array is recycled in every case.
     */
    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            // The null check in finally covers a throw from obtainStyledAttributes before a is
            // assigned.
            a = context.obtainStyledAttributes(attrs, StyleableResIds.KxkImageView);
            lightSrc = a.getDrawable(StyleableResIds.KxkImageView_kxk_light_src);
            darkSrc = a.getDrawable(StyleableResIds.KxkImageView_kxk_dark_src);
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
        // Each attach re-runs the choice, replacing any image set in code since the last attach
        // whenever the chosen drawable is non-null.
        applyImage();
    }

    public void applyImage() {
        // Chooses by UiUtils.isSpecialDevice with this view's context; call applyImage to re-apply while attached.
        if (UiUtils.isSpecialDevice(getContext())) {
            if (darkSrc != null) {
                setImageDrawable(darkSrc);
            }
        } else {
            if (lightSrc != null) {
                setImageDrawable(lightSrc);
            }
        }
    }
}
