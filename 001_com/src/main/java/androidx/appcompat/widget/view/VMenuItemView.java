/*
 * Renders one toolbar menu item as a Button that shows either a tinted icon or its title text,
 * inside a minimum box read from dimension resources. The constructor reads style attributes and
 * dimensions. setIcon and applyIconBounds then scale the drawable, and onMeasure turns the icon or
 * text geometry into padding. setCurMenuViewUIMode picks a background for modes 2 and 3 and clears
 * it for other modes, while setViewDefaultColor and the SystemColorListener callbacks choose the
 * text color by that mode. Attach, detach and visibility callbacks keep a combined visible flag up
 * to date.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResUtils;
import com.torviria.core.utils.SystemColorUtils;
import com.torviria.core.utils.TypefaceUtils;
import com.torviria.core.utils.VersionUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.toolbar.AttrRes;
import com.torviria.widget.toolbar.ColorRes;
import com.torviria.widget.toolbar.DimenRes;
import com.torviria.widget.toolbar.StyleableRes;
import com.torviria.widget.toolbar.VToolbar;

/**
 * Registers as a SystemColorUtils.SystemColorListener; the callbacks near the end refresh the icon
 * tint and, when followSystemTextColor is set, the text color.
 */
public class VMenuItemView extends Button implements SystemColorUtils.SystemColorListener {

    /**
     * The item being shown. setIcon, onMeasure and onConfigurationChanged dereference it without a
     * null check, so it must be set before layout or icon changes.
     */
    public ToolbarMenuItem itemData;

    public final Context context;

    /**
     * Rom version taken from the toolbar at construction. In loadStyledAttributes, values up to
     * 14.0 keep the rom13_5 icon colors and higher values switch to the rom15_0 ones.
     */
    public final float romVersion;

    /**
     * Despite its name, onMeasure fills this with the left, top, right and bottom padding it
     * computes; it does not hold a drawable's bounds.
     */
    public final Rect iconBounds;

    public Drawable icon;

    /**
     * Minimum button size from dimension resources. minDimension is the smaller side and caps any
     * custom icon size.
     */
    public int minWidth, minHeight, minDimension;

    /**
     * Default icon sizes; getIconSize returns iconSizeLandscape when the item's iconFlag is true.
     */
    public int iconSize,iconSizeLandscape;

    public final boolean styleFlag;

    /**
     * Color resource id used to tint system icons, resolved in loadStyledAttributes.
     */
    public int iconColorRes;

    /**
     * Color list used to build the mode two and mode three backgrounds, created on the first real
     * mode change.
     */
    public ColorStateList tintList;

    /**
     * Starts at 0, which gets the same text color as mode 1. Modes 2 and 3 carry background
     * drawables.
     */
    public int curMenuViewMode = 0;

    /**
     * Text color resource for mode one and for any mode other than 2 or 3.
     */
    public int textColorNoBg;

    /**
     * Text color resource used only in mode three.
     */
    public int textColorSolidBg;

    /**
     * Each mode background is created once in setCurMenuViewUIMode and reused on later switches.
     */
    public androidx.appcompat.widget.drawable.VToolbarInsetDrawable modeTwoBackground;

    public androidx.appcompat.widget.drawable.VToolbarInsetDrawable modeThreeBackground;

    /**
     * The same value is used on left and right, and the same value on top and bottom.
     */
    public final Rect textPadding = new Rect();

    /**
     * Background inset stored with left and top negated. onMeasure subtracts left and top and adds
     * right and bottom, so every inset adds to the text padding.
     */
    public final Rect backgroundPadding = new Rect();

    /**
     * Cached parent toolbar, looked up lazily by getVToolBar.
     */
    public VToolbar toolbar;

    public VToolbarInternal toolbarInternal;

    /**
     * When false, setViewDefaultColor and setTextColorByFollowSystemColor leave the text color
     * untouched.
     */
    public boolean followSystemTextColor;

    /**
     * Only the night-mode bits of the configuration's uiMode are kept.
     */
    public int uiMode;

