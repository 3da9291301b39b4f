/*
 * A checkbox for VToolbar whose frame color comes from the toolbar menu icon tint, optionally
 * replaced by a system resource when the toolbar follows system color. It registers itself as its
 * own multi-status listener, so resolveColor decides the frame color for every status. It blocks
 * requestLayout, so a layout pass happens only when relayout is called.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.CompoundButton;

import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.selection.CheckMultiStatusListener;
import com.torviria.widget.selection.VCheckBox;

/**
 *  VToolbar中使用的复选框
 */
public class VToolbarCheckBox extends VCheckBox implements CheckMultiStatusListener {

    public Context context2;
    public VToolbar toolbar;

    public CheckTypeListener checkTypeListener;


    public int customCheckColor = -1;
    //自定义选择控件边框颜色
    public int customCheckFrameColor = Color.TRANSPARENT;
    //自定义选择控件背景颜色
    public int customCheckBackgroundColor = Color.TRANSPARENT;
    /**
     * Holds a color resource id rather than a color value; it is resolved through
     * ResourceUtils.getColor each time it is used.
     */
    public int checkColor;

    public VToolbarCheckBox(Context context, VToolbar toolbar) {
        super(context, null);
        this.context2 = context;
        this.toolbar = toolbar;
        TypedArray a = getContext().obtainStyledAttributes(
                null, R.styleable.VActionMenuItemView, R.attr.vActionButtonStyle, 0);
        // Falls back to the default menu icon color resource when the style gives no tint.
        checkColor  =    a.getResourceId(R.styleable.VActionMenuItemView_android_tint,
                R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        // A null toolbar counts as not following system color, so the resource from the style is
        // kept.
        checkColor = DisplayUtils.getSystemResId(context2, checkColor, (toolbar != null && toolbar.isFollowSystemColor()), "window_Title_Color_light", "color", "vivo");

        // Recycled only after both reads, since the array cannot be used once recycled.
        a.recycle();
        setPadding(0,0,0,0);
        setGravity(Gravity.CENTER);
        setCheckFrameColor(ResourceUtils.getColor(getContext(), checkColor));
        setCheckMultiStatusChangeListener(this);
        ViewUtils.setPathOutlineProvider(this);
        ViewUtils.setDefFocusHighlightEnable(this, false);
        ViewUtils.setHyphenationFrequency(this, 2);
    }

    @Override
    public void requestLayout() {
        //不向上请求布局，需要时调用relayout
    }

    @Override
    public int  resolveColor (int multiStatus) {
        // Color.TRANSPARENT is 0, so until a custom frame color is set this falls back to the
        // resolved checkColor; a custom frame color that is itself transparent is also ignored.
        if (customCheckFrameColor !=0) {
            return customCheckFrameColor;
        }
        return ResourceUtils.getColor(getContext(), checkColor);
    }


    public void relayout(){
        //直接请求布局
        super.requestLayout();
    }


    public int getVCheckBoxSelectType() {
        return getCurrentCheckMultiStatus();
    }

    public VToolbar getVToolbar(){
        return toolbar;
    }

    public void setCheckTypeChangedListener(CheckTypeListener checkTypeListener) {
        this.checkTypeListener = checkTypeListener;
    }

    /**
     * @param backgroundColor 设置独立背景
     */
    public void setCustomCheckBackgroundColor(int backgroundColor) {
        // System color following is turned off before the custom color is applied.
        setFollowSystemColor(false);
        this.customCheckBackgroundColor = backgroundColor;
        setCheckBackgroundColor(backgroundColor);
    }

    /**
     * @param frameColor 设置独立框笔画
     */
    public void setCustomCheckFrameColor(int frameColor) {
        setFollowSystemColor(false);
        this.customCheckFrameColor = frameColor;
        setCheckFrameColor(frameColor);
    }



    public interface CheckTypeListener {
        /**
         * 选择类型变化时回调
         */
        default void onCheckTypeChanged(CompoundButton checkbox, int type) {
        }

        default long getAnimDuration() {
            // Default animation duration, 150, used by implementers that do not override it.
            return 150;
        }
    }
}
