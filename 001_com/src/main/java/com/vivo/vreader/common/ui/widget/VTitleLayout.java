/*
 * Wraps a VToolBar in a vertical LinearLayout that inflates a custom container and a toolbar
 * container, passing most setters straight to the toolbar. Colors come from applySkin, which picks
 * a color set by skinStyle and routes every background through the overridden setBackgroundColor;
 * that override honors needSetBackground and specialBgColor. Height handling shares the static
 * cachedTitleHeight across all instances and uses the layoutPending flag. The constructor's
 * one-shot layout listener, onConfigurationChanged and markLayoutDirty set that flag, and onLayout
 * consumes it to decide whether the toolbar adds status-bar height and to report the height to
 * heightChangeCallback.
 */
package com.vivo.vreader.common.ui.widget;

import com.vivo.vreader.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.content.widgets.ext.vtoolbar.ToolBarMenuItem;
import com.vivo.content.widgets.ext.vtoolbar.VToolBar;
import com.vivo.vreader.common.ColorResources;
import com.vivo.vreader.common.DrawableIds;
import com.vivo.vreader.common.LayoutRes;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ResultCallback;
import com.vivo.vreader.common.utils.ScreenConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读模块标题栏封装
 */
public class VTitleLayout extends LinearLayout {
    
    /** 右侧默认按钮ID*/
    private static final int NORMAL_RIGHT_BUTTON_ID = 4000;
    /** 标题缓存高度 */
    public static int cachedTitleHeight;
    /** 标题栏 */
    public VToolBar toolBar;
    /** 自定义View布局 */
    public ViewGroup customContainer;
    /** Toolbar容器 */
    public ViewGroup toolBarContainer;
    /** 监听标题高度变化的回调 */
    public ResultCallback<Integer> heightChangeCallback;
    /** 标题布局需要重新测量 */
    public boolean layoutPending = true;    
    /** 标题栏特殊背景颜色 */
    public String specialBgColor;
    /** 皮肤样式 */
    public int skinStyle = 0;
    /** 是否设置背景颜色 */
    public final boolean needSetBackground;

