/*
 * Provides a tab strip that extends VTabLayoutInternal and adds text styling, blur, system-color
 * following and selection animations. The constructor reads styled attributes, configuration and
 * the ROM version to choose text sizes, weight, heights and an optional button style, then applies
 * blur and calls refreshTabLayout. Text tabs come in through addTextTab, and selection changes
 * animate through animateTextColor and animateTextSize, whose listener is handed measured widths.
 * The moveType field decides whether the indicator setters act on the inherited indicator or on
 * the custom views kept in startOverItems. Configuration changes reapply theme colors, re-scroll
 * to the selected tab and redo the orientation-dependent height and insets.
 */
package com.torviria.widget.tabs;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.torviria.core.blur.BlurStateListener;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.MaterialBlurUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.PreDrawListenerWrapper;
import com.torviria.core.utils.ResUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.SystemColorUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.VersionUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VTabLayout extends VTabLayoutInternal{

    public static Method sMethod;
    public final Context viewContext;
    /**
     * When false, onTouchEvent consumes every event without handing it to the base class;
     * setEnabled also overwrites this flag.
     */
    public boolean scrollEnabled = true;
    /**
     * 0 keeps the inherited indicator; setMoveType(1) swaps each tab to a custom view kept in
     * startOverItems, and the indicator setters branch on this value.
     */
    public int moveType = 0;
    public int animationType = 0;
    /**
     * Filled by setMoveType(1) with one view per non-null tab, emptied by removeAllTabs, and
     * entries removed again when switching away from type 1.
     */
    public final List<TabIndicatorView> startOverItems = new ArrayList<>();
    public int animationDuration = 250;
    /**
     * Applied to each tab's TextView only inside addTextTab, so changing it affects tabs added
     * afterwards.
     */
    public int fontScaleLevel = 7;
    public int textWeight = -1;
    public VTabLayout.ScrollDurationListener scrollDurationListener = null;
    /**
     * Hold the night-mode bits and the long-screen bits of the configuration so
     * onConfigurationChanged can detect which of them changed.
     */
    public int uiModeType;
    public int screenLayoutMode;
    public boolean followSystemColor = true;
    /**
     * Starts true only when blur is supported and enabled by default.
     */
    public boolean blurEnable = MaterialBlurUtils.isBlurSupported() && MaterialBlurUtils.blurDefaultEnabled;
    public int backgroundColorResId;
    public int customIndicatorOffset;
    /**
     * Read with getInt, where -1 means the attribute was absent; the landscape value falls back to
     * this one.
     */
    public int layoutHeight = -1;
    public int layoutHeightLandscape = -1;
    /**
     * When true, a night-mode change neither reapplies blur nor resets the text colors.
     */
    public boolean themeLocked = false;

    /**
     * Cubic bezier with control points (0.33, 0) and (0.67, 1), a symmetric ease in and out shared
     * by the color and size animations.
     */
    public static final Interpolator sInterpolator = PathInterpolatorCompat.create(0.33F, 0.0F, 0.67F, 1.0F);

    /**
     * Called once right away when registered through setScrollDurationChangeListener, and again on
     * every onScrollDurationUpdated.
     */
    public interface ScrollDurationListener {
        void onScrollDurationChanged(long duration);
    }

    public VTabLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VTabLayout(Context context, AttributeSet attributeSet, int defStyle) {
        this(context, attributeSet, defStyle, 0);
    }

    public VTabLayout(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
        viewContext = context;
        VersionUtils.setVersion(this, "5.0.0.4");
        Configuration configuration = context.getResources().getConfiguration();
        currentOrientation = configuration.orientation;
        screenLayoutMode = configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
        uiModeType = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // defStyleAttr is passed as 0 here, so the defStyle argument reaches the superclass but
        // not this attribute lookup.
        TypedArray tablayout = context.obtainStyledAttributes(attributeSet, TabStyleable.VTabLayout, 0, defStyleRes);
        tabLayoutType = tablayout.getInt(TabStyleable.VTabLayout_tabLayoutType, 10);
        tabLayoutArea = tablayout.getInt(TabStyleable.VTabLayout_vArea, 100);
        backgroundColorResId = VTabLayoutColors.torviria_vtablayout_bg_color_rom13_0;
        customIndicatorOffset = tablayout.getDimensionPixelSize(
                TabStyleable.VTabLayout_customIndicatorOffset, ResUtils.getDimensionPixelSize(context,
                        VTabLayoutDimens.torviria_vtablayout_item_indicator_offset));
        normalTextSize = tablayout.getDimensionPixelSize(
                TabStyleable.VTabLayout_tabNormalTextSize, ResUtils.getDimensionPixelSize(context,
                        VTabLayoutDimens.torviria_vtablayout_item_normal_text_size));
        selectedTextSize = tablayout.getDimensionPixelSize(
                TabStyleable.VTabLayout_tabSelectedTextSize, ResUtils.getDimensionPixelSize(context,
                        VTabLayoutDimens.torviria_vtablayout_item_select_text_size));
        // On ROM 14 or newer with type 10, fixed dimensions replace any text sizes given in XML.
        boolean rom14 = RomUtils.getRomVersion(context) >= 14.0f;
        if (rom14 && tabLayoutType == 10) {
            selectedTextSize = ResUtils.getDimensionPixelSize(context, VTabLayoutDimens.torviria_vtablayout_item_title_select_text_size_rom14_0);
            normalTextSize = ResUtils.getDimensionPixelSize(context, VTabLayoutDimens.torviria_vtablayout_item_title_normal_text_size_rom14_0);
        }
        textWeight = tablayout.getInt(TabStyleable.VTabLayout_tabTextWeight, -1);
        if (rom14 && tabLayoutType == 10) {
            // The weight is overridden only when the attribute points at exactly that resource, in
            // which case the integer is read from the resource itself.
            int id = tablayout.getResourceId(TabStyleable.VTabLayout_tabTextWeight, 0);
            if (id == TabSizeResources.tab_main_text_weight_rom14_0) {
                textWeight = getResources().getInteger(TabSizeResources.tab_main_text_weight_rom14_0);
            }
        }
        contentInsetEnd = tablayout.getDimensionPixelSize(
                TabStyleable.VTabLayout_tabContentEnd, -1);
        setContentInsetEnd(contentInsetEnd);
        layoutHeight = tablayout.getInt(TabStyleable.VTabLayout_layoutHeight, -1);
        // Both values are read before recycle, because the TypedArray cannot be used after it.
        boolean showButtonStyle = tablayout.getBoolean(TabStyleable.VTabLayout_showButtonStyleForRom15, false);
        layoutHeightLandscape = tablayout.getInt(TabStyleable.VTabLayout_layoutHeight_landscape, layoutHeight);
        tablayout.recycle();
        // The base default height is kept unless XML supplied one.
        if (layoutHeight != -1) {
            setDefaultHeight(layoutHeight);
        }
        // Needs all three: the attribute set, type 11 and ROM 15 or newer. When active, the
        // resource height replaces any height set just above, and the tab padding is zeroed.
        buttonStyleEnabled = showButtonStyle && tabLayoutType == 11 && RomUtils.getRomVersion(context) >= 15.0f;
        if (buttonStyleEnabled) {
            setTabMode(1);
            setDefaultHeight(ResUtils.getInteger(context, TabSizeResources.tab_sub_button_style_height));
            setTabPaddingStart(0);
            setTabPaddingEnd(0);
            setTabGravity(1);
        }
        // Reapplies the current blur flag, which also registers the solid-background fallback,
        // before refreshTabLayout sets height and insets for the orientation.
        setBlurEnable(blurEnable);
        refreshTabLayout();
        LogUtils.debug("vtablayout_5.0.0.4", "init end");
    }

    private void setTextWeightAndFontScaleLevel(TextView textView) {
        // Uses the same ROM and type test as the constructor, so the main-title weight goes with
        // the main-title sizes chosen there.
        if (RomUtils.getRomVersion(viewContext) >= 14.0f && tabLayoutType == 10) {
            TextWeightUtils.setMainTitleWeight(textView, textWeight);
        } else {
            TextWeightUtils.setTextWeight(textView, textWeight);
        }
        FontScaleUtils.applyFontScaleLevel(viewContext, textView, fontScaleLevel);
    }

    @Override
    public void removeAllTabs() {
        super.removeAllTabs();
        // Keeps startOverItems in step with the tabs, so later indicator or color calls do not
        // reach views of removed tabs.
        startOverItems.clear();
    }

    /**
     * The text view is styled before addTab so the first measure uses the weight and scale; addTab
     * selects the new tab only when it is the first one. The indicator offset is applied again
     * afterwards, which in moveType 0 requests a layout.
     */
    public void addTextTab(CharSequence name) {
        tabsUpdated = true;
        VTabLayoutInternal.Tab textTab = newTab();
        textTab.setText(name);
        setTextWeightAndFontScaleLevel(textTab.view.getTextView());
        addTab(textTab, (getTabCount() == 0));
        setFontScaleLevel(fontScaleLevel);
        setIndicatorOffsetY(customIndicatorOffset);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Runs each time the window becomes visible, so system color changes made while hidden
            // are picked up.
            SystemColorUtils.applySystemColor(viewContext, followSystemColor, new SystemColorChangeListener(this), 0);
        }
    }

    /**
     * Returns at once when both colors are equal. Selecting animates normal to selected and
     * deselecting the reverse; ArgbEvaluator blends each channel, where plain int interpolation
     * would pass through unrelated colors.
     */
    public final void animateTextColor(View v, boolean selected, long duration) {
        if (normalTextColor == selectedTextColor) {
            return;
        }
        if (v instanceof TextView) {
            ValueAnimator valueAnimator = ObjectAnimator.ofInt((TextView) v, "textColor",
                    selected ? normalTextColor : selectedTextColor, selected ? selectedTextColor : normalTextColor);
            valueAnimator.setEvaluator(new ArgbEvaluator());
            valueAnimator.setDuration(duration);
            valueAnimator.setInterpolator(sInterpolator);
            valueAnimator.start();
        }
    }

    public final void animateTextSize(View v, boolean selected, long duration) {
        if (v instanceof TextView) {
            // Set on the shared static before either branch runs.
            VTabLayoutInternal.sTextSizeAnimating = true;
            final TextView textView = (TextView) v;
            if (normalTextSize != selectedTextSize) {
                // The fraction runs 0 to 1 when selecting and 1 to 0 when deselecting, and the
                // listener gets the text widths measured at both sizes.
                float startSize = selected ? 0 : 1.0f;
                float endSize = selected ? 1.0f : 0;
                final float[] values = measureTextWidths(textView, normalTextSize, selectedTextSize);
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(startSize, endSize);
                valueAnimator.setDuration(duration);
                valueAnimator.setInterpolator(sInterpolator);
                valueAnimator.addUpdateListener(new TabTextAnimationListener(
                        this, textView, values));
                valueAnimator.start();
            } else {
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel sizes read from
                // dimensions.
                textView.setTextSize(0, normalTextSize);
            }
        }
    }

    /**
     * Scales the text between its normal and selected size for the given fraction; scale is 1 at
     * fraction 0, and a NaN scale skips the whole update, leaving the view as it was.
     */
    public final void applyTextScale(final TextView textView, float startWidth, float endWidth, float fraction) {
        float scale = (selectedTextSize - normalTextSize) / normalTextSize * fraction + 1.0F;
        if (!Float.isNaN(scale)) {
            // Linear blend of the two widths, e.g. start 100, end 120, fraction 0.25 gives 105.
            float width = (endWidth - startWidth) * fraction + startWidth;
            // Pivot on the left for left-to-right text and at the blended width for right-to-left
            // text, so the text grows away from its anchored side.
            textView.setPivotX(androidx.transition.UiUtils.isRtlText(textView) ? width : 0.0F);
            int baseline = textView.getBaseline();
            // A pivot on the baseline keeps the text baseline still while it scales; getBaseline
            // is -1 until layout.
            if (baseline > 0) {
                textView.setPivotY(baseline);
            } else {
                // the baseline is only known after layout, so set the pivot before the next draw
                ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int currentBaseline = textView.getBaseline();
                        if (currentBaseline > 0) {
                            textView.setPivotY(currentBaseline);
                        }
                        // Returning false cancels the current draw pass, so the frame is drawn
                        // again with the pivot in place.
                        return false;
                    }
                };
                ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
                // Adding a listener to an observer that is no longer alive would throw
                // IllegalStateException.
                if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnPreDrawListener(new PreDrawListenerWrapper(textView, preDrawListener));
                }
            }
            textView.setScaleX(scale);
            textView.setScaleY(scale);
            // Fixing the width to the blended value lets the layout follow the scaled text.
            textView.setWidth((int) width);
        }
    }

    public int getTabLayoutType() {
        return tabLayoutType;
    }

    public int getTabLayoutHeight() {
        return 0;
    }

    public void setScrollDurationChangeListener(TabStateListener listener) {
    }

    public void setScrollDurationChangeListener(ScrollDurationListener listener) {
        scrollDurationListener = listener;
        if (scrollDurationListener != null) {
            // Reports the current duration right away, so the listener does not have to wait for
            // the next change; passing null just clears it.
            scrollDurationListener.onScrollDurationChanged(getScrollDuration());
        }
    }

    public void setSelectTab(int position) {
        int tabCount = getTabCount();
        // Out-of-range positions are ignored.
        if (position < 0 || position >= tabCount) {
            return;
        }
        VTabLayoutInternal.Tab tabItem = getTabAt(position);
        if (tabItem != null) {
            selectTab(tabItem, true);
            tabsUpdated = true;
            if (position == 0) {
                // Only position 0 also gets a global layout listener, which receives the tab and
                // position once layout has run.
                getViewTreeObserver().addOnGlobalLayoutListener(new TabSelectOnLayoutListener(this,
                        tabItem, position));
            }
        }
    }

    @Override
    public void setLayoutDirection(int layoutDirection) {
        super.setLayoutDirection(layoutDirection);
        int tabCount = getTabCount();
        for (int i = 0; i < tabCount; i++) {
            VTabLayoutInternal.Tab tabItem = getTabAt(i);
            if (tabItem != null) {
                // Custom views, including the start-over items from setMoveType, get the direction
                // explicitly.
                if (tabItem.customView != null) {
                    tabItem.customView.setLayoutDirection(layoutDirection);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentUiType = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // On a night-mode change the colors are reset to the default resources unless the theme is
        // locked or global, replacing any colors passed to setTabItemColors.
        if (uiModeType != currentUiType) {
            uiModeType = currentUiType;
            if (!themeLocked) {
                setBlurEnable(blurEnable);
                if (!isGlobalTheme) {
                    selectedTextColor = ContextCompat.getColor(getContext(), VTabLayoutColors.torviria_vtablayout_item_select_color_rom13_0);
                    normalTextColor = ContextCompat.getColor(getContext(), VTabLayoutColors.torviria_vtablayout_item_normal_color_rom13_0);
                    setTabItemColors(VTabLayoutInternal.createColorStateList(normalTextColor, selectedTextColor));
                }
            }
        }
        boolean dateUpdate = false;
        int configurationMode = Configuration.SCREENLAYOUT_LONG_MASK;
        // With the orientation unchanged, the method continues only if the long-screen bit
        // changed; otherwise it returns here.
        if (currentOrientation == newConfig.orientation) {
            int screenMode = newConfig.screenLayout & configurationMode;
            if (screenMode != screenLayoutMode) {
                dateUpdate = true;
                screenLayoutMode = screenMode;
            }
            if (!dateUpdate) {
                return;
            }
        }
        VTabLayoutInternal.Tab selectTab = getTabAt(getSelectedTabPosition());
        if (selectTab != null) {
            final TabView tabView = selectTab.view;
            if (tabView != null) {
                tabView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so it runs once per change.
                        tabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Waits for layout because tab widths change with the configuration, so
                        // the scroll position would be stale if set at once.
                        setScrollPosition(getSelectedTabPosition(), 0, false, false);
                    }
                });
            }
        }
        // currentOrientation is updated only after the earlier comparison, which needs the old
        // value.
        if (currentOrientation != newConfig.orientation) {
            currentOrientation = newConfig.orientation;
            refreshTabLayout();
        }
    }

    public final void refreshTabLayout() {
        // Acts only for type 10 or tab mode 0. It refreshes each tab, and then picks the height
        // (type 10 only) and the insets by orientation; landscape uses one dimension for both
        // sides.
        if (tabLayoutType == 10 || (getTabMode() == 0)) {
            for (int i = 0; i < getTabCount(); i++) {
                refreshTab(getTabAt(i));
            }
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (tabLayoutType == 10) {
                    setDefaultHeight(layoutHeightLandscape);
                }
                int value = ResUtils.getDimensionPixelSize(viewContext, VTabLayoutDimens.torviria_vtablayout_4_content_padding_landscape);
                setContentInsets(value, value);
            } else {
                if (tabLayoutType == 10) {
                    setDefaultHeight(layoutHeight);
                }
                setContentInsets(contentInsetStart, contentInsetEnd);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            try {
                // Exceptions thrown by the base touch handling are caught here and the event is
                // reported as consumed.
                return super.onTouchEvent(event);
            } catch (Exception e) {
                return true;
            }
        } else {
            return true;
        }
    }

    public void setBackgroundColorResId(int resId) {
        backgroundColorResId = resId;
        // The id is always stored; it is painted at once only without global theme and blur, and
        // otherwise used by the blur listener when blur turns off.
        if (isGlobalTheme || blurEnable) {
            LogUtils.debug("vtablayout_5.0.0.4", "setBackgroundColorResId mIsBlurEnable:" + blurEnable + " mIsGlobalTheme:" + isGlobalTheme);
        } else {
            setBackgroundColor(ResUtils.getColor(viewContext, backgroundColorResId));
        }
    }

    public void setBlurEnable(boolean enable) {
        blurEnable = enable;
        // When the blur state reports disabled, the view falls back to the solid color from
        // backgroundColorResId, unless a global theme is active.
        MaterialBlurUtils.applyBlur(this, 2, false, blurEnable, isGlobalTheme, false, new BlurStateListener() {
            @Override
            public void onStateChanged(boolean enabled) {
                if (!enabled) {
                    if (!isGlobalTheme) {
                        setBackgroundColor(ResUtils.getColor(viewContext, backgroundColorResId));
                    }
                }
            }
        });
    }

    public void setFollowSystemColor(boolean isFollow) {
        // System colors are reapplied only when the flag actually changes.
        if (followSystemColor != isFollow) {
            followSystemColor = isFollow;
            SystemColorUtils.applySystemColor(viewContext, followSystemColor, new SystemColorChangeListener(this), 0);
        }
    }

    public void setAnimationType(int animType) {
        // Existing custom views are updated only when moveType is not 0; the stored value is used
        // for items that setMoveType(1) creates later.
        if (moveType != 0) {
            for (TabIndicatorView indicatorView : startOverItems) {
                indicatorView.setAnimType(animType);
                indicatorView.setTabLayoutArea(tabLayoutArea);
            }
        }
        animationType = animType;
    }

    public void setAnimationDuration(int duration) {
        // In moveType 0 this sets the inherited indicator duration; otherwise it goes to each
        // custom view.
        if (moveType == 0) {
            indicatorAnimationDuration = duration;
        } else {
            for (TabIndicatorView indicatorView : startOverItems) {
                indicatorView.setAnimationDuration(duration);
            }
        }
        animationDuration = duration;
    }

    @Override
    public void onScrollDurationUpdated() {
        if (scrollDurationListener != null) {
            scrollDurationListener.onScrollDurationChanged(getScrollDuration());
        }
    }

    public void setMoveType(int moveType) {
        // Switching to 1 hides the inherited indicator by setting its height to 0, then gives each
        // tab a custom view carrying its text, direction, animation type and area; switching to
        // any other value copies the text back and detaches the view.
        if (this.moveType != moveType) {
            this.moveType = moveType;
            final int tabCount = getTabCount();
            if (this.moveType == 1) {
                setSelectedTabIndicatorHeight(0);
                VTabLayoutInternal.Tab tabItem;
                for (int i = 0; i < tabCount; i++) {
                    tabItem = getTabAt(i);
                    if (tabItem == null) {
                        continue;
                    }
                    LayoutInflater inflater = LayoutInflater.from(viewContext);
                    // Inflated without a parent; updateView attaches it to the tab.
                    final VTabItemStartOverImpl startOverTabItem = (VTabItemStartOverImpl) inflater.inflate(
                            VTabLayoutLayouts.torviria_vtablayout_start_over_tab_item, null);
                    startOverTabItem.setLayoutDirection(getLayoutDirection());
                    startOverTabItem.setText(tabItem.text);
                    startOverTabItem.setAnimType(animationType);
                    startOverTabItem.setTabLayoutArea(tabLayoutArea);
                    tabItem.customView = startOverTabItem;
                    tabItem.updateView();
                    startOverItems.add(startOverTabItem);
                }
            } else {
                VTabLayoutInternal.Tab tabItem;
                for (int i = 0; i < tabCount; i++) {
                    tabItem = getTabAt(i);
                    if (tabItem == null) {
                        continue;
                    }
                    if (tabItem.customView instanceof VTabItemStartOverImpl) {
                        VTabItemStartOverImpl startOverTabItem = (VTabItemStartOverImpl) tabItem.customView;
                        // The text is copied back before customView is cleared, so the tab keeps
                        // its label.
                        tabItem.setText(startOverTabItem.getTextView().getText());
                        tabItem.customView = null;
                        tabItem.updateView();
                        startOverItems.remove(startOverTabItem);
                    }
                }
            }
        }
    }

    public void setFontScaleLevel(int level) {
        fontScaleLevel = level;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        // The stored color is applied to the inherited indicator in every case, and to the custom
        // views only when moveType is 1.
        applyIndicatorColor(color);
    }

    public final void applyIndicatorColor(int color) {
        setSelectedTabIndicatorColor(color);
        if (moveType == 1) {
            for (TabIndicatorView item : startOverItems) {
                item.setIndicatorColor(color);
            }
        }
    }

    public void setIndicatorHeight(int height) {
        // Routed by moveType: the inherited indicator in type 0, each custom view otherwise.
        if (moveType == 0) {
            setSelectedTabIndicatorHeight(height);
        } else {
            for (TabIndicatorView indicatorView : startOverItems) {
                indicatorView.setIndicatorHeight(height);
            }
        }
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setIndicatorOffsetY(int offsetY) {
        if (moveType == 0) {
            indicatorOffsetY = offsetY;
            // The offset is used when laying out the indicator, so a new layout pass is needed.
            requestLayout();
        } else {
            for (TabIndicatorView indicatorView : startOverItems) {
                indicatorView.setIndicatorOffsetY(offsetY);
            }
        }
    }

    public void setScroll(boolean scroll) {
        scrollEnabled = scroll;
    }

    public void setTabItemColors(ColorStateList colors) {
        // After routing the colors, it caches the enabled-selected and enabled colors, falling
        // back to the default resources, for animateTextColor and its equal-color check.
        if (moveType == 0) {
            setTabTextColors(colors);
        } else {
            for (TabIndicatorView indicatorView : startOverItems) {
                indicatorView.setColors(colors);
            }
        }
        selectedTextColor = colors.getColorForState(
                ENABLED_SELECTED_STATE_SET,
                ContextCompat.getColor(viewContext, VTabLayoutColors.torviria_vtablayout_item_select_color_rom13_0));
        normalTextColor = colors.getColorForState(ENABLED_STATE_SET,
                ContextCompat.getColor(viewContext, VTabLayoutColors.torviria_vtablayout_item_normal_color_rom13_0));
    }

    @Override
    public void setTabLayoutPaddingEnd(int paddingEnd) {
        super.setTabLayoutPaddingEnd(paddingEnd);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        final int tabCount = getTabCount();
        VTabLayoutInternal.Tab tabItem;
        for (int i = 0; i < tabCount; i++) {
            tabItem = getTabAt(i);
            if (tabItem == null) {
                return;
            }
            TabView tabView = tabItem.view;
            tabView.setEnabled(enabled);
        }
        // Scrolling follows the enabled state, and a disabled strip is dimmed to 0.4 alpha in
        // night mode and 0.3 otherwise.
        scrollEnabled = enabled;
        if(NightModeUtils.isNightMode(viewContext)){
            setAlpha(enabled ? 1.0F : 0.4F);
        } else {
            setAlpha(enabled ? 1.0F : 0.3F);
        }
    }
}
