package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.transition.UiUtils;

import com.quadedor.vv.base.StyleableResIds;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.torviria.widget.selection.VRadioButton;

/**
 * Radio button with light and dark frame colors from XML, applied on each attach.
 */
public class KxkRadioButton extends VRadioButton {
    public int lightColor;
    public int darkColor;

    public KxkRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public KxkRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * UiUtils.resetNightMode runs after the array is recycled; a throw while reading skips it.
     */
    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, StyleableResIds.KxkRadioButton);
            lightColor = a.getColor(StyleableResIds.KxkRadioButton_kxk_radio_button_light_color, 0);
            darkColor = a.getColor(StyleableResIds.KxkRadioButton_kxk_radio_button_dark_color, 0);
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
        applyColors();
    }

    /**
     * The radio background takes the host color in both modes; only the frame color depends on
     * UiUtils.isNightModeOn(). A zero frame color counts as unset and leaves the current frame.
     */
    public void applyColors() {
        if (UiUtils.isNightModeOn()) {
            setRadioBackgroundColor(HostColorUtils.getHostColor());
            if (this.darkColor != 0) {
                setRadioFrameColor(darkColor);
            }
        } else {
            setRadioBackgroundColor(HostColorUtils.getHostColor());
            if (lightColor != 0) {
                setRadioFrameColor(lightColor);
            }
        }
    }
}
