/*
 * Extends a linear menu widget so that, when the layout turns on automatic skinning and the shared
 * skin resources are loaded, the menu bar background, the icon and title tint, and the popup
 * window all take colors chosen by the mode attribute. The constructor reads the styled attributes
 * and applies the skin colors once. It then fixes the menu type, the item layout mode and the
 * custom background blur. Colors come from VivoContent.resources, so nothing is recolored while
 * that is null.
 */
package com.vivo.content.widgets.ext.vlinearmenuview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.torviria.core.utils.DimenUtils;
import com.torviria.widget.popup.VListPopupWindow;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.common.ui.R;
import com.vivo.content.VivoContent;
import com.vivo.content.utils.CornerRadiusUtils;

public class VLinearMenuView extends com.torviria.widget.vlinearmenu.VLinearMenuView {

    /**
     * Read from the mode attribute, default 0. CornerRadiusUtils decides whether it picks the
     * night palette, the day palette or the default one.
     */
    public int mode;
    public boolean autoChangeSkin = false;
    public boolean supportTheme = false;

    public VLinearMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 加载属性
        loadAttributes(context, attrs);
    }

    /**
     * Runs from the constructor, so the fields are set before applySkinColors reads them.
     * supportTheme defaults to true here, although the field starts out false.
     */
    public final void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VivoView);
        autoChangeSkin = a.getBoolean(R.styleable.VivoView_autoChangeSkin, false);
        supportTheme = a.getBoolean(R.styleable.VivoView_isSupportTheme, true);
        mode = a.getInt(R.styleable.VivoView_mode, 0);
        a.recycle();

        // 应用皮肤
        applySkinColors();

        setLinearMenuType(0);
        setItemLayoutUIMode(3);
        setSuportCustomBackgroundBlur(true);
        DimenUtils.getDimension(getContext(), R.dimen.torviria_vlinearmenu_margin_bottom_rom13_5);
        getResources().getDimensionPixelSize(R.dimen.torviria_vlinearmenu_width_rom13_5);
    }

    //  应用皮肤
    public final void applySkinColors() {
        // Level two is tested before level one, so a mode matching both gets the night color and
        // tint type 3. A mode matching neither gets vui_color_pop and type 0.
        if (autoChangeSkin && VivoContent.resources != null) {
            // vlinearmenuview背景
            int backgroundColor = VivoContent.resources.getColor(CornerRadiusUtils.isLevelTwo(mode) ? R.color.vui_color_pop_night :
                    CornerRadiusUtils.isLevelOne(mode) ? R.color.vui_color_pop_day : R.color.vui_color_pop, supportTheme);
            // One ColorDrawable is used for both the menu bar and the popup, so the two show the
            // same color.
            ColorDrawable background = new ColorDrawable(backgroundColor);
            // vlinearmenuview文案和图标
            int colorType = CornerRadiusUtils.isLevelTwo(mode) ? 3 : CornerRadiusUtils.isLevelOne(mode) ? 6 : 0;
            ColorStateList colorList = AdSdkUtils.createTintColorStateList(colorType, supportTheme);

            setCustomLinearMenuViewBackground(background);
            setMenuIconTint(colorList);
            setMenuTitleTint(colorList);

            // 设置弹出框背景色
            VListPopupWindow popupWindow = this.getPopupWindow();
            // The popup can be null; then only the bar itself is recolored.
            if (popupWindow != null) {
                popupWindow.setFollowSystemColor(false);// 不跟随系统...
                popupWindow.setBackgroundDrawable(background);
                popupWindow.setItemIconColor(colorList);
                popupWindow.setItemTextColor(colorList);
                popupWindow.updateCostumItemColorSelectorTint(ColorStateList.valueOf(16711680));
            }
        }
    }
}
