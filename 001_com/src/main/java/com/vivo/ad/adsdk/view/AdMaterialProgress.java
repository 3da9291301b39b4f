package com.vivo.ad.adsdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Loading spinner of the ad video players: an indeterminate circular progress bar, white on dark
 * video backgrounds (dark mode) and grey otherwise.
 */
public class AdMaterialProgress extends ProgressBar {
    private static final int LIGHT_ON_DARK = 0xFFFFFFFF;
    private static final int DARK_ON_LIGHT = 0xFF888888;

    public boolean darkMode = true;

    public AdMaterialProgress(Context context) {
        this(context, null);
    }

    public AdMaterialProgress(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public AdMaterialProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
        applyTint();
    }

    public void setDarkMode(boolean dark) {
        darkMode = dark;
        applyTint();
    }

    /** Re-applies the colours after a skin change. */
    public void skinChanged() {
        applyTint();
    }

    private void applyTint() {
        setIndeterminateTintList(ColorStateList.valueOf(darkMode ? LIGHT_ON_DARK : DARK_ON_LIGHT));
    }
}
