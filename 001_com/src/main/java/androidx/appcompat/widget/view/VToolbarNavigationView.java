/*
 * Hosts the toolbar's navigation control as a FrameLayout whose first child is either an
 * ImageButton (MODE_NAV_BUTTON) or a VToolbarCheckBox (MODE_V_CHECK_BOX). The child is swapped by
 * updateNavigationButton from the constructor and whenever setNavigationViewMode changes the mode.
 * The wrapper keeps the click listener and the custom check colors, and updateNavigationButton
 * copies the listener and the wrapper's enabled state to the child it shows and gives the colors
 * to the check box. The tint is resolved from the VNavigationView style in applyStyle. The system
 * color callbacks and setViewDefaultColor go through setDefaultNavigationTint, which reloads the
 * icon and tints the ImageButton. Select-type changes on the check box are applied later through a
 * posted SelectTypeRunnable.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.transition.UiUtils;

import com.torviria.core.utils.AccessibilityUtils;
import com.torviria.core.utils.CompatStyleConfig;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.SystemColorHelper;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.toolbar.AttrRes;
import com.torviria.widget.toolbar.ColorRes;
import com.torviria.widget.toolbar.DimenRes;
import com.torviria.widget.toolbar.IdRes;
import com.torviria.widget.toolbar.SelectTypeRunnable;
import com.torviria.widget.toolbar.StringRes;
import com.torviria.widget.toolbar.StyleableRes;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarCheckBox;

/**
 * VToolbar 内部的一个包装类，这个类包装了 ImageButton 和 自定义选择器类 VToolbarCheckBox，
 * VToolbar 的 NavigationIcon 为该类的一个实例，通过 {@link #setNavigationViewMode(int)}
 * 和 {@link #setCheckBoxSelectType(int, VToolbarCheckBox.CheckTypeListener)} 可以使得
 * NavigationIcon 支持多选态展示和多选态选中/未选中展示。
 */
public class VToolbarNavigationView extends FrameLayout implements SystemColorHelper.SystemColorCallback {
    /**
     * 模式为 {@link #MODE_NAV_BUTTON} 时展示的 ImageButton，普通的展示图标样式
     */
    public ImageButton navigationButton;
    /**
     * NavigationIcon 着色所用的颜色资源 id
     */
    public int navigationTintColor;
    /**
     * 由 {@link #navigationTintColor} 得到的 NavigationIcon 着色
     */
    public ColorStateList navigationTintList;
    /**
     * 不为空时不再对 NavigationIcon 应用默认着色
     */
    public ColorStateList defaultTintList;
    /**
     * NavigationIcon 点击事件的监听器
     */
    public View.OnClickListener clickListener;
    /**
     * 该视图的宿主 VToolbar
     */
    public final VToolbar toolbar;
    /**
     * VToolbar 布局的 Context
     */
    public Context context;
    /**
     * CheckBox 的状态类型变更监听
     */
    public VToolbarCheckBox.CheckTypeListener checkTypeChangedListener;
    /**
     * NavigationIcon 的显示模式：<p>
     * {@link #MODE_NAV_BUTTON}：展示 ImageButton UI <p>
     * {@link #MODE_V_CHECK_BOX}：展示 VCheckBox UI
     */
    public int navigationViewMode = MODE_NAV_BUTTON;
    /**
     * NavigationIcon 的图片资源 id
     */
    public int navigationIconResId = 0;
    /**
     * 样式中 android:minWidth 的大小
     */
    public int navigationMinWidth = 0;
    /**
     * 样式中 android:minHeight 的大小
     */
    public int navigationMinHeight = 0;
    /**
     * 横屏样式下的宽度大小，取自
     * {@link com.torviria.widget.toolbar.DimenRes#torviria_vtoolbar_navigationview_minwidth_landstyle_rom13_5}
     */
    public int landscapeMinWidth = 0;
    /**
     * 横屏样式下的高度大小，取自
     * {@link com.torviria.widget.toolbar.DimenRes#torviria_vtoolbar_navigationview_minheight_landstyle_rom13_5}
     */
    public int landscapeMinHeight = 0;
    /**
     * CheckBox 自定义勾选背景色，为 0 时使用默认颜色
     */
    public int customCheckBackgroundColor = 0;
    /**
     * CheckBox 自定义选择框边框线颜色，为 0 时使用默认颜色
     */
    public int customCheckFrameColor = 0;
    /**
     * 当前的夜间模式标志
     */
    public int uiMode;


