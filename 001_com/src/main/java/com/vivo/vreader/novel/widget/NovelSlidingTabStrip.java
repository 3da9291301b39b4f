/*
 * Shows a horizontally scrolling row of tab views tied to a ViewPager, with a bitmap indicator
 * drawn under the current tab. setViewPager installs the inner PageChangeListener. On each swipe
 * frame it records selectedPosition and positionOffset, posts scrollToTab to keep the tab centred,
 * blends text colour and scale between the current and next tab, and starts an animator that only
 * forces redraws. onDraw reads those fields to place and stretch the indicator, and it recomputes
 * centerOffset for the next scroll. A tab click sets tabClicked, which skips the per-frame
 * blending until the pager goes idle; tabCount must match the tabs and a pager must be set before
 * tabs are restyled.
 */
package com.vivo.vreader.novel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;

/**
 * @Description : 可滑动的Tab
 */
public class NovelSlidingTabStrip extends HorizontalScrollView {
    /**
     * Added to the top padding of each tab in addTab; at 0 it leaves that padding as it was.
     */
    private static final int RADIUS = 0;
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * The one listener instance installed on the ViewPager; after updating the strip it passes
     * every callback on to pageChangeListener.
     */
    public final PageChangeListener pageListener = new PageChangeListener();
    public LinearLayout tabContainer;
    public ViewPager viewPager;
    /**
     * Bound for the loops in this class; addTab does not update it, so it must be set to match the
     * children of tabContainer, and the click handler casts each of the first tabCount children to
     * TextView.
     */
    public int tabCount;
    /**
     * Page index and fraction from the latest onPageScrolled that was not skipped; onDraw places
     * the indicator from them, and selectedPosition is also kept in the saved instance state.
     */
    public int selectedPosition = 0;
    public float positionOffset = 0;

    public Paint paint;
    public int indicatorColor = 0;
    public int indicatorHeight = 5;
    public int tabPaddingLeftRight = 40;
    public int textSize = 50; // 未选中Tab字号
    public int selectedTextSize = 50; // 选中Tab字号

    // 记录Tab颜色值
    public int selectedColor = 0;
    public int unselectedColor = 0;
    /**
     * Last value passed to scrollTo, so scrollToTab can skip calls that would not move the strip.
     */
    public int lastScrollX = 0;
    /**
     * Pixels by which the indicator span reaches past each tab's content edges, on both sides.
     */
    public int indicatorPadding = 0;
    /**
     * Offset from the strip's left edge at which the selected tab sits when centred; onDraw sets
     * it, so it stays 0 until the first draw.
     */
    public int centerOffset = 0;
    public TabSelectionListener tabSelectionListener;
    /**
     * Set when a click picks a different tab; while set, onPageScrolled leaves tab colours and
     * scales alone, and the next idle state clears it.
     */
    public boolean tabClicked = false;
    public ScrollListener scrollListener;
    /**
     * Latest window visibility; the scroll that onPageScrolled posts runs only while this is
     * VISIBLE.
     */
    public int windowVisibility;
    public Bitmap indicatorBitmap;
    public Paint bitmapPaint;
    public Xfermode xfermode;
    public int bitmapWidth;
    /**
     * indicatorX grows by indicatorStep on each draw, and onDraw keeps posting redraws until it
     * passes a bound right of the indicator.
     */
    public float indicatorStep;
    public float indicatorX;
    public ValueAnimator indicatorAnimator;
    /**
     * Shared by every tab added while it is set; replace it with setTabLayoutParams before calling
     * addTab.
     */
    public LinearLayout.LayoutParams tabLayoutParams;

    public interface TabSelectionListener {
        void onTabSelected(int position);
        void onTabReselected(int position);
    }

    public interface ScrollListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

    public interface TabViewProvider {
        View getTabView(int position);
    }

    public interface TabWidthProvider {
        int getTabWidth(int position);
    }

