/*
 * A SeekBar whose constructors all reach super with defStyleAttr 0, so no theme default style
 * applies. XML attributes are still read, and the three-argument form ignores the style it
 * receives.
 */
package com.vivo.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class NoThemeSeekBar extends SeekBar {
    public NoThemeSeekBar(Context context) {
        this(context,null,0);
    }

    public NoThemeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NoThemeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
    }
}