    public VMenuItemView(@NonNull Context context, VToolbarInternal toolbarInternal, @NonNull ToolbarMenuItem itemData) {
        // The vActionButtonStyle theme attribute is the default style, so the button takes the
        // toolbar action button styling.
        super(context, null, AttrRes.vActionButtonStyle, 0);
        followSystemTextColor = true;
        iconBounds = new Rect();
        this.itemData = itemData;
        this.context = context;
        this.toolbarInternal = toolbarInternal;
        // romVersion and styleFlag must be assigned before loadStyledAttributes runs, because it
        // reads both to pick the icon color.
        romVersion = toolbarInternal.getRomVersion();
        styleFlag = DisplayUtils.getStyleFlag(context);
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        TypedArray a = context.obtainStyledAttributes(null, StyleableRes.VActionMenuItemView, com.torviria.widget.toolbar.AttrRes.vActionButtonStyle, 0);
        // The TypedArray is passed in, so loadStyledAttributes does not recycle it; it is recycled
        // below, after the padding dimensions are read.
        loadStyledAttributes(a, false);
        int[] measureSize = new int[]{ResUtils.getDimensionPixelSize(context, DimenRes.torviria_vtoolbar_menu_item_width_rom13_5), ResUtils.getDimensionPixelSize(context, DimenRes.torviria_vtoolbar_menu_item_height_rom13_5)};
        minWidth = measureSize[0];
        minHeight = measureSize[1];
        setMinWidth(minWidth);
        setMinHeight(minHeight);
        // Example: a 48 by 40 px minimum gives minDimension 40, which is the largest custom icon
        // size allowed.
        minDimension = Math.min(minWidth, minHeight);
        iconSize = ResUtils.getDimensionPixelSize(getContext(), DimenRes.torviria_vtoolbar_menu_item_iconsize_rom13_5);
        iconSizeLandscape = ResUtils.getDimensionPixelSize(getContext(), DimenRes.torviria_vtoolbar_menu_item_iconsize_landstyle_rom13_5);
        int backgroundInsetStartEnd = ResUtils.getDimensionPixelSize(context, com.torviria.widget.toolbar.DimenRes.torviria_vtoolbar_menu_uimode_bg_padding_startend_rom14_0);
        int backgroundInsetTop = ResUtils.getDimensionPixelSize(context, com.torviria.widget.toolbar.DimenRes.torviria_vtoolbar_menu_uimode_bg_padding_top_rom14_0);
        int backgroundInsetBottom = ResUtils.getDimensionPixelSize(context, com.torviria.widget.toolbar.DimenRes.torviria_vtoolbar_menu_uimode_bg_padding_bottom_rom14_0);
        // Example: start/end 4, top 2 and bottom 3 give the rect (-4, -2, 4, 3).
        backgroundPadding.set(-backgroundInsetStartEnd, -backgroundInsetTop, backgroundInsetStartEnd, backgroundInsetBottom);
        Rect textPaddingTemp = new Rect();
        textPaddingTemp.left = textPaddingTemp.right = ResUtils.getDimensionPixelSize(context, com.torviria.widget.toolbar.DimenRes.torviria_vtoolbar_menu_item_text_padding_start_end_rom13_5);
        textPaddingTemp.bottom = textPaddingTemp.top = ResUtils.getDimensionPixelSize(context, com.torviria.widget.toolbar.DimenRes.torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5);
        textPadding.set(textPaddingTemp);
        a.recycle();
        float romVersion = toolbarInternal.getRomVersion();
        int buttonTextSize = com.torviria.widget.toolbar.DimenRes.torviria_vtoolbar_button_text_size_rom13_5;
        // Text size is applied only for a valid resource id, and it keeps the unit from the
        // TypedValue instead of converting to pixels.
        if (ResUtils.isValidResId(buttonTextSize)) {
            TypedValue value = ResUtils.getTypedValue(getContext(), buttonTextSize);
            setTextSize(value.getComplexUnit(), ResUtils.getComplexValue(value));
        }

        TypefaceUtils.setWeight(this, 75);
        setIncludeFontPadding(false);
        setVerticalScrollBarEnabled(false);
        setSaveEnabled(false);
        // Font scaling is capped at level 5 when the context already matches level 6, and at level
        // 6 otherwise.
        FontScaleUtils.setMaxLevel(context, this, FontScaleUtils.matchesLevel(context, 6) ? 5 : 6);
        // getVToolBar can return null here if toolbarInternal is not yet inside a VToolbar.
        androidx.transition.UiUtils.applyMaterialUiMode(context, getVToolBar(), this);
        VersionUtils.setVersionTag(this, "5.0.0.4");
    }

