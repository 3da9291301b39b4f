/*
 * Extends the library tab layout so its indicator, tab text and background colors can come from
 * the skin resources, and so it joins the skin manager's list of views while attached. The
 * three-argument constructor reads autoChangeSkin, supportTheme, isEnableBlur and
 * isForceTransparentBackground, stops following the system color and decides blur before setting
 * any colors. When auto skin is on and a resource manager exists, it passes a
 * TabLayoutBlurCallback to c.h. That callback reads forceTransparentBackground and supportTheme
 * back from this layout to pick the background.
 */
package com.vivo.content.widgets.ext.vtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.core.utils.c;
import com.torviria.widget.tabs.TabStateListener;
import com.vivo.common.ui.ColorResIds;
import com.vivo.common.ui.StyleableAttrs;
import com.vivo.content.VivoContent;
import com.vivo.content.ui.skin.SkinManager;

import java.util.List;

/**
 * support skin, dynamically changing color mode
 */
public class VTabLayout extends com.torviria.widget.tabs.VTabLayout {

    public boolean autoChangeSkin = false;
    public boolean supportTheme = false;
    /**
     * Read by TabLayoutBlurCallback: when true, the background stays transparent even when blur is
     * off.
     */
    public boolean forceTransparentBackground = false;
    public boolean blurEnabled = false;

    public boolean registered = false;

    public VTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoChangeSkin) {
            SkinManager instance = SkinManager.instance;
            if (!instance.skinViews.contains(this)) {
                ((List) instance.skinViews).add(this);
            }
            registered = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (registered) {
            SkinManager.instance.skinViews.remove(this);
        }
    }

    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.VivoView);
        autoChangeSkin = typedArray.getBoolean(StyleableAttrs.VivoView_autoChangeSkin, false);
        supportTheme = typedArray.getBoolean(StyleableAttrs.VivoView_isSupportTheme, true);
        boolean isEnableBlur = typedArray.getBoolean(StyleableAttrs.VivoView_isEnableBlur, false);
        forceTransparentBackground = typedArray.getBoolean(StyleableAttrs.VivoView_isForceTransparentBackground, false);
        typedArray.recycle();
        setFollowSystemColor(false);
        themeLocked = true;
        // Blur is enabled only when the attribute asks for it and both c.b() and c.c hold; the
        // result goes to both setBlurEnable and c.h.
        blurEnabled = isEnableBlur && c.b() && c.c;
        setBlurEnable(blurEnabled);
        if (!autoChangeSkin || VivoContent.resources == null) {
            return;
        }
        c.h(this, 2, false, blurEnabled, isGlobalTheme, false, new TabLayoutBlurCallback(this));
        setIndicatorColor(VivoContent.resources.getColor(ColorResIds.vui_color_brand, supportTheme));
        // Selected tabs get the first text color and all others the second. ColorStateList uses
        // the first state set that matches, and the empty set matches every state.
        int[][] states = new int[][] {
            new int[] {android.R.attr.state_selected},
            new int[] {}
        };
        int[] colors = new int[] {
            VivoContent.resources.getColor(ColorResIds.vui_color_txt_ic_1, supportTheme),
            VivoContent.resources.getColor(ColorResIds.vui_color_txt_ic_3, supportTheme)
        };
        setTabItemColors(new ColorStateList(states, colors));
    }

    @Override
    public void setScrollDurationChangeListener(TabStateListener listener) {
    }

    @Override
    public int getTabLayoutHeight() {
        return 0;
    }
}
