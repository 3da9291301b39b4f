/*
 * A horizontally scrolling tab strip that follows a ViewPager and draws a bitmap indicator under
 * the active tab. setViewPager installs the inner TabPageChangeListener, whose onPageScrolled
 * records currentPosition and positionOffset. It also cross-fades colour and scale between the
 * current and next TextView tabs, posts a scroll that keeps the active tab centred, and starts an
 * animator that only invalidates. onDraw reads that shared position state to place the base
 * bitmap, composites a mask bitmap onto it with SRC_ATOP, and moves the mask right a step on each
 * frame. Scrolling, drawing and the styling loops do nothing while tabCount is 0. Only
 * currentPosition survives instance-state saving.
 */
package com.vivo.content.common.ui.widget.indicator;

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
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vivo.browser.uikit.R;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

/**
 * 导航条指示器
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The one listener that setViewPager puts on the pager; it writes this strip's fields directly
     * and then forwards each callback to pageChangeListener.
     */
    public final TabPageChangeListener pageListener  = new PagerSlidingTabStrip.TabPageChangeListener();
    /**
     * Both hold the values from the last onPageScrolled call; onDraw uses them to move the
     * indicator from tab currentPosition toward tab currentPosition + 1.
     */
    public int currentPosition = 0;
    public float positionOffset = 0.0F;
    public int indicatorColor = 0;
    public int indicatorHeight;          //indicator 高度
    public int tabPaddingLeftRight; //每个 tab 之间的间隔
    public int textSize; //默认 TabView 上显示的 text 的大小
    public int selectedTextSize;    //选中的 TabView text 的大小
    public int selectedTextColor;    //选中TabView text 的颜色
    public int unselectedTextColor;  //未选中TabView text 的颜色
    /**
     * Compared with 0 (View.VISIBLE) before a posted scroll may run.
     */
    public int windowVisibility;        //窗口是否可见
    public LinearLayout tabsContainer;
    public ViewPager viewPager;
    /**
     * Guards scrollToTab, onDraw and the selectTab and updateTabTextStyles loops; all of them act
     * only on the first tabCount children.
     */
    public int tabCount;
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * The last scroll target, kept so that scrollToTab skips a scrollTo to the same x.
     */
    public int lastScrollX;
    public Paint indicatorPaint;
    public int indicatorPadding = 0;
    /**
     * The right edge of the mask bitmap as it sweeps. A value of 0 counts as unset, and onDraw
     * then resets it to targetX.
     */
    public float indicatorX;
    /**
     * Cleared on every scroll-state change, so the first onPageScrolled after a change only sets
     * it and later ones post the scroll.
     */
    public boolean scrollPending;
    /**
     * 0 while the offset grows and 1 otherwise; getTabScrollWidth uses it to pick the next or the
     * previous neighbour.
     */
    public int scrollDirection;
    /**
     * Set in onDraw to half the strip width minus half the current tab width, and subtracted in
     * scrollToTab so that the tab lands centred.
     */
    public int centerOffset;
    public Bitmap baseBitmap;
    public Bitmap maskBitmap;
    public Paint bitmapPaint;
    /**
     * The number of pixels the mask moves per drawn frame, derived in the constructor from the
     * base bitmap width.
     */
    public float indicatorStep;
    public int baseWidth;
    public Xfermode xfermode;
    public ValueAnimator indicatorAnimator;
    /**
     * While true, onPageScrolled and the idle reset leave tab colours and scales alone; the idle
     * state clears it again.
     */
    public boolean skipTextUpdate = false;
    public boolean hideIndicator = false;

    public void setmBaseHeigh(int mBaseHeigh) {
        DensityUtils.dp2px(getContext(), mBaseHeigh);
    }

    public void setmTextViewPaddingTop(int mTextViewPaddingTop) {
        DensityUtils.dp2px(getContext(), mTextViewPaddingTop);
    }

    public void setmTextViewPaddingBottom(int mTextViewPaddingBottom) {
        DensityUtils.dp2px(getContext(), mTextViewPaddingBottom);
    }

    /**
     * The drawable must be a BitmapDrawable or the cast throws. baseWidth and indicatorStep keep
     * the values computed from the constructor's bitmap.
     */
    public void setSkinChangeToBaseImg(Drawable drawable) {
        baseBitmap = ((BitmapDrawable) drawable).getBitmap();
    }

    public void setSkinChangeToMaskImg(Drawable drawable) {
        maskBitmap = ((BitmapDrawable) drawable).getBitmap();
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setFillViewport stretches tabsContainer to at least the strip width. setWillNotDraw(false)
     * is needed because a ScrollView otherwise skips onDraw, where the indicator is painted.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.indicatorHeight = 5;
        this.tabPaddingLeftRight = 40;
        this.textSize = 50;
        this.selectedTextSize = 50;
        this.selectedTextColor = 0;
        this.unselectedTextColor = 0;
        this.lastScrollX = 0;
        this.indicatorPadding = 0;
        this.centerOffset = 0;
        this.setFillViewport(true);
        this.setWillNotDraw(false);
        this.tabsContainer = new LinearLayout(context);
        this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.addView(tabsContainer);
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        DensityUtils.dp2px(getContext(), 8.0F);

        AppContextProxy.dip2px(getContext(), 0.0F);
        // Both skin drawables must be BitmapDrawables; onDraw reads the sizes of these bitmaps on
        // every frame.
        baseBitmap = ((BitmapDrawable) SkinResourceUtils.getDrawable(R.drawable.tab_indicator_icon_doc)).getBitmap();
        maskBitmap = ((BitmapDrawable) SkinResourceUtils.getDrawable(R.drawable.tab_indicator_mask_icon)).getBitmap();
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        baseWidth = baseBitmap.getWidth();

        // The step is the base width divided by 4.8. For example, a base 96 px wide gives 20 px
        // per frame.
        indicatorStep = baseWidth / (10.0f * 0.48F);

        // Inside the layer saved in onDraw, SRC_ATOP paints mask pixels only where the base bitmap
        // already has coverage, so the mask appears as a highlight clipped to the indicator shape.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

        // The animated value is never read. Each update just calls postInvalidate, so for 550 ms
        // the animator forces repeated onDraw calls while the pager scrolls.
        indicatorAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        indicatorAnimator.setDuration(550L);
        indicatorAnimator.setInterpolator(new AccelerateInterpolator());
        indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PagerSlidingTabStrip.this.postInvalidate();
            }
        });

        this.indicatorColor = this.getResources().getColor(android.R.color.black);
        this.selectedTextColor = this.getResources().getColor(android.R.color.white);
        this.unselectedTextColor = this.getResources().getColor(android.R.color.black);
        LinearLayout.LayoutParams selectedTabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public void setScrollListener(PagerSlidingTabStrip.ScrollListener l) {
    }

    public void setOnTabReselectedListener(PagerSlidingTabStrip.TabReselectedListener listener) {
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * The target is the tab's left edge plus a pixel offset. centerOffset is subtracted unless
     * this is tab 0 at rest, and the container's left padding is subtracted on tab 0. Example:
     * left 300, offset 0, centerOffset 200 gives scrollTo(100). Positions at or past the child
     * count are ignored.
     */
    public final void scrollToTab(int selectedPosition, int positionOffset) {
        if (this.tabCount != 0) {
            if (selectedPosition < this.tabsContainer.getChildCount()) {
                int newScrollX = this.tabsContainer.getChildAt(selectedPosition).getLeft() + positionOffset;
                if (selectedPosition > 0 || positionOffset > 0) {
                    newScrollX -= this.centerOffset;
                }

                if (selectedPosition == 0) {
                    newScrollX -= this.tabsContainer.getPaddingLeft();
                }

                if (newScrollX != this.lastScrollX) {
                    this.lastScrollX = newScrollX;
                    this.scrollTo(newScrollX, 0);
                }

            }
        }
    }

    /**
     * The ratio is clamped to 0..1: 0 gives unselectedTextColor, 1 gives selectedTextColor, and
     * values between mix the two.
     */
    public final int blendTextColor(float ratio) {
        float colorRatio = Math.min((float) 1, Math.max((float) 0, ratio));
        return this.blendColors(colorRatio, this.unselectedTextColor, this.selectedTextColor);
    }

    /**
     * Scale = 1 - (1 - r)(1 - textSize/selectedTextSize). With textSize 40 and selectedTextSize
     * 50, r = 0 gives 0.8, r = 0.5 gives 0.9 and r = 1 gives 1.0. Tabs are laid out at
     * selectedTextSize and shrunk to look like textSize.
     */
    public final void applyTabScale(float ratio, TextView targetTabView) {
        float colorRatio = Math.min((float) 1, Math.max((float) 0, ratio));
        float scaleRatio = 1.0F - (1.0F - colorRatio) * (1.0F - (float) this.textSize / (float) this.selectedTextSize);
        targetTabView.setScaleX(scaleRatio);
        targetTabView.setScaleY(scaleRatio);
        if (colorRatio >= 0.5D) {
            this.notifyTabChanged();
        } else {
            this.notifyTabChanged();
        }

    }

    public final void notifyTabChanged() {
    }

    /**
     * Returns the distance between the centre of the given tab and the centre of its neighbour in
     * the scroll direction: half of each width, using integer halves. Widths 100 and 140 give 120.
     * At either end it falls back to the tab's own width, and it returns 0 if the tab is missing.
     */
    public static float getTabScrollWidth(PagerSlidingTabStrip self, int selectedPosition, int scrollDirection) {
        int tabViewWidth = 0;
        if (self.tabsContainer.getChildAt(selectedPosition) != null) {
            tabViewWidth = self.tabsContainer.getChildAt(selectedPosition).getWidth();
        }

        float scrollWidth;
        if (scrollDirection == 0) {
            if (selectedPosition + 1 < self.tabCount && self.tabsContainer.getChildAt(selectedPosition + 1) != null) {
                scrollWidth = (float) (tabViewWidth / 2 + self.tabsContainer.getChildAt(selectedPosition + 1).getWidth() / 2);
            } else {
                scrollWidth = (float) tabViewWidth;
            }
        } else if (selectedPosition - 1 >= 0 && self.tabsContainer.getChildAt(selectedPosition - 1) != null) {
            scrollWidth = (float) (tabViewWidth / 2 + self.tabsContainer.getChildAt(selectedPosition - 1).getWidth() / 2);
        } else {
            scrollWidth = (float) tabViewWidth;
        }

        return scrollWidth;
    }

    public int getChildViewCount() {
        return this.tabsContainer == null ? 0 : this.tabsContainer.getChildCount();
    }

    /**
     * Counts children whose left edge is at or before the measured width. scrollX is not
     * considered, so this measures the first viewport width. It returns 0 before measurement.
     */
    public int getCurrentVisibleItemsCount() {
        int totalChildCount = this.tabsContainer.getChildCount();
        int startVisible = 0;
        int width = this.getMeasuredWidth();
        if (width == 0) {
            return 0;
        } else {
            for (int i = 0; i < totalChildCount; ++i) {
                View child = this.tabsContainer.getChildAt(i);
                if (child != null && child.getLeft() <= width) {
                    ++startVisible;
                }
            }

            return startVisible;
        }
    }

    /**
     * The pager must already have an adapter or this throws. This replaces any listener set on the
     * pager with setOnPageChangeListener; other code should register through this strip's
     * setOnPageChangeListener instead.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        } else {
            pager.setOnPageChangeListener(pageListener);
        }
    }

    /**
     * This listener receives onPageScrolled, onPageSelected and onPageScrollStateChanged after the
     * strip has updated itself.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public int getIndicatorHeight() {
        return this.indicatorHeight;
    }

    /**
     * Widens the tab edges that onDraw centres the indicator between. There is no invalidate here,
     * so the change shows on the next draw.
     */
    public void setIndicatorPadding(int indicatorPadpx) {
        this.indicatorPadding = indicatorPadpx;
    }

    public int getTabPaddingLeftRight() {
        return this.tabPaddingLeftRight;
    }

    /**
     * Restyling calls viewPager.getCurrentItem(), so when tabCount is above 0, setViewPager must
     * come first.
     */
    public void setTabPaddingLeftRight(int tabPaddingLeftRightpx) {
        this.tabPaddingLeftRight = tabPaddingLeftRightpx;
        this.updateTabTextStyles();
    }

    public int getTextSize() {
        return this.textSize;
    }

    public void setTextSize(int textSizepx) {
        this.textSize = textSizepx;
        this.updateTabTextStyles();
    }

    /**
     * Non-positive sizes fall back to 50 px. Tabs are not restyled until updateTabTextStyles runs.
     */
    public void setSelectedTextSize(int selectedTextSizepx) {
        if (selectedTextSizepx <= 0) {
            this.selectedTextSize = 50;
        } else {
            this.selectedTextSize = selectedTextSizepx;
        }
    }

    public void setCurrentItem(int item) {
        this.selectTab(item, true);
    }

    /**
     * The flag is passed to ViewPager as its smoothScroll argument. When it is false, the pager
     * jumps, so colours and scales are set to their final values here. Every child up to tabCount
     * must then be a TextView, or the cast throws.
     */
    public void selectTab(int item, boolean bNeedComputeTabPaddings) {
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(item, bNeedComputeTabPaddings);
        }

        this.scrollToTab(item, 0);
        if (!bNeedComputeTabPaddings) {
            for (int count = 0; count < this.tabCount; ++count) {
                TextView textView = (TextView) this.tabsContainer.getChildAt(count);
                if (count == item) {
                    textView.setTextColor(this.blendTextColor(1.0F));
                    this.applyTabScale(1.0F, textView);
                } else {
                    textView.setTextColor(this.blendTextColor(0.0F));
                    this.applyTabScale(0.0F, textView);
                }
            }
        }

    }

    /**
     * Every TextView tab gets selectedTextSize in raw pixels, and applyTabScale then shrinks the
     * unselected ones. Non-TextView children are skipped.
     */
    public final void updateTabTextStyles() {
        for (int count = 0; count < this.tabCount; ++count) {
            View childView = this.tabsContainer.getChildAt(count);
            if (childView instanceof TextView) {
                TextView textView = (TextView) childView;
                textView.setTextSize(0, (float) this.selectedTextSize);
                if (count == this.viewPager.getCurrentItem()) {
                    textView.setTextColor(this.blendTextColor(1.0F));
                    this.applyTabScale(1.0F, textView);
                } else {
                    textView.setTextColor(this.blendTextColor(0.0F));
                    this.applyTabScale(0.0F, textView);
                }
            }
        }

    }

    /**
     * Each ARGB channel is split out and interpolated linearly. Because + binds tighter than <<
     * and << tighter than |, each channel is summed before it is shifted. Example: fraction 0.5
     * from 0xFF000000 to 0xFFFFFFFF gives 0 + (int)127.5 = 127 per colour channel, so 0xFF7F7F7F.
     */
    public int blendColors(float fraction, int startColor, int endColor) {
        int startA = startColor >> 24 & 255;
        int startR = startColor >> 16 & 255;
        int startG = startColor >> 8 & 255;
        int startB = startColor & 255;
        int endA = endColor >> 24 & 255;
        int endR = endColor >> 16 & 255;
        int endG = endColor >> 8 & 255;
        int endB = endColor & 255;
        return startA + (int) ((float) (endA - startA) * fraction) << 24 | startR + (int) ((float) (endR - startR) * fraction) << 16 | startG + (int) ((float) (endG - startG) * fraction) << 8 | startB + (int) ((float) (endB - startB) * fraction);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Any Throwable from drawing is printed and swallowed, so a bad bitmap or child leaves
        // that frame unfinished without crashing layout.
        try {
            super.onDraw(canvas);
            if (!this.isInEditMode() && this.tabCount != 0) {
                //这里需要特殊处理下：tab 的宽度可能不等，这样移动指示条就很难同步
                View currentTab = this.tabsContainer.getChildAt(this.currentPosition);
                if (currentTab != null) {
                    // scrollToTab reads this value, so the centring it applies uses the width
                    // measured at the latest draw. Example: width 1080 and tab 200 give 440.
                    this.centerOffset = (int) ((float) this.getWidth() / 2.0F - (float) currentTab.getWidth() / 2.0F);
                }

                int height = this.getHeight();
                indicatorPaint.setColor(this.indicatorColor);
                View activeTab = this.tabsContainer.getChildAt(this.currentPosition);
                if (activeTab != null) {
                    // The active tab's content edges are widened by indicatorPadding, and targetX
                    // is where the base bitmap's left edge sits when centred between them.
                    float startX = (float) activeTab.getLeft() + (float) activeTab.getPaddingLeft() - (float) this.indicatorPadding;
                    float endX = (float) activeTab.getRight() - (float) activeTab.getPaddingRight() + (float) this.indicatorPadding;
                    float targetX = (startX + endX - (float) this.baseBitmap.getWidth()) / 2.0F;
                    if (this.indicatorX == 0.0F) {
                        this.indicatorX = targetX;
                    }

                    float realX;
                    // While dragging toward the next tab, mappedFactor = min(2 × offset, 1). The
                    // end edge slides to the next tab in the first half, and the start edge
                    // follows in the second. At offset 0.25 the end is halfway and the start stays
                    // put; at 0.75 the end has arrived and the start is halfway. Snapping
                    // indicatorX to targetX restarts the mask sweep.
                    if (this.positionOffset > 0.0F && this.currentPosition < this.tabCount - 1) {
                        View nextTab = this.tabsContainer.getChildAt(this.currentPosition + 1);
                        if (nextTab != null) {
                            float nextEndX = (float) nextTab.getRight() - (float) nextTab.getPaddingRight() + (float) this.indicatorPadding;
                            float nextStartX = (float) nextTab.getLeft() + (float) nextTab.getPaddingLeft() - (float) this.indicatorPadding;
                            float linearFactor = this.positionOffset * 2.0F;
                            float mappedFactor = linearFactor > 1.0F ? 1.0F : linearFactor;
                            // the end edge moves during the first half of the scroll, the start edge during the second
                            endX = (1.0F - mappedFactor) * endX + mappedFactor * nextEndX;
                            if (endX < nextEndX) {
                                realX = startX;
                            } else {
                                realX = startX + (this.positionOffset - 0.5F) * (nextStartX - startX) * 2.0F;
                            }

                            targetX = (realX + endX - (float) this.baseBitmap.getWidth()) / 2.0F;
                            this.indicatorX = targetX;
                        }
                    }

                    if (!this.hideIndicator) {
                        // The base bitmap's bottom sits 7 dp above the strip bottom and follows
                        // the tab's translationY. realX is reused here as the mask's y position,
                        // computed with integer division.
                        float rectY = (float) height - (float) this.baseBitmap.getHeight() + activeTab.getTranslationY() - DensityUtils.dp2px(getContext(), 7.0F);
                        realX = (float) (height - (this.baseBitmap.getHeight() + this.maskBitmap.getHeight()) / 2) + activeTab.getTranslationY();
                        // The offscreen layer means SRC_ATOP composites the mask against the base
                        // bitmap alone rather than the tab text beneath it. The xfermode is
                        // cleared before the layer is restored so that the next base draw paints
                        // normally.
                        int layerId = canvas.saveLayer(null, null);
                        canvas.drawBitmap(this.baseBitmap, targetX - 2.0F, rectY, this.bitmapPaint);
                        this.bitmapPaint.setXfermode(this.xfermode);
                        // In night mode only the base bitmap is drawn, with no mask sweep.
                        if (!SkinModeHelper.isNightMode()) {
                            canvas.drawBitmap(this.maskBitmap, this.indicatorX - (float) this.maskBitmap.getWidth(), realX, this.bitmapPaint);
                        }

                        this.bitmapPaint.setXfermode(null);
                        canvas.restoreToCount(layerId);
                        // The mask moves right by indicatorStep and schedules another frame until
                        // its right edge passes endX + mask width + tabPaddingLeftRight. It then
                        // rests there until a drag or a zero indicatorX resets it.
                        if (this.indicatorX < (float) this.maskBitmap.getWidth() + endX + (float) this.tabPaddingLeftRight) {
                            this.indicatorX += this.indicatorStep;
                            this.postInvalidate();
                        }
                    }
                }

                // The clip covers the visible scroll window minus the container's right padding.
                // It is set after the indicator is drawn, so it limits only what is drawn on this
                // canvas afterwards.
                canvas.clipRect(new Rect(this.getScrollX(), 0, this.getScrollX() + this.getWidth() - this.tabsContainer.getPaddingRight(), this.getHeight()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Stored for the posted scroll in onPageScrolled, which runs only while this value is 0.
        this.windowVisibility = visibility;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        PagerSlidingTabStrip.SavedState savedState = new PagerSlidingTabStrip.SavedState(superState);
        savedState.position = this.currentPosition;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must be the SavedState produced by onSaveInstanceState, or the cast throws.
        PagerSlidingTabStrip.SavedState savedState = (PagerSlidingTabStrip.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPosition = savedState.position;
        this.requestLayout();
    }

    public void setTabLayoutParams(LinearLayout.LayoutParams params) {
    }

    public interface TabReselectedListener {
    }

    public interface ScrollListener {
    }


    /**
     * position is written after the superclass state and read back in the same order.
     */
    public static class SavedState extends View.BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public PagerSlidingTabStrip.SavedState createFromParcel(Parcel in) {
                return new PagerSlidingTabStrip.SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public int position;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.position);
        }

        private SavedState(Parcel in) {
            super(in);
            this.position = in.readInt();
        }
    }

    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        private TabPageChangeListener() {
        }

        /**
         * Repeated calls with the same position are ignored when AppContextProxy.isZero reports
         * the offset change as zero. Otherwise the scroll direction is derived from whether the
         * offset grew.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            if (PagerSlidingTabStrip.this.currentPosition != position || !AppContextProxy.isZero(PagerSlidingTabStrip.this.positionOffset - positionOffset)) {
                if (positionOffset > PagerSlidingTabStrip.this.positionOffset) {
                    PagerSlidingTabStrip.this.scrollDirection = 0;
                } else {
                    PagerSlidingTabStrip.this.scrollDirection = 1;
                }

                PagerSlidingTabStrip.this.currentPosition = position;
                PagerSlidingTabStrip.this.positionOffset = positionOffset;
                if (PagerSlidingTabStrip.this.scrollPending) {
                    if (PagerSlidingTabStrip.this.tabsContainer.getChildAt(position) != null) {
                        // The runnable captures this call's position and offset. Scroll pixels =
                        // offset × distance between tab centres, so offset 0.5 with a width of 120
                        // scrolls 60 px past the tab.
                        PagerSlidingTabStrip.this.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (PagerSlidingTabStrip.this.windowVisibility == 0) {
                                        PagerSlidingTabStrip.this.scrollToTab(position, (int) (positionOffset * PagerSlidingTabStrip.getTabScrollWidth(PagerSlidingTabStrip.this, position, PagerSlidingTabStrip.this.scrollDirection)));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                } else {
                    PagerSlidingTabStrip.this.scrollPending = true;
                }

                // The next tab moves toward the selected style by the offset while the current tab
                // moves away by the same amount. At offset 0.3 the next tab is 30 % of the way to
                // selected and the current tab 70 %.
                if (!PagerSlidingTabStrip.this.skipTextUpdate) {
                    if (PagerSlidingTabStrip.this.tabsContainer.getChildCount() > position + 1) {
                        View childView = PagerSlidingTabStrip.this.tabsContainer.getChildAt(position + 1);
                        if (childView instanceof TextView) {
                            TextView targetChildView = (TextView) childView;
                            targetChildView.setTextColor(PagerSlidingTabStrip.this.blendTextColor(positionOffset));
                            PagerSlidingTabStrip.this.applyTabScale(positionOffset, targetChildView);
                        }
                    }

                    if (PagerSlidingTabStrip.this.tabsContainer.getChildCount() > position) {
                        View childView = PagerSlidingTabStrip.this.tabsContainer.getChildAt(position);
                        if (childView instanceof TextView) {
                            TextView textView = (TextView) childView;
                            textView.setTextColor(PagerSlidingTabStrip.this.blendTextColor(1.0F - positionOffset));
                            PagerSlidingTabStrip.this.applyTabScale(1.0F - positionOffset, textView);
                        }
                    }
                }

                // Starting only when the animator is idle keeps a single 550 ms invalidation run
                // going instead of restarting it on every scroll event.
                if (PagerSlidingTabStrip.this.indicatorAnimator != null) {
                    if (!PagerSlidingTabStrip.this.indicatorAnimator.isRunning()) {
                        PagerSlidingTabStrip.this.indicatorAnimator.start();
                    }
                }

                if (PagerSlidingTabStrip.this.pageChangeListener != null) {
                    PagerSlidingTabStrip.this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

            }
        }

        @Override
        public void onPageSelected(int position) {


            // end() jumps the animator to its final value and stops the forced redraws; onDraw may
            // still schedule frames for the mask sweep.
            if (PagerSlidingTabStrip.this.indicatorAnimator != null) {
                PagerSlidingTabStrip.this.indicatorAnimator.end();
            }

            if (PagerSlidingTabStrip.this.pageChangeListener != null) {
                PagerSlidingTabStrip.this.pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is ViewPager's idle state: every TextView tab is snapped to fully selected
            // or fully unselected according to the pager's current item.
            if (state == 0) {
                if (!PagerSlidingTabStrip.this.skipTextUpdate) {
                    for (int count = 0; count < PagerSlidingTabStrip.this.tabsContainer.getChildCount(); ++count) {
                        View childView = PagerSlidingTabStrip.this.tabsContainer.getChildAt(count);
                        if (childView instanceof TextView) {
                            TextView textView = (TextView) childView;
                            if (count != PagerSlidingTabStrip.this.viewPager.getCurrentItem()) {
                                textView.setTextColor(PagerSlidingTabStrip.this.blendTextColor(0.0F));
                                PagerSlidingTabStrip.this.applyTabScale(0.0F, textView);
                            } else {
                                textView.setTextColor(PagerSlidingTabStrip.this.blendTextColor(1.0F));
                                PagerSlidingTabStrip.this.applyTabScale(1.0F, textView);
                            }
                        }
                    }
                }

                PagerSlidingTabStrip.this.skipTextUpdate = false;
            }

            if (PagerSlidingTabStrip.this.pageChangeListener != null) {
                PagerSlidingTabStrip.this.pageChangeListener.onPageScrollStateChanged(state);
            }

            // This runs on every state change, so the next onPageScrolled only re-arms the posted
            // scroll rather than performing it.
            PagerSlidingTabStrip.this.scrollPending = false;
        }
    }


}
