/*
 * Shows a horizontally scrolling row of tabs that follows a ViewPager and draws a gradient
 * underline beneath the current tab. populateTabs builds one child of tabsContainer per adapter
 * page, and the inner TabPageChangeListener keeps the underline, the scroll position and the
 * text-tab styles in step with the pager. onPageScrolled writes the shared fields selectedPosition
 * and positionOffset, and onDraw reads them to place the underline between two tabs. setViewPager
 * must be called before populateTabs, because populateTabs does nothing without a pager and
 * adapter. Colour, scale and weight styling applies only to children that are
 * ChannelItemViewWithTipsView text channels; image channels are refreshed separately.
 */
package com.vivo.vreader.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.DimenResources;
import com.vivo.vreader.common.StringRes;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.VivoFontHelper;

public class BrowserPagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Pixel defaults, set once in the static block below from dp values using the core context
     * rather than the view's own context.
     */
    public static final int DEFAULT_INDICATOR_PADDING;
    public static final int DEFAULT_TEXT_SIZE;
    public static final int DEFAULT_INDICATOR_HEIGHT;
    public static final int DEFAULT_SELECTED_TEXT_SIZE;
    public int getIndicatorHeight(){
        return indicatorHeight;
    }
    public int getTextSize() { return textSize; }



    /**
     * Receives every scroll change of the strip, forwarded by onScrollChanged after the superclass
     * has handled it.
     */
    public interface ScrollerListener{
        void onScrollChange(int l, int t, int oldl, int oldt);
    }

    public ScrollerListener mScrollerListener;
    /**
     * Called on a tab click: onTabReselected when the clicked tab is already the pager's current
     * item, otherwise onTabSelected, before the pager is moved.
     */
    public interface TabSelectedListener {
        void onTabSelected(int tabIndex);
        void onTabReselected(int tabIndex);
    }
    /**
     * populateTabs checks the adapter for this interface first, so a TabViewProvider adapter
     * supplies whole tab views and takes precedence over icons and page titles.
     */
    public interface TabViewProvider {
        View getTabView(int tabIndex);
    }
    /**
     * Consulted only when the adapter is not a TabViewProvider; the returned resource becomes the
     * image of an ImageButton tab.
     */
    public interface TabIconProvider {
        int getIconResId(int tabIndex);
    }

    public TabSelectedListener tabSelectedListener;
    /**
     * Page count at the last populateTabs; the styling loops iterate up to this count rather than
     * the container's child count.
     */
    public int tabCount;
    /** Horizontal padding of each text tab's text (px), applied by updateTabAppearance; -1 keeps it. */
    public int tabTextPaddingLeft = -1;
    public int tabTextPaddingRight = -1;
    /**
     * Fallback colour passed to blendColor when a tab has no colour string of its own.
     */
    public int unselectedTextColor;
    public int selectedTextColor;
    /**
     * Last x passed to scrollTo by scrollToTab, so a repeated request for the same target skips
     * the scroll call.
     */
    public int lastScrollX = 0;
    /**
     * Cached by onDraw from getCenterOffset; zero means not yet computed, so a real result of zero
     * is recomputed on each use.
     */
    public int centerOffset = 0;
    /**
     * Set when a different tab is clicked and cleared when the pager goes idle; while it is set,
     * the scroll callbacks leave text-tab styles to the click handler.
     */
    public boolean tabClickPending = false;
    /**
     * True for any non-idle pager state; updateTabAppearance then sets size and padding but skips
     * the selected/unselected styling.
     */
    public boolean isDragging = false;
    public void setScrollListener(ScrollerListener scrollerListener){
        mScrollerListener=scrollerListener;
    }

    static {
        DEFAULT_INDICATOR_HEIGHT = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 5.0F);
        DEFAULT_SELECTED_TEXT_SIZE = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 18.0F);
        DEFAULT_TEXT_SIZE = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 18.0F);
        DEFAULT_INDICATOR_PADDING = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 4.0F);
    }

    /**
     * The single listener that setViewPager registers on the pager; it forwards each callback to
     * pageChangeListener.
     */
    public final TabPageChangeListener pageListener = new TabPageChangeListener();
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public LinearLayout tabsContainer;
    public Context context;

    public int selectedPosition = 0;
    /**
     * Fraction from 0 up to 1 of the pager's scroll from selectedPosition toward the next page, as
     * last reported by onPageScrolled.
     */
    public float positionOffset = 0;

    public Paint indicatorPaint;
    public RectF indicatorRect;

    public int indicatorStartColor = 0;
    public int indicatorEndColor = 0;
    public int indicatorHeight = DEFAULT_INDICATOR_HEIGHT;
    /**
     * Used by addTab as left and right padding for each non-image tab when that tab is added.
     */
    public int tabPaddingLeftRight = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 13.0F);
    public LinearLayout.LayoutParams tabLayoutParams;
    public int textSize = DEFAULT_TEXT_SIZE;
    public int selectedTextSize = DEFAULT_SELECTED_TEXT_SIZE;
    /**
     * Both bounds are equal, so the interpolated weight in updateTabStyle stays 70 unless one of
     * them is changed.
     */
    public int minFontWeight = 70;
    public int maxFontWeight = 70;
    /**
     * Subtracted from both ends of the underline, so the line is narrower than its tab by twice
     * this value.
     */
    public int indicatorInset = SkinHelper.getDimensionPixelSize(
            DimenResources.news_padding_left_right_new);

    public boolean hasAddChannelBtn;

    public BrowserPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowserPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Fill viewport stretches the container to the strip's width when the tabs are narrower,
        // so container gravity can take effect; setWillNotDraw(false) is needed for onDraw to run
        // and draw the underline.
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // FrameLayout params are used because HorizontalScrollView lays out its single child as a
        // FrameLayout does.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        tabsContainer.setLayoutParams(layoutParams);
        addView(tabsContainer);
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorRect = new RectF();
        // Defaults are a black underline, white selected text and black unselected text; callers
        // replace them through setIndicatorColors and setTextColors.
        indicatorStartColor = getResources().getColor(android.R.color.black);
        indicatorEndColor = getResources().getColor(android.R.color.black);
        selectedTextColor=getResources().getColor(android.R.color.white);
        unselectedTextColor =getResources().getColor(android.R.color.black);
        tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * The pager is stored before the adapter check, so it stays set even when the
     * IllegalStateException is thrown.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // This deprecated setter replaces any listener previously set the same way, so other
        // listeners should be given to this strip's setOnPageChangeListener, which pageListener
        // forwards to.
        viewPager.setOnPageChangeListener(pageListener);
    }

    public void setCurrentItem(int currentItem) {
        selectTab(currentItem, true);
    }

    /**
     * With a smooth scroll, tab styles follow from onPageScrolled as the pager moves; without one,
     * the current tab is set to 1 and all others to 0 here directly.
     */
    public void selectTab(int position, boolean smoothScroll) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
        if (!smoothScroll) {
            for (int i = 0; i < tabCount; i++) {
                if(tabsContainer.getChildAt(i) instanceof ChannelItemViewWithTipsView && ((ChannelItemViewWithTipsView)tabsContainer.getChildAt(i)).isTextChannel()){
                    ImageTextView tab = ((ChannelItemViewWithTipsView)tabsContainer.getChildAt(i)).getImageTextView();
                    if (i == position) {
                        updateTabStyle(1, tab);
                    } else {
                        updateTabStyle(0, tab);
                    }
                }
            }
        }
    }

    public void setHasAddChannelBtn(boolean hasBtn) {
        hasAddChannelBtn = hasBtn;
    }

    public void setContainerGravity(int gravity) {
        tabsContainer.setGravity(gravity);
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        tabPaddingLeftRight = paddingPx;
        updateTabAppearance();
    }

    public void setIndicatorColors(int startColor, int  endColor) {
        if(indicatorStartColor != startColor || indicatorEndColor != endColor) {
            indicatorStartColor = startColor;
            indicatorEndColor = endColor;
            invalidate();
        }
    }

    /**
     * Restyles the text tabs against viewPager.getCurrentItem, so a pager must already be set
     * whenever tabCount is above zero.
     */
    public void setTextColors(int seColor, int unColor){
        selectedTextColor=seColor;
        unselectedTextColor=unColor;
        if(tabCount > 0){
            for (int i = 0; i < tabCount; i++) {
                View itemView = tabsContainer.getChildAt(i);
                boolean textReselect = itemView instanceof ChannelItemViewWithTipsView && ((ChannelItemViewWithTipsView) itemView).isTextChannel();
                if (textReselect) {
                    ImageTextView tab = ((ChannelItemViewWithTipsView) itemView).getImageTextView();
                    if (i == viewPager.getCurrentItem()) {
                        updateTabStyle(1, tab);
                    } else {
                        updateTabStyle(0, tab);
                    }
                }
            }
        }
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setTabLayoutParams(LinearLayout.LayoutParams layoutParams) {
        tabLayoutParams = layoutParams;
    }

    /**
     * Text tabs always get selectedTextSize as their real font size; the unselected look comes
     * from the scale set in updateTabStyle. Image channels are refreshed with a selected flag and
     * get selectedImagePaddingBottom only on the current item.
     */
    public final void updateTabAppearance() {
        for (int i = 0; i < tabCount; i++) {
            View itemView = tabsContainer.getChildAt(i);
            if (itemView instanceof ChannelItemViewWithTipsView && ((ChannelItemViewWithTipsView)itemView).isTextChannel()) {
                ImageTextView tab =((ChannelItemViewWithTipsView)itemView).getImageTextView();
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                if (tabTextPaddingLeft >= 0 || tabTextPaddingRight >= 0) {
                    tab.setPadding(tabTextPaddingLeft >= 0 ? tabTextPaddingLeft : tab.getPaddingLeft(), tab.getPaddingTop(),
                            tabTextPaddingRight >= 0 ? tabTextPaddingRight : tab.getPaddingRight(), tab.getPaddingBottom());
                }
                if (isDragging) {
                    continue;
                }
                if (i == viewPager.getCurrentItem()) {
                    updateTabStyle(1, tab);
                } else {
                    updateTabStyle(0, tab);
                }
            } else if (itemView instanceof ChannelItemViewWithTipsView && ((ChannelItemViewWithTipsView)itemView).isImageChannel()) {
                ChannelImageView image = ((ChannelItemViewWithTipsView)itemView).getChannelImageView();
                if (i == viewPager.getCurrentItem()) {
                    image.refreshPic(true);
                    image.setPadding(image.getPaddingLeft(), image.getPaddingTop(), image.getPaddingRight(), selectedImagePaddingBottom);
                } else {
                    image.refreshPic(false);
                    image.setPadding(image.getPaddingLeft(), image.getPaddingTop(), image.getPaddingRight(), 0);
                }
            }
        }
    }

    /**
     * Callers pass 1 for the current tab, 0 for other tabs and a fraction while swiping. The value
     * is clamped to the range 0 to 1 for the colour, scale and weight, but the talkback check at
     * the end uses the unclamped value.
     */
    public final void updateTabStyle(float interpolation, ImageTextView tab) {
        String unSelectedTextColor = tab.getTextColor();
        int currentTextColor = 0;
        if (unSelectedTextColor != null && unSelectedTextColor.length() > 0) {
            // Black is the fallback colour if the tab's own colour string fails to parse.
            int unSelectTextColor = Color.parseColor("#000000");
            try{
                unSelectTextColor = Color.parseColor(unSelectedTextColor);
            }catch(Exception e){
                VivoLog.debug("getCurrentColor","the color for string is wrong");
                e.printStackTrace();
            }
            currentTextColor = blendColor(Math.min(1, Math.max(0, interpolation)), selectedTextColor, unSelectTextColor);
        } else {
            currentTextColor = blendColor(Math.min(1, Math.max(0, interpolation)), selectedTextColor, unselectedTextColor);
        }
        tab.setTextColor(currentTextColor);

        // Scale runs from textSize/selectedTextSize at 0 up to 1 at 1; for example, 14px and 18px
        // give a minimum of 0.778, so interpolation 0.5 yields 1 - 0.222 * 0.5 = 0.889. With both
        // defaults at 18dp, the scale is always 1.
        float minimumScale = (float) textSize / selectedTextSize;
        float reversedInterpolation = 1f - minimumScale;
        float scale = 1f - reversedInterpolation * (1 - Math.min(1, Math.max(0, interpolation)));
        tab.setScaleX(scale);
        tab.setScaleY(scale);

        // Linear weight between the bounds; with minFontWeight 40 and maxFontWeight 80,
        // interpolation 0.25 gives (int)(40 * 0.25 + 40) = 50.
        int weight = (int) ((maxFontWeight - minFontWeight) * Math.min(1, Math.max(0, interpolation)) + minFontWeight);
        VivoFontHelper.applyFont(tab, weight, Typeface.DEFAULT);

        // Exact equality, so only a tab styled at full 1 gets the selected suffix; during a swipe
        // both tabs read their plain text.
        if (interpolation == 1f) {
            tab.setContentDescription(tab.getText()
                    + context.getResources().getString(StringRes.talkback_feed_tab_select));
        } else {
            tab.setContentDescription(tab.getText());
        }
    }

    public int getTabPaddingLeftRight() { return tabPaddingLeftRight; }

    /**
     * Compares each child's left edge with the measured width and ignores the scroll position, so
     * it counts tabs starting within the first screen width, including one that starts exactly at
     * the right edge. Returns 0 before measurement.
     */
    public int getCurrentVisibleItemsCount() {
        int visibleCount = 0;
        int count = tabsContainer.getChildCount();
        int width = getMeasuredWidth();
        if (width == 0) {
            return 0;
        }
        for (int i = 0; i < count; i++) {
            if (tabsContainer.getChildAt(i).getLeft() <= width) {
                visibleCount++;
            }
        }
        return visibleCount;
    }

    // Interpolates each ARGB channel separately between the two colors.
    public int blendColor(float ratio, int startColor, int endColor) {
        final int a1 = (startColor >> 24) & 0xFF;
        final int r1 = (startColor >> 16) & 0xFF;
        final int g1 = (startColor >> 8) & 0xFF;
        final int b1 = startColor & 0xFF;
        final int a2 = (endColor >> 24) & 0xFF;
        final int r2 = (endColor >> 16) & 0xFF;
        final int g2 = (endColor >> 8) & 0xFF;
        final int b2 = endColor & 0xFF;
        final int a = a1 + (int)(ratio * ((float)a2 - (float)a1));
        final int r = r1 + (int)(ratio * ((float)r2 - (float)r1));
        final int g = g1 + (int)(ratio * ((float)g2 - (float)g1));
        final int b = b1 + (int)(ratio * ((float)b2 - (float)b1));
        return ((a << 24)) | (r << 16) | (g << 8) | b;
    }

    /**
     * Any Throwable thrown while drawing is caught and printed, so a drawing error does not
     * propagate out of onDraw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        // Computed lazily here because the strip's width and the first child's width are only
        // known after layout.
        if (centerOffset == 0) {
            centerOffset = getCenterOffset();
        }

        int height = getHeight();
        View currentTab = tabsContainer.getChildAt(selectedPosition);
        if (currentTab != null) {
            indicatorPaint.setAlpha((int) (currentTab.getAlpha() * 255f));
            float lineLeft = currentTab.getLeft();
            float lineRight = currentTab.getRight();
            // The underline moves toward the next tab only if one exists. For example, with the
            // current tab at 0 to 100, the next tab at 100 to 180 and an offset of 0.25, the line
            // spans 25 to 120 before the inset.
            if (positionOffset > 0f && selectedPosition < tabCount - 1) {
                View nextTab = tabsContainer.getChildAt(selectedPosition + 1);
                if (nextTab != null) {
                    final float nextTabLeft = nextTab.getLeft();
                    final float nextTabRight = nextTab.getRight();
                    lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
                    lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
                }
            }
            // The rectangle sits DEFAULT_INDICATOR_PADDING above the bottom edge and is
            // indicatorHeight tall; its horizontal edges are truncated to whole pixels before the
            // inset is applied.
            indicatorRect.left = (int) lineLeft + indicatorInset;
            indicatorRect.top = height - indicatorHeight - DEFAULT_INDICATOR_PADDING;
            indicatorRect.right = (int) lineRight - indicatorInset;
            indicatorRect.bottom = height - DEFAULT_INDICATOR_PADDING;
            // The gradient is rebuilt on every draw because it spans the underline's current left
            // and right edges.
            LinearGradient shader = new LinearGradient(indicatorRect.left, 0, indicatorRect.right, 0, indicatorStartColor, indicatorEndColor, Shader.TileMode.CLAMP);
            indicatorPaint.setShader(shader);

            canvas.drawRoundRect(indicatorRect, 0, 0, indicatorPaint);
        }

            // For the picture skin with an add-channel button, this limits further drawing on this
            // canvas to the visible width minus the container's right padding.
            if (SkinState.isPictureSkin() && hasAddChannelBtn) {
                canvas.clipRect(new Rect(getScrollX(), 0,
                    getScrollX() + getWidth()
                            - tabsContainer.getPaddingRight(),
                    getHeight()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only the selected position is restored; tabs are rebuilt by populateTabs, and
        // requestLayout asks for a new layout pass.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        selectedPosition = savedState.position;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.position = selectedPosition;
        return savedState;
    }

    public void setOnTabReselectedListener(TabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    /**
     * Adds selectedPosition to the superclass state; writeToParcel and the parcel constructor must
     * keep the int in the same order after the super state.
     */
    public static class SavedState extends BaseSavedState {
        public int position;
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(position);
        }

        private SavedState(Parcel in) {
            super(in);
            position = in.readInt();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollerListener != null) {
            mScrollerListener.onScrollChange(l, t, oldl, oldt);
        }
    }

    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
            // Skips a repeated callback with the same position and an offset within 1e-7, so
            // unchanged frames do not post scrolls or restyle tabs.
            if ((BrowserPagerSlidingTabStrip.this.selectedPosition == position && Math.abs(BrowserPagerSlidingTabStrip.this.positionOffset - positionOffset) <= 1.0E-7f)) {
                return;
            }

            BrowserPagerSlidingTabStrip.this.selectedPosition = position;
            BrowserPagerSlidingTabStrip.this.positionOffset = positionOffset;
            if (tabsContainer.getChildAt(position) != null) {
                // The scroll is posted to run later and only while the window is visible; the
                // offset times the tab width makes the strip scroll in proportion to the swipe.
                BrowserPagerSlidingTabStrip.this.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (windowVisibility == View.VISIBLE) {
                                scrollToTab(BrowserPagerSlidingTabStrip.this, position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // Unless a click is pending, the next tab gets the offset and the current tab gets its
            // complement; at an offset of 0.3, the current tab gets 0.7 and the next gets 0.3.
            if (!tabClickPending) {
                if (tabsContainer.getChildCount() > position + 1 && (tabsContainer.getChildAt(position + 1) instanceof ChannelItemViewWithTipsView) && ((ChannelItemViewWithTipsView) tabsContainer.getChildAt(position + 1)).isTextChannel()) {
                    ImageTextView nextTab = (( ChannelItemViewWithTipsView) tabsContainer.getChildAt(position + 1)).getImageTextView();
                    updateTabStyle(positionOffset, nextTab);
                }
                if (tabsContainer.getChildCount() > position && (tabsContainer.getChildAt(position) instanceof ChannelItemViewWithTipsView) && ((ChannelItemViewWithTipsView) tabsContainer.getChildAt(position)).isTextChannel()) {
                    ImageTextView currentTab = (( ChannelItemViewWithTipsView) tabsContainer.getChildAt(position)).getImageTextView();
                    updateTabStyle(1 - positionOffset, currentTab);
                }
            }
            invalidate();

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // On idle, the strip snaps to the settled item with no offset and, unless a click is
            // pending, resets every text tab to 1 or 0.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                isDragging = false;
                scrollToTab(BrowserPagerSlidingTabStrip.this, viewPager.getCurrentItem(), 0);
                if (!tabClickPending) {
                    for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                        View itemView = tabsContainer.getChildAt(i);
                        boolean textReselect = itemView instanceof ChannelItemViewWithTipsView && ((ChannelItemViewWithTipsView) itemView).isTextChannel();
                        if (textReselect) {
                            int unselColor = unselectedTextColor;
                            ImageTextView tab = ((ChannelItemViewWithTipsView) itemView).getImageTextView();
                            if (i != viewPager.getCurrentItem()) {
                                updateTabStyle(0, tab);
                            } else {
                                updateTabStyle(1, tab);
                                unselectedTextColor = unselColor;
                            }
                        }
                    }
                }
                // Cleared on every idle, so the pending click flag lasts for exactly one scroll
                // sequence of the pager.
                tabClickPending = false;
            } else {
                isDragging = true;
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        /**
         * The outer listener is told first, then updateTabAppearance restyles every tab for the
         * new current item.
         */
        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }

            updateTabAppearance();
        }
    }


    /**
     * The target is the tab's left edge plus the offset, minus the center offset so the tab sits
     * near the middle. For example, a width of 400 and a first tab of 80 give a center offset of
     * 160, so tab 3 at left 300 scrolls to 140. Returns early when tabCount is 0.
     */
    public static void scrollToTab(BrowserPagerSlidingTabStrip strip, int tabPosition, int positionOffset) {
        if (strip.tabCount == 0) {
            return;
        }
        int newScrollX = strip.tabsContainer.getChildAt(tabPosition).getLeft() + positionOffset;
        // Only tab 0 with no offset skips centring, so the strip rests at its start.
        if (tabPosition > 0 || positionOffset > 0) {
            newScrollX -= strip.centerOffset==0?strip.getCenterOffset():strip.centerOffset;
        }

        // At tab 0, the container's left padding is also subtracted, so the padding is scrolled
        // into view.
        if(tabPosition == 0){
            newScrollX -= strip.tabsContainer.getPaddingLeft();
        }

        if (newScrollX != strip.lastScrollX) {
            strip.lastScrollX = newScrollX;
            strip.scrollTo(newScrollX, 0);
        }
    }

    /**
     * Updated by onWindowVisibilityChanged; it starts at 0, the value of View.VISIBLE, so posted
     * scrolls run before the first callback.
     */
    public int windowVisibility;

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisibility = visibility;
    }

    /**
     * Uses the first child's width for every tab, so centring is exact only when tabs share that
     * width; it is 0 when there are no children.
     */
    public final int getCenterOffset() {
        if (tabsContainer == null) {
            return 0;
        }
        View child = tabsContainer.getChildAt(0);
        if (child != null) {
            return (int) (getWidth() / 2f - child.getWidth() / 2f);
        }
        return 0;
    }

    /**
     * Removes every existing child and rebuilds from the adapter, checking the adapter type again
     * for each index; tabCount is reset to the adapter's count.
     */
    public void populateTabs() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        tabsContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            if (viewPager.getAdapter() instanceof TabViewProvider) {
                TabViewProvider tabViewProvider = (TabViewProvider)viewPager.getAdapter();
                addTab(i, tabViewProvider.getTabView(i));
            } else if (viewPager.getAdapter() instanceof TabIconProvider) {
                TabIconProvider tabIconProvider = (TabIconProvider)viewPager.getAdapter();
                int iconResourceId = tabIconProvider.getIconResId(i);
                ImageButton imageBtn = new ImageButton(getContext());
                imageBtn.setImageResource(iconResourceId);
                addTab(i, imageBtn);
            } else {
                CharSequence title = viewPager.getAdapter().getPageTitle(i);
                if (title != null) {
                    // A null title becomes an empty string; toString turns any other title into a
                    // plain String.
                    title = title.toString();
                } else {
                    title = "";
                }
                TextView textView = new TextView(getContext());
                textView.setText(title);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                textView.setContentDescription(title);
                addTab(i, textView);
            }
        }
        // Applies size, padding and the selected or unselected styles once all tabs exist.
        updateTabAppearance();
    }

    /**
     * Bottom padding that updateTabAppearance gives the current image channel; other image
     * channels get 0.
     */
    public final int selectedImagePaddingBottom = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 4.0F);

    /**
     * Inserts the view at the given index, and the click listener keeps that index. A click
     * restyles the text tabs at once, then moves the pager.
     */
    public final void addTab(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() == position) {
                    if (tabSelectedListener != null) {
                        tabSelectedListener.onTabReselected(position);
                    }
                } else {
                    // Set before the pager moves, so the scroll callbacks caused by this click
                    // skip their per-frame styling.
                    tabClickPending = true;
                    if (tabSelectedListener != null) {
                        tabSelectedListener.onTabSelected(position);
                    }
                }
                for (int i = 0; i < tabCount; i++) {
                    View itemView = tabsContainer.getChildAt(i);
                    boolean textReselect = itemView instanceof ChannelItemViewWithTipsView && ((ChannelItemViewWithTipsView) itemView).isTextChannel();
                    if (textReselect) {
                        ImageTextView tab = (( ChannelItemViewWithTipsView) itemView).getImageTextView();
                        if (i == position) {
                            updateTabStyle(1, tab);
                            continue;
                        }
                        updateTabStyle(0, tab);
                    }
                }
                viewPager.setCurrentItem(position);
            }
        });

        // Image channels get no padding; every other tab gets tabPaddingLeftRight on both sides.
        if (tabView instanceof ChannelItemViewWithTipsView && ((ChannelItemViewWithTipsView)tabView).isImageChannel()) {
            tabView.setPadding(0, 0, 0, 0);
        } else {
            tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        }

        if (tabView instanceof ChannelItemViewWithTipsView && ((ChannelItemViewWithTipsView)tabView).isTextChannel()) {
            tabView.setContentDescription( (( ChannelItemViewWithTipsView) tabView).getImageTextView().getText());
        }

        // Every tab is added with the same tabLayoutParams instance, so setTabLayoutParams affects
        // only tabs added after it is called.
        tabsContainer.addView(tabView, position, tabLayoutParams);
    }

}