    public NovelSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Makes tabContainer, which is MATCH_PARENT, stretch to at least the strip's width when
        // the tabs are narrower in total.
        setFillViewport(true);
        // A scroll view skips onDraw by default; the indicator is drawn in onDraw, so drawing must
        // be enabled.
        setWillNotDraw(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // The skin drawable must be a BitmapDrawable, or the cast throws.
        indicatorBitmap = ((BitmapDrawable) SkinHelper.getDrawable(R.drawable.novel_sliding_tab_indicator_img)).getBitmap();
        Bitmap indicatorMaskBitmap = ((BitmapDrawable) SkinHelper.getDrawable(R.drawable.novel_sliding_tab_indicator_img)).getBitmap();

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapWidth = indicatorBitmap.getWidth();
        // The per-frame advance of indicatorX is a fixed fraction of the bitmap width.
        indicatorStep = bitmapWidth / 4.7999997f;
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

        // The animated value is never read; each frame only posts an invalidate, so a 550 ms run
        // keeps onDraw redrawing while the pager scrolls.
        indicatorAnimator = ValueAnimator.ofFloat(0f, 1f);
        indicatorAnimator.setDuration(550L);
        indicatorAnimator.setInterpolator(new AccelerateInterpolator());
        indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                postInvalidate();
            }
        });

        // The indicator and the selected text start from the same skin colour; setIndicatorColor
        // and setTabColors replace these later.
        indicatorColor = SkinHelper.getColor(R.color.import_tab_select_color);
        selectedColor = SkinHelper.getColor(R.color.import_tab_select_color);
        unselectedColor = SkinHelper.getColor(R.color.import_tab_no_select_color);

        tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * The pager is stored before the adapter check, so it stays assigned even when this throws.
     * setOnPageChangeListener replaces the single listener the pager held; other code gets
     * callbacks through this class's setOnPageChangeListener, which pageListener forwards to.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.setOnPageChangeListener(pageListener);
    }

    /**
     * position must not exceed the current child count, because LinearLayout.addView throws for an
     * index past the end.
     */
    public final void addTab(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the current page only reports a reselect; any other click sets
                // tabClicked, so per-frame blending is skipped during the pager's animated move.
                if (viewPager.getCurrentItem() == position) {
                    if (tabSelectionListener != null) {
                        tabSelectionListener.onTabReselected(position);
                    }
                } else {
                    tabClicked = true;

                    if (tabSelectionListener != null) {
                        tabSelectionListener.onTabSelected(position);
                    }
                }
                TextView textView;
                // Sets final states at once: blendColor(1) and full scale for the clicked tab, and
                // blendColor(0) with the reduced scale for all others.
                for (int i = 0; i < NovelSlidingTabStrip.this.tabCount; i++) {
                    textView = (TextView)tabContainer.getChildAt(i);
                    if (i == position) {
                        textView.setTextColor(blendColor(1));
                        updateTabScale(1f, textView);
                    } else {
                        textView.setTextColor(blendColor(0));
                        updateTabScale(0f, textView);
                    }
                }
                // The page changes last, so the pager's scroll callbacks arrive with tabClicked
                // already set.
                viewPager.setCurrentItem(position);
            }
        });

        // All three branches add tabPaddingLeftRight to both sides, keep the top padding, and set
        // the bottom padding to half of tabPaddingLeftRight, so 40 gives 20.
        if (position == 0) {
            tabView.setPadding(tabView.getPaddingLeft() + tabPaddingLeftRight,
                    tabView.getPaddingTop() + RADIUS, tabView.getPaddingRight() + tabPaddingLeftRight,
                    tabPaddingLeftRight / 2);
        } else if (position == tabCount - 1) {
            tabView.setPadding(tabView.getPaddingLeft() + tabPaddingLeftRight,
                    tabView.getPaddingTop() + RADIUS, tabView.getPaddingRight() + tabPaddingLeftRight,
                    tabPaddingLeftRight / 2);
        } else {
            tabView.setPadding(tabView.getPaddingLeft() + tabPaddingLeftRight,
                    tabView.getPaddingTop() + RADIUS, tabView.getPaddingRight() + tabPaddingLeftRight,
                    tabPaddingLeftRight / 2);
        }
        tabContainer.addView(tabView, position, tabLayoutParams);
    }

    public final void onTabScaleChanged() {
    }

    /**
     * Clamps ratio to [0, 1], then moves each ARGB channel from selectedColor at 0 toward
     * unselectedColor at 1. For example, with red channels of 32 for selected and 128 for
     * unselected, ratio 0.5 gives 32 + (int)(96 * 0.5) = 80. Each scaled delta is cast to int, so
     * it truncates toward zero.
     */
    public final int blendColor(float ratio) {
        ratio = Math.min(1, Math.max(0, ratio));
        int selectedColor = this.selectedColor;
        int unselectedColor = this.unselectedColor;
        int colorA = (selectedColor >> 24) & 0xff;
        int colorR = (selectedColor >> 16) & 0xff;
        int colorG = (selectedColor >> 8) & 0xff;
        int colorB = selectedColor & 0xff;
        return (colorA + (int) (((unselectedColor >> 24 & 0xff) - colorA) * ratio)) << 24 |
               (colorR + (int) (((unselectedColor >> 16 & 0xff) - colorR) * ratio)) << 16 |
               (colorG + (int) (((unselectedColor >> 8  & 0xff) - colorG) * ratio)) << 8 |
                colorB + (int) (ratio * ((unselectedColor & 0xff) - colorB));

    }

    /**
     * Updates colours, scales, scroll position and the indicator from ViewPager callbacks, then
     * forwards each callback to pageChangeListener when one is set.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // When a swipe settles without a click, each TextView tab snaps to its final colour
            // and scale, because the last frame's offset may stop short of exactly 0 or 1.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (!tabClicked) {
                    for (int i = 0; i < NovelSlidingTabStrip.this.tabContainer.getChildCount(); i++) {
                        View tabView = tabContainer.getChildAt(i);
                        if (tabView instanceof TextView) {
                            TextView textView = (TextView) tabView;
                            if (i != viewPager.getCurrentItem()) {
                                textView.setTextColor(blendColor(0));
                                updateTabScale(0f, textView);
                            } else {
                                textView.setTextColor(blendColor(1));
                                updateTabScale(1f, textView);
                            }
                        }
                    }
                }
                // Cleared on every idle state, so the effect of one click lasts for one settle.
                tabClicked = false;
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
            // A frame with the same position as before and an offset within 1e-7 of the last one
            // changes nothing and is ignored.
            if (selectedPosition == position ? //
                    (((NovelSlidingTabStrip.this.positionOffset -
                            positionOffset) >= -0.0000001F) && ((NovelSlidingTabStrip.this.positionOffset -
                            positionOffset) <= 0.0000001F)) : false) {
                return;
            }
            selectedPosition = position;
            NovelSlidingTabStrip.this.positionOffset = positionOffset;
            View selectedChild = tabContainer.getChildAt(position);
            if (selectedChild != null) {
                // The scroll runs after this callback returns, with a pixel offset of
                // positionOffset times the current tab's width, so 0.5 of a 200 px tab gives 100.
                // Any exception is printed and dropped.
                post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (windowVisibility == VISIBLE) {
                                scrollToTab(position, (int) (positionOffset * (float) tabContainer.getChildAt(position).getWidth()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // During a swipe from position toward position + 1, the next tab gets ratio
            // positionOffset and the current tab gets 1 - positionOffset; at offset 0.3 they sit
            // at 0.3 and 0.7 respectively.
            if (!tabClicked) {
                if (NovelSlidingTabStrip.this.tabContainer.getChildCount() > position + 1) {
                    View nextChild = NovelSlidingTabStrip.this.tabContainer.getChildAt(position + 1);
                    if (nextChild instanceof TextView) {
                        TextView nextTextView = (TextView) nextChild;
                        nextTextView.setTextColor(blendColor(positionOffset));
                        updateTabScale(positionOffset, nextTextView);
                    }
                }

                if (NovelSlidingTabStrip.this.tabContainer.getChildCount() > position) {
                    View selectedTabView = NovelSlidingTabStrip.this.tabContainer.getChildAt(position);
                    if (selectedTabView instanceof TextView) {
                        TextView selectedTextView = (TextView) selectedTabView;
                        selectedTextView.setTextColor(blendColor(1 - positionOffset));
                        updateTabScale(1 - positionOffset, selectedTextView);
                    }
                }
            }

            // Restarted while frames arrive so that redraws keep flowing; onPageSelected ends it.
            if (indicatorAnimator != null && !indicatorAnimator.isRunning()) {
                indicatorAnimator.start();
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (indicatorAnimator != null) {
                // end() stops the run, so the redraw frames it drives stop too.
                indicatorAnimator.end();
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * 获取子View的数量
     * @return 子View的数量
     */
    public int getChildViewCount() {
        LinearLayout tabParent = this.tabContainer;
        if (tabParent == null){
            return 0;
        }
        return tabParent.getChildCount();
    }

    /**
     * 获取当前可视区域中View的数量
     */
    public int getCurrentVisibleItemsCount() {
        // Counts tabs whose left edge, in tabContainer coordinates, is at or before the measured
        // width. The scroll position is not subtracted, and the result is 0 before the view is
        // measured.
        int childCount = this.tabContainer.getChildCount();
        int width = getMeasuredWidth();
        if (width == 0) {
            return 0;
        }
        int visibleCount = 0;
        for (int index = 0; index < childCount; ++index) {
            View child = this.tabContainer.getChildAt(index);
            if (child != null) {
                if (child.getLeft() <= width) {
                    visibleCount++;
                }
            }
        }
        return visibleCount;
    }

    /**
     * @param targetPosition: 要滚动到Tab的索引
     */
    public final void scrollToTab(int targetPosition, int positionOffsetPx) {
        // Does nothing when tabCount is 0 or the index has no child.
        if (tabCount == 0 || targetPosition >= tabContainer.getChildCount()) {
            return;
        }
        View targetView = tabContainer.getChildAt(targetPosition);
        // Aims the target tab at centerOffset from the left edge: for a tab whose left is 400,
        // with no offset and centerOffset 300, scrollLeft is 100. Only the first tab at rest skips
        // that shift; for index 0 the container's left padding is subtracted as well.
        // HorizontalScrollView clamps the final value into its scroll range.
        int scrollLeft = targetView.getLeft() + positionOffsetPx;
        if (targetPosition > 0 || positionOffsetPx > 0) {
            scrollLeft -= centerOffset;
        }

        if (targetPosition == 0) {
            scrollLeft -= tabContainer.getPaddingLeft();
        }

        // Skipping unchanged values avoids a scrollTo on frames that do not move the strip.
        if (scrollLeft != lastScrollX) {
            lastScrollX = scrollLeft;
            scrollTo(scrollLeft, 0);
        }
    }

    /**
     * The pager moves with animation while the strip jumps to the tab at once; later scroll
     * callbacks adjust the strip again.
     */
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item, true);
        }
        scrollToTab(item, 0);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnTabReselectedListener(TabSelectionListener l) {
        this.tabSelectionListener = l;
    }

    /**
     * Only stores the value; it takes effect at the next updateTabTextSize, for example through
     * setTextSize.
     */
    public void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * textSize is the unselected size, and it sets the lowest scale in updateTabScale; every tab
     * is then restyled.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabTextSize();
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    /**
     * The new padding applies only to tabs added after this call; existing tabs are only restyled.
     */
    public void setTabPaddingLeftRight(int tabPaddingLeftRight) {
        this.tabPaddingLeftRight = tabPaddingLeftRight;
        updateTabTextSize();
    }

    /**
     * Lays every tab out at selectedTextSize pixels and shrinks unselected tabs by scale instead
     * of font size, so tab widths stay fixed as the selection moves. viewPager must be set
     * whenever tabCount is positive.
     */
    public final void updateTabTextSize() {
        for (int i = 0; i < tabCount; i++) {
            View tabView = this.tabContainer.getChildAt(i);
            if (tabView instanceof TextView) {
                TextView tabTextView = (TextView) tabView;
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                if (i == viewPager.getCurrentItem()) {
                    tabTextView.setTextColor(blendColor(1));
                    updateTabScale(1f, tabTextView);
                } else {
                    tabTextView.setTextColor(blendColor(0));
                    updateTabScale(0f, tabTextView);
                }
            }
        }
    }

    /**
     * Scale runs linearly from textSize / selectedTextSize at ratio 0 up to 1 at ratio 1. With
     * textSize 40 and selectedTextSize 50 the lowest scale is 0.8, and ratio 0.5 gives 1 - 0.5 *
     * 0.2 = 0.9. View scaling leaves the layout size unchanged.
     */
    public final void updateTabScale(float ratio, TextView textView) {
        ratio = Math.min(1, Math.max(0, ratio));
        float ratioPercent = (float)textSize / (float)selectedTextSize;
        float scale = 1f - (1 - ratio) * (1f - ratioPercent);
        textView.setScaleX(scale);
        textView.setScaleY(scale);

        if (ratio < 0.5) {
            onTabScaleChanged();
        } else {
            onTabScaleChanged();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // If the base drawing throws, the error is printed and no indicator is drawn for this
        // frame.
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            if (isInEditMode() || tabCount == 0) return;

            View selectedTextView = tabContainer.getChildAt(selectedPosition);
            if (selectedTextView != null) {
                // Recomputed on every draw for the tab at selectedPosition; scrollToTab uses the
                // value from the most recent draw.
                centerOffset = (int) (getWidth() / 2f - selectedTextView.getWidth() / 2f);
            }

            int height = getHeight();

            paint.setColor(indicatorColor);

            View currentTab = tabContainer.getChildAt(selectedPosition);
            if (currentTab != null) {
                // The indicator span is the tab's content area widened by indicatorPadding on each
                // side, and currentX centres the bitmap under that span.
                float lineLeft = currentTab.getLeft() + currentTab.getPaddingLeft() - indicatorPadding;
                float lineRight = currentTab.getRight() - currentTab.getPaddingRight() + indicatorPadding;

                float currentX = (lineRight + lineLeft - indicatorBitmap.getWidth()) / 2;

                // A value of 0 counts as unset, so indicatorX starts at the first centred
                // position.
                if (indicatorX == 0) {
                    indicatorX = currentX;
                }

                // While swiping toward the next tab, the right edge reaches the next tab's right
                // edge over the first half of the offset, and the left edge follows over the
                // second half. At offset 0.25 the right edge is halfway there and the left edge
                // has not moved. At 0.75 the right edge has arrived and the left edge is halfway.
                if (positionOffset > 0 && selectedPosition < (tabCount - 1)) {
                    View nextTitle = tabContainer.getChildAt(selectedPosition + 1);
                    if (nextTitle != null) {
                        float nextLineRight = nextTitle.getRight() - nextTitle.getPaddingRight() + indicatorPadding;
                        float nextLineLeft = nextTitle.getLeft() + nextTitle.getPaddingLeft() - indicatorPadding;

                        float ratio = 2 * positionOffset;
                        if (ratio > 1) {
                            ratio = 1;
                        }
                        // the right edge reaches the next tab first, then the left edge follows
                        lineRight = (1 - ratio) * lineRight + ratio * nextLineRight;
                        float movedLeft = lineRight >= nextLineRight
                                ? lineLeft + (positionOffset - 0.5f) * (nextLineLeft - lineLeft) * 2.0f
                                : lineLeft;
                        currentX = (movedLeft + lineRight - indicatorBitmap.getWidth()) / 2;
                        indicatorX = currentX;
                    }
                }

                // Places the bitmap on the strip's bottom edge and moves it with any vertical
                // translation of the current tab.
                float indicatorYOffset = (height - indicatorBitmap.getHeight()) + currentTab.getTranslationY();
                // The bitmap is drawn into a separate layer, and restoreToCount composites that
                // layer back onto the canvas.
                int count = canvas.saveLayer(null, null);
                canvas.drawBitmap(indicatorBitmap, currentX - 2, indicatorYOffset, bitmapPaint);
                bitmapPaint.setXfermode(xfermode);
                SkinState.isNightMode();
                bitmapPaint.setXfermode(null);
                canvas.restoreToCount(count);
                // Each draw moves indicatorX by indicatorStep and requests another frame until
                // indicatorX passes lineRight plus the bitmap width plus tabPaddingLeftRight.
                if (indicatorX < lineRight + indicatorBitmap.getWidth() + tabPaddingLeftRight) {
                    indicatorX += indicatorStep;
                    postInvalidate();
                }
            }
        } catch (Throwable e) {
            // A failure in the indicator code is printed, and the rest of this draw is skipped.
            e.printStackTrace();
            return;
        }

        try {
            canvas.clipRect(new Rect(getScrollX(), 0, getScrollX() + getWidth() - tabContainer.getPaddingRight(), getHeight()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries selectedPosition inside the parent's saved state; super writes and reads its own
     * data before the int is handled.
     */
    public static class SavedState extends BaseSavedState {
        public int selectedPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            selectedPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(selectedPosition);
        }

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
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast requires the state produced by onSaveInstanceState.
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Only the index is restored; the pager, the tabs and the scroll offset are left unchanged
        // here.
        selectedPosition = savedState.selectedPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        savedState.selectedPosition = selectedPosition;
        return savedState;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Forwards each scroll change to scrollListener after the base class has handled it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(l, t, oldl, oldt);
        }
    }

    /**
     * viewPager must be set when tabCount is positive, because the current item decides which tab
     * gets blendColor(1).
     */
    public void setTabColors(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        if (tabCount > 0) {
            for (int i = 0; i < tabCount; i++) {
                View tabView = tabContainer.getChildAt(i);
                if (tabView instanceof TextView) {
                    TextView textView = (TextView) tabView;
                    if (i == viewPager.getCurrentItem()) {
                        textView.setTextColor(blendColor(1));
                        updateTabScale(1f, textView);
                    } else {
                        textView.setTextColor(blendColor(0));
                        updateTabScale(0f, textView);
                    }
                }
            }
        }
        invalidate();
    }

    public void setIndicatorPadding(int padding) {
        // Stored without an invalidate, so it shows at the next draw.
        indicatorPadding = padding;
    }


    public void setSkinChangeToBaseImg(Drawable indicator) {
        // The drawable must be a BitmapDrawable or the cast throws; the new bitmap is used from
        // the next draw.
        indicatorBitmap = ((BitmapDrawable) indicator).getBitmap();
    }

    public void setSkinChangeToMaskImg(Drawable indicator) {
        Bitmap bitmap = ((BitmapDrawable) indicator).getBitmap();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Kept so that the scrolls posted from onPageScrolled are skipped while the window is
        // hidden.
        windowVisibility = visibility;
    }

    /**
     * 设置监听器
     * @param l 监听器
     */
    public void setScrollListener(ScrollListener l) {
        this.scrollListener = l;
    }

    public void setTabLayoutParams(LinearLayout.LayoutParams tabLayoutParams) {
        // Only tabs added after this call use the new params.
        this.tabLayoutParams = tabLayoutParams;
    }
}
