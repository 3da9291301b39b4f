/*
 * A tab strip whose tab row is a horizontal LinearLayout. Depending on tab mode, the row sits
 * directly in this FrameLayout or is wrapped in a VInnerScrollView with spring effect, fading
 * edges and a scroll animator. Styled attributes supply sizes, padding, colors, corner radius and
 * follow flags at construction. The selected text and background colors are then derived from the
 * theme color and night mode, or, from ROM version 14, through system color callbacks. Color and
 * radius changes funnel into notifyTabsChanged, and attach and detach re-register or release the
 * scroll listeners and animator.
 */
package com.torviria.widget.moduletab;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.ResUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.widget.vmoduletab.ModuleTabDimenIds;
import com.torviria.widget.vmoduletab.ModuleTabLayoutAttrs;
import com.torviria.widget.vmoduletab.UnselectedTabIds;
import com.vivo.springkit.nestedScroll.SpringEffectHelper;

import java.util.ArrayList;
import java.util.Objects;

import vivo.util.VLog;

public class VModuleTabLayout extends FrameLayout {

    /**
     * The default style passed to obtainStyledAttributes. Attributes that neither the XML nor the
     * theme sets resolve from it.
     */
    public static final int DEF_STYLE_RES = com.torviria.widget.vmoduletab.ModuleTabStyleIds.Vigour_Widget_VModuleTabLayout;


    // 定义数据
    public final ArrayList<TabItem> tabs = new ArrayList<>();
    /**
     * Read once at construction. updateColors compares it against 14 to choose between local color
     * derivation and the system color callbacks.
     */
    public final float romVersion = RomUtils.getRomVersion();
    // 默认主题色
    public int mainThemeColor;
    // tab容器
    public LinearLayout tabContainer;
    // 可滚动容器，仅在tabMode为滚动时有值
    public VInnerScrollView scrollView;
    // 默认tab选中文字颜色
    public int selectedTextColor;
    // 默认tab选中背景颜色
    public int selectedBgColor;
    // 默认tab未选中背景颜色
    public int unselectedBgColor;
    // 默认tab未选中文字颜色
    public int unselectedTextColor;
    // 默认tab左右两侧间距
    public int horizontalPadding;
    // 默认tab左右两侧间距会额外加上4dp为实际间距
    public int horizontalPaddingInset;
    // tab布局高度
    public final int tabLayoutHeight;
    // tab模式：固定、滚动
    public int tabMode;
    // 根据是否可滚动切换回弹效果的布局监听
    public View.OnLayoutChangeListener layoutChangeListener;
    /**
     * The radius read from attributes. updateCornerRadius resets cornerRadius from it, either
     * as-is or divided by three.
     */
    public final float defaultCornerRadius;
    /**
     * The current background corner radius, applied by getTabBackground to each new drawable.
     */
    public float cornerRadius;
    /**
     * Passed to ThemeUtils.setSystemColor to say whether system colors should be followed.
     */
    public boolean followColor;
    /**
     * When true, updateCornerRadius scales the radius by the theme's radius level. When false, the
     * default radius always applies.
     */
    public boolean followRadius;
    /**
     * Applied to the scroll view's horizontal fading edges in scroll mode only.
     */
    public final int fadingEdgeLength;
    /**
     * Exists only in scroll mode (tabMode 0). setMode creates, clears and rebuilds it.
     */
    public ValueAnimator scrollAnimator;

    public VModuleTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VModuleTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        // Each dimension below falls back to a resource dimension when its attribute is absent.
        // The TypedArray is recycled only after fadingEdgeLength, the last value needed, has been
        // read.
        TypedArray a = context.obtainStyledAttributes(attrs, ModuleTabLayoutAttrs.VModuleTabLayout, defStyleAttr, DEF_STYLE_RES);
        tabLayoutHeight = (int) a.getDimension(ModuleTabLayoutAttrs.VModuleTabLayout_vModuleTabLayoutHeight, getResources().getDimension(ModuleTabDimenIds.torviria_vmoduletablyaout_height));
        final int tabHeight = (int) a.getDimension(ModuleTabLayoutAttrs.VModuleTabLayout_vModuleTabHeight,
                getResources().getDimension(ModuleTabDimenIds.torviria_vmoduletab_height));
        final int tabClickableHeight = (int) a.getDimension(ModuleTabLayoutAttrs.VModuleTabLayout_vModuleTabClickableHeight,
                getResources().getDimension(ModuleTabDimenIds.torviria_vmoduletab_clickable_height));
        // The default is 1. Only mode 0 makes setMode build the scrolling variant.
        tabMode = a.getInt(ModuleTabLayoutAttrs.VModuleTabLayout_vModuleTabMode, 1);
        final int textAppearance = a.getResourceId(ModuleTabLayoutAttrs.VModuleTabLayout_vModuleTabTextAppearance, -1);
        horizontalPaddingInset = ResUtils.dp2Px(4);
        horizontalPadding = (int) a.getDimension(ModuleTabLayoutAttrs.VModuleTabLayout_vModuleTabHorizontalPadding,
                getResources().getDimension(ModuleTabDimenIds.torviria_vmoduletablayout_horizontal_padding));
        // Padding at least as large as the inset is reduced by it. For example, 16px padding with
        // an 8px inset leaves 8px on each side of the tab container, while 6px padding is kept
        // whole.
        if (horizontalPadding >= horizontalPaddingInset) {
            horizontalPadding -= horizontalPaddingInset;
        }

