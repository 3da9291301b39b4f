/*
 * Horizontally scrolling tab strip kept in step with a ViewPager, with its tabs as children of an
 * internal LinearLayout. The nested page listener, attached by setViewPager, turns each
 * page-scroll callback into a new currentPosition and positionOffset. From these it scrolls the
 * strip to centre the current tab and blends each tab's text colour and scale by the offset.
 * onDraw reads the same two fields to place a bitmap indicator under the tab, stretching it toward
 * the next tab during a swipe, and sweeps a second bitmap across it with SRC_ATOP compositing. A
 * value animator started on page scroll only posts invalidates, so the sweep advances one step per
 * redraw, and the current position survives state saving through SavedState.
 */
package com.vivo.vreader.ui.module.bookmark.common.indicator;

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
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vivo.browser.utils.DensityUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

/**
 * 自定义indicator TabText
 *
 */
public class PagerSlidingTabStripReplace extends HorizontalScrollView {

    public interface TabReselectedListener {

    }

    public interface ScrollListener {

    }

    public void setScrollListener(final ScrollListener onScrollListener) {
    }

    public void setOnTabReselectedListener(
            final TabReselectedListener onTabReselectedListener) {
    }

    /**
     * Right edge x of the sweeping mask bitmap in container coordinates; 0 means unset, and onDraw
     * then restarts it at the indicator's left.
     */
    public float maskX;
    public Bitmap baseBitmap;
    public Bitmap maskBitmap;
    public int bitmapWidth;
    public float maskStep;
    /**
     * When true onDraw draws neither bitmap and the sweep does not advance.
     */
    public boolean maskHidden;
    /**
     * Fraction 0..1 of the swipe from currentPosition toward the next page, as last reported by
     * the pager; onDraw uses it to stretch the indicator.
     */
    public float positionOffset;
    public Paint maskPaint;
    public ValueAnimator fadeAnimator;
    public Xfermode xfermode;
    /**
     * Last value from onWindowVisibilityChanged; it starts at 0, which equals View.VISIBLE, so
     * posted scrolls run before any callback arrives.
     */
    public int windowVisibility;

    /**
     * Number of leading children treated as tabs by selectPage, updateTextStyles, onDraw and
     * scrollToTab; while it is 0 nothing is drawn and scrollToTab returns at once.
     */
    public int tabCount;

    public int currentPosition;
    /**
     * 选中状态字体大小
     */
    public int selectedTextSize;

    public int indicatorColor ;
    public LinearLayout tabsContainer;
    public Paint indicatorPaint;
    public final PageListener pageListener = new PageListener();

    public int indicatorHeight;
    public int tabPaddingLeftRight;
    public int textSize;
    public int startColor;
    public int endColor;

    // 记录上次滚动位置
    public int lastScrollX;
    /*indicator左右两侧内边距*/
    public int indicatorPadding;

    /**
     * Scroll adjustment that puts the current tab in the middle of the strip, recomputed in each
     * onDraw; scrollToTab subtracts it from a tab's left.
     */
    public int centerOffset;

    public ViewPager.OnPageChangeListener pageChangeListener;

    public int getChildViewCount() {
        if (tabsContainer == null) {
            return 0;
        }
        return tabsContainer.getChildCount();
    }

    /**
     * Counts children whose left edge lies within the strip's measured width, ignoring the scroll
     * position, so it reports how many tabs start inside the first screen of the container.
     * Returns 0 before measurement. Example: width 1000 with tabs at left 0, 400, 800 and 1200
     * gives 3.
     */
    public int getCurrentVisibleItemsCount() {
        int counter = 0;
        int tabCount = tabsContainer.getChildCount();
        int parentWidth = getMeasuredWidth();
        if (parentWidth == 0) {
            return 0;
        }
        for (int i = 0; i < tabCount; i++) {
            View view = tabsContainer.getChildAt(i);
            if (view == null || view.getLeft() > parentWidth) {
                continue;
            } else {
                counter += 1;
            }
        }
        return counter;
    }

