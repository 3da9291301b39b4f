/*
 * Extends VEditText with separate light and dark text, hint and background values taken from XML,
 * and applies one set each time the view attaches to a window. The constructors fill the fields,
 * onAttachedToWindow calls applyTheme, and applyTheme picks a set by the night-mode check. A mode
 * change after attachment shows only on the next attach or on an explicit applyTheme call.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.transition.UiUtils;

import com.quadedor.vv.base.StyleableResIds;
import com.torviria.widget.edittext.VEditText;

public class KxkEditText extends VEditText {
    public int lightTextColor;
    public int darkTextColor;
    public int lightHintColor;
    public int darkHintColor;
    /**
     * Null when the attribute is not given, in which case applyTheme keeps the background that the
     * base attributes or code already set.
     */
    public Drawable lightBackground;
    public Drawable darkBackground;

    public KxkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so android:textColor and android:background from XML are already in
        // place and remain as fallbacks for unset values.
        readAttributes(context, attrs);
    }

    public KxkEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * A zero color means the attribute was absent, so fully transparent cannot be chosen. UiUtils.resetNightMode
     * runs only after the array is recycled and is skipped if reading throws.
     */
    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            // The null check in finally covers a throw from obtainStyledAttributes itself, which
            // happens before a is assigned.
            a = context.obtainStyledAttributes(attrs, StyleableResIds.KxkEditText);
            // getColor returns the default 0 when the attribute is missing; opaque black,
            // #FF000000, is the int 0xFF000000, which is nonzero, so it still applies.
            lightTextColor = a.getColor(StyleableResIds.KxkEditText_kxk_edittext_light_text_color, 0);
            darkTextColor = a.getColor(StyleableResIds.KxkEditText_kxk_edittext_dark_text_color, 0);
            lightHintColor = a.getColor(StyleableResIds.KxkEditText_kxk_edittext_light_hint_color, 0);
            darkHintColor = a.getColor(StyleableResIds.KxkEditText_kxk_edittext_dark_hint_color, 0);
            lightBackground = a.getDrawable(StyleableResIds.KxkEditText_kxk_edittext_light_background);
            darkBackground = a.getDrawable(StyleableResIds.KxkEditText_kxk_edittext_dark_background);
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
        // Runs on every attach, after super, so a view that is reattached after a mode switch
        // picks up the other set.
        applyTheme();
    }

    @Override
    public void setTextColor(int color) {
        // Adds no behavior over VEditText; the text color calls in applyTheme go through this
        // override.
        super.setTextColor(color);
    }

    public void applyTheme() {
        // Dark values apply when UiUtils.isNightModeOn() holds; an unset value leaves the current one in place.
        if (UiUtils.isNightModeOn()) {
            if (this.darkTextColor != 0) {
                this.setTextColor(this.darkTextColor);
            }
            if (darkHintColor != 0) {
                setHintTextColor(this.darkHintColor);
            }
            if (this.darkBackground != null) {
                setBackground(darkBackground);
            }
        } else {
            if (this.lightTextColor != 0) {
                this.setTextColor(this.lightTextColor);
            }
            if (this.lightHintColor != 0) {
                setHintTextColor(this.lightHintColor);
            }

            if (this.lightBackground != null) {
                setBackground(lightBackground);
            }
        }
        // Runs in both modes after colors and background are set, and only when the inherited m is
        // non-null.
        if (null != this.m) {
            com.torviria.widget.edittext.a_2 styleState = this.m;
            styleState.d.b = 0;
        }
    }
}
