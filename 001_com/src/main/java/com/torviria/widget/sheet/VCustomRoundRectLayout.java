/*
 * A LinearLayout serving as the sheet's surface: it keeps a corner radius in pixels, applies or
 * removes background blur through MaterialBlurUtils, and resets its background color whenever
 * VCornerUtils calls back with system colors. The radius is computed in the constructor and again
 * on each configuration change, and blur calls use whatever value is stored at the time. When
 * mergeBottomPadding is set, each measure pass rewrites the bottom padding to the navigation bar
 * height if the bar shows in a qualifying window, and to zero otherwise.
 */
package com.torviria.widget.sheet;

import com.vivo.vreader.R;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.torviria.core.blur.BlurConfig;
import com.torviria.core.blur.BlurStateListener;
import com.torviria.core.blur.CornerRadii;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.MaterialBlurUtils;
import com.torviria.core.utils.NavigationBarUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.VCornerUtils;
import com.torviria.core.utils.VersionUtils;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.WindowModeUtils;

public class VCustomRoundRectLayout extends LinearLayout implements VCornerUtils.SystemColorCallback {
    /**
     * Pixel radius chosen by updateCornerRadius. getSystemRadius returns it, and blur uses it for
     * the first two CornerRadii values.
     */
    public int cornerRadius;
    public boolean followSystemRadius = true;
    public boolean followSystemColor = true;
    /**
     * Applied once through setMinimumHeight in the constructor; changing the field afterwards has
     * no effect on its own.
     */
    public int minHeight = DensityUtils.dpToPx(150);
    /**
     * 是否开启模糊效果
     */
    public boolean blurEnabled = false;
    /**
     * Refreshed in the constructor and on every configuration change; getMergePaddingBottom reads
     * its window status and type.
     */
    public ResponsiveState responsiveConfig;
    public boolean mergeBottomPadding = false;

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        responsiveConfig = WindowModeUtils.getResponsiveState(context);
        // Platform blur support. It is passed to MaterialBlurUtils separately from the per-call
        // blur flag.
        blurEnabled = DisplayUtils.isBlurSupported(context);
        updateCornerRadius();
        setMinimumHeight(minHeight);
        VersionUtils.setComponentVersion(this, "5.0.0.4");
    }

    @Override
    public void setViewDefaultColor() {
        Resources res = getContext().getResources();
        setBackgroundColor(res.getColor(R.color.torviria_sheet_layout_color_rom14_0));
    }

    /**
     * Leaves cornerRadius untouched and only asks VCornerUtils to apply system color to this view
     * when followSystemColor is set.
     */
    public void refreshRadius() {
        if (followSystemColor) {
            VCornerUtils.applySystemColor(getContext(), followSystemColor, this, 0);
        }
    }

    /**
     * Uses the same selection as VBottomSheet.getSystemRadius: the level-1 dimension unless
     * followSystemRadius is set and the ROM version is at least 14. In that case the dimension for
     * globalRadiusLevel 0 to 3 is used, and level 1 for any other level.
     */
    public final void updateCornerRadius() {
        getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0_rom13_5);
        int RADIUS = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
        if (followSystemRadius) {
            boolean isRom = RomUtils.getRomVersion(getContext()) >= 14;
            if (isRom) {
                VCornerUtils.updateGlobalSystemRadius();
                switch (VCornerUtils.globalRadiusLevel) {
                    case 0:
                        RADIUS = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0_rom13_5);
                        break;
                    case 1:
                        RADIUS = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
                        break;
                    case 2:
                        RADIUS = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve2_rom13_5);
                        break;
                    case 3:
                        RADIUS = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve3_rom13_5);
                        break;
                    default:
                        RADIUS = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
                }
            }
        }

        if (this.cornerRadius != RADIUS) {
            this.cornerRadius = RADIUS;
        }
    }

    /**
     * The blurEnabled parameter shadows the field: it decides this call's look, while
     * this.blurEnabled is passed on separately. With blur off, the background is cleared to
     * transparent and all radii are zero. With blur on, the first two radii are cornerRadius and
     * rounded clipping is requested. If the listener reports the blur hidden on a call with blur
     * off, refreshRadius reapplies system color.
     */
    public void animateBlur(boolean isShow, boolean blurEnabled) {
        if (blurEnabled == false) {
            setBackgroundColor(0);
        }
        CornerRadii cornerRadii = blurEnabled ? new CornerRadii(cornerRadius, cornerRadius, 0f, 0f) : new CornerRadii(0f);
        BlurConfig blurConfig = new BlurConfig();
        blurConfig.cornerRadii = cornerRadii;
        if (blurEnabled == true) {
            blurConfig.useRoundCorner = true;
            blurConfig.useClip = true;
        }
        MaterialBlurUtils.applyBlur(this, 4, blurConfig, blurEnabled, isShow, this.blurEnabled, false, new BlurStateListener() {
            @Override
            public void onStateChanged(boolean show) {
                if (!show && !blurEnabled) {
                    refreshRadius();
                }
            }
        });
    }

    /**
     * Builds the same configuration as animateBlur but goes through applyBlurWithNightMode and
     * forwards isNightModeOpenFlag.
     */
    public void animateBlurWithRadius(boolean isShow, boolean blurEnabled, boolean isNightModeOpenFlag) {
        if (blurEnabled == false) {
            setBackgroundColor(0);
        }
        CornerRadii cornerRadii = blurEnabled ? new CornerRadii(cornerRadius, cornerRadius, 0f, 0f) : new CornerRadii(0f);
        BlurConfig blurConfig = new BlurConfig();
        blurConfig.cornerRadii = cornerRadii;
        if (blurEnabled == true) {
            blurConfig.useRoundCorner = true;
            blurConfig.useClip = true;
        }
        MaterialBlurUtils.applyBlurWithNightMode(this, 4, blurConfig, blurEnabled, isShow, this.blurEnabled, isNightModeOpenFlag, false, new BlurStateListener() {
            @Override
            public void onStateChanged(boolean show) {
                if (!show && !blurEnabled) {
                    refreshRadius();
                }
            }
        });
    }

    /**
     * Returns the cached value, which changes only when updateCornerRadius runs, so
     * setFollowSystemRadius takes effect at the next configuration change.
     */
    public int getSystemRadius() {
        return cornerRadius;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        responsiveConfig = WindowModeUtils.getResponsiveState(getContext());
        updateCornerRadius();
    }

    public void setFollowSystemRadius(boolean followSystemRadius) {
        this.followSystemRadius = followSystemRadius;
    }

    /**
     * The bottom padding is replaced only after the normal measure pass, so each measure uses the
     * padding left by the previous one.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mergeBottomPadding) {
            setPaddingRelative(getPaddingStart(), getPaddingTop(), getPaddingEnd(), getMergePaddingBottom());
        }
    }

    /**
     * Returns 0 unless the window status type is 1 and the window is not in split screen.
     * Otherwise the bar height is returned only when the visible frame reaches into the bar's
     * band: with a real display height of 2400 and a bar of 100, a visible bottom of 2400 exceeds
     * 2300 and gives 100, while 2300 gives 0.
     */
    private int getMergePaddingBottom() {
        if (WindowModeUtils.getWindowStatusType(responsiveConfig.windowStatus) != 1) {
            return 0;
        } else {
           if(WindowModeUtils.isSplitScreen(responsiveConfig.windowType) ){
               return 0;
           }
        }
        int mNavigationHeight = NavigationBarUtils.getNavigationBarHeight(getContext());
        boolean hasNavigationBar = false;
        Rect rect = new Rect();
        View contentView = getRootView();
        contentView.getWindowVisibleDisplayFrame(rect);
        int rect_bottom = rect.bottom;
        int max_bottom = 0;

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        max_bottom = dm.heightPixels;

        hasNavigationBar = rect_bottom > max_bottom - mNavigationHeight;

        return hasNavigationBar ? mNavigationHeight : 0;
    }

    /**
     * All three system color callbacks ignore their arguments and restore the default layout color
     * from resources.
     */
    @Override
    public void setSystemColorRom13AndLess(float v) {
        setViewDefaultColor();
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        setViewDefaultColor();
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        setViewDefaultColor();
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }
}