    /**
     * 构造函数 - 用于XML布局文件引用
     *
     * @param context   上下文
     * @param attrs     XML属性集合
     */
    public VTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute is read before the edit-mode return so the final field is set on every
        // path; attrs may be null, as in getDefaultTitleHeight, and then the default true applies.
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.VTitleLayout);
        needSetBackground = a.getBoolean(
                R.styleable.VTitleLayout_needSetBackground, true);
        a.recycle();
        // 如果处于编辑模式，则不加载布局
        if (isInEditMode()) {
            // In the layout editor only needSetBackground is set, so toolBar and both containers
            // stay null there.
            return;
        }
        setOrientation(VERTICAL);

        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // calls below find them.
        LayoutInflater.from(getContext()).inflate(
                LayoutRes.vtitle_view_layout_for_novel, this, true);
        customContainer = (ViewGroup) findViewById(R.id.novel_title_view_custom_container);
        toolBarContainer = (ViewGroup) findViewById(R.id.novel_title_view_toolbar_container);
        toolBar = (VToolBar) findViewById(R.id.tool_bar);
        toolBar.setVToolBarHeightType(3856);

        // Only an instance that sees the shared cache at zero fills it; if the measurement itself
        // returns 0 the cache stays 0 and the next instance measures again.
        if (cachedTitleHeight == 0) {
            cachedTitleHeight = getTitleHeightWithoutStatusBar();
        }
        // 设置标题左右的padding值均为0
        toolBar.setTitlePaddingStart(0);
        toolBar.setTitlePaddingEnd(0);
        // 设置返回图标
        setNavigationIcon(DrawableIds.vui_icon_title_back);
        // At this point skinStyle is still 0 and specialBgColor is null, so the default branch
        // runs with plain skin colors.
        applySkin();

        // 监听布局变化，标记重新布局，刷新标题高度
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself after the first global layout, so it fires once;
                // later re-checks depend on onConfigurationChanged, markLayoutDirty or the changed
                // flag in onLayout.
                layoutPending = true;
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 描述：获取当前页面是否应该适配状态栏高度，区别于vtoolbar的fitSystemBar.
     *
     * @param view  处于当前页面中的一个任意View
     * @return  是否应该适配
     */
    public static boolean shouldFitSystemBar(View view) {
        if (view.getContext() == null) {
            // Without a context no edge or cutout check can be made, so the title adds no
            // status-bar height.
            return false;
        }
        boolean isIgnoreCutout = ScreenConfigManager.INSTANCE.isDirty;
        // Further down, when isContextAlive is true the context is cast to Activity and the window
        // edge is checked, so that branch needs an Activity context; otherwise the edge test uses
        // this view's own position.
        boolean landscape = AppConfig.isLandscape(view.getContext());
        // at edge: current window or view at the edge.
        boolean atEdge = AdSdkUtils.isContextAlive(view.getContext())
                ? NetworkUtilities.isWindowAtEdge(
                        (Activity) view.getContext(), landscape)
                : NetworkUtilities.isViewAtEdge(view, landscape);
        // Traced outcomes: ear display supported and isIgnoreCutout false gives true; supported
        // and true gives landscape && atEdge; unsupported and true on API 27 or lower gives false,
        // on higher APIs atEdge or free-form window; unsupported and false falls through to true.
        // Example: unsupported, isIgnoreCutout true, API 29, not at edge, not free-form gives
        // false.
        if (AdSdkUtils.isEarDisplaySupported()) {
            return isIgnoreCutout ? landscape && atEdge : true;
        } else {
            if (isIgnoreCutout) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                    return false;
                }
                return atEdge || NetworkUtilities
                        .isWindowModeFreeForm(
                                AdSdkUtils.findActivityOrNull(view.getContext()));
            }
        }
        return true;
    }

    /**
     * 获取默认标题栏的高度(不包含状态栏的高度)
     *
     * @param context   上下文
     * @return          高度(px)
     */
    public static int getDefaultTitleHeight(Context context) {
        if (context == null) {
            // Without a context the fixed fallback is returned and nothing is cached.
            return 180;
        }

        if (cachedTitleHeight == 0) {
            // On a cache miss a throwaway VTitleLayout is built only to measure its toolbar; a
            // zero measurement is replaced by the fallback, so after this call the cache is never
            // zero. Example: measurement 0 caches 180, measurement 168 caches 168.
            final int measuredHeightTimeout = new VTitleLayout(context, null)
                    .toolBar.getVToolbarMeasureHeightNoFitSystemBarHeight();
            cachedTitleHeight = measuredHeightTimeout != 0 ? measuredHeightTimeout : 180;
        }
        return cachedTitleHeight;
    }

    /**
     * 标记标题栏需要重新布局，用于重新获取标题栏的高度
     */
    public void markLayoutDirty() {
        // Only sets the flag; the height is re-read and reported on the next onLayout call.
        layoutPending = true;
    }

    /**
     * 应用新皮肤
     */
    public void applySkin() {
        // The theme is applied first so the style's own colors below are the last ones set.
        toolBar.applyTheme();
        // Styles 1 to 5 have their own branches; any other value, including the initial 0, takes
        // the default. Only styles 4 and 5 also set title or button colors, so with the other
        // styles those come from applyTheme or from earlier calls.
        switch (skinStyle) {
            case 3:
                // 只适配夜间模式：设置背景颜色和返回图标颜色
                setBackgroundColor(SkinHelper.getColor(ColorResources.novel_title_only_fit_night));
                setNavigationIconTint(SkinHelper.createDisabledColorStateList(
                        SkinHelper.getColor(ColorResources.novel_title_view_new_text_color)));
                break;
            case 4:
                setTitleTextColor(
                        SkinHelper.getColor(ColorResources.vui_color_img_txt_ic_1));
                // 福利页样式：设置背景颜色和返回图标颜色
                setBackgroundColor(
                        SkinHelper.getColor(ColorResources.novel_title_view_new_header_color));
                setNavigationIconTint(SkinHelper.createDisabledColorStateList(
                        SkinHelper.getColor(ColorResources
                                .novel_welfare_page_title_color)));
                toolBar.setHighlightColor(false,
                        getResources().getColor(ColorResources.vui_color_tool_bar_high_light_welfare));
                break;
            case 1:
                // 新颜色风格：设置背景颜色和返回图标颜色
                setBackgroundColor(
                        SkinHelper.getColor(ColorResources.novel_title_view_new_header_color));
                setNavigationIconTint(SkinHelper.createDisabledColorStateList(
                        SkinHelper.getColor(ColorResources.novel_title_view_new_text_color)));
                break;
            case 2:
                setBackgroundColor(
                        SkinHelper.getColor(ColorResources
                                .book_shelf_novel_title_view_new_header_color));
                setNavigationIconTint(SkinHelper.createDisabledColorStateList(
                        SkinHelper.getColor(ColorResources
                                .book_shelf_novel_title_view_text_globar_color)));
                break;
            case 5:
                // Style 5 also makes setBackgroundColor use specialBgColor in night mode.
                setBackgroundColor(SkinHelper.getColor(ColorResources.novel_title_no_night));
                // 以下颜色直接取自资源，不经过皮肤转换
                setNavigationIconTint(SkinHelper.createDisabledColorStateList(
                        getResources().getColor(ColorResources.novel_title_view_new_text_color)));
                toolBar.setTitleTextColor(
                        getResources().getColor(ColorResources.vui_color_txt_ic_1));
                toolBar.setHighlightColor(false,
                        getResources().getColor(ColorResources.vui_color_tool_bar_high_light));
                toolBar.setLeftButtonTextColor(getResources().getColor(ColorResources.vui_color_brand));
                toolBar.setRightButtonTextColor(getResources().getColor(ColorResources.vui_color_brand));
                toolBar.setCenterTitleTextColor(getResources().getColor(ColorResources.vui_color_txt_ic_1));
                break;    
            default:
                // 默认颜色风格：设置背景颜色和返回图标颜色
                setBackgroundColor(SkinHelper.getColor(ColorResources.global_header_color));
                setNavigationIconTint(SkinHelper.createDisabledColorStateList(
                        SkinHelper.getColor(ColorResources.title_view_text_globar_color)));
        }
    }

    /**
     * 获取标题栏右边按钮区域
     *
     * @return  VTitleLayout右边按钮区域的View
     */
    public View getRightItemView() {
        // Finds the item that setNormalRightButtonIcon or setNormalRightButtonText registered
        // under the fixed right-button id.
        return toolBar.getMenuItemView(VTitleLayout.NORMAL_RIGHT_BUTTON_ID);
    }

    /**
     * 获取标题栏的高度(包含状态栏的高度)
     *
     * @return  高度(px)
     */
    public int getTitleHeight() {
        return toolBar.getVToolbarMeasureHeight();
    }

    /**
     * 获取标题栏的高度(不包含状态栏的高度)
     *
     * @return  高度(px)
     */
    public int getTitleHeightWithoutStatusBar() {
        return toolBar.getVToolbarMeasureHeightNoFitSystemBarHeight();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or window changes can change the landscape and edge results in
        // shouldFitSystemBar, so the next layout re-evaluates them.
        layoutPending = true;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Work runs when flagged or when bounds changed; the toolbar flag is written only when it
        // differs, and the callback gets getTitleHeight on each such pass even if the value is
        // unchanged. Set the callback before the first layout to receive the first height.
        if (layoutPending || changed) {
            boolean fitSys = shouldFitSystemBar(this);
            if (toolBar.isVToolbarFitSystemBarHeight() != fitSys) {
                toolBar.setVToolbarFitSystemBarHeight(fitSys);
            }
            if (heightChangeCallback != null) {
                heightChangeCallback.onResult(getTitleHeight());
            }
            // Clearing the flag makes later layouts with unchanged bounds skip the fit check and
            // the callback.
            layoutPending = false;
        }
    }

    public void setAutoChangeSkin(boolean autoChangeSkin) {
        toolBar.setAutoChangeSkin(autoChangeSkin);
    }

    @Override
    public void setBackgroundColor(int color) {
        // 如果无需设置背景色，直接返回
        if (!needSetBackground) {
            return;
        }
        // 如果特殊背景色不为空且（皮肤样式为5或处于日间模式），则尝试解析并应用特殊背景色
        if (!TextUtils.isEmpty(specialBgColor) &&
                (skinStyle == 5 || !SkinState.isNightMode())) {
            try {
                color = Color.parseColor(specialBgColor);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // The color goes to the toolbar; this layout's own background is left untouched.
        toolBar.setBackgroundColor(color);
    }

    @SuppressLint("RestrictedApi")
    public void setCenterTitleEllipsize(TextUtils.TruncateAt tail) {
        TextView titleTextView = toolBar.getTitleTextView();
        // If the toolbar has no title view the call does nothing.
        if (titleTextView != null) {
            titleTextView.setEllipsize(tail);
        }
    }

    public void setCenterTitleText(CharSequence title) {
        toolBar.setCenterTitleText(title);
    }

    public void setEditLeftButtonClickListener(View.OnClickListener listener) {
        // Null listeners are ignored rather than clearing the current one, so this setter and the
        // similar ones below cannot remove a listener; null text is skipped the same way.
        if (listener == null) {
            return;
        }
        toolBar.setLeftButtonClickListener(listener);
    }

    public void setEditMode(boolean isEditModel) {
        // The second argument is always true here.
        toolBar.setEditMode(isEditModel, true);
    }

    public void setEditRightButtonClickListener(View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        toolBar.setRightButtonClickListener(listener);
    }

    public void setEditRightButtonText(String text) {
        if (text == null) {
            return;
        }
        toolBar.setRightButtonText(text);
    }
    
    /**
     * 设置标题栏的高亮是否显示
     *
     * @param visibility    true，显示；false，隐藏
     */
    public void setHighlightVisibility(boolean visibility) {
        toolBar.setHighlightVisibility(visibility);
    }

    public void setLeftButtonEnable(boolean enabled) {
        toolBar.setLeftButtonEnable(enabled);
    }

    public void setLeftButtonText(String text) {
        if (text == null) {
            return;
        } else {
            // The button text doubles as its accessibility content description.
            toolBar.setLeftButtonText(text);
            toolBar.setLeftButtonContentDescription(text);
        }
    }
    
    public void setLeftButtonTextColor(int color) {
        toolBar.setLeftButtonTextColor(color);
    }

    /**
     * 该接口将同时设置 左边的按钮组、中间的标题、右边的按钮组 的点击事件
     *
     * @param listener  监听器
     */
    public void setMenuItemClickListener(final VToolbarInternal.d listener) {
        if (listener == null) {
            return;
        }

        toolBar.setMenuItemClickListener(
                new VToolbarInternal.d() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The wrapper skips null items and always returns false to the toolbar,
                        // whatever the caller's listener returns.
                        if (item != null) {
                            listener.onMenuItemClick(item);
                        }
                        return false;
                    }
                });
    }

    public void setMenuItemIds(List<ToolBarMenuItem> menuItems) {
        toolBar.setMenuItemIds(menuItems);
    }
    
    public void setNavigationContentDescription(CharSequence description) {
        // Null or empty descriptions are ignored, so the current description stays.
        if (TextUtils.isEmpty(description)) {
            return;
        }
        toolBar.setNavigationContentDescription(description);
    }
    
    /**
     * 设置返回按钮的图标
     *
     * @param id    图标资源
     */
    public void setNavigationIcon(int id) {
        toolBar.setNavigationIcon(id);
    }

    /**
     * 设置返回按钮的着色器
     *
     * @param tint  ColorStateList实例
     */
    public void setNavigationIconTint(ColorStateList tint) {
        // SRC_IN paints the tint over the icon's opaque pixels and keeps the icon's shape.
        toolBar.setNavigationIconTint(tint, PorterDuff.Mode.SRC_IN);
    }

    /**
     * 设置正常状态标题栏左边按钮区域的点击事件
     *
     * @param listener  监听器
     */
    public void setNormalLeftButtonClickListener(View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        toolBar.setNavigationOnClickListener(listener);
    }

    /**
     * 设置标题栏右边按钮区域是否能点击
     *
     * @param enabled   true，可以点击；false，不可以点击
     */
    public void setNormalRightButtonEnable(boolean enabled) {
        toolBar.setMenuItemEnabled(NORMAL_RIGHT_BUTTON_ID, enabled);
    }

    /**
     * 设置正常状态标题栏右边图标
     *
     * @param id    图标资源
     */
    public void setNormalRightButtonIcon(int id) {
        // Each call replaces the menu with a single item under NORMAL_RIGHT_BUTTON_ID with an
        // empty title, the id that getRightItemView, setNormalRightButtonEnable and
        // setNormalRightButtonTextColor look up.
        List<ToolBarMenuItem> menuItemList = new ArrayList<>();
        ToolBarMenuItem menuItem = new ToolBarMenuItem(
                NORMAL_RIGHT_BUTTON_ID,"", id, true, true);
        menuItemList.add(menuItem);
        setMenuItemIds(menuItemList);
    }

    /**
     * 设置正常状态标题栏右边文案
     *
     * @param text  文案
     */
    public void setNormalRightButtonText(String text) {
        if (text == null) {
            return;
        }
        List<ToolBarMenuItem> menuItemList = new ArrayList<>();
        // Same single-item menu as the icon variant, but with text in place of an icon.
        ToolBarMenuItem menuItem = new ToolBarMenuItem(
                NORMAL_RIGHT_BUTTON_ID,"", text);
        menuItemList.add(menuItem);
        setMenuItemIds(menuItemList);
    }

    /**
     * 设置标题栏右边按钮区域的文案颜色
     *
     * @param color 颜色
     */
    public void setNormalRightButtonTextColor(int color) {
        // The color is wrapped by the same helper used for the navigation tint and applied with
        // SRC_IN.
        toolBar.setMenuItemTint(NORMAL_RIGHT_BUTTON_ID, SkinHelper.createDisabledColorStateList(color), PorterDuff.Mode.SRC_IN);
    }

    /**
     * 设置皮肤样式
     *
     * @param style 皮肤样式
     */
    public void setOnSkinChangeStyle(int style) {
        // The style is stored before applySkin so the switch sees the new value.
        skinStyle = style;
        applySkin();
    }

    public void setRightButtonTextColor(ColorStateList textColor) {
        toolBar.setRightButtonTextColor(textColor);
    }

    /**
     * 设置标题栏背景颜色
     *
     * @param color 颜色字符串，如#FFFFFF
     */
    public void setSpecialBgColor(String color) {
        // Only stored; it takes effect at the next setBackgroundColor, such as from applySkin or
        // setOnSkinChangeStyle, so set it before those.
        specialBgColor = color;
    }

    /**
     * 设置标题栏的文字
     *
     * @param text  文字
     */
    public void setTitle(CharSequence text) {
        toolBar.setTitle(text);
    }

    public void setTitleDividerVisibility(boolean isVisible) {
        toolBar.setTitleDividerVisibility(isVisible);
    }

    public void setTitleHeightChangeCallback(ResultCallback<Integer> callback) {
        heightChangeCallback = callback;
    }

    public void setTitleTextColor(int id) {
        toolBar.setTitleTextColor(id);
    }
    
    /**
     * 设置标题栏容器的透明度
     *
     * @param alpha 透明度(取值范围0-1)
     */
    public void setToolBarAlpha(float alpha) {
        // Alpha is applied to the toolbar container, so customContainer does not fade.
        toolBarContainer.setAlpha(alpha);
    }
    
    /**
     * 设置标题栏的可见性
     *
     * @param visibility    View.VISIBLE/VIEW.GONE/View.INVISIBLE中的一个整型值
     */
    public void setToolBarVisibility(int visibility) {
        toolBarContainer.setVisibility(visibility);
    }

    /**
     * 设置返回按钮的着色器
     *
     * @param color 颜色资源ID
     */
    public void setNavigationIconTint(int color) {
        // Unlike the ColorStateList overload, this one takes a color resource id and resolves it
        // through SkinHelper.getColor first.
        ColorStateList tint = SkinHelper.createDisabledColorStateList(SkinHelper.getColor(color));
        setNavigationIconTint(tint);
    }

    public void setRightButtonTextColor(int color) {
        toolBar.setRightButtonTextColor(color);
    }
}