    /**
     * Returns the cached VToolbar, or looks for it as the parent of toolbarInternal. Nothing is
     * cached while that parent is not a VToolbar, so later calls retry and can still return null.
     */
    private VToolbar getVToolBar() {
        if (toolbar != null) {
            return toolbar;
        }
        if (toolbarInternal != null && toolbarInternal.getParent() instanceof VToolbar) {
            toolbar = (VToolbar) toolbarInternal.getParent();
        }
        return toolbar;
    }

    /**
     * 当菜单项的图标或者色板发生改变时，可通过此方法更新图标
     */
    public void refreshIconAndTint() {
        updateIconTint();
        setViewDefaultColor();
    }

    /**
     * Inputs for aggregatedVisible, which is true only while the view is attached and the last
     * recorded visibility is VISIBLE; visibility starts as GONE.
     */
    public boolean attachedToWindow = false;
    public int visibility = View.GONE;
    public boolean aggregatedVisible = false;

    public void updateAttachedVisibility() {
        // The new value is computed outside the lock; only the write to aggregatedVisible is
        // synchronized on this view.
        boolean visible = this.attachedToWindow && this.visibility == View.VISIBLE;
        synchronized (this) {
            if (this.aggregatedVisible != visible) {
                this.aggregatedVisible = visible;
            }
        }
    }

    /**
     * Integer.MAX_VALUE means no custom size is set; hasCustomIconSize tests for it.
     */
    public int customIconSize = Integer.MAX_VALUE;

    /**
     * 业务开发者可设置菜单图标大小，不超过最大尺寸
     */
    public void setMenuCustomIconSize(int customIconSize) {
        // The size is clamped to minDimension and applied at once by reapplying the current icon.
        // For example, a request of 60 with minDimension 40 stores 40.
        this.customIconSize = Math.min(customIconSize, minDimension);
        setIcon(icon);
    }

    /**
     * 得到当前菜单图标大小
     */
    public int getIconSize(boolean iconFlag) {
        // A custom size overrides both defaults, whatever the orientation flag says.
        if (hasCustomIconSize()) {
            return this.customIconSize;
        }
        return iconFlag ? iconSizeLandscape : iconSize;
    }

    public final boolean hasCustomIconSize() {
        return customIconSize != Integer.MAX_VALUE;
    }

