/*
 * Extends the library toolbar so that its background, text colors, tints and logo come from
 * VivoContent.resources, chosen by forceMode and supportTheme. The constructor reads these flags
 * from XML attributes and ends by calling applyTheme. applyTheme repaints the background, titles,
 * buttons, navigation icon, stored menu items and logo. The setters only store values, so a caller
 * changes a flag and then calls applyTheme again. Menu items and the logo id are kept in fields so
 * that a repaint can tint them again. When autoChangeSkin is set, the view adds itself to
 * SkinManager's view list on attach and removes itself on detach.
 */
package com.vivo.content.widgets.ext.vtoolbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.common.ui.ColorResIds;
import com.vivo.common.ui.StyleableIds;
import com.vivo.content.VivoContent;
import com.vivo.content.ui.skin.SkinManager;
import com.vivo.content.utils.CornerRadiusUtils;

import java.util.ArrayList;
import java.util.List;

public class VToolBar extends VToolbar {

    public VToolBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        boolean isEnableBlur = false;
        boolean isFitSystemBarHeight = false;

        // supportTheme defaults to true here even though its field initializer says false. Field
        // initializers run before this part of the constructor, so these reads overwrite them.
        TypedArray attr = context.obtainStyledAttributes(attributeSet, StyleableIds.VivoView);
        autoChangeSkin = attr.getBoolean(StyleableIds.VivoView_autoChangeSkin, false);
        supportTheme = attr.getBoolean(StyleableIds.VivoView_isSupportTheme, true);
        headingFirst = attr.getBoolean(StyleableIds.VivoView_isHeadingFirst, false);
        forceMode = attr.getInt(StyleableIds.VivoView_mode, 0);
        isEnableBlur = attr.getBoolean(StyleableIds.VivoView_isEnableBlur, false);
        isFitSystemBarHeight = attr.getBoolean(StyleableIds.VivoView_isFitSystemBarHeight, false);
        isForceTransparentBackground = attr.getBoolean(StyleableIds.VivoView_isForceTransparentBackground, false);
        attr.recycle();
        setFollowSystemColor(false);
        setNightModeFollowwConfigurationChange(false);
        setSuportCustomBackgroundBlur(true);
        // Blur is turned on only when the XML asks for it and the call to c.b() also returns true.
        setViewBlurEnabled(isEnableBlur && com.torviria.core.utils.c.b());
        setVToolbarFitSystemBarHeight(isFitSystemBarHeight);
        // applyTheme does nothing here unless autoChangeSkin came out true from the attributes.
        applyTheme();
    }

    /**
     * Left empty, so anything the base toolbar would do with the activity is skipped.
     */
    @Override
    public void setActivity(Activity activity) {

    }

    /**
     * Selects the color set. When CornerRadiusUtils.isLevelTwo is true, the _night resources and
     * tint mode 3 are used. When isLevelOne is true, the _day resources and mode 6 are used. Any
     * other value gives the plain resources and mode 0.
     */
    public int forceMode;
    public boolean autoChangeSkin = false;
    public boolean supportTheme = false;
    public boolean headingFirst = false;
    /**
     * Holds the items registered through setMenuItemId or setMenuItemIds so that applyTheme can
     * tint them again. It stays null until the first item is added.
     */
    public List<ToolBarMenuItem> menuItems;
    /**
     * Logo resource id that applyTheme reloads. A value of 0 means no logo was set through
     * setLogo(int).
     */
    public int logoResId = 0;
    /**
     * Set once the view has joined SkinManager's list, so that detach knows it has to remove the
     * view.
     */
    public boolean skinRegistered = false;
    public boolean isForceTransparentBackground;

    @SuppressLint("RestrictedApi")
    @Override
    public int getMaterialUIMode() {
        // Level two forces 1 and level one forces 2. Otherwise the result follows
        // CornerRadiusUtils.isResourceReady: 1 when it is ready and 2 when it is not.
        if (CornerRadiusUtils.isLevelTwo(forceMode)) {
            return 1;
        }
        if (CornerRadiusUtils.isLevelOne(forceMode)) {
            return 2;
        }
        return (CornerRadiusUtils.isResourceReady() ? 1 : 2);

    }

    /**
     * Returns the extra top height added by fitting the system bar. For example, a measured height
     * of 200 against 140 without the fit gives 60.
     */
    public int getMergePaddingTop() {
        return getVToolbarMeasureHeight() - getVToolbarMeasureHeightNoFitSystemBarHeightByBlur();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setTitleMarginDimen(54);
        if (autoChangeSkin) {
            // The contains check stops repeated attaches from adding the view to the list twice.
            if (!SkinManager.instance.skinViews.contains(this)) {
                ((List) SkinManager.instance.skinViews).add(this);
            }
            skinRegistered = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (skinRegistered) {
            SkinManager.instance.skinViews.remove(this);
        }
    }

    /**
     * Only stores the flag. Registration happens in onAttachedToWindow, so a change made after
     * attach does not register the view until it is attached again. The colors change only on the
     * next applyTheme call.
     */
    public void setAutoChangeSkin(boolean autoChangeSkin) {
        this.autoChangeSkin = autoChangeSkin;
    }

    /**
     * Takes effect on the next call to applyTheme, setMenuItemId, setMenuItemIds or
     * setNavigationIcon. Tints that are already applied are not updated here.
     */
    public void setForceMode(int forceMode) {
        this.forceMode = forceMode;
    }

    /**
     * Ignores id 0 and a missing VivoContent.resources without touching logoResId. Otherwise it
     * keeps the id so that applyTheme can reload the drawable when it repaints.
     */
    public void setLogo(int logoResId) {
        if (VivoContent.resources == null || logoResId == 0) {
            return;
        }
        this.logoResId = logoResId;
        setLogo(VivoContent.resources.delegate.getDrawable(logoResId, supportTheme));
    }

    /**
     * Adds one item and sets it up at once. The icon path is used when useResIcon is true and the
     * text path otherwise, followed by the title and the tint, all keyed by itemId.
     */
    public void setMenuItemId(ToolBarMenuItem menuItem) {
        if (menuItem == null) {
            return;
        }
        if (menuItems == null || menuItems.isEmpty()) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(menuItem);
        if (menuItem.useResIcon) {
            addMenuItemIcon(menuItem.iconRes, menuItem.itemId);
        } else {
            addMenuItemText(menuItem.iconName, menuItem.itemId);
        }
        setMenuItemTitle(menuItem.itemId, menuItem.title);
        int mode = CornerRadiusUtils.isLevelTwo(forceMode) ? 3 : CornerRadiusUtils.isLevelOne(forceMode) ? 6 : 0;
        // Uses the plain tint list here, which ignores keepColor. applyTheme later tints the same
        // item with the text color list, which does honour keepColor.
        ColorStateList colorStateList = AdSdkUtils.createTintColorStateList(mode, supportTheme);
        setMenuItemTint(menuItem.itemId, colorStateList, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Appends the whole list and then walks every stored item, not only the new ones. Items added
     * earlier therefore go through icon or text setup, title and tint again. A null or empty list
     * is ignored, and null entries are stored but skipped.
     */
    public void setMenuItemIds(List<ToolBarMenuItem> list) {
        if (list != null && !list.isEmpty()) {
            if (menuItems == null || menuItems.isEmpty()) {
                menuItems = new ArrayList<>();
            }
            menuItems.addAll(list);
            for (ToolBarMenuItem menuItem : menuItems) {
                if (menuItem == null) {
                    continue;
                }
                if (menuItem.useResIcon) {
                    addMenuItemIcon(menuItem.iconRes, menuItem.itemId);
                } else {
                    addMenuItemText(menuItem.iconName, menuItem.itemId);
                }
                setMenuItemTitle(menuItem.itemId, menuItem.title);
                int mode = CornerRadiusUtils.isLevelTwo(forceMode) ? 3 : CornerRadiusUtils.isLevelOne(forceMode) ? 6 : 0;
                ColorStateList colorStateList = AdSdkUtils.createTextColorStateList(mode, supportTheme, menuItem.keepColor);
                setMenuItemTint(menuItem.itemId, colorStateList, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public void setNavigationIcon(int resId) {
        super.setNavigationIcon(resId);
        // The tint follows the same forceMode mapping as applyTheme. It is applied even when
        // autoChangeSkin is off, so the icon matches the mode either way.
        int mode = CornerRadiusUtils.isLevelTwo(forceMode) ? 3 : CornerRadiusUtils.isLevelOne(forceMode) ? 6 : 0;
        ColorStateList list = AdSdkUtils.createTintColorStateList(mode, supportTheme);
        setNavigationIconTint(list, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Only stores the flag. Later color and drawable lookups pass it on to VivoContent.resources.
     */
    public void setSupportTheme(boolean supportTheme) {
        this.supportTheme = supportTheme;
    }

    /**
     * Repaints from the current forceMode, supportTheme and headingFirst, reading every color
     * again on each call. It returns early and leaves the current colors in place when
     * autoChangeSkin is off or resources are not set.
     */
    public final void applyTheme() {
        if (!autoChangeSkin || VivoContent.resources == null) {
            return;
        }
        ColorDrawable colorDrawable = new ColorDrawable(VivoContent.resources.getColor(CornerRadiusUtils.isLevelTwo(forceMode)
                ? ColorResIds.vui_color_tool_bar_title_bg_night
                : CornerRadiusUtils.isLevelOne(forceMode) ? ColorResIds.vui_color_tool_bar_title_bg_day : ColorResIds.vui_color_tool_bar_title_bg, supportTheme));
        int textColor = VivoContent.resources.getColor(CornerRadiusUtils.isLevelTwo(forceMode)
                ? ColorResIds.vui_color_txt_ic_1_night
                : CornerRadiusUtils.isLevelOne(forceMode) ? ColorResIds.vui_color_txt_ic_1_day : ColorResIds.vui_color_txt_ic_1, supportTheme);
        int highLightTextColor = VivoContent.resources.getColor(CornerRadiusUtils.isLevelTwo(forceMode)
                ? ColorResIds.vui_color_brand_night
                : CornerRadiusUtils.isLevelOne(forceMode) ? ColorResIds.vui_color_brand_day : ColorResIds.vui_color_brand, supportTheme);
        int mode = CornerRadiusUtils.isLevelTwo(forceMode) ? 3 : CornerRadiusUtils.isLevelOne(forceMode) ? 6 : 0;
        int highLightColor = VivoContent.resources.getColor(CornerRadiusUtils.isLevelTwo(forceMode)
                ? ColorResIds.vui_color_tool_bar_high_light_night
                : CornerRadiusUtils.isLevelOne(forceMode) ? ColorResIds.vui_color_tool_bar_high_light_day : ColorResIds.vui_color_tool_bar_high_light, supportTheme);

        // A forced transparent background uses CornerRadiusUtils.emptyDrawable instead of the
        // computed color drawable.
        if (isForceTransparentBackground) {
            setCustomVToolBarBackground(CornerRadiusUtils.emptyDrawable);
        } else {
            setCustomVToolBarBackground(colorDrawable);
        }
        setTitleTextColor(textColor);
        // The left and right buttons use the brand color, while both titles use the main text
        // color.
        setLeftButtonTextColor(highLightTextColor);
        setCenterTitleTextColor(textColor);
        setRightButtonTextColor(highLightTextColor);
        setHighlightColor(headingFirst, highLightColor);
        ColorStateList list = AdSdkUtils.createTintColorStateList(mode, supportTheme);
        setNavigationIconTint(list, PorterDuff.Mode.SRC_IN);
        // Only items stored by setMenuItemId or setMenuItemIds are tinted again, and null entries
        // are skipped.
        if (menuItems != null) {
            for (ToolBarMenuItem menuItem : menuItems) {
                if (menuItem == null) {
                    continue;
                }
                ColorStateList colorStateList = AdSdkUtils.createTextColorStateList(mode, supportTheme, menuItem.keepColor);
                setMenuItemTint(menuItem.itemId, colorStateList, PorterDuff.Mode.SRC_IN);
            }
        }
        // Reloads the logo through resources.getDrawable so that the current supportTheme applies.
        if (logoResId != 0) {
            setLogo(VivoContent.resources.getDrawable(logoResId, supportTheme));
        }
    }

}
