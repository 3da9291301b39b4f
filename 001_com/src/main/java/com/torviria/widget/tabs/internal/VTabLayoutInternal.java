/*
 * Keeps a row of tabs, the selected one and the indicator drawn under it. newTab builds a Tab with
 * its TabView, and addTab puts the tab in the tabs list and its view in the SlidingTabStrip at the
 * same index, so a tab's position matches its child index. selectTab is the one place that changes
 * selectedTab apart from removeAllTabs: it scrolls the bar, moves the indicator, animates the old
 * and new tab's text and then calls the listeners. The strip paints the indicator from
 * indicatorBounds, which setIndicatorPosition sets directly and animateIndicatorToPosition tweens.
 * The two nested ViewPager classes link pages to tabs and tabs to pages.
 */
package com.torviria.widget.tabs.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.torviria.core.utils.ResUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.widget.tabs.TabIndicatorView;
import com.torviria.widget.tabs.TabStyleable;
import com.torviria.widget.tabs.VTabLayoutColors;
import com.torviria.widget.tabs.VTabLayoutDimens;
import com.torviria.widget.tabs.animation.TabAnimUtils;
import com.vivo.widget.hover.HoverEffect;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The base of VTabLayout: a horizontally scrolling strip of TabViews of which one is selected, an
 * indicator under the selected tab that slides to the next one, selection listeners and the
 * ViewPager hookup (TabLayoutOnPageChangeListener one way, ViewPagerOnTabSelectedListener the
 * other).
 * <p>
 * Tab mode 0 scrolls (tabs as wide as their text, content insets at both ends), mode 1 is fixed
 * (the tabs share the width). Gravity 0 fills the width, 1 centres the tabs, 2 puts them at the
 * start. The selected text is drawn at normalTextSize and scaled up to selectedTextSize, so the
 * text can grow and shrink smoothly.
 */
