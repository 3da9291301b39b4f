/*
 * Draws a divider line as a View whose background is its only visual. onMeasure sizes it to the
 * parent's spec along one axis and to dividerHeight across it. The constructor reads color,
 * thickness and orientation, using a default style picked by RomUtils.isRom13AndBelow, then looks
 * up a named drawable and calls updateBackground. updateBackground uses the first source
 * available: the drawable ID, an explicit dividerColor, a non-default resolvedColor, and finally
 * the SystemColorUtils callback. Configuration changes and becoming visible both rerun it.
 */
package com.torviria.widget.components.divider;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.ResUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.SystemColorUtils;
import com.torviria.core.utils.VersionUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.components.ColorResources;
import com.torviria.widget.components.DimensionResources;
import com.torviria.widget.components.StyleResources;
import com.torviria.widget.components.StyleableResources;

public class VDivider extends View {
    /**
     * Explicit color from setDividerColor, where 0 means unset. A fully transparent color
     * therefore cannot be kept through later refreshes.
     */
    public int dividerColor;
    /**
     * Thickness in pixels. It is the height when horizontal and the width otherwise.
     */
    public int dividerHeight;
    /**
     * Holds the android:orientation value. 0 lays the divider out horizontally and any other value
     * vertically.
     */
    public int orientation;
    /**
     * Last seen Configuration.uiMode, so the color is re-read only when this value changes.
     */
    public int uiMode;
    public final Context context;


    // 背景资源
    public boolean isNightMode = false;
    /**
     * When nonzero, this drawable outranks every color in updateBackground.
     */
    public int backgroundResId = 0;

    // 快捷设置颜色
    public int resolvedColor;
    /**
     * Passed to SystemColorUtils.applySystemColor and changed only through setFollowColor.
     */
    public boolean followColor = true;

    /**
     * Cached once and reused to pick the default color in onConfigurationChanged.
     */
    public boolean isRom13AndBelow = false;

    public VDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LogUtils.log("vcomponents_5.0.0.7", "new instance");
        ViewUtils.setViewMode(this, 0);
        uiMode = getResources().getConfiguration().uiMode;
        this.context = context;
        isRom13AndBelow = RomUtils.isRom13AndBelow(RomUtils.getRomVersion(context));
        // The defStyleAttr given to this constructor goes only to super. Here defStyleAttr is 0,
        // so the chosen default style supplies any attribute the layout leaves unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableResources.VDivider, 0, isRom13AndBelow ? StyleResources.VDivider_Default : StyleResources.VDivider_Default_ROM15);
        // Example: with no dividerColor in the layout or style on a ROM above 13, resolvedColor
        // becomes the rom15_0 default, and updateBackground later routes it to the system-color
        // path.
        resolvedColor = typedArray.getColor(StyleableResources.VDivider_dividerColor,
                context.getResources().getColor(isRom13AndBelow ? ColorResources.torviria_divider_default_rom13_0 : ColorResources.torviria_divider_default_rom15_0));
        dividerHeight = typedArray.getDimensionPixelOffset(StyleableResources.VDivider_dividerHeight,
                context.getResources().getDimensionPixelOffset(isRom13AndBelow ? DimensionResources.torviria_divider_default_height_rom13_0 : DimensionResources.torviria_divider_default_height_rom15_0));
        orientation = typedArray.getInt(StyleableResources.VDivider_android_orientation, 0);
        typedArray.recycle();
        isNightMode = DisplayUtils.isNightMode(context);
        // Resolved before updateBackground, so a found drawable wins on the first paint.
        backgroundResId = DisplayUtils.getResourceId(context, backgroundResId, isNightMode, "vigour_linear_view_divider_light",
                "drawable", "vivo");
        updateBackground();
        VersionUtils.setComponentVersion(this, "5.0.0.7");
    }

    /**
     * 刷新背景
     */
    public final void updateBackground() {
        // Example: with backgroundResId 0, dividerColor 0 and resolvedColor equal to a default,
        // control reaches the system-color callback.
        if (backgroundResId != 0) {
            setBackground(ResUtils.getDrawable(getContext(), backgroundResId));
        } else if (dividerColor != 0) {
            setBackgroundColor(dividerColor);
        } else {
            // A color equal to either default counts as uncustomized. This holds even if a layout
            // set it explicitly to that exact value.
            if (resolvedColor != context.getResources().getColor(ColorResources.torviria_divider_default_rom13_0)
                    && resolvedColor != context.getResources().getColor(ColorResources.torviria_divider_default_rom15_0)) {
                setBackgroundColor(resolvedColor);
            } else {
                // SystemColorUtils decides which callback runs, and every callback ends in
                // setBackgroundColor.
                SystemColorUtils.applySystemColor(getContext(), followColor, new SystemColorUtils.SystemColorCallback() {

                    @Override
                    public void setSystemColorRom13AndLess(float systemSubVersion) {
                        setViewDefaultColor();
                    }

                    @Override
                    public void setViewDefaultColor() {
                        setBackgroundColor(resolvedColor);
                    }

                    @Override
                    public void setSystemColorNightModeRom14(int[] systemColors) {
                        // The day-mode branch reads index 12, so systemColors needs at least 13
                        // entries.
                        setBackgroundColor(systemColors[6]);
                    }

                    @Override
                    public void setSystemColorByDayModeRom14(int[] systemColors) {
                        setBackgroundColor(systemColors[12]);
                    }
                }, 0);

            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (uiMode != newConfig.uiMode) {
            uiMode = newConfig.uiMode;
            // With null attrs and style 0, only the context theme can supply dividerColor here;
            // otherwise the default color for this ROM is used.
            TypedArray typedArray = context.obtainStyledAttributes(null, StyleableResources.VDivider, 0, 0);
            resolvedColor = typedArray.getColor(StyleableResources.VDivider_dividerColor,
                    context.getResources().getColor(isRom13AndBelow ? ColorResources.torviria_divider_default_rom13_0 :
                            ColorResources.torviria_divider_default_rom15_0));
            typedArray.recycle();
        }
        // Runs on every configuration change, not only when uiMode changes.
        updateBackground();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 0 is horizontal: full width, divider height as thickness
        if (orientation == 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), dividerHeight);
        } else {
            // Vertical case: for example, dividerHeight 2 under an EXACTLY 300px height spec
            // measures 2 by 300. Spec sizes are used whatever the mode, so an UNSPECIFIED spec can
            // give a long side of 0.
            setMeasuredDimension(dividerHeight, MeasureSpec.getSize(heightMeasureSpec));
        }

    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Recomputes the background each time the view is shown.
        if (visibility == View.VISIBLE) {
            updateBackground();
        }
    }

    public void setDividerColor(int dividerColor) {
        // Applies the color immediately, and dividerColor then outranks resolvedColor on later
        // refreshes unless a drawable was found. Passing 0 sets a transparent background now, but
        // the next refresh treats 0 as unset.
        if (this.dividerColor != dividerColor) {
            this.dividerColor = dividerColor;
            setBackgroundColor(dividerColor);
        }
    }

    public void setDividerHeight(int dividerHeight) {
        // Only a new layout pass is needed, and onMeasure reads the new value.
        if (this.dividerHeight != dividerHeight) {
            this.dividerHeight = dividerHeight;
            requestLayout();
        }
    }

    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    /**
     * setFollowColor
     *
     * @param followColor 是否跟随系统属性
     */
    public void setFollowColor(boolean followColor) {
        // The background is always recomputed here, with no equality check. followColor only
        // affects the system-color branch.
        this.followColor = followColor;
        updateBackground();
    }
}
