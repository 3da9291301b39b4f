/*
 * Extends AppCompatTextView with light and dark text colors and backgrounds taken from XML, and
 * applies one pair each time the view attaches. The constructors fill the fields,
 * onAttachedToWindow calls applyTheme, and applyTheme skips zero colors and null drawables so that
 * XML or code values stay. KxkRoundRectTextView builds on this class and inherits this behavior.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.transition.UiUtils;

import com.quadedor.vv.base.StyleableResIds;

public class KxkTextView extends AppCompatTextView {
    public int lightTextColor;
    public int darkTextColor;
    /**
     * Null when the attribute is not given, in which case android:background or a background set
     * in code stays.
     */
    public Drawable lightBackground;
    public Drawable darkBackground;

    public KxkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so android:textColor and android:background are already applied and
        // serve as fallbacks.
        readAttributes(context, attrs);
    }

    public KxkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * A zero color reads as unset, so a transparent color set in XML is ignored. UiUtils.resetNightMode runs only
     * after the array is recycled.
     */
    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            // The null check in finally covers a throw from obtainStyledAttributes before a is
            // assigned.
            a = context.obtainStyledAttributes(attrs, StyleableResIds.KxkTextView);
            // getColor returns the default 0 when the attribute is missing; opaque black,
            // #FF000000, is 0xFF000000, which is nonzero, so it still applies.
            lightTextColor = a.getColor(StyleableResIds.KxkTextView_kxk_textview_light_text_color, 0);
            darkTextColor = a.getColor(StyleableResIds.KxkTextView_kxk_textview_dark_text_color, 0);
            lightBackground = a.getDrawable(StyleableResIds.KxkTextView_kxk_textview_light_background);
            darkBackground = a.getDrawable(StyleableResIds.KxkTextView_kxk_textview_dark_background);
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
        // Re-runs on every attach, after super, so a view that is reattached after the device
        // check changes picks up the other pair.
        applyTheme();
    }

    public void applyTheme() {
        // Chooses by UiUtils.isSpecialDevice with this view's context; call applyTheme to re-apply while attached.
        if (UiUtils.isSpecialDevice(getContext())) {
            if (this.darkTextColor != 0) {
                // setTextColor with an int replaces any ColorStateList, so pressed or disabled
                // text colors from XML are lost once a color applies.
                this.setTextColor(this.darkTextColor);
            }
            if (this.darkBackground != null) {
                setBackground(darkBackground);
            }
        } else {
            if (this.lightTextColor != 0) {
                this.setTextColor(this.lightTextColor);
            }
            if (this.lightBackground != null) {
                setBackground(lightBackground);
            }
        }
    }
}