public class VTabLayoutInternal extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    public static final int GRAVITY_FILL = 0;
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_START = 2;

    /** True while a tab's text size animates. */
    public static boolean sTextSizeAnimating = false;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Entry i is the tab whose position is i and whose TabView is child i of tabStrip; addTab
     * renumbers from the insertion point onward to keep this so.
     */
    public final ArrayList<Tab> tabs = new ArrayList<>();
    /**
     * Null while no tab is selected; getSelectedTabPosition then reports -1.
     */
    public Tab selectedTab;
    /**
     * addOnTabSelectedListener skips a listener already in the list, and selectTab calls the
     * listeners from the last one to the first.
     */
    public final ArrayList<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    /** The same list as selectedListeners. */
    public final ArrayList<OnTabSelectedListener> g0 = selectedListeners;
    public final SlidingTabStrip tabStrip;

    public int currentOrientation;
    public int tabLayoutType = 10;
    /**
     * draw reads this: at 100 the indicator sits indicatorOffsetY below the tab's indicator
     * bounds; any other value puts it at the strip's bottom edge.
     */
    public int tabLayoutArea = 100;
    public float normalTextSize;
    public float selectedTextSize;
    public int normalTextColor;
    public int selectedTextColor;
    public ColorStateList tabTextColors;
    public int tabTextNormalColor;
    public int tabTextSelectedColor;
    public int contentInsetStart;
    public int contentInsetEnd;
    public int tabPaddingStart;
    public int tabPaddingEnd;
    public int tabMode = MODE_SCROLLABLE;
    public int tabGravity = GRAVITY_FILL;
    /**
     * Holds pixels once setDefaultHeight has run; -1 leaves measuring to the parent's spec.
     */
    public int defaultHeight = -1;
    public boolean buttonStyleEnabled;
    public boolean tabsUpdated;
    public boolean isGlobalTheme;
    public boolean tabIndicatorFullWidth;
    /**
     * Milliseconds shared by the text colour and size animations, the bar's scroll and the
     * indicator's slide.
     */
    public int indicatorAnimationDuration = 250;
    public int defaultIndicatorColor;
    public int indicatorColor;
    public int indicatorHeight;
    public int indicatorOffsetY;
    public int tabLayoutPaddingEnd;
    public HoverEffect hoverEffect;
    /**
     * Created on the first animated scroll and reused afterwards; setScrollPosition cancels it so
     * a direct jump is not undone by a running animation.
     */
    public ValueAnimator scrollAnimator;

    /**
     * Resource defaults are read first, styled attributes may then override them, and only after
     * that are the results pushed into the strip and the text colours.
     */
    public VTabLayoutInternal(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        // The strip is the scroll view's single child; with fillViewport set, it stretches to the
        // viewport's width when its tabs are narrower, which fixed mode's weights depend on.
        super.addView(tabStrip, 0, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentOrientation = context.getResources().getConfiguration().orientation;
        normalTextSize = ResUtils.getDimensionPixelSize(context, VTabLayoutDimens.torviria_vtablayout_item_normal_text_size);
        selectedTextSize = ResUtils.getDimensionPixelSize(context, VTabLayoutDimens.torviria_vtablayout_item_select_text_size);
        normalTextColor = ContextCompat.getColor(context, VTabLayoutColors.torviria_vtablayout_item_normal_color_rom13_0);
        selectedTextColor = ContextCompat.getColor(context, VTabLayoutColors.torviria_vtablayout_item_select_color_rom13_0);
        defaultIndicatorColor = ContextCompat.getColor(context, VTabLayoutColors.torviria_vtablayout_item_indicator_color_rom13_0);
        // A different indicator height resource is chosen when RomUtils reports version 14 or
        // higher; the vtabIndicatorHeight attribute below can still replace it.
        indicatorHeight = ResUtils.getDimensionPixelSize(context, RomUtils.getRomVersion(context) >= 14.0f
                ? VTabLayoutDimens.torviria_vtablayout_item_indicator_height_rom14_0
                : VTabLayoutDimens.torviria_vtablayout_item_indicator_height_rom13_0);
        indicatorOffsetY = ResUtils.getDimensionPixelSize(context, VTabLayoutDimens.torviria_vtablayout_item_indicator_offset);
        TypedArray a = context.obtainStyledAttributes(attributeSet, TabStyleable.VDesignTabLayout, defStyle, defStyleRes);
        tabMode = a.getInt(TabStyleable.VDesignTabLayout_vtabMode, tabMode);
        tabGravity = a.getInt(TabStyleable.VDesignTabLayout_vtabGravity, tabGravity);
        contentInsetStart = a.getDimensionPixelSize(TabStyleable.VDesignTabLayout_vtabContentStart, 0);
        indicatorHeight = a.getDimensionPixelSize(TabStyleable.VDesignTabLayout_vtabIndicatorHeight, indicatorHeight);
        defaultIndicatorColor = a.getColor(TabStyleable.VDesignTabLayout_vtabIndicatorColor, defaultIndicatorColor);
        tabIndicatorFullWidth = a.getBoolean(TabStyleable.VDesignTabLayout_vtabIndicatorFullWidth, false);
        indicatorAnimationDuration = a.getInt(TabStyleable.VDesignTabLayout_vtabIndicatorAnimationDuration, indicatorAnimationDuration);
        // vtabPadding serves as the fallback for both sides, so an explicit vtabPaddingStart or
        // vtabPaddingEnd wins over it for its own side.
        int padding = a.getDimensionPixelSize(TabStyleable.VDesignTabLayout_vtabPadding, 0);
        tabPaddingStart = a.getDimensionPixelSize(TabStyleable.VDesignTabLayout_vtabPaddingStart, padding);
        tabPaddingEnd = a.getDimensionPixelSize(TabStyleable.VDesignTabLayout_vtabPaddingEnd, padding);
        if (a.hasValue(TabStyleable.VDesignTabLayout_vtabTextColor)) {
            normalTextColor = a.getColor(TabStyleable.VDesignTabLayout_vtabTextColor, normalTextColor);
        }
        selectedTextColor = a.getColor(TabStyleable.VDesignTabLayout_vtabSelectedTextColor, selectedTextColor);
        a.recycle();
        indicatorColor = defaultIndicatorColor;
        // contentInsetEnd is still 0 here; only the start inset comes from attributes.
        setContentInsets(contentInsetStart, contentInsetEnd);
        tabStrip.indicatorPaint.setColor(indicatorColor);
        // setTabTextColors turns this list into tabTextNormalColor and tabTextSelectedColor, the
        // two values that the text animations read.
        setTabTextColors(createColorStateList(normalTextColor, selectedTextColor));
        // No tabs exist yet, so of this call only the strip's gravity has an effect now.
        applyModeAndGravity();
    }

    /**
     * A ColorStateList returns the colour of the first matching state set, so the selected set
     * must come before the empty set, which matches every state; a view that is not selected falls
     * through to normalColor.
     */
    public static ColorStateList createColorStateList(int normalColor, int selectedColor) {
        return new ColorStateList(new int[][]{SELECTED_STATE_SET, EMPTY_STATE_SET}, new int[]{selectedColor, normalColor});
    }

    /** Sets the text colour of a tab's text for its state, without animation. */
    public static void applyTabTextColor(VTabLayoutInternal tabLayout, TextView textView, boolean selected) {
        if (textView != null) {
            textView.setTextColor(selected ? tabLayout.tabTextSelectedColor : tabLayout.tabTextNormalColor);
        }
    }

    /** Keeps the text's line height fixed when other scripts fall back to other fonts. */
    public static void disableFLayout(Context context, TextView textView) {
        if (textView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            textView.setFallbackLineSpacing(false);
        }
    }

    // ------------------------------------------------------------------ tabs

    public Tab newTab() {
        // parent must be this layout for addTab to accept the tab; g and view are the same
        // TabView, and textView starts out as that view's own text.
        Tab tab = new Tab();
        tab.parent = this;
        tab.view = new TabView(getContext(), tab);
        tab.g = tab.view;
        tab.textView = tab.view.textView;
        return tab;
    }

    public void addTab(Tab tab) {
        // Only the first tab added to an empty layout is selected by this overload.
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        addTab(tab, tabs.size(), setSelected);
    }

    public void addTab(Tab tab, int position, boolean setSelected) {
        // Tabs from another layout are rejected, and so are tabs cleared by removeAllTabs, whose
        // parent is null.
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab belongs to a different VTabLayout.");
        }
        // ArrayList.add throws IndexOutOfBoundsException for a position outside 0 to size.
        tabs.add(position, tab);
        // For example, inserting at 1 into [A(0), B(1)] gives A(0), new(1), B(2).
        for (int i = position; i < tabs.size(); i++) {
            tabs.get(i).position = i;
        }
        tab.view.setLayoutParams(createTabLayoutParams());
        tabStrip.addView(tab.view, position);
        tab.updateView();
        // The tab starts in the unselected colour even when it is about to be selected, so that
        // select can animate from that colour to the selected one.
        applyTabTextColor(this, tab.view.textView, false);
        if (setSelected) {
            tab.select();
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        // Out-of-range indexes, negative ones included, give null instead of throwing.
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    /** The same as getTabAt. */
    public Tab v(int index) {
        return getTabAt(index);
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    /**
     * Afterwards the old tabs have no parent, so adding them again throws. The empty indicator
     * bounds stop draw from painting and make the next animateIndicatorToPosition jump instead of
     * slide.
     */
    public void removeAllTabs() {
        tabStrip.removeAllViews();
        for (Tab tab : tabs) {
            tab.parent = null;
            tab.position = -1;
        }
        tabs.clear();
        selectedTab = null;
        if (tabStrip.indicatorAnimator != null) {
            tabStrip.indicatorAnimator.cancel();
        }
        tabStrip.indicatorBounds.setEmpty();
        tabStrip.invalidate();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        selectedListeners.remove(listener);
    }

    public void selectTab(Tab tab) {
        selectTab(tab, true);
    }

    public void selectTab(Tab tab, boolean updateIndicator) {
        Tab current = selectedTab;
        // Selecting the tab that is already selected fires only onTabReselected and re-centres the
        // bar and indicator on it; a null passed while nothing is selected does nothing.
        if (current == tab) {
            if (current != null) {
                // Walking from the end lets a listener remove itself during its callback without
                // any listener still to be called being skipped.
                for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                    selectedListeners.get(i).onTabReselected(current);
                }
                animateToTab(current.position);
            }
            return;
        }
        // A null tab clears the selection: the view states and indicator stay as they were, but
        // the old tab still animates back and gets onTabUnselected.
        int newPosition = tab != null ? tab.position : -1;
        if (updateIndicator && newPosition != -1) {
            // With no previous selection, or before the first layout, there is no start point to
            // animate from, so the bar and indicator jump.
            if (current == null || !isLaidOut()) {
                setScrollPosition(newPosition, 0f, true, true);
            } else {
                animateToTab(newPosition);
            }
        }
        if (newPosition != -1) {
            setSelectedTabView(newPosition);
        }
        // selectedTab is assigned before the text animations and callbacks run, so listeners and
        // isSelected already see the new tab.
        selectedTab = tab;
        if (current != null) {
            animateTabText(current, false);
            for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                selectedListeners.get(i).onTabUnselected(current);
            }
        }
        if (tab != null) {
            animateTabText(tab, true);
            for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                selectedListeners.get(i).onTabSelected(tab);
            }
        }
    }

    /**
     * Sets selected and activated on each strip child, so only the child at position ends up with
     * them; -1 clears them all.
     */
    public void setSelectedTabView(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            child.setSelected(i == position);
            child.setActivated(i == position);
        }
    }

    /**
     * Runs the colour and size change of a plain tab's text. A custom view (a TabIndicatorView)
     * animates itself when it is selected.
     */
    public void animateTabText(Tab tab, boolean selected) {
        // Tabs with a custom view are skipped here, even when the custom view is a
        // TabIndicatorView.
        if (tab.customView != null || tab.view == null) {
            return;
        }
        final TextView textView = tab.view.textView;
        // Selecting animates the colour from the normal colour to the selected one; unselecting
        // animates the reverse.
        int from = selected ? tabTextNormalColor : tabTextSelectedColor;
        int to = selected ? tabTextSelectedColor : tabTextNormalColor;
        // Before layout the final colour and scale are set at once, with fraction 1 for selected
        // and 0 for unselected.
        if (!isLaidOut()) {
            applyTabTextColor(this, textView, selected);
            applyTextScale(textView, selected ? 1f : 0f, measureTextWidths(textView, normalTextSize, selectedTextSize));
            return;
        }
        ValueAnimator colorAnimator = ValueAnimator.ofInt(from, to);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.setDuration(indicatorAnimationDuration);
        colorAnimator.addUpdateListener(new TabTextColorListener(this, from, selected, to, colorAnimator, textView));
        colorAnimator.addListener(new TabSelectedListener(this, textView, selected));
        colorAnimator.start();
        // The size animation runs only when the two sizes differ; its fraction goes from 0 to 1
        // when selecting and from 1 to 0 when unselecting.
        if (normalTextSize != selectedTextSize) {
            final float[] widths = measureTextWidths(textView, normalTextSize, selectedTextSize);
            ValueAnimator sizeAnimator = ValueAnimator.ofFloat(selected ? 0f : 1f, selected ? 1f : 0f);
            sizeAnimator.setDuration(indicatorAnimationDuration);
            sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    applyTextScale(textView, (Float) animation.getAnimatedValue(), widths);
                }
            });
            sizeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    sTextSizeAnimating = false;
                }
            });
            // The flag is static, so it is shared by every tab layout, and it is set just before
            // the animator starts.
            sTextSizeAnimating = true;
            sizeAnimator.start();
        }
    }

    /** Scales the text from normal (fraction 0) to selected size (fraction 1), growing from its start edge. */
    public final void applyTextScale(TextView textView, float fraction, float[] widths) {
        // Guards the division below against a zero or negative normal size.
        if (normalTextSize <= 0) {
            return;
        }
        // For example, a normal size of 14 px, a selected size of 16 px and fraction 0.5 give 2/14
        // × 0.5 + 1 ≈ 1.071; the width moves from widths[1] at fraction 0 to widths[0] at fraction
        // 1.
        float scale = (selectedTextSize - normalTextSize) / normalTextSize * fraction + 1.0f;
        float width = (widths[0] - widths[1]) * fraction + widths[1];
        // The pivot sits on the text's start edge, x 0 for left-to-right text and x = width for
        // right-to-left, so the scaled text grows away from its start.
        textView.setPivotX(androidx.transition.UiUtils.isRtlText(textView) ? width : 0f);
        // Scaling about the baseline keeps the glyphs on their line; a baseline of 0 or less means
        // it is not known yet, and the pivot is then left as it is.
        if (textView.getBaseline() > 0) {
            textView.setPivotY(textView.getBaseline());
        }
        textView.setScaleX(scale);
        textView.setScaleY(scale);
        // Scaling alone does not change the layout size, so the view's width is set to match the
        // scaled text and the neighbouring tabs move with it.
        textView.setWidth((int) width);
    }

    /** The text's width at the selected size ([0]) and at the normal size ([1]), padding included. */
    public float[] measureTextWidths(TextView textView, float normalSize, float selectedSize) {
        // The copy lets the text size change without touching the view's own paint; a null text
        // counts as empty, so both widths are just the padding.
        Paint paint = new Paint(textView.getPaint());
        String text = textView.getText() == null ? "" : textView.getText().toString();
        int padding = textView.getPaddingLeft() + textView.getPaddingRight();
        paint.setTextSize(selectedSize);
        float selectedWidth = paint.measureText(text) + padding;
        paint.setTextSize(normalSize);
        float normalWidth = paint.measureText(text) + padding;
        return new float[]{selectedWidth, normalWidth};
    }

    // ------------------------------------------------------------------ scrolling and indicator

    public long getScrollDuration() {
        return indicatorAnimationDuration;
    }

    /** Called when a scroll to a tab starts with getScrollDuration(). */
    public void onScrollDurationUpdated() {
    }

    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText, boolean updateIndicator) {
        // The rounded position is the tab whose view gets the selected state: position 2 with
        // offset 0.6 rounds to 3. A rounded position outside the strip's children returns without
        // any change.
        int roundedPosition = Math.round(position + positionOffset);
        if (roundedPosition < 0 || roundedPosition >= tabStrip.getChildCount()) {
            return;
        }
        if (updateIndicator) {
            tabStrip.setIndicatorPosition(position, positionOffset);
        }
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        // HorizontalScrollView's scrollTo clamps the target to the scrollable range, so values
        // from calculateScrollXForTab beyond either end are safe to pass.
        scrollTo(position < 0 ? 0 : calculateScrollXForTab(position, positionOffset), 0);
        if (updateSelectedText) {
            setSelectedTabView(roundedPosition);
        }
    }

    public int calculateScrollXForTab(int position, float positionOffset) {
        // Fixed mode has nothing to scroll, so the result is 0.
        if (tabMode != MODE_SCROLLABLE) {
            return 0;
        }
        View selectedChild = tabStrip.getChildAt(position);
        if (selectedChild == null) {
            return 0;
        }
        View nextChild = position + 1 < tabStrip.getChildCount() ? tabStrip.getChildAt(position + 1) : null;
        int selectedWidth = selectedChild.getWidth();
        int nextWidth = nextChild != null ? nextChild.getWidth() : 0;
        // Centres the tab and adds part of the way to the next one. Example: a tab at left 300 and
        // width 100 in a 400-wide bar gives 300 + 50 − 200 = 150; with a next tab 120 wide and
        // offset 0.5 the offset is (100 + 120) × 0.5 × 0.5 = 55, so 205 left-to-right and 95
        // right-to-left.
        int scrollBase = selectedChild.getLeft() + selectedWidth / 2 - getWidth() / 2;
        int scrollOffset = (int) ((selectedWidth + nextWidth) * 0.5f * positionOffset);
        return getLayoutDirection() == LAYOUT_DIRECTION_LTR ? scrollBase + scrollOffset : scrollBase - scrollOffset;
    }

    public void animateToTab(int newPosition) {
        // -1 means no tab and is ignored.
        if (newPosition == -1) {
            return;
        }
        // A view that is detached or not yet laid out has no widths to animate between, so it
        // jumps.
        if (getWindowToken() == null || !isLaidOut()) {
            setScrollPosition(newPosition, 0f, true, true);
            return;
        }
        onScrollDurationUpdated();
        int startScrollX = getScrollX();
        int targetScrollX = calculateScrollXForTab(newPosition, 0f);
        // The scroll animates only when the bar must move, but the indicator is animated in either
        // case.
        if (startScrollX != targetScrollX) {
            if (scrollAnimator == null) {
                scrollAnimator = new ValueAnimator();
                scrollAnimator.setInterpolator(TabAnimUtils.DEFAULT_INTERPOLATOR);
                scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        scrollTo((Integer) animation.getAnimatedValue(), 0);
                    }
                });
            }
            scrollAnimator.setDuration(getScrollDuration());
            scrollAnimator.setIntValues(startScrollX, targetScrollX);
            scrollAnimator.start();
        }
        tabStrip.animateIndicatorToPosition(newPosition, (int) getScrollDuration());
    }

    public void setSelectedTabIndicatorColor(int color) {
        tabStrip.indicatorPaint.setColor(color);
        tabStrip.invalidate();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        // draw reads the height on each frame; 0 or less hides the indicator.
        indicatorHeight = height;
        tabStrip.invalidate();
    }

    // ------------------------------------------------------------------ look and layout

    public void setTabTextColors(ColorStateList colors) {
        // A null list is ignored and leaves the current colours.
        if (colors == null) {
            return;
        }
        tabTextColors = colors;
        // With a list from createColorStateList, the enabled state alone matches the empty set,
        // giving the normal colour, and enabled plus selected gives the selected colour; a list
        // without a selected entry makes both colours the same.
        tabTextNormalColor = colors.getColorForState(ENABLED_STATE_SET, colors.getDefaultColor());
        tabTextSelectedColor = colors.getColorForState(ENABLED_SELECTED_STATE_SET, tabTextNormalColor);
        // Existing tabs are recoloured at once, without animation, according to their current
        // selection.
        for (Tab tab : tabs) {
            if (tab.view != null) {
                applyTabTextColor(this, tab.view.textView, tab.isSelected());
            }
        }
    }

    public int getTabMode() {
        return tabMode;
    }

    public void setTabMode(int mode) {
        // Reapplies only when the value changes, unlike the padding setters below, which always
        // reapply.
        if (tabMode != mode) {
            tabMode = mode;
            applyModeAndGravity();
        }
    }

    public void setTabGravity(int gravity) {
        if (tabGravity != gravity) {
            tabGravity = gravity;
            applyModeAndGravity();
        }
    }

    public void setTabPaddingStart(int padding) {
        tabPaddingStart = padding;
        applyModeAndGravity();
    }

    public void setTabPaddingEnd(int padding) {
        tabPaddingEnd = padding;
        applyModeAndGravity();
    }

    public void setContentInsetEnd(int insetEnd) {
        // Keeps the strip's current start padding and replaces only the end inset.
        setContentInsets(tabStrip.getPaddingStart(), insetEnd);
    }

    /** Space before the first and after the last tab; a negative value counts as 0. */
    public void setContentInsets(int insetStart, int insetEnd) {
        // For example, (-8, 16) becomes a start padding of 0 and an end padding of 16.
        tabStrip.setPaddingRelative(Math.max(0, insetStart), 0, Math.max(0, insetEnd), 0);
    }

    /** The end padding of the whole layout, e.g. room for icons drawn over its end. */
    public void setTabLayoutPaddingEnd(int paddingEnd) {
        tabLayoutPaddingEnd = paddingEnd;
        // Only the end padding of the whole layout changes; the other three sides are kept.
        setPaddingRelative(getPaddingStart(), getPaddingTop(), paddingEnd, getPaddingBottom());
    }

    /** The height in dp the layout takes when its parent leaves it free; -1 wraps the tabs. */
    public void setDefaultHeight(int heightDp) {
        // The value is converted from dp to pixels; 0 or a negative value gives -1, which
        // onMeasure ignores.
        defaultHeight = heightDp > 0 ? ResUtils.dp2Px(heightDp) : -1;
        requestLayout();
    }

    public void setHoverEffect(HoverEffect effect) {
        hoverEffect = effect;
    }

    /** Re-applies the padding and text size of a tab, e.g. after a rotation. */
    public void refreshTab(Tab tab) {
        if (tab == null || tab.view == null) {
            return;
        }
        // The text size goes back to normalTextSize; the larger look of the selected tab comes
        // from the view scale set by applyTextScale, which this leaves as it is.
        tab.view.setPaddingRelative(tabPaddingStart, 0, tabPaddingEnd, 0);
        tab.view.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        tab.updateView();
    }

    public final void applyModeAndGravity() {
        // Only fixed mode with centre gravity centres the tabs. Fixed mode with fill gets equal
        // widths from the weights, and every other combination, scrollable mode included, starts
        // at the start edge.
        tabStrip.setGravity(tabMode == MODE_FIXED && tabGravity == GRAVITY_CENTER ? Gravity.CENTER_HORIZONTAL
                : Gravity.START);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            // Each child gets new layout params and padding, so a change of mode, gravity or
            // padding reaches the tabs already added.
            child.setLayoutParams(createTabLayoutParams());
            child.setPaddingRelative(tabPaddingStart, 0, tabPaddingEnd, 0);
        }
        requestLayout();
    }

    public final LinearLayout.LayoutParams createTabLayoutParams() {
        // Fixed mode with fill gives each tab a width of 0 and a weight of 1, so they share the
        // width equally; all other cases wrap the tab's content.
        boolean fill = tabMode == MODE_FIXED && tabGravity == GRAVITY_FILL;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(fill ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = fill ? 1f : 0f;
        return lp;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED becomes exactly defaultHeight, AT_MOST becomes exactly the smaller of the
        // two, and EXACTLY is left alone. For example, a defaultHeight of 144 px under AT_MOST 100
        // gives EXACTLY 100.
        if (defaultHeight > 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            if (mode == MeasureSpec.UNSPECIFIED) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY);
            } else if (mode == MeasureSpec.AT_MOST) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(defaultHeight, MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child positions are known only after layout, so the indicator snaps to the selected tab
        // here. A running indicator animation is left alone, because setIndicatorPosition would
        // cancel it.
        super.onLayout(changed, l, t, r, b);
        int position = getSelectedTabPosition();
        if (position != -1 && (tabStrip.indicatorAnimator == null || !tabStrip.indicatorAnimator.isRunning())) {
            tabStrip.setIndicatorPosition(position, 0f);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // ------------------------------------------------------------------ classes

    /** A tab under its short name: g is its TabView, the same as Tab.view. */
    public static class i {
        public TabView g;
    }

    /**
     * position is -1 until addTab places the tab and again after removeAllTabs.
     */
    public static class Tab extends i {
        public CharSequence text;
        public CharSequence contentDesc;
        public View customView;
        public TextView textView;
        public TabView view;
        public VTabLayoutInternal parent;
        public int position = -1;
        public Object tag;

        public Tab setText(CharSequence text) {
            this.text = text;
            updateView();
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setCustomView(View view) {
            customView = view;
            updateView();
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Selection is judged by position, so the tab counts as selected only while it has a
         * parent and its position equals the parent's selected position.
         */
        public boolean isSelected() {
            return parent != null && position != -1 && parent.getSelectedTabPosition() == position;
        }

        public void select() {
            if (parent != null) {
                parent.selectTab(this);
            }
        }

        /**
         * After the view refresh, textView points to the text of a TabIndicatorView custom view
         * when it has one, and otherwise to the TabView's own text.
         */
        public void updateView() {
            if (view != null) {
                view.update();
                TextView custom = customView instanceof TabIndicatorView ? ((TabIndicatorView) customView).getTextView() : null;
                textView = custom != null ? custom : view.textView;
            }
        }
    }

    /** One tab: its text, or the tab's custom view in place of the text. */
    public class TabView extends LinearLayout {
        public final Tab tab;
        public final TextView textView;
        public View customView;

        public TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            setClickable(true);
            setFocusable(true);
            // The padding is taken from the layout's fields at construction; later changes reach
            // the tab through applyModeAndGravity or refreshTab.
            setPaddingRelative(tabPaddingStart, 0, tabPaddingEnd, 0);
            textView = new TextView(context);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // Without font padding the text's box is only as tall as its line, which the baseline
            // pivot and height measurements rely on.
            textView.setIncludeFontPadding(false);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public TextView getTextView() {
            return textView;
        }

        @Override
        public boolean performClick() {
            // The super call runs the click listener and its side effects first; an enabled tab in
            // a layout is then selected and reports the click as handled.
            boolean handled = super.performClick();
            if (tab.parent != null && isEnabled()) {
                tab.select();
                return true;
            }
            return handled;
        }

        /**
         * Swaps the custom view only when the tab's custom view has changed. A custom view still
         * attached elsewhere is detached first, since a view may have only one parent and addView
         * would otherwise throw.
         */
        public final void update() {
            View custom = tab.customView;
            if (custom != customView) {
                if (customView != null) {
                    removeView(customView);
                }
                if (custom != null) {
                    if (custom.getParent() instanceof ViewGroup) {
                        ((ViewGroup) custom.getParent()).removeView(custom);
                    }
                    addView(custom);
                }
                customView = custom;
            }
            // A custom view replaces the text, which is hidden but still receives the tab's text.
            textView.setVisibility(custom != null ? GONE : VISIBLE);
            textView.setText(tab.text);
            // Accessibility falls back to the tab's text when no content description is set.
            setContentDescription(tab.contentDesc != null ? tab.contentDesc : tab.text);
            setSelected(tab.isSelected());
        }

        /** The width the indicator spans: the text measured at textSize (the current size if 0). */
        public int getIndicatorContentWidth(float textSize) {
            // The text is measured when there is no custom view or the custom view is a TextView;
            // any other custom view gives its laid-out width, which is 0 before layout. A textSize
            // of 0 measures at the paint's current size.
            View content = customView != null ? customView : textView;
            if (content instanceof TextView || customView == null) {
                TextView tv = customView instanceof TextView ? (TextView) customView : textView;
                Paint paint = new Paint(tv.getPaint());
                if (textSize > 0) {
                    paint.setTextSize(textSize);
                }
                return (int) paint.measureText(tv.getText() == null ? "" : tv.getText().toString());
            }
            return content.getWidth();
        }

        public int getContentHeight() {
            View content = customView != null ? customView : textView;
            return content.getHeight();
        }
    }

    /** The row of TabViews; it draws the indicator under the selected one. */
    public class SlidingTabStrip extends LinearLayout {
        public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final RectF indicatorBounds = new RectF();
        public ValueAnimator indicatorAnimator;

        public SlidingTabStrip(Context context) {
            super(context);
            // A ViewGroup is marked will-not-draw by default; clearing that flag makes the
            // framework call draw, where the indicator is painted.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
        }

        public final RectF boundsOf(int position) {
            View child = getChildAt(position);
            // Each tab's bounds come from TabIndicatorBounds, measured at the selected text size,
            // so the indicator fits the enlarged text.
            return TabIndicatorBounds.getIndicatorBounds(VTabLayoutInternal.this, child, selectedTextSize);
        }

        public void setIndicatorPosition(int position, float positionOffset) {
            // A direct position wins over a running slide, so the animation is cancelled before
            // the bounds are set.
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }
            RectF bounds = boundsOf(position);
            // Between two tabs the edges move in proportion to the offset. For example, left 100
            // and right 160 with the next tab at 200 and 280, at offset 0.25, give left 125 and
            // right 190.
            if (positionOffset > 0f && position + 1 < getChildCount()) {
                RectF next = boundsOf(position + 1);
                bounds.left = bounds.left + (next.left - bounds.left) * positionOffset;
                bounds.right = bounds.right + (next.right - bounds.right) * positionOffset;
                bounds.bottom = Math.max(bounds.bottom, next.bottom);
            }
            indicatorBounds.set(bounds);
            invalidate();
        }

        public void animateIndicatorToPosition(int position, int duration) {
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }
            // The start is copied because indicatorBounds itself is rewritten on every frame of
            // the animation.
            final RectF start = new RectF(indicatorBounds);
            final RectF end = boundsOf(position);
            // Empty bounds mean there is no drawn indicator to slide from, as before the first
            // selection or after removeAllTabs, so it jumps to the target.
            if (start.isEmpty()) {
                indicatorBounds.set(end);
                invalidate();
                return;
            }
            indicatorAnimator = ValueAnimator.ofFloat(0f, 1f);
            indicatorAnimator.setInterpolator(TabAnimUtils.DEFAULT_INTERPOLATOR);
            indicatorAnimator.setDuration(duration);
            indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float f = (Float) animation.getAnimatedValue();
                    // Only the left and right edges are tweened; top and bottom are taken from the
                    // target for the whole animation.
                    indicatorBounds.set(start.left + (end.left - start.left) * f, end.top,
                            start.right + (end.right - start.right) * f, end.bottom);
                    invalidate();
                }
            });
            indicatorAnimator.start();
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            // Nothing is painted when the height is 0 or less or when the bounds are empty or
            // inverted.
            if (indicatorHeight <= 0 || indicatorBounds.width() <= 0) {
                return;
            }
            float top = tabLayoutArea == 100 ? indicatorBounds.bottom + indicatorOffsetY : getHeight() - indicatorHeight;
            canvas.drawRect(indicatorBounds.left, top, indicatorBounds.right, top + indicatorHeight, indicatorPaint);
        }
    }

    /** Follows a ViewPager: the indicator moves while the pager is dragged; a page chosen selects its tab. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The weak reference keeps a pager that holds this listener from keeping the tab layout
         * reachable; every callback returns quietly once the layout is gone.
         */
        public final WeakReference<VTabLayoutInternal> tabLayoutRef;
        public int scrollState;
        private int previousScrollState;

        public TabLayoutOnPageChangeListener(VTabLayoutInternal tabLayout) {
            tabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The state before the current one is kept so that onPageScrolled can tell a settle
            // that follows a drag from one started by setCurrentItem.
            previousScrollState = scrollState;
            scrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            VTabLayoutInternal tabLayout = tabLayoutRef.get();
            // The indicator follows the pager only while it is dragged or settling right after a
            // drag. A settle started from idle by setCurrentItem is skipped, since onPageSelected
            // and selectTab animate that change themselves.
            if (tabLayout != null && (scrollState == ViewPager.SCROLL_STATE_DRAGGING
                    || (scrollState == ViewPager.SCROLL_STATE_SETTLING && previousScrollState == ViewPager.SCROLL_STATE_DRAGGING))) {
                // The tab's selected state is not changed here; it changes only when
                // onPageSelected selects the tab.
                tabLayout.setScrollPosition(position, positionOffset, false, true);
            }
        }

        @Override
        public void onPageSelected(int position) {
            VTabLayoutInternal tabLayout = tabLayoutRef.get();
            // The position check stops the loop with ViewPagerOnTabSelectedListener, because the
            // page set by a tab finds its tab already selected; pages beyond the last tab are
            // ignored.
            if (tabLayout != null && tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
                tabLayout.selectTab(tabLayout.getTabAt(position), true);
            }
        }
    }

    /** Shows the page of the tab selected. */
    public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
        public final ViewPager viewPager;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void onTabSelected(Tab tab) {
            // The tab's position is used as the page index, so tab order must match the pager's
            // page order.
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    }
}
