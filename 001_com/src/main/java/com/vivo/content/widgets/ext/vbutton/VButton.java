/*
 * Wraps the base VButton. When the autoChangeSkin attribute is set and VivoContent resources are
 * loaded, construction fetches four skin colors and passes them to setSkinColors. The view joins
 * SkinManager's shared skinViews list when attached with autoChangeSkin on, and leaves it on
 * detach. The two setters only change fields, so calling them after construction does not recolor
 * the button.
 */
package com.vivo.content.widgets.ext.vbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.vivo.common.ui.Colors;
import com.vivo.common.ui.Styleable;
import com.vivo.content.VivoContent;
import com.vivo.content.ui.skin.SkinManager;

import java.util.List;

public class VButton extends com.torviria.widget.button.VButton {

    public boolean autoChangeSkin = false; // 是否自适应换肤，true 自适应，false 不自适应
    public boolean supportTheme = false; // 是否支持主题模式，true 表示支持，false 表示不支持
    public boolean registeredForSkin = false;

    public VButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Runs in each constructor after super returns. getColor receives true for supportTheme unless
     * the attribute says otherwise. Following of system color is turned off for every button,
     * skinned or not. If resources are not loaded yet, no colors are set, but autoChangeSkin is
     * still kept and the button still registers with SkinManager on attach.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.VivoView);
        autoChangeSkin = typedArray.getBoolean(Styleable.VivoView_autoChangeSkin, false);
        supportTheme = typedArray.getBoolean(Styleable.VivoView_isSupportTheme, true);
        typedArray.recycle();

        // 关闭跟随系统色
        setFollowSystemColor(false);

        // VButton 自适应换肤
        if (autoChangeSkin && VivoContent.resources != null) {
            // vui_color_card_gray
            int primaryBtnColor = VivoContent.resources.getColor(Colors.vui_color_card_gray, supportTheme);
            // vui_color_brand
            int primaryBtnTextColor = VivoContent.resources.getColor(Colors.vui_color_brand, supportTheme);
            // vui_color_txt_ic_1
            int secondaryBtnTextColor = VivoContent.resources.getColor(Colors.vui_color_txt_ic_1, supportTheme);
            // vui_color_txt_ic_1_night
            int ultraSecondaryBtnTextColor = VivoContent.resources.getColor(Colors.vui_color_txt_ic_1_night, supportTheme);
            // 父类的换肤方法
            setSkinColors(primaryBtnColor, primaryBtnTextColor, secondaryBtnTextColor, ultraSecondaryBtnTextColor);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The contains check means repeated attaches add this view to the shared list only once.
        if (autoChangeSkin) {
            SkinManager skinManager = SkinManager.instance;
            if (!skinManager.skinViews.contains(this)) {
                ((List) skinManager.skinViews).add(this);
            }
            registeredForSkin = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This tests registeredForSkin rather than autoChangeSkin, so turning autoChangeSkin off
        // after an attach still lets the view leave the list.
        if (registeredForSkin) {
            SkinManager.instance.skinViews.remove(this);
        }
    }

    /**
     * 设置是否自适应换肤
     *
     * @param autoChangeSkin true 支持
     */
    public void setAutoChangeSkin(boolean autoChangeSkin) {
        this.autoChangeSkin = autoChangeSkin;
    }

    /**
     * 设置是否支持主题
     *
     * @param supportTheme true 支持主题
     */
    public void setSupportTheme(boolean supportTheme) {
        this.supportTheme = supportTheme;
    }
}