    public PagerSlidingTabStripReplace(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStripReplace(final Context context, final AttributeSet attrs,
                                       final int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab container to at least the viewport width so a short row of tabs still
        // fills the strip.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; the indicator is drawn there, so drawing must be
        // enabled.
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        // 初始化遮罩
        baseBitmap = ((BitmapDrawable) SkinResourceUtils.getDrawable(
                2114455059)).getBitmap();
        // Both skin drawables must be BitmapDrawables or the cast throws during construction; the
        // base bitmap is drawn first and the mask is composited onto it in onDraw.
        maskBitmap = ((BitmapDrawable) SkinResourceUtils.getDrawable(
                2114455060)).getBitmap();
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);

        // 底部指示器遮罩
        bitmapWidth = baseBitmap.getWidth();
        // Pixels the mask advances per redraw; for a 48 px base bitmap this is 48 / 4.7999997,
        // about 10 px.
        maskStep = (float)bitmapWidth / 4.7999997F;
        // SRC_ATOP keeps the mask only where the base bitmap has already painted inside the layer
        // saved in onDraw.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

        // Its value is not read; each update posts an invalidate so onDraw, and with it the mask
        // sweep, reruns every frame for 550 ms.
        fadeAnimator = ValueAnimator.ofFloat((float) 0.0, (float) 1.0);
        fadeAnimator.setDuration(550);
        fadeAnimator.setInterpolator(new AccelerateInterpolator());

        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                postInvalidate();
            }
        });

        // 默认值
        indicatorHeight = 5;
        textSize = 50;
        tabPaddingLeftRight = 40;
        selectedTextSize = 50;

        indicatorColor = getResources().getColor(android.R.color.black);
        startColor = getResources().getColor(android.R.color.white);
        endColor = getResources().getColor(android.R.color.black);

        // 创建后未被使用的tab布局参数
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Must be called before updateTextStyles, which reads viewPager. The pager then reports to
     * this strip's listener, which forwards each callback to any listener given to
     * setOnPageChangeListener.
     */
    public void setViewPager(final ViewPager pager) {
        this.viewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.setOnPageChangeListener(pageListener);
    }

    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setTabLayoutParams(final LinearLayout.LayoutParams params) {
    }

    public void setCurrentItem(final int position) {
        selectPage(position, true);
    }

    /**
     * Scrolls the strip to the tab at once with no offset. With smoothScroll the colours and
     * scales are left to the page listener's scroll callbacks; without it every tab is set
     * directly, the chosen one to the end colour and scale 1, the rest to the start colour and
     * reduced scale. Children below tabCount must be TextViews here or the cast throws.
     */
    public void selectPage(final int position, boolean smoothScroll) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
        scrollToTab(position,0);

        if (!smoothScroll) {
            for (int i = 0; i < tabCount; i++) {
                TextView tv = (TextView) tabsContainer.getChildAt(i);
                if (i == position) {
                        tv.setTextColor(getColorForOffset((float) 1.0));
                        updateTabScale((float) 1.0, tv);

                } else {
                        tv.setTextColor(getColorForOffset((float) 0.0));
                        updateTabScale((float) 0.0, tv);
                }
            }
        }
    }

    /**
     * Applies selectedTextSize in pixels to every tab, then marks the pager's current item as
     * fully selected and the rest as unselected; viewPager must be set whenever tabCount is
     * positive. Children that are not TextViews are skipped.
     */
    public final void updateTextStyles() {
        for (int i = 0; i < tabCount; i++) {
            View child = tabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                if (i == viewPager.getCurrentItem()) {
                    tv.setTextColor(getColorForOffset((float) 1.0));
                    updateTabScale((float) 1.0, tv);
                } else {
                    tv.setTextColor(getColorForOffset((float) 0.0));
                    updateTabScale((float) 0.0, tv);
                }
            }
        }
    }

    public final void updateTabs() {
    }


    public void setIndicatorColor(final int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(final int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    /**
     * textSize only feeds the unselected scale ratio in updateTabScale; restyling reapplies that
     * ratio at once.
     */
    public void setTextSize(final int textSizePx) {
        this.textSize = textSizePx;
        updateTextStyles();
    }
    /**
     * 设置选中状态的字体大小
     */
    public void setSelectedTextSize(final int textSizePx) {
        if (textSizePx <= 0) {
            this.selectedTextSize = 50;
        } else {
            this.selectedTextSize = textSizePx;
        }
    }

    /**
     * This padding also widens how far the mask sweeps past the indicator's right edge in onDraw.
     */
    public void setTabPaddingLeftRight(final int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        updateTextStyles();
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    /**
     * Extends the indicator line beyond each tab's padded content area by this many pixels on both
     * sides.
     */
    public void setIndicatorPadding(final int padding) {
        this.indicatorPadding = padding;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        try{
            super.onDraw(canvas);
            if (isInEditMode() || tabCount == 0) {
                return;
            }
            // Half the strip width minus half the tab width; e.g. a 1080 px strip and a 200 px tab
            // give 440, so scrolling to the tab's left minus 440 centres it.
            View currentTab = tabsContainer.getChildAt(currentPosition);
            if (currentTab != null) {
                centerOffset = (int) (((float) getWidth()) / (float) 2.0 - (float) currentTab
                        .getWidth() / (float) 2.0);
            }
            final int height = getHeight();
            indicatorPaint.setColor(indicatorColor);

            // 绘制底部指示器
            View currentTab2 = tabsContainer.getChildAt(currentPosition);
            if (currentTab2 != null) {
                // The line spans the tab's content area widened by indicatorPadding, and drawLeft
                // centres the base bitmap on that line.
                float lineLeft = (float)(currentTab2.getLeft() + currentTab2.getPaddingLeft()) - (float)indicatorPadding;
                float lineRight = (float)(currentTab2.getRight() - currentTab2.getPaddingRight()) + (float)indicatorPadding;
                float drawLeft = (lineLeft + lineRight - baseBitmap.getWidth())/(float)2.0;

                // A zero maskX restarts the sweep at the indicator's left edge.
                if (maskX == 0) {
                    maskX = drawLeft;
                }
                float rightCurrentX = lineRight;
                // While swiping toward the next tab the indicator stretches: its right edge
                // reaches the next tab in the first half of the swipe, then its left edge follows.
                // Example: offset 0.25 gives distance 0.5, right edge halfway and left unchanged;
                // offset 0.75 puts the right edge on the next tab and the left edge halfway.
                if (positionOffset > 0 && currentPosition < (tabCount - 1)) {
                    View nextTab = tabsContainer.getChildAt(currentPosition + 1);
                    if (nextTab != null) {
                        float nextTabTextRight = (float)(nextTab.getRight() - nextTab.getPaddingRight()) + indicatorPadding;
                        float nextTabTextLeft = (float)(nextTab.getLeft() + nextTab.getPaddingLeft()) - indicatorPadding;

                        float distance = positionOffset * (float)2.0;
                        if (distance > (float)1.0) {
                            distance = (float)1.0;
                        }
                        // 右边缘先移向下一个tab，过半后左边缘再跟上
                        rightCurrentX = ((float)1.0 - distance)*lineRight+distance*nextTabTextRight;
                        float lineLeftCurrentX = lineLeft;
                        if (rightCurrentX >= nextTabTextRight) {
                            lineLeftCurrentX = lineLeft + (positionOffset - 0.5f) * (nextTabTextLeft - lineLeft)*2.0f;
                        }
                        drawLeft = (lineLeftCurrentX + rightCurrentX - (float) baseBitmap.getWidth()) / 2.0f;
                        // During a swipe each frame pins the mask to the moving indicator's left,
                        // so the sweep only advances once the offset is back to 0.
                        maskX = drawLeft;
                    }
                }
                if (!maskHidden) {
                    // The base bitmap sits 12 dp above the bottom; the mask's top is the height
                    // minus the average of both bitmap heights; both follow the current tab's
                    // vertical translation.
                    float drawTop =  (float) (height - baseBitmap.getHeight()) + currentTab.getTranslationY() - DensityUtils
                            .dp2px(getContext(), (float) 12.0);
                    float maskTop = (float) (height - (baseBitmap.getHeight() + maskBitmap.getHeight())/2) + currentTab.getTranslationY();

                    // An offscreen layer confines SRC_ATOP to the base bitmap's pixels, so the
                    // mask never paints over the tabs beneath.
                    int saveCount = canvas.saveLayer(null, null);
                    canvas.drawBitmap(baseBitmap, drawLeft-(float)2.0, drawTop, maskPaint);
                    maskPaint.setXfermode(xfermode);
                    // In night mode only the base bitmap is drawn, but maskX still advances below.
                    if (!SkinModeHelper.isNightMode()) {
                        canvas.drawBitmap(maskBitmap, maskX - (float) maskBitmap.getWidth(), maskTop, maskPaint);
                    }
                    // Clearing the mode keeps the next frame's base bitmap drawn normally.
                    maskPaint.setXfermode(null);
                    canvas.restoreToCount(saveCount);
                    // The sweep continues one maskStep per redraw until the mask's left edge
                    // passes rightCurrentX plus tabPaddingLeftRight; each step posts another
                    // redraw, so it keeps going after the animator ends.
                    if (maskX < rightCurrentX + (float)maskBitmap.getWidth() + (float)tabPaddingLeftRight) {
                        maskX = maskX + maskStep;
                        postInvalidate();
                    }
                }
            }

            // The clip stays on the canvas after this method returns, limiting later drawing on it
            // to the visible scroll window minus the container's right padding.
            canvas.clipRect(new Rect(getScrollX(), 0, getScrollX() + getWidth() - tabsContainer.getPaddingRight(), getHeight()));
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState here; only the tab position is restored,
        // and the requested layout redraws with it.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.scrollPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.scrollPosition = currentPosition;
        return savedState;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Updates the strip on each pager callback, then forwards the callback to pageChangeListener
     * when one is set.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(final int state) {
            // 0 is the pager's idle state: once a swipe settles every tab is snapped to its final
            // colour and scale, and suppressColorUpdate is cleared whether or not it blocked that
            // pass.
            if (state == 0) {
                if (!suppressColorUpdate) {
                    for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                        View child = tabsContainer.getChildAt(i);
                        if (child instanceof TextView) {
                            TextView tv = (TextView) child;
                            if (i != viewPager.getCurrentItem()) {
                                tv.setTextColor(getColorForOffset((float) 0.0));
                                updateTabScale((float) 0.0, tv);
                            } else {
                                tv.setTextColor(getColorForOffset((float) 1.0));
                                updateTabScale((float) 1.0, tv);
                            }
                        }
                    }
                }
                suppressColorUpdate = false;
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset,
                                   final int positionOffsetPixels) {
            // A repeat of the last position with an offset difference that isZero reports as zero
            // is only forwarded, skipping another scroll and restyle.
            if (currentPosition == position && AppContextProxy.isZero(
                    PagerSlidingTabStripReplace.this.positionOffset - positionOffset)) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
                return;
            }
            currentPosition = position;
            PagerSlidingTabStripReplace.this.positionOffset = positionOffset;
            if (tabsContainer.getChildAt(currentPosition) != null) {
                // The scroll is posted and runs only while the window is visible; its pixel offset
                // is the swipe fraction times the current tab's width, e.g. 0.5 of a 200 px tab is
                // 100 px.
                post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            if(windowVisibility == View.VISIBLE)
                                scrollToTab(position,
                                        (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
                        } catch(Exception ex){
                            ex.printStackTrace();
                        }

                    }
                });
            }

            // Cross-fades the two tabs involved: the next tab moves toward the end colour and full
            // scale with the offset, the current one by the complement. With default colours,
            // offset 0.3 takes the next tab 30% of the way from white to black.
            if (!suppressColorUpdate) {
                if (tabsContainer.getChildCount() > (position + 1)) {
                    View child = tabsContainer.getChildAt(position + 1);
                    if (child instanceof TextView) {
                        TextView tv = (TextView) child;
                        tv.setTextColor(getColorForOffset(positionOffset));
                        updateTabScale(positionOffset, tv);
                    }
                }

                if (tabsContainer.getChildCount() > position) {
                    View child = tabsContainer.getChildAt(position);
                    if (child instanceof TextView) {
                        TextView tv = (TextView) child;
                        tv.setTextColor(getColorForOffset((float) 1.0 - positionOffset));
                        updateTabScale((float) 1.0 - positionOffset, tv);
                    }
                }
            }
            // Starting the animator keeps redraws coming so the indicator follows the swipe.
            if (fadeAnimator != null && !fadeAnimator.isRunning()) {
                fadeAnimator.start();
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(final int position) {
            // end() jumps to the final value, which fires one more update and redraw.
            if (fadeAnimator != null) {
                fadeAnimator.end();
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * When true, page-scroll callbacks leave tab colours and scales untouched; it is reset on the
     * next idle scroll state.
     */
    public boolean suppressColorUpdate = false;

    /**
     * Scrolls so the tab's left plus positionOffset pixels, less centerOffset, is at the strip's
     * left, centring the tab except for the first tab with no offset, which is aligned to the
     * container's left padding instead. Out-of-range positions are ignored, and a target equal to
     * lastScrollX is skipped, so repeated calls do not rescroll.
     */
    public final void scrollToTab(final int tabPosition, final int positionOffset) {
        if (tabCount == 0 || tabPosition >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(tabPosition).getLeft() + positionOffset;
        if (tabPosition > 0 || positionOffset > 0) {
            newScrollX -= centerOffset;
        }
        if(tabPosition == 0){
            newScrollX -= tabsContainer.getPaddingLeft();
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Clamps f to 0..1 first, so overscrolled offsets give the plain start or end colour.
     */
    public final int getColorForOffset(final float f) {
        return blendColors(Math.min((float) 1.0, Math.max((float) 0.0, f)), startColor, endColor);
    }

    /**
     * The drawable must be a BitmapDrawable. bitmapWidth and maskStep keep the values from the
     * constructor's bitmap, and no redraw is requested here.
     */
    public void setSkinChangeToBaseImg(Drawable skinChangeToBaseImg) {
        baseBitmap = ((BitmapDrawable)skinChangeToBaseImg).getBitmap();
    }

    public void setSkinChangeToMaskImg(Drawable skinChangeToMaskImg) {
        maskBitmap = ((BitmapDrawable)skinChangeToMaskImg).getBitmap();
    }

    /**
     * Scale runs linearly from textSize/selectedTextSize at f 0 to 1 at f 1; e.g. sizes 40 and 50
     * give 0.8 unselected and 0.9 at f 0.5. With equal sizes every tab stays at scale 1.
     */
    public final void updateTabScale(final float f, final TextView tv) {
        float fixF = Math.min((float) 1.0, Math.max((float) 0.0, f));
        float scale = (float) 1.0 - (((float) 1.0 - fixF) * ((float) 1.0 - (float) textSize / (
                float) selectedTextSize));
        tv.setScaleX(scale);
        tv.setScaleY(scale);
        if (fixF >= 0.5) {
            updateTabs();
        } else {
            updateTabs();
        }
    }

    /**
     * Interpolates each ARGB channel linearly and truncates toward zero. Example: ratio 0.5 from
     * 0xFFFFFFFF to 0xFF000000 gives 255 + (int)(-127.5) = 128 per colour channel, so 0xFF808080.
     * ratio is not clamped here; getColorForOffset clamps it.
     */
    public int blendColors(final float ratio, final int startValue, final int endValue) {
        final int startA = (startValue >> 24) & 0xff;
        final int startR = (startValue >> 16) & 0xff;
        final int startG = (startValue >> 8) & 0xff;
        final int startB = startValue & 0xff;

        final int endA = (endValue >> 24) & 0xff;
        final int endR = (endValue >> 16) & 0xff;
        final int endG = (endValue >> 8) & 0xff;
        final int endB = endValue & 0xff;

        return (startA + (int) (ratio * (endA - startA))) << 24
                | (startR + (int) (ratio * (endR - startR))) << 16
                | (startG + (int) (ratio * (endG - startG))) << 8
                | (startB + (int) (ratio * (endB - startB)));
    }

    /**
     * Carries the selected tab position with the superclass state; writeToParcel and the Parcel
     * constructor must keep the same field order.
     */
    public static class SavedState extends BaseSavedState {
        public int scrollPosition;

        public SavedState(final Parcelable state) {
            super(state);
        }

        private SavedState(final Parcel in) {
            super(in);
            scrollPosition = in.readInt();
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(scrollPosition);
        }

        /**
         * Recreates SavedState from parcels when the framework restores view state.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(final Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(final int size) {
                        return new SavedState[size];
                    }
                };
    }

    public ViewPager viewPager;

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Recorded for the scroll runnable posted by onPageScrolled, which checks it before
        // scrolling.
        windowVisibility = visibility;
    }
}