        mainThemeColor = ThemeUtils.getThemeMainColor(getContext());
        unselectedTextColor = a.getColor(ModuleTabLayoutAttrs.VModuleTabLayout_vModuleTabUnSelectedTextColor, ResUtils.getColor(context, UnselectedTabIds.torviria_moduletab_tab_text_unSelect));


        // These are the initial selected colors: the theme color for text, and the same color at
        // alpha Math.round(25.5f) = 26 for the background. updateColors may replace both before
        // the constructor returns.
        selectedTextColor = mainThemeColor;
        selectedBgColor = ResUtils.getColorWithAlpha(selectedTextColor, Math.round(255 * 0.10f));
        unselectedBgColor = a.getColor(ModuleTabLayoutAttrs.VModuleTabLayout_vModuleTabUnSelectColor, ResUtils.getColor(context, UnselectedTabIds.torviria_moduletab_tab_unSelect));

        defaultCornerRadius = a.getDimension(ModuleTabLayoutAttrs.VModuleTabLayout_vModuleTabBgCornerRadius, getResources().getDimension(ModuleTabDimenIds.torviria_vmoduletablayout_tab_radius));
        cornerRadius = defaultCornerRadius;
        followColor = a.getBoolean(ModuleTabLayoutAttrs.VModuleTabLayout_vModuleTabFollowColor, true);
        followRadius = a.getBoolean(ModuleTabLayoutAttrs.VModuleTabLayout_vModuleTabFollowRadius, true);

        // setMode below removes this container and builds a fresh one with the same padding, so
        // this instance is never added to the layout.
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        fadingEdgeLength = (int) a.getDimension(ModuleTabLayoutAttrs.VModuleTabLayout_vModuleTabFadingEdgeLength, getResources().getDimension(ModuleTabDimenIds.torviria_vmoduletablayout_fadingedge_length));
        a.recycle();

        int textSize = ResUtils.dp2Px(10);
        // This call must come after horizontalPadding, tabLayoutHeight and fadingEdgeLength are
        // set, since setMode reads all three to build the containers.
        setMode(tabMode);

