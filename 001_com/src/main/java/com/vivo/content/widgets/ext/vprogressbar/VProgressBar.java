/*
 * Extends a progress bar so that it is always measured as a square of a fixed size. When skinning
 * is enabled, its circle and point colors come from the skin unless the caller stored its own.
 * Both constructors read the flags, turn off system color following, apply the colors and then
 * read the bar size. While attached and skinned, the view is listed with SkinManager and is
 * removed again on detach.
 */
package com.vivo.content.widgets.ext.vprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.vivo.common.ui.R;
import com.vivo.content.VivoContent;
import com.vivo.content.ui.skin.SkinManager;

import java.util.List;

public class VProgressBar extends com.torviria.widget.components.progress.VProgressBar {

    public boolean autoChangeSkin = false;
    public boolean supportTheme = false;
    /**
     * Zero means unset, so applySkinColors falls back to the skin color. A caller therefore cannot
     * choose a color whose int value is 0, which is fully transparent.
     */
    public int circleColor;
    public int pointColor;
    public int barSize;
    /**
     * Set on the first registered attach and never cleared, so each later detach removes the view.
     */
    public boolean skinRegistered = false;

    public VProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 加载属性
        loadAttributes(context, attrs);
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VivoView);
        autoChangeSkin = a.getBoolean(R.styleable.VivoView_autoChangeSkin, false);
        supportTheme = a.getBoolean(R.styleable.VivoView_isSupportTheme, true);
        a.recycle();

        setFollowSystemColor(false);
        applySkinColors();
        // Read after the colors are applied, and used by onMeasure for both width and height.
        barSize = getResources().getDimensionPixelSize(R.dimen.vui_dimen_progress_bar_width_height);
    }

    //  应用皮肤
    public final void applySkinColors() {
        if (autoChangeSkin && VivoContent.resources != null) {
            // Example: after setCircleColor(0xFF00FF00), that stored value is used. While the
            // field is 0, the vui_color_txt_ic_2 skin color is used instead. The point color
            // follows the same rule with vui_color_dark_brand.
            int circleColor = this.circleColor != 0 ? this.circleColor : VivoContent.resources.getColor(R.color.vui_color_txt_ic_2, supportTheme);
            int pointColor = this.pointColor != 0 ? this.pointColor : VivoContent.resources.getColor(R.color.vui_color_dark_brand, supportTheme);
            f(circleColor, pointColor);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoChangeSkin) {
            SkinManager skinManager = SkinManager.instance;
            if (!skinManager.skinViews.contains(this)) {
                ((List) skinManager.skinViews).add(this);
            }
            skinRegistered = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (skinRegistered) SkinManager.instance.skinViews.remove(this);
    }

    @Override
    public synchronized void onMeasure(int widthSpec, int heightSpec) {
        // The incoming specs are discarded, so the layout's width and height have no effect. Both
        // sides become exactly barSize pixels.
        widthSpec = MeasureSpec.makeMeasureSpec(barSize, MeasureSpec.EXACTLY);
        heightSpec = MeasureSpec.makeMeasureSpec(barSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Only stores the flag. It matters for registration at the next attach, not for colors already
     * applied.
     */
    public void setAutoChangeSkin(boolean autoChangeSkin) {
        this.autoChangeSkin = autoChangeSkin;
    }

    /**
     * 设置转圈背景圆圈的颜色。
     *
     * @param color 设置的颜色值。
     */
    public void setCircleColor(int color) {
        // Only stores the color. It takes effect at the next applySkinColors call, and the shown
        // code makes that call only from the constructor.
        this.circleColor = color;
    }

    /**
     * 设置转圈动画的颜色。
     *
     * @param color 设置的颜色值。
     */
    public void setPointColor(int color) {
        // Like setCircleColor, this only stores the value. A value of 0 falls back to the skin
        // point color.
        this.pointColor = color;
    }

    public void setSupportTheme(boolean supportTheme) {
        this.supportTheme = supportTheme;
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 加载属性
        loadAttributes(context, attrs);
    }
}