    /**
     * NavigationView ImageButton 模式，普通的展示图标样式
     */
    public static final int MODE_NAV_BUTTON = 0;
    /**
     * NavigationView VToolbarCheckBox 模式，使用 VToolbarCheckBox 作为 NavigationButton
     */
    public static final int MODE_V_CHECK_BOX = 1;


    /**
     * NavigationView 构造函数
     *
     * @param context 本 View 所在的 Context
     * @param toolbar 本 View 的宿主 VToolbar
     */
    public VToolbarNavigationView(Context context, VToolbar toolbar) {
        // The same vToolbarNavigationButtonStyle attribute is the default style for the wrapper,
        // for the VNavigationView attributes read below and for the inner ImageButton.
        super(context, null, AttrRes.vToolbarNavigationButtonStyle, 0);
        this.context = context;
        this.toolbar = toolbar;
        // Only the night bits are kept, so onConfigurationChanged reacts to day and night switches
        // and ignores other uiMode changes.
        this.uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        setId(IdRes.torviria_vtoolbar_navigation_view_rom14_0);
        AccessibilityUtils.setImportantForAccessibility(this, View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        setFocusable(true);
        setLayoutParams(new VToolbarInternal.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ViewUtils.initView(this);
        setContentDescription(getContext().getText(StringRes.torviria_vtoolbar_accessibility_back_rom14_0));
        TypedArray a =
                this.context.obtainStyledAttributes(
                        null,
                        StyleableRes.VNavigationView,
                        AttrRes.vToolbarNavigationButtonStyle,
                        0);
        // Because isSelf is false, the tint list is resolved without calling
        // UiUtils.applyMaterialUiMode during construction. Because the array is passed in,
        // applyStyle neither obtains nor recycles its own, and the recycle below remains this
        // caller's job.
        applyStyle(a, false);
        navigationMinWidth = a.getDimensionPixelSize(StyleableRes.VNavigationView_android_minWidth, 0);
        navigationMinHeight = a.getDimensionPixelSize(StyleableRes.VNavigationView_android_minHeight, 0);
        a.recycle();
        // Landscape sizes come from dimension resources rather than from the style.
        landscapeMinWidth = ResourceUtils.getDimensionPixelSizeSafe(this.context, DimenRes.torviria_vtoolbar_navigationview_minwidth_landstyle_rom13_5);
        landscapeMinHeight = ResourceUtils.getDimensionPixelSizeSafe(this.context, DimenRes.torviria_vtoolbar_navigationview_minheight_landstyle_rom13_5);
        // The mode is still MODE_NAV_BUTTON here, so this creates the ImageButton and adds it as
        // the first child.
        updateNavigationButton();
        CompatStyleConfig.setComponentVersion(this, "5.0.0.4");
    }

    /**
     * 根据当前 {@link #navigationViewMode} 更新组件内部具体展示的 View 布局，会自动处理布局的更新以及
     * {@link #getChildAt(int)} 下 childAt0 到 navigationViewMode 类型的转变，在构造以及
     * {@link #setNavigationViewMode(int)} 方法调用时更新。
     */
    public final void updateNavigationButton() {
        // Whatever sits at index 0 is treated as the currently shown child and is replaced, with
        // its index reused for the new child.
        View childAt0 = getChildAt(0);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        View navigationViewShow;
        if (navigationViewMode == MODE_V_CHECK_BOX) {
            VToolbarCheckBox vNavigationCheckBox = getVNavigationCheckBox();
            if (vNavigationCheckBox == null) {
                vNavigationCheckBox = new VToolbarCheckBox(getContext(), toolbar);
                vNavigationCheckBox.setId(IdRes.torviria_vtoolbar_navigation_view_checkbox_rom14_0);
                final VToolbarCheckBox checkBoxRef = vNavigationCheckBox;
                // The wrapper listener reads checkTypeChangedListener at call time, so a listener
                // set later through setNavigationViewCheckTypeChangedListener still receives
                // changes. Changes that arrive while the mode is not MODE_V_CHECK_BOX are dropped.
                vNavigationCheckBox.setCheckTypeChangedListener(new VToolbarCheckBox.CheckTypeListener() {
                    @Override
                    public void onCheckTypeChanged(CompoundButton buttonView, int newMode) {
                        if (checkTypeChangedListener != null && checkBoxRef != null) {
                            if (navigationViewMode != MODE_V_CHECK_BOX) {
                                return;
                            }
                            checkTypeChangedListener.onCheckTypeChanged(buttonView, newMode);
                        }
                    }
                });
            }
            setVNavigationCheckBox(vNavigationCheckBox);
            vNavigationCheckBox.setGravity(params.gravity);
            vNavigationCheckBox.relayout();
            // A value of 0 means no custom color was set, so the check box keeps its own. Colors
            // stored before the check box existed are applied here.
            if (customCheckFrameColor != 0) {
                vNavigationCheckBox.setCustomCheckFrameColor(customCheckFrameColor);
            }
            if (customCheckBackgroundColor != 0) {
                vNavigationCheckBox.setCustomCheckBackgroundColor(customCheckBackgroundColor);
            }
            navigationViewShow = vNavigationCheckBox;
        } else {
            if (navigationButton == null) {
                navigationButton = new ImageButton(getContext(), null,
                        AttrRes.vToolbarNavigationButtonStyle, 0);
                navigationButton.setId(IdRes.torviria_vtoolbar_navigation_view_btn_rom14_0);
            }
            navigationViewShow = navigationButton;
        }
        // Since indexOfChild returns -1 for a null view or a view that is not a child, clamping to
        // 0 puts the new child at the front, as during construction when there are no children.
        int childAt0Index = Math.max(0, indexOfChild(childAt0));
        // The old child is detached even when it is the view about to be shown, and the parent
        // check below then adds it back at the same index.
        if (childAt0 != null) {
            ViewParent parent0 = childAt0.getParent();
            if (parent0 instanceof ViewGroup) {
                ((ViewGroup) parent0).removeView(childAt0);
            }
        }
        // A view still attached to another parent is removed from it first, because a View may
        // have only one parent.
        if (navigationViewShow.getParent() != this) {
            ViewParent parent1 = navigationViewShow.getParent();
            if (parent1 instanceof ViewGroup) {
                ((ViewGroup) parent1).removeView(navigationViewShow);
            }
            addView(navigationViewShow, childAt0Index, params);
        }
        // The click listener and enabled state kept on the wrapper are copied to the child now
        // shown.
        ViewUtils.setClickListener(navigationViewShow, this.clickListener);
        ViewUtils.setViewEnabled(navigationViewShow, isEnabled());
        ViewUtils.initView(navigationViewShow);
        ViewUtils.setViewFocusable(navigationViewShow, false);
        // The shown child is unfocusable (the wrapper takes focus) and made visible.
        ViewUtils.setViewVisibility(navigationViewShow, View.VISIBLE);
    }

    /**
     * 初始化 NavigationView 颜色样式
     * @param attrs 属性，为空时自行读取
     * @param isSelf 为 true 时立即重新应用样式
     */
    public void applyStyle(TypedArray attrs, boolean isSelf) {
        // A null array makes applyStyle obtain and recycle its own array, while an array that is
        // passed in stays owned by the caller.
        boolean isSelfStyle = attrs == null;
        if (isSelfStyle) {
            attrs =
                    context.obtainStyledAttributes(
                            null,
                            StyleableRes.VNavigationView,
                            AttrRes.vToolbarNavigationButtonStyle,
                            ColorRes.torviria_vtoolbar_menu_icon_color_rom13_5);
        }
        //设置内部 ImageButton 按钮的 Tint
        {
            // Starts from the android:tint resource id, which is 0 when absent, and re-resolves it
            // through DisplayUtils.getColorResId using the toolbar's follow-system-color flag.
            navigationTintColor = attrs.getResourceId(StyleableRes.VNavigationView_android_tint, 0);
            navigationTintColor = com.torviria.core.utils.DisplayUtils.getColorResId(context, navigationTintColor, toolbar.isFollowSystemColor(), "window_Title_Color_light", "color", "vivo");
            // When the result is 0, the previous navigationTintList is kept rather than cleared.
            if (navigationTintColor != 0) {
                navigationTintList = ViewUtils.getColorStateList(context, navigationTintColor);
            }
        }
        if (isSelfStyle) {
            attrs.recycle();
        }
        // With isSelf true, the resolved tint is pushed at once through
        // UiUtils.applyMaterialUiMode.
        if (isSelf) {
            UiUtils.applyMaterialUiMode(context, toolbar, this);
        }
    }

    /**
     * 恢复默认的 NavigationIcon 着色
     */
    @Override
    public void setViewDefaultColor() {
        // Takes the same path as the three system color callbacks below.
        setDefaultNavigationTint(navigationTintList);
    }

    /**
     * NavigationIcon 有效且未设置 defaultTintList 时，重新设置 NavigationIcon 并着色
     * @param colorStateList 着色
     */
    private void setDefaultNavigationTint(ColorStateList colorStateList) {
        // All three conditions must hold: the stored icon id maps to a valid toolbar icon for
        // toolbar.getRomVersion(), a tint list exists, and no defaultTintList was set. If any
        // fails, nothing changes.
        if (ResourceUtils.isValid(UiUtils.getToolbarIconRes(navigationIconResId, this.context, toolbar.getRomVersion()))
                && colorStateList != null && defaultTintList == null) {
            // 重新设置 NavigationIcon
            setNavigationIcon(navigationIconResId);

            final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;
            // The navigationButton field is kept after switching to MODE_V_CHECK_BOX, so the
            // button is tinted here even while it is not shown.
            if (navigationButton != null) {
                this.navigationButton.setImageTintList(colorStateList);
                this.navigationButton.setImageTintMode(DEFAULT_TINT_MODE);
            }
        }
    }

    /**
     *  设置自定义选择器的选择样式
     * @param selectType CheckBox 的选择样式
     * @param listener 选择样式变更的监听
     */
    public void setCheckBoxSelectType(final int selectType, final VToolbarCheckBox.CheckTypeListener listener) {
        if (getVNavigationCheckBox() == null) {
            return;
        }
        final VToolbarCheckBox vCheckBox = getVNavigationCheckBox();
        // An unchanged type is a no-op. The new type is stored on the check box immediately,
        // before the posted runnable applies it, so a repeat call with the same value is ignored
        // even while the runnable is still pending.
        if (selectType != vCheckBox.customCheckColor) {
            vCheckBox.customCheckColor = selectType;
            StringBuffer sb = new StringBuffer();
            sb.append("selectType = " + selectType + ";");
            long startDelay = System.currentTimeMillis();
            // A delay of 0 still queues the runnable on the UI thread's message loop instead of
            // running it inline, and the buffer and start time are handed over with the type and
            // listener.
            vCheckBox.postDelayed(new SelectTypeRunnable(vCheckBox, sb, startDelay, selectType, listener), 0);
        }
    }

    /**
     * 设置 VToolbarNavigationView 的显示模式，根据不同的模式展示不同的 NavigationView 组件
     * @param mode 模式：
     * <p> {@link #MODE_NAV_BUTTON}： 展示 ImageButton <p>
     * {@link #MODE_V_CHECK_BOX}： 展示 VToolbarCheckBox
     */
    public void setNavigationViewMode(int mode) {
        // Repeated calls with the current mode do nothing, so the child is neither rebuilt nor
        // retyped.
        if (navigationViewMode == mode) {
            return;
        }
        navigationViewMode = mode;
        // Runs before the swap, so it acts only on a check box that getVNavigationCheckBox already
        // finds. On a first switch to MODE_V_CHECK_BOX none exists yet and this returns at once.
        // The listener reports an animation duration of 0.
        setCheckBoxSelectType(30,
                new VToolbarCheckBox.CheckTypeListener() {
            @Override
            public long getAnimDuration() { return 0; }
        });
        updateNavigationButton();
    }

    /**
     * NavigationView 设置自定义边框线选择器的背景色
     */
    public void setCustomCheckBackgroundColor(int customCheckColor) {
        // Stored first, so a check box created later by updateNavigationButton gets it too.
        this.customCheckBackgroundColor = customCheckColor;
        View vCheckBox = ViewUtils.findViewIfPresent(this, IdRes.torviria_vtoolbar_navigation_view_checkbox_rom14_0);
        // Without a check box among the views, only the stored value changes, and
        // updateNavigationButton applies it once a check box is built.
        if (!(vCheckBox instanceof VToolbarCheckBox)) {
            return;
        }
        VToolbarCheckBox vToolbarCheckBox = (VToolbarCheckBox) vCheckBox;
        vToolbarCheckBox.setCustomCheckBackgroundColor(customCheckColor);
    }

    /**
     * NavigationView 设置自定义边框线选择器的边框线颜色
     */
    public void setCustomCheckFrameColor(int customCheckColor) {
        // Stored first, so a check box created later by updateNavigationButton gets it too.
        this.customCheckFrameColor = customCheckColor;
        View vCheckBox = ViewUtils.findViewIfPresent(this, IdRes.torviria_vtoolbar_navigation_view_checkbox_rom14_0);
        if (!(vCheckBox instanceof VToolbarCheckBox)) {
            return;
        }
        VToolbarCheckBox vToolbarCheckBox = (VToolbarCheckBox) vCheckBox;
        vToolbarCheckBox.setCustomCheckFrameColor(customCheckColor);
    }

    /**
     *  获取 NavigationView 当前的 VToolbarCheckBox 选择样式
     * @return 选择样式，没有 VToolbarCheckBox 时为 -1
     */
    public int getNavigationViewVCheckBoxSelectType() {
        // The -1 result also covers MODE_NAV_BUTTON before any check box was built.
        if (getVNavigationCheckBox() == null) {
            return -1;
        }
        return getVNavigationCheckBox().getVCheckBoxSelectType();
    }

    /**
     * 获取 NavigationView 当前的显示模式
     * @return int 显示模式<p>
     * {@link #MODE_NAV_BUTTON}： 展示 ImageButton <p>
     * {@link #MODE_V_CHECK_BOX}： 展示 VToolbarCheckBox
     */
    public int getNavigationViewMode() {
        return navigationViewMode;
    }

    /**
     * UiMode 改变时更新 navigationTintList 并重新应用样式
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Skipped unless the toolbar opts in through supportsUiModeChange and the night bits
        // actually changed. For example, a rotation keeps the same night bits and does nothing
        // here.
        if (toolbar.supportsUiModeChange && uiMode != newUiMode) {
            uiMode = newUiMode;
            // The list is reloaded from the stored resource id so the color for the new night mode
            // is picked up.
            navigationTintList = ResourceUtils.getColorStateSafe(context, navigationTintColor);
            UiUtils.applyMaterialUiMode(context, toolbar, this);
        }
    }

    /**
     * 可见性变化时重新应用样式
     * @param changedView 改变可见性的 View
     * @param visibility 改变可见性
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The platform calls this when the visibility of this view or of an ancestor changes, and
        // the UI mode is applied again each time.
        if (toolbar != null) {
            UiUtils.applyMaterialUiMode(context, toolbar, this);
        }
    }

    /**
     * 系统13≤颜色版本号＜14效果
     */
    @Override
    public void setSystemColorRom13AndLess(float colorVersion) {
        setDefaultNavigationTint(navigationTintList);
    }

    /**
     * 系统颜色14.0-白天模式效果
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] dayModeColorRgb) {
        setDefaultNavigationTint(navigationTintList);
    }

    /**
     * 系统颜色14.0-黑夜模式效果
     */
    @Override
    public void setSystemColorNightModeRom14(int[] nightModeColorRgb) {
        setDefaultNavigationTint(navigationTintList);
    }

    /**
     * 获取 NavigationView 所创建的 VToolbarCheckBox
     */
    private VToolbarCheckBox getVNavigationCheckBox() {
        // The lookup uses the check box id, and a view found under that id that is not a
        // VToolbarCheckBox counts as absent.
        Object vCheckBox = ViewUtils.findChildView(this, IdRes.torviria_vtoolbar_navigation_view_checkbox_rom14_0);
        if (!(vCheckBox instanceof VToolbarCheckBox)) {
            return null;
        }
        return (VToolbarCheckBox) vCheckBox;
    }

    /**
     * 保存 NavigationView 所使用的 VToolbarCheckBox
     * @param vCheckBox 要设置给 NavigationView 的 VToolbarCheckBox
     */
    private void setVNavigationCheckBox(VToolbarCheckBox vCheckBox) {
        ViewUtils.setTagValue(this, IdRes.torviria_vtoolbar_navigation_view_checkbox_rom14_0, vCheckBox);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Accessibility services get the class of the child the mode shows rather than
        // FrameLayout.
        if (navigationViewMode == MODE_V_CHECK_BOX) {
            return VToolbarCheckBox.class.getName();
        }
        return ImageButton.class.getName();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Children are reached through findViewIfPresent, so a missing one is skipped, and
        // updateNavigationButton copies isEnabled() to a child added later.
        super.setEnabled(enabled);
        ViewUtils.setViewEnabled(ViewUtils.findViewIfPresent(this, IdRes.torviria_vtoolbar_navigation_view_checkbox_rom14_0), enabled);
        ViewUtils.setViewEnabled(ViewUtils.findViewIfPresent(this, IdRes.torviria_vtoolbar_navigation_view_btn_rom14_0), enabled);
    }

    // 设置当前 NavigationView 的展示资源图片
    public void setNavigationIcon(int ResId) {
        // The id is kept even without a button because setDefaultNavigationTint reloads the icon
        // from it.
        this.navigationIconResId = ResId;
        if (this.navigationButton == null) {
            return;
        }
        this.navigationButton.setImageDrawable(ResourceUtils.getDrawableOrNull(context, ResId));
    }

    /**
     * 获取当前 NavigationView 的展示图片
     * @return 当前 NavigationView 的展示图片
     */
    public Drawable getNavigationIcon() {
        if (this.navigationButton == null) {
            return null;
        }
        return this.navigationButton.getDrawable();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener is stored because the shown child changes with the mode, and
        // updateNavigationButton hands the stored listener to each child it shows.
        super.setOnClickListener(l);
        this.clickListener = l;
        ViewUtils.setClickListener(ViewUtils.findViewIfPresent(this, IdRes.torviria_vtoolbar_navigation_view_checkbox_rom14_0), this.clickListener);
        ViewUtils.setClickListener(ViewUtils.findViewIfPresent(this, IdRes.torviria_vtoolbar_navigation_view_btn_rom14_0), this.clickListener);
    }

    /**
     * 设置 VToolbarCheckBox 在发生 CheckType 改变时的监听器
     * @param listener 要设置的监听器
     */
    public void setNavigationViewCheckTypeChangedListener(VToolbarCheckBox.CheckTypeListener listener) {
        // The listener is only stored here, and the wrapper listener built in
        // updateNavigationButton reads this field on each type change.
        this.checkTypeChangedListener = listener;
    }
}