    /**
     * 是否为系统自带图标菜单项
     */
    public final boolean isSystemIconItem() {
        if (itemData == null) {
            return false;
        }
        // An item counts as a system icon when UiUtils maps its icon resource to a nonzero toolbar
        // icon resource for this rom version.
        if (androidx.transition.UiUtils.getToolbarIconRes(itemData.iconRes, context, romVersion) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads the icon and text color resources from a. When a is null it obtains and recycles its
     * own TypedArray, and when uiModeChange is true it reapplies the material UI mode at the end.
     */
    public void loadStyledAttributes(TypedArray a, boolean uiModeChange) {
        boolean mNeedRecycle = false;
        if (a == null) {
            a = context.obtainStyledAttributes(null, StyleableRes.VActionMenuItemView, AttrRes.vActionButtonStyle, 0);
            mNeedRecycle = true;
        }
        float romVersion = this.romVersion;
        // 菜单图标颜色适配
        int iconColor = a.getResourceId(StyleableRes.VActionMenuItemView_android_tint, ColorRes.torviria_vtoolbar_menu_icon_color_rom13_5);
        // Each known rom13_5 color is remapped to its rom15_0 variant when romVersion is above
        // 14.0. For example, 14.0 keeps rom13_5 and 14.5 switches. Any other resource id passes
        // through unchanged.
        if (iconColor == ColorRes.torviria_vtoolbar_menu_icon_color_rom13_5) {
            if (romVersion <= 14.0f) {
                iconColor = ColorRes.torviria_vtoolbar_menu_icon_color_rom13_5;
            } else {
                iconColor = ColorRes.torviria_vtoolbar_menu_icon_color_rom15_0;
            }
        } else if (iconColor == ColorRes.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom13_5) {
            if (romVersion <= 14.0f) {
                iconColor = ColorRes.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom13_5;
            } else {
                iconColor = ColorRes.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0;
            }
        } else if (iconColor == ColorRes.torviria_vtoolbar_menu_icon_color_white_style_rom13_5) {
            if (romVersion <= 14.0f) {
                iconColor = ColorRes.torviria_vtoolbar_menu_icon_color_white_style_rom13_5;
            } else {
                iconColor = ColorRes.torviria_vtoolbar_menu_icon_color_white_style_rom15_0;
            }
        } else if (iconColor == ColorRes.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5) {
            if (romVersion <= 14.0f) {
                iconColor = ColorRes.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5;
            } else {
                iconColor = ColorRes.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
            }
        }
        iconColorRes = iconColor;
        // DisplayUtils.resolveResId can replace the chosen id, depending on styleFlag.
        iconColorRes = DisplayUtils.resolveResId(context, iconColorRes, styleFlag, "window_Title_Color_light", "color", "vivo");
        // 菜单item在模式一的文字颜色适配
        textColorNoBg = a.getResourceId(StyleableRes.VActionMenuItemView_vtextColorViewModeBgNo, com.torviria.widget.toolbar.ColorRes.torviria_vtoolbar_menu_text_color_rom13_5);
        // 菜单item在模式三的文字颜色适配
        textColorSolidBg = a.getResourceId(StyleableRes.VActionMenuItemView_vtextColorViewModeBgSolid, ColorRes.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        // Only a TypedArray obtained in this method is recycled; one passed in is left to the
        // caller.
        if (mNeedRecycle) {
            a.recycle();
        }
        if (uiModeChange) {
            androidx.transition.UiUtils.applyMaterialUiMode(context, getVToolBar(), this);
        }
    }

    /**
     * 应用文字颜色
     */
    public void setViewDefaultColor() {
        if (!followSystemTextColor) {
            return;
        }
        // An explicit tintList on itemData takes priority; without one, the color follows
        // curMenuViewMode.
        ColorStateList tint = null;
        if (itemData != null) {
            tint = itemData.tintList;
        }
        if (tint == null) {
            // Mode 1 and the default branch resolve the same title color from textColorNoBg.
            if (curMenuViewMode == 1) {
                tint = ViewUtils.toColorStateList(
                        androidx.transition.UiUtils.resolveTitleTextColor(context, romVersion, styleFlag,toolbarInternal.J0, textColorNoBg));
            } else if (curMenuViewMode == 2) {
                tint = ViewUtils.toColorStateList(
                        androidx.transition.UiUtils.getTitleTextColor(context, styleFlag));
            } else if (curMenuViewMode == 3) {
                tint = ViewUtils.toColorStateList(
                        ResUtils.getColor(context, textColorSolidBg));
            } else {
                tint = ViewUtils.toColorStateList(
                        androidx.transition.UiUtils.resolveTitleTextColor(context, romVersion, styleFlag,toolbarInternal.J0,textColorNoBg));
            }
        }
        ViewUtils.setTextColor(this, tint);
        // Both backgrounds receive the view's tintList field. Either one can still be null here if
        // its mode was never entered.
        androidx.appcompat.widget.drawable.VToolbarInsetDrawable.applyTint(modeThreeBackground, tintList);
        androidx.appcompat.widget.drawable.VToolbarInsetDrawable.applyTint(modeTwoBackground, tintList);
    }

    /**
     * 获取当前菜单项的模式
     */
    public int getCurMenuViewMode() {
        return curMenuViewMode;
    }

    public Drawable getIcon() {
        return icon;
    }

    public ToolbarMenuItem getItemData() {
        return itemData;
    }

    /**
     * 为当前菜单项图标设置边框大小
     */
    public void applyIconBounds(Drawable icon, boolean iconFlag) {
        if (icon != null) {
            // Bitmaps are measured by their minimum size and other drawables by their intrinsic
            // size.
            int width = icon instanceof BitmapDrawable ? icon.getMinimumWidth() : icon.getIntrinsicWidth();
            int height = icon instanceof BitmapDrawable ? icon.getMinimumHeight() : icon.getIntrinsicHeight();
            int iconSize = getIconSize(iconFlag);//拿到合适的大小
            // Scaling keeps the aspect ratio, fitting the width first and then the height.
            // Example: 96x48 with iconSize 24 becomes 24x12, and the height step is skipped
            // because 12 is not above 24.
            if (width > iconSize || hasCustomIconSize()) {// 如果宽度大于最大值或者存在自定义的尺寸，重新计算宽高
                float proportion = (float) iconSize / width;
                width = iconSize;
                height = (int) (height * proportion);
            }
            if (height > iconSize || hasCustomIconSize()) {
                float proportion = (float) iconSize / height;
                height = iconSize;
                width = (int) (width * proportion);
            }
            // Bounds start at the origin and padding is cleared. onMeasure later centres the icon
            // by setting padding.
            icon.setBounds(0, 0, width, height);
            setPaddingRelative(0, 0, 0, 0);
        }
        // This also runs for a null icon, which clears the start drawable and stores null.
        setCompoundDrawablesRelative(icon, null, null, null);
        this.icon = icon;
    }

    /**
     * 更新图标颜色，提供业务方可调整图标颜色
     */
    public void updateIconTint() {
        if (itemData == null) {
            return;
        }
        // Non-system icons are reloaded from their resource without a tint. System icons get the
        // item's own tint, or iconColorRes when the item lacks a tint list or a tint mode.
        if (!isSystemIconItem()) {
            if (ResUtils.isValidResId(itemData.iconRes)) {
                setIcon(ResUtils.getDrawable(context, itemData.iconRes, true));
            }
        } else {
            ColorStateList tint = itemData.iconTintList;
            PorterDuff.Mode tintMode = itemData.iconTintMode;
            if (tint == null || tintMode == null) {
                tint =  ViewUtils.getColorStateList(context, iconColorRes);
            }
            // The blend mode is always SRC_IN, whatever mode the item carries.
            tintMode = PorterDuff.Mode.SRC_IN;
            Drawable icon = itemData.getIcon();
            if (icon != null) {
                ViewUtils.setTint(icon, tint, tintMode);
                setIcon(icon);
            }
        }
    }

    /**
     * 停止图标动画
     */
    public void stopIconAnimation() {
        // Only an icon that is Animatable and currently running is stopped; others are left alone.
        if (!(icon instanceof Animatable)) {
            return;
        }
        Animatable animatableIcon = (Animatable) icon;
        if (!animatableIcon.isRunning()) {
            return;
        }
        animatableIcon.stop();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attachedToWindow = true;
        updateAttachedVisibility();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final CharSequence title = itemData.getTitle();
        // Text is shown only for a titled item without an icon. Otherwise the title becomes the
        // content description, unless the item has its own description.
        final boolean textAppropriate = !TextUtils.isEmpty(title) & itemData.getIcon() == null;
        setText(textAppropriate ? title : null);
        CharSequence cdesc = itemData.contentDescription;
        if (TextUtils.isEmpty(cdesc)) {
            setContentDescription(textAppropriate ? null : itemData.getTitle());
        } else {
            setContentDescription(cdesc);
        }
        // With no VToolbar found the rom 14 path is taken; otherwise the toolbar's static rom
        // version decides.
        boolean isRom14Up = getVToolBar() == null ? true : VToolbar.getRomVersion() >= 14.0f;  // 區分文本&mode2 Rom13&Rom14
        if (isRom14Up) {
            int uiMode1 = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (this.uiMode != uiMode1) {
                this.uiMode = uiMode1;
            }
        }
        androidx.transition.UiUtils.applyMaterialUiMode(context, getVToolBar(), this);
        LogUtils.log("VMenuItemView", "onConfigurationChanged: " + getText());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attachedToWindow = false;
        updateAttachedVisibility();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // textVisible depends only on the title, so an item with both a title and an icon takes
        // the text padding branch.
        final boolean textVisible = !TextUtils.isEmpty(itemData.getTitle());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int oldMeasuredWidth = getMeasuredWidth();
        // Example: AT_MOST 30 with minWidth 48 targets 30, and UNSPECIFIED targets 48. The view is
        // measured again only when the first pass came out narrower and the spec is not EXACTLY.
        final int targetWidth = widthMode == MeasureSpec.AT_MOST ? Math.min(widthSize, minWidth) : minWidth;
        if (widthMode != MeasureSpec.EXACTLY && minWidth > 0 && oldMeasuredWidth < targetWidth) {
            // Remeasure at exactly the minimum width.
            super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
        //设置图标展示区域
        if (!textVisible && itemData.getIcon() != null) {
            final int measuredWidth = getMeasuredWidth();
            final int measuredHeight = getMeasuredHeight();
            final int itemIconWidth = itemData.getIcon().getBounds().width();
            final int itemIconHeight = itemData.getIcon().getBounds().height();
            // Equal left/right and top/bottom padding centre the icon. For example, a 48 px wide
            // view with a 24 px icon gets 12 px on each side.
            int offsetX = (measuredWidth - itemIconWidth) / 2;
            int offsetY = (measuredHeight - itemIconHeight) / 2;
            iconBounds.set(offsetX, offsetY, offsetX, offsetY);
        } else if (textVisible) {
            // UIMode 模式左右padding需要加上
            Drawable bgDrawable = getBackground();
            if (bgDrawable instanceof androidx.appcompat.widget.drawable.VToolbarInsetDrawable) {
                androidx.appcompat.widget.drawable.VToolbarInsetDrawable drawable = (androidx.appcompat.widget.drawable.VToolbarInsetDrawable) bgDrawable;
                // The drawable's insets are synced only when they differ, which avoids calling
                // updateBounds on every measure.
                if (!drawable.insetPadding.equals(backgroundPadding)){
                    drawable.insetPadding.set(backgroundPadding);
                    drawable.updateBounds();
                }
                drawable.setViewGroupPadding(textPadding);
                // Each side's padding is the text padding plus the background inset. For example,
                // text padding 8 and inset 4 give 12.
                iconBounds.set(textPadding.left - backgroundPadding.left,
                        textPadding.top - backgroundPadding.top, textPadding.right + backgroundPadding.right,
                        textPadding.bottom + backgroundPadding.bottom);

            } else {
                iconBounds.set(textPadding.left, textPadding.top, textPadding.right, textPadding.bottom);
            }
        }
        // Measures again only if updatePadding returns true, so changed padding feeds into the
        // final size.
        if (ViewUtils.updatePadding(this, iconBounds.left, iconBounds.top, iconBounds.right, iconBounds.bottom)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        updateAttachedVisibility();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // View and window visibility changes write the same field, so the last one reported wins.
        this.visibility = visibility;
        updateAttachedVisibility();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.visibility = visibility;
        updateAttachedVisibility();
    }


    /**
     * 设置当前菜单项的模式
     *
     * @param menuViewMode View的模式，实行加载不同样式
     */
    public void setCurMenuViewUIMode(int menuViewMode) {
        // Repeated calls with the same mode do nothing, including the initial 0, which leaves the
        // background untouched.
        if (curMenuViewMode == menuViewMode) {
            return;
        }
        curMenuViewMode = menuViewMode;
        if (tintList == null) {
            // tintList is built once from the title text color and shared by both backgrounds.
            tintList = ViewUtils.toColorStateList(androidx.transition.UiUtils.getTitleTextColor(context, styleFlag));
        }
        if (curMenuViewMode == 2) {
            if (modeTwoBackground == null) {
                modeTwoBackground = androidx.transition.UiUtils.createToolbarDrawable(curMenuViewMode, tintList, backgroundPadding);
            }
            ViewUtils.setBackground(this, modeTwoBackground);
        } else if (curMenuViewMode == 3) {
            if (modeThreeBackground == null) {
                modeThreeBackground = androidx.transition.UiUtils.createToolbarDrawable(curMenuViewMode, tintList, backgroundPadding);
            }
            ViewUtils.setBackground(this, modeThreeBackground);
        } else {
            ViewUtils.setBackground(this, null);
        }
        androidx.transition.UiUtils.applyMaterialUiMode(context, getVToolBar(), this);
    }

    public void setIcon(Drawable icon) {
        // Sizing follows itemData.iconFlag, so itemData must be set before any icon is applied.
        applyIconBounds(icon, itemData.iconFlag);
    }

    /**
     * 业务开发者可设置菜单图标颜色，不会影响业务的图标原本色板数据
     */
    public void setMenuIconSystemColor(ColorStateList tintList) {
        // The caller's colors apply only to system icons that have neither a tint list nor a tint
        // mode of their own. The icon drawable is tinted in SRC_IN mode.
        if (!isSystemIconItem()) {
            return;
        }
        if (itemData.iconTintList != null || itemData.iconTintMode != null) {
            return;
        }
        PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
        Drawable icon = itemData.getIcon();
        if (icon != null) {
            ViewUtils.setTint(icon, tintList, tintMode);
            setIcon(icon);
        }
    }

    /**
     * 是否跟随系统文字颜色刷新
     */
    public void setMenuTextFollowSystemColor(boolean followSystemColor) {
        // Takes effect on the next color update; the current text color is not changed here.
        this.followSystemTextColor = followSystemColor;
    }


    @Override
    public void setSystemColorNightModeRom14(final int[] colors) {
        updateIconTint();
        // Night mode reads colors[1] and day mode reads colors[2], with -1 as the fallback. Only a
        // result of 0 skips the text update, while the fallback value is passed on.
        int colorResult = androidx.transition.UiUtils.getArrayElementOrDefault(colors, 1, -1);
        if (colorResult != 0){
            ColorStateList colorStateList = ViewUtils.toColorStateList(colorResult);
            setTextColorByFollowSystemColor(colorStateList);
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(final int[] colors) {
        updateIconTint();
        int colorResult = androidx.transition.UiUtils.getArrayElementOrDefault(colors, 2, -1);
        if (colorResult != 0) {
            ColorStateList colorStateList = ViewUtils.toColorStateList(colorResult);
            setTextColorByFollowSystemColor(colorStateList);
        }
    }

    @Override
    public void setSystemColorRom13AndLess(final float rom13ColorResult) {
        // Uses the refreshed static systemColor and ignores -1 and 0, so in those cases neither
        // the icon nor the text changes. The float argument is not read.
        SystemColorUtils.refreshSystemColor();
        int colorValue = SystemColorUtils.systemColor;
        if (colorValue != -1 && colorValue != 0) {
            updateIconTint();
            setTextColorByFollowSystemColor(ViewUtils.toColorStateList(colorValue));
        }
    }

    /**
     * 设置string颜色
     */
    public void setTextColorByFollowSystemColor(final ColorStateList stringColor) {
        if (!followSystemTextColor) {
            return;
        }
        // Mode 1 uses the system color only in large text mode and the default title color
        // otherwise. Mode 3 always uses its solid-background color, and other modes leave the text
        // color as it is.
        if (curMenuViewMode == 1) {
            // 模式一
            if (androidx.transition.UiUtils.isLargeTextMode(romVersion, toolbarInternal.J0)) {
                // 直接设置stringColor
                ViewUtils.setTextColor(this, stringColor);
            } else {
                // 更新默认文字颜色
                ViewUtils.setTextColor(this, ViewUtils.toColorStateList(
                        androidx.transition.UiUtils.resolveTitleTextColor(context, romVersion, styleFlag,toolbarInternal.J0,textColorNoBg)));
            }
        } else if (curMenuViewMode == 2) {
            ViewUtils.setTextColor(this, stringColor);
        } else if (curMenuViewMode == 3) {
            ViewUtils.setTextColor(this, ViewUtils.toColorStateList(
                    ResUtils.getColor(context, textColorSolidBg)));
        }
        // Both backgrounds take the system color here, whatever the mode.
        androidx.appcompat.widget.drawable.VToolbarInsetDrawable.applyTint(modeThreeBackground, stringColor);
        androidx.appcompat.widget.drawable.VToolbarInsetDrawable.applyTint(modeTwoBackground, stringColor);
    }

    @RemotableViewMethod
    @Override
    public void setVisibility(int visibility) {
        // The stored visibility is updated as well, so aggregatedVisible reflects the change at
        // once.
        super.setVisibility(visibility);
        this.visibility = visibility;
        updateAttachedVisibility();
    }
}