        // Color derivation runs last, so it overwrites the initial selected colors set above.
        updateColors();
        dispatchTabsUpdate();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible re-derives the colors, so a theme or night-mode change made while
        // hidden is read again.
        if (visibility == VISIBLE) {
            updateColors();
            dispatchTabsUpdate();
        }
    }

    /**
     * Only the selected colors depend on mainThemeColor, and from ROM 14 only through the
     * setViewDefaultColor fallback. The unselected colors are left unchanged.
     */
    public void setMainThemeColor(@ColorInt int color) {
        mainThemeColor = color;
        updateColors();
    }

    private void updateColors() {
        // Below ROM 14, the selected colors are computed directly. In night mode, text is the
        // theme color at alpha Math.round(255*0.9f) and the background is that text color at alpha
        // 51. In day mode, text is the theme color and the background gets alpha 26.
        if (romVersion < 14) {
            int oldSelectedTextColor = selectedTextColor;
            if (NightModeUtils.isNightMode(getContext())) {
                selectedTextColor = ResUtils.getColorWithAlpha(mainThemeColor, Math.round(255 * 0.90f));
                selectedBgColor = ResUtils.getColorWithAlpha(selectedTextColor, Math.round(255 * 0.20f));
            } else {
                selectedTextColor = mainThemeColor;
                selectedBgColor = ResUtils.getColorWithAlpha(selectedTextColor, Math.round(255 * 0.10f));
            }
            // Only a change in selected text color is reported from this branch. The radius is not
            // refreshed here, so false is passed for it.
            notifyTabsChanged(!(oldSelectedTextColor == selectedTextColor), false);
        } else {
            // From ROM 14, ThemeUtils.setSystemColor chooses which callback runs. The three
            // callbacks that update colors each refresh the corner radius too, and they notify
            // tabs if either the color or the radius changed.
            ThemeUtils.setSystemColor(getContext(), followColor, new ThemeUtils.SystemColorCallback() {
                @Override
                public void setViewDefaultColor() {
                    int oldSelectedTextColor = selectedTextColor;
                    if (NightModeUtils.isNightMode(getContext())) {
                        selectedTextColor = ResUtils.getColorWithAlpha(mainThemeColor, Math.round(255 * 0.90f));
                        selectedBgColor = ResUtils.getColorWithAlpha(selectedTextColor, Math.round(255 * 0.20f));
                    } else {
                        selectedTextColor = mainThemeColor;
                        selectedBgColor = ResUtils.getColorWithAlpha(selectedTextColor, Math.round(255 * 0.10f));
                    }
                    boolean colorChanged = !(oldSelectedTextColor == selectedTextColor);
                    // The radius check runs even when the color is unchanged, so a change in
                    // radius level alone still reaches the tabs.
                    boolean radiusChanged = updateCornerRadius(VModuleTabLayout.this);
                    notifyTabsChanged(colorChanged, radiusChanged);
                }

                @Override
                public void setSystemColorByDayModeRom14(final int[] colors) {
                    int oldSelectedTextColor = selectedTextColor;
                    // An array that is null or has fewer than five colors leaves everything
                    // unchanged. Otherwise index 2 becomes the text color and index 4 the
                    // background.
                    if (!(colors == null || colors.length < 5)) {
                        selectedTextColor = colors[2];
                        selectedBgColor = colors[4];
                        boolean colorChanged = !(oldSelectedTextColor == selectedTextColor);
                        boolean radiusChanged = updateCornerRadius(VModuleTabLayout.this);
                        notifyTabsChanged(colorChanged, radiusChanged);
                    }
                }

                @Override
                public void setSystemColorNightModeRom14(final int[] colors) {
                    int oldSelectedTextColor = selectedTextColor;
                    // Only three entries are needed here, because the background is derived from
                    // colors[2] at alpha 51 rather than read from the array.
                    if (!(colors == null || colors.length < 3)) {
                        selectedTextColor = colors[2];
                        selectedBgColor = ResUtils.getColorWithAlpha(selectedTextColor, Math.round(255 * 0.2f));
                        boolean colorChanged = !(oldSelectedTextColor == selectedTextColor);
                        boolean radiusChanged = updateCornerRadius(VModuleTabLayout.this);
                        notifyTabsChanged(colorChanged, radiusChanged);
                    }
                }

                @Override
                public void setSystemColorRom13AndLess(final float alpha) {

                }
            }, 0);
        }
    }

    /**
     * The method is static and takes the layout explicitly, so the callbacks pass
     * VModuleTabLayout.this. With followRadius on, radius level 0 gives a third of the default (a
     * 12px default becomes 4px), and any other level keeps the default. It returns whether
     * cornerRadius changed, using float equality.
     */
    public static boolean updateCornerRadius(VModuleTabLayout layout) {
        float oldCornerRadius = layout.cornerRadius;
        if (layout.followRadius) {
            ThemeUtils.updateRadiusLevel();
            layout.cornerRadius = ThemeUtils.radiusLevel == 0 ? layout.defaultCornerRadius / 3 : layout.defaultCornerRadius;
        } else {
            layout.cornerRadius = layout.defaultCornerRadius;
        }
        return oldCornerRadius != layout.cornerRadius;
    }

    /**
     * Builds a new drawable on each call and reads selectedBgColor, unselectedBgColor and
     * cornerRadius at that moment, so a later change needs a new drawable. The two state sets are
     * the negated and plain forms of one state attribute, and ColorStateList takes the first
     * match: the unselected color when the state is absent, the selected color when it is present.
     */
    private GradientDrawable getTabBackground() {
        final GradientDrawable drawable = new GradientDrawable();
        int selectedColor = selectedBgColor;
        int unSelectedColor = unselectedBgColor;
        final int[][] iArr = new int[][]{{-16842913}, {16842913}};
        final int[] iArr2 = new int[]{unSelectedColor, selectedColor};
        drawable.setColor(new ColorStateList(iArr, iArr2));
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    /**
     * Uses the same state pairing as getTabBackground: unselectedTextColor when the state is
     * absent, selectedTextColor when it is present.
     */
    private ColorStateList getTabTextColor() {
        final int[][] iArr = new int[][]{{-16842913}, {16842913}};
        final int[] iArr2 = new int[]{unselectedTextColor, selectedTextColor};
        return new ColorStateList(iArr, iArr2);
    }

    private void dispatchTabsUpdate() {
        // TabItem 没有可更新的内容，存在 tab 时直接抛出异常
        for (TabItem tab : tabs) {
            Objects.requireNonNull(tab);
            throw new NullPointerException();
        }
    }

    public static class TabItem {

    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return -1;
    }


    /**
     * The mode may change only while the tab list is empty; otherwise the call is logged and
     * ignored. Everything built for the previous mode is torn down first (the animator cancelled
     * and stripped, the layout listener unhooked, the scroll view and old container removed), so
     * only the newly built strip takes their place.
     */
    public void setMode(int mode) {
        if (tabs.size() > 0) {
            VLog.d("VModuleTabLayout", "cannot change mode after add tabs");
            return;
        }
        tabMode = mode;
        // 恢复初始相关
        if (scrollAnimator != null) {
            if (scrollAnimator.isRunning()) {
                scrollAnimator.cancel();
            }
            scrollAnimator.removeAllUpdateListeners();
            scrollAnimator = null;
        }
        if (scrollView != null) {
            // The listener must be removed before the field is nulled, because removal needs the
            // same instance.
            scrollView.removeOnLayoutChangeListener(layoutChangeListener);
            layoutChangeListener = null;
            super.removeView(scrollView);
            scrollView = null;
        }
        super.removeView(tabContainer);
        // 滚动模式：tab容器放入可横向滚动的容器
        if (this.tabMode == 0) {
            scrollView = new VInnerScrollView(getContext(), null);
            // The effect starts on. SpringEffectLayoutListener switches it off after layout when
            // the tabs fit.
            SpringEffectHelper.setSpringEffect(getContext(), scrollView, true);
            layoutChangeListener = new SpringEffectLayoutListener(this);
            scrollView.addOnLayoutChangeListener(layoutChangeListener);
            scrollView.setFadingEdgeLength(fadingEdgeLength);
            scrollView.setHorizontalFadingEdgeEnabled(true);
            scrollView.setHorizontalScrollBarEnabled(false);
            tabContainer = new LinearLayout(getContext());
            tabContainer.setOrientation(LinearLayout.HORIZONTAL);
            tabContainer.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            // HorizontalScrollView measures its child without a horizontal limit, so the container
            // can grow wider than the viewport when there are many tabs.
            scrollView.addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabLayoutHeight));
            scrollAnimator = new ValueAnimator();
            // Cubic-bezier easing with control points (0.28, 0.4) and (0.2, 1.0) over 300 ms.
            // TabScrollUpdateListener maps each animated value to scrollTo.
            final Interpolator interpolator = PathInterpolatorCompat.create(0.28f, 0.4f, 0.2f, 1.0f);
            scrollAnimator.setInterpolator(interpolator);
            scrollAnimator.setDuration(300);
            scrollAnimator.addUpdateListener(new TabScrollUpdateListener(this));
            // Index 0 places the strip beneath any other children of this FrameLayout.
            super.addView(scrollView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabLayoutHeight));
        } else {
            tabContainer = new LinearLayout(getContext());
            tabContainer.setOrientation(LinearLayout.HORIZONTAL);
            tabContainer.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            super.addView(tabContainer, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabLayoutHeight));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps a single registration, even when the listener is still
        // attached from setMode.
        if (scrollView != null && layoutChangeListener != null) {
            scrollView.removeOnLayoutChangeListener(layoutChangeListener);
            scrollView.addOnLayoutChangeListener(layoutChangeListener);
        }
        if (scrollAnimator != null) {
            // onDetachedFromWindow strips all update listeners, so a fresh TabScrollUpdateListener
            // is added here. Clearing first leaves exactly one.
            scrollAnimator.removeAllUpdateListeners();
            scrollAnimator.addUpdateListener(new TabScrollUpdateListener(this));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only unhooks the listener. The listener and animator objects are kept so
        // onAttachedToWindow can reuse them.
        if (scrollView != null && layoutChangeListener != null) {
            scrollView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        if (scrollAnimator != null) {
            // Cancelling first stops a scroll in progress from driving a detached view.
            scrollAnimator.cancel();
            scrollAnimator.removeAllUpdateListeners();
        }
    }

    public void setTabSelectListener(OnTabSelectListener listener) {

    }

    public interface OnTabSelectListener {

    }

    /**
     * Takes effect only in scroll mode. In fixed mode the listener is dropped, and a later setMode
     * does not carry it over to the new scroll view.
     */
    public void setOnScrollStopListener(OnScrollStopListener listener) {
        if (scrollView != null) {
            scrollView.setOnScrollStopListener(listener);
        }
    }

    public interface OnScrollStopListener {
        void onScrollStop();
    }

    /**
     * Returns early when neither the colors nor the radius changed, so every color update can call
     * it unconditionally.
     */
    private void notifyTabsChanged(boolean colorChanged, boolean backgroundCornerRadiusChanged) {
        if (!colorChanged && !backgroundCornerRadiusChanged) {
            return;
        }
        // TabItem 没有可更新的内容，存在 tab 时直接抛出异常
        for (TabItem tab : tabs) {
            Objects.requireNonNull(tab);
            throw new NullPointerException();
        }
    }
}
