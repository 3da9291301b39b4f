/*
 * Extends the base VCheckBox with the same skin flags as the other wrapped views. The
 * three-argument constructor reads the flags and builds on the CustomCheckBox style. When
 * autoChangeSkin is set and resources are loaded, it replaces the default checked background and
 * frame colors and then reapplies the system color. Attach and detach add the view to
 * SkinManager's skinViews list and remove it.
 */
package com.vivo.content.widgets.ext.vcheckbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.core.utils.SystemColorSettings;
import com.vivo.common.ui.Colors;
import com.vivo.common.ui.Styleable;
import com.vivo.common.ui.Styles;
import com.vivo.content.VivoContent;
import com.vivo.content.ui.skin.SkinManager;

import java.util.List;

public class VCheckBox extends com.torviria.widget.selection.VCheckBox {

    public boolean autoChangeSkin = false; // 是否自适应换肤，true 自适应，false 不自适应
    public boolean supportTheme = false; // 是否支持主题，true 表示支持，false 表示不支持
    public boolean registeredForSkin = false;

    public VCheckBox(Context context, AttributeSet attrs) {
        // Passes defStyle 0, so both constructors share one attribute and skin path.
        this(context, attrs, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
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
        if (registeredForSkin) {
            SkinManager.instance.skinViews.remove(this);
        }
    }

    /**
     * 控制当前的默认换肤开关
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

    public VCheckBox(Context context, AttributeSet attrs, int defStyle) {
        // The fourth argument is always CustomCheckBox, whatever defStyle is given.
        super(context, attrs, defStyle, Styles.CustomCheckBox);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.VivoView);
        autoChangeSkin = typedArray.getBoolean(Styleable.VivoView_autoChangeSkin, false);
        supportTheme = typedArray.getBoolean(Styleable.VivoView_isSupportTheme, true);
        typedArray.recycle();

        // 关闭跟随系统色
        setFollowSystemColor(false);

        // VCheckBox 自适应换肤
        if (autoChangeSkin) {
            // Reached after setFollowSystemColor(false); with resources missing, the base default
            // colors stay, but the view still registers for skin on attach.
            if (VivoContent.resources != null) {
                // 选中状态下 CheckBox 的颜色
                int checkBoxColor = VivoContent.resources.getColor(Colors.vui_color_brand, supportTheme);
                // 未选中状态下 CheckBox 的颜色
                int unCheckBoxColor = VivoContent.resources.getColor(Colors.vui_color_txt_ic_not_selected, supportTheme);
                // 设置 VCheckBox 背景色和选框颜色
                logState("setCheckBackgroundAndFrameColor");
                // When mShowSysCheckBox is set, the fetched colors are dropped; otherwise they
                // become the defaults before applySystemColor runs with this view and 0.
                if (!mShowSysCheckBox) {
                    mDefaultCheckBackgroundColor = checkBoxColor;
                    mDefaultCheckFrameColor = unCheckBoxColor;
                    com.torviria.core.utils.ThemeColorUtils.applySystemColor(mContext, mFollowSystemColor, this, 0);
                }
            }
        }
    }
}
