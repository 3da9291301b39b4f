/*
 * Rounded search bar whose look comes from three stacked background layers found in an inflated
 * layout: a filled and stroked content layer, a gradient layer supplied by the skin, and a
 * stroke-only layer. The constructor reads the default stroke width and corner radius from skin
 * dimensions, and then refresh applies the style. The setters only store values, and nothing
 * changes on screen until applyStyle or refresh runs. Because refresh reloads the fill and stroke
 * colours from the skin, colours set through setBgColor or setStrokeColor survive only through
 * applyStyle with backgroundOnly false.
 */
package com.vivo.browser.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

public class CommonSearchBar extends RelativeLayout {

    public int strokeWidth;
    public int strokeColor = Color.WHITE;
    public int radius;
    /**
     * When non-null and the bar is not in title style, these colours form the content layer's
     * gradient fill in place of bgColor.
     */
    public int[] gradientColors;
    public int bgColor = Color.WHITE;
    public RelativeLayout contentBg;
    public RelativeLayout gradientBg;
    public RelativeLayout strokeBg;
    /**
     * Turns on a single retry around the skin lookups in applyStyle and getSkinColor.
     */
    public boolean oxygenThemeEnabled = false;
    public boolean titleStyle = false;
    public void setWidth(int width) {
        this.strokeWidth = width;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setColors(int[] colors) {
        this.gradientColors = colors;
    }

    public void refresh() {
        applyStyle(true, false);
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setBgColor(int color) {
        this.bgColor = color;
    }

    /**
     * Scales the three background layers together so they stay aligned, while the foreground
     * children keep their size.
     */
    public void setBackgroundScaleY(float scale){
        contentBg.setScaleY(scale);
        gradientBg.setScaleY(scale);
        strokeBg.setScaleY(scale);
    }

    public CommonSearchBar(Context context) {
        this(context, null);
    }

    public CommonSearchBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before the findViewById calls below, which look up children of this
        // layout.
        LayoutInflater.from(context).inflate(com.vivo.browser.common.support.R.layout.se_common_search_bar, this);
        strokeWidth = SkinResourceUtils.getDimensionPixelSize(com.vivo.browser.common.support.R.dimen.common_search_bar_gg_bg_stroke);
        radius = SkinResourceUtils.getDimensionPixelSize(com.vivo.browser.common.support.R.dimen.margin9);

        RelativeLayout rlContent = findViewById(com.vivo.browser.common.support.R.id.rl_content);
        contentBg=  findViewById(com.vivo.browser.common.support.R.id.search_content_bg);
        gradientBg=  findViewById(com.vivo.browser.common.support.R.id.search_content_bg_gradion);
        strokeBg=  findViewById(com.vivo.browser.common.support.R.id.search_content_bg_stork);
        RelativeLayout llContainer = (RelativeLayout)findViewById(com.vivo.browser.common.support.R.id.rl_container_view);
        RelativeLayout mLlLogoSearchIcon = (RelativeLayout) findViewById(com.vivo.browser.common.support.R.id.rl_search_icon);
        ImageView mLlLogoSearchView = (ImageView) findViewById(com.vivo.browser.common.support.R.id.iv_search_icon);
        VerticalScrollTextViewOnceOneWord mTvScrollView = (VerticalScrollTextViewOnceOneWord) findViewById(com.vivo.browser.common.support.R.id.tv_common_search_input);
        RelativeLayout mLlLogoVoiceIcon = (RelativeLayout) findViewById(com.vivo.browser.common.support.R.id.rl_voice_search_icon);
        ImageView mLlLogoVoiceView = (ImageView) findViewById(com.vivo.browser.common.support.R.id.iv_voice_search_icon);
        RelativeLayout mRlScan = (RelativeLayout) findViewById(com.vivo.browser.common.support.R.id.rl_scan);
        ImageView mIvScan = (ImageView) findViewById(com.vivo.browser.common.support.R.id.iv_scan);
        // Runs after the layer views are found, because applyStyle sets their backgrounds.
        refresh();
    }

    public void setEnableChangeOxygenTheme(boolean enable) {
        oxygenThemeEnabled = enable;
    }

    /**
     * isTitle is kept in titleStyle for later calls, and refresh always passes false, which clears
     * it.
     */
    public void applyStyle(boolean backgroundOnly, boolean isTitle) {
        titleStyle = isTitle;
        // With backgroundOnly true, the fill and stroke colours are replaced by the current skin
        // colours, discarding any values set through the setters.
        if (backgroundOnly) {
            bgColor = getSkinColor(com.vivo.browser.common.support.R.color.global_bg_white);
            strokeColor = getSkinColor(com.vivo.browser.common.support.R.color.search_bar_line_color_new);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        // Title style fills with two copies of one colour, which gives a flat fill through the
        // gradient API. It takes precedence over gradientColors and bgColor.
        if (titleStyle) {
            drawable.setColors(new int[]{SkinResourceUtils.getColor(com.vivo.browser.common.support.R.color.search_bar_bg_in_title_gradient_style),
                    SkinResourceUtils.getColor(com.vivo.browser.common.support.R.color.search_bar_bg_in_title_gradient_style)});
        } else if (gradientColors != null) {
            drawable.setColors(gradientColors);
        } else {
            drawable.setColor(bgColor);
        }
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // Only the last orientation counts, so a gradient fill runs from bottom-left to top-right.
        drawable.setOrientation(GradientDrawable.Orientation.BL_TR);
        contentBg.setBackground(drawable);
        Drawable gradientDrawable;
        if (oxygenThemeEnabled) {
            //获取失败时再取一次
            try {
                gradientDrawable = SkinResourceUtils.getDrawable(com.vivo.browser.common.support.R.drawable.search_content_bg_gradion);
            } catch (Exception e) {
                gradientDrawable = SkinResourceUtils.getDrawable(com.vivo.browser.common.support.R.drawable.search_content_bg_gradion);
            }
        } else {
            gradientDrawable = SkinResourceUtils.getDrawable(com.vivo.browser.common.support.R.drawable.search_content_bg_gradion);
        }
        gradientBg.setBackground(gradientDrawable);
                // The stroke layer gets the same radius and stroke but no fill colour, so it draws
                // only the outline.
                GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setCornerRadius(radius);
        drawable1.setStroke(strokeWidth, strokeColor);
        strokeBg.setBackground(drawable1);
    }

    public final int getSkinColor(@ColorRes int id) {
        // Without the flag, a failing lookup throws straight away with no retry.
        if (oxygenThemeEnabled) {
            //获取失败时再取一次
            try {
                return SkinResourceUtils.getColor(id);
            } catch (Exception e) {
                return SkinResourceUtils.getColor(id);
            }
        }
        return SkinResourceUtils.getColor(id);
    }
}
