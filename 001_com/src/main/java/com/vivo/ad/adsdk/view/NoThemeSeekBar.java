/*
 * SeekBar whose constructors always pass 0 as the default style attribute, so no theme-supplied
 * seek bar style applies; only attributes given in XML are used.
 */
package com.vivo.ad.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Description：设置不需要主题属性的 SeekBar
 */
public class NoThemeSeekBar extends SeekBar {

    public NoThemeSeekBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NoThemeSeekBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, 0);
    }
}
