/*
 * A paged container that draws its visible pages with a per-mode horizontal offset and an edge
 * shadow while a page move is in progress, and otherwise draws them in the normal order with loop
 * wrapping. dispatchDraw fills a per-frame DrawState with each visible child and its clamped
 * scroll progress, hands it to drawPages, then empties it. When no page is moving it calls
 * drawChildren instead. Touch handling is turned off here, and the layout and scroll state come
 * from the PagedView base class.
 */
package com.vivo.browser.tab.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.browser.common.tabmanager.R;
import com.vivo.browser.tab.controller.TabSwitchManager;

import java.util.ArrayList;

public class AnimPagedView extends com.vivo.browser.tab.ui.widget.PagedView {
    // 0: no translation or shadow; 1-4: translated pages with edge shadows
    public int animMode = 1;

    public Drawable defaultShadow;
    public Drawable gestureShadow;

    /**
     * Loads the shadow drawable on first use and caches it in the field, so later frames reuse the
     * same instance.
     */
    private Drawable getDefaultShadow() {
        if (defaultShadow == null) {
            defaultShadow = getResources().getDrawable(R.drawable.anim_scroll_edge);
            if (defaultShadow == null) {
                defaultShadow = getResources().getDrawable(R.drawable.anim_scroll_edge);
            }
        }
        return defaultShadow;
    }

    private Drawable getGestureShadow() {
        if (gestureShadow == null) {
            gestureShadow = getResources().getDrawable(R.drawable.gesture_scroll_edge);
            if (gestureShadow == null) {
                gestureShadow = getResources().getDrawable(R.drawable.gesture_scroll_edge);
            }
        }
        return gestureShadow;
    }

    /**
     * Pairs a child view with its scroll progress, in the range -1 to 1, for one draw pass.
     */
    public static class PageInfo {
        public View view;
        public float offset;

        public PageInfo(View view) {
            this.view = view;
        }
    }


    /**
     * Holds the pages collected during a single dispatchDraw; the list is filled, drawn and
     * cleared within that call.
     */
    public static class DrawState {
        public ArrayList<PageInfo> pages = new ArrayList<>();
        public long drawingTime;
    }

    public DrawState drawState = new DrawState();
    public Matrix matrix = new Matrix();

    public void setPageScrollListener(PageScrollListener listener) {
    }

    public void setTabSwitchManagerInterface(TabSwitchManager.TabSwitchManagerInterface leftMarginCallback) {
    }

    public void setPageEndMovingListener(PageEndMovingListener listener) {
    }

    public void setAnimMode(int animMode) {
        this.animMode = animMode;
    }

    @Override
    public boolean isCrossDirection(float initialX, float x, int deltaDistance) {
        // toDirections is 0 when the pointer has moved right of its start and 1 otherwise. The
        // result is true when that differs from scrollDirection, or when deltaDistance has the
        // opposite sign. For example, scrollDirection 0 with a rightward move and deltaDistance -5
        // yields true.
        int toDirections = (x - initialX) > 0 ? 0 : 1;
        boolean crossDirection  = scrollDirection != toDirections || (scrollDirection == 0 && deltaDistance < 0) || (scrollDirection == 1 && deltaDistance > 0);
        return crossDirection;
    }

    public int scrollDirection = 0;

    public AnimPagedView(Context context) {
        this(context, null);
    }

    public AnimPagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimPagedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false here and in onTouchEvent means this view neither intercepts nor consumes
     * touches, so gestures reach its children or its parent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public int[] visibleRange = new int[2];

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (getChildCount() > 0) {
            // The screen center is the unbounded scroll plus half the width. For example, width
            // 1080 and unboundedScrollX 2160 give 2700. screenScrolled runs only when that value
            // changes or a redraw is forced, and scrollX keeps the last center for that
            // comparison.
            int halfScreenSize = getMeasuredWidth() / 2;
            int mDestScrollX = unboundedScrollX; //当前总的的slide位置
            final int screenCenter = mDestScrollX + halfScreenSize;
            if (screenCenter != scrollX || forceScreenScrolled) {
                forceScreenScrolled = false;
                screenScrolled(screenCenter);
                scrollX = screenCenter;
            }

            // visibleRange is filled with the first and last visible page indices, and nothing is
            // drawn when both are -1.
            getVisiblePages(visibleRange);
            int leftScreen = visibleRange[0];
            int rightScreen = visibleRange[1];
            if (leftScreen != -1 || rightScreen != -1) {
                final long drawingTime = getDrawingTime();
                // Clip to the bounds of the viewport, and draw the currently visible pages
                canvas.save();
                canvas.clipRect(getScrollX(), getScrollY(), getScrollX() + getRight() - getLeft(),
                        getScrollY() + getBottom() - getTop());
                final int childCount = getChildCount();
                // With looping on, the lower bound may go below 0 so that the wrapped copy of a
                // last page can be drawn left of the first.
                int leftScreenMin = loopEnabled ? Math.min(leftScreen, 0) : 0;
                int rightScreenMax = Math.max(childCount - 1, rightScreen);


                boolean useAnimMode = true;

                // The animated path is used only when touchState is nonzero or a target page is
                // set. When touchState is 0 and nextPage is -1, pages are drawn normally.
                if(touchState == 0 && nextPage == -1) {
                    useAnimMode = false;
                }

                if(animMode != 0 && useAnimMode) {
                    // special draw
                    int viewScrollX = getScrollX();
                    int pageCount = getChildCount();

                    drawState.drawingTime = getDrawingTime();
                    for (int i = leftScreen; i <= rightScreen && i < pageCount; i++) {
                        View view = getChildAt(i);
                        if (view == null) {
                            continue;
                        }
                        PageInfo page = new PageInfo(view);
                        float offset = getScrollProgress(viewScrollX, view, i);
                        // The value is truncated toward zero, not rounded. For example, 0.1234567
                        // becomes 12345 after scaling and casting, which gives 0.12345.
                        page.offset = (int)(offset * 100000) / 100000f;  // accurate to 5 decimal places

                        drawState.pages.add(page);
                    }

                    drawPages(canvas);

                    // The view references are dropped and the list is cleared so the next frame
                    // starts empty and no child is held after drawing.
                    DrawState pageList = drawState;
                    for (PageInfo page : pageList.pages) {
                        page.view = null;
                    }
                    pageList.pages.clear();
                } else { // Draw normally
                    drawChildren(canvas, leftScreenMin, rightScreenMax, leftScreen, rightScreen, drawingTime);
                }
                // drawAllChildren applies to one frame only and is cleared after each draw.
                drawAllChildren = false;
                canvas.restore();
            }
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Walks the index range low to high or high to low depending on ascendingDrawOrder, which
     * decides which overlapping page ends up on top. Out-of-range indices are mapped to real pages
     * with wrapIndex.
     */
    public final void drawChildren(Canvas canvas, int leftScreenMin,
                              int rightScreenMax, int leftScreen, int rightScreen, long drawingTime) {
        final int childCount = getChildCount();
        if (ascendingDrawOrder) {
            for (int i = leftScreenMin; i <= rightScreenMax; i++) {
                int actualIndex = wrapIndex(i, childCount);
                final View v = getPageAt(actualIndex);
                if (drawAllChildren ||
                        (leftScreen <= i && i <= rightScreen && shouldDrawChild(v))) {
                    canvas.save();
                    // Integer division of the index difference by childCount gives a whole number
                    // of loops, and each loop shifts the page by pageLoopWidth so it lands at the
                    // position for index i rather than at its wrapped index.
                    canvas.translate((i - wrapIndex(i, childCount)) / childCount * pageLoopWidth, 0);
                    drawChild(canvas, v, drawingTime);
                    canvas.restore();
                }
            }
        } else {
            for (int i = rightScreenMax; i >= leftScreenMin; i--) {
                final View v = getPageAt(wrapIndex(i, childCount));
                if (drawAllChildren ||
                        (leftScreen <= i && i <= rightScreen && shouldDrawChild(v))) {
                    canvas.save();
                    canvas.translate((i - wrapIndex(i, childCount)) / childCount * pageLoopWidth, 0);
                    drawChild(canvas, v, drawingTime);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Each page's horizontal shift m comes from its offset and the mode. With width 1000 and
     * offset 0.4, mode 1 and mode 2 give 200, and modes 3 and 4 give 400. A negative offset gives
     * 0 in every mode except mode 1, which gives -200 for -0.4.
     */
    public final boolean drawPages(Canvas canvas) {
        ArrayList<PageInfo> pages = drawState.pages;
        final int count = pages.size();
        for (int i = 0; i < count; i++) {
            PageInfo pageInfo = pages.get(i);
            float offset = pageInfo.offset;
            View view = pageInfo.view;

            int left = (int) view.getX();
            int top = (int) view.getY();
            matrix.reset();
            int width = view.getMeasuredWidth();

            float m = 0;

            switch (animMode) {
                case 1:
                    m = width * offset * 0.5f;
                    break;
                case 2:
                    m = (offset >= 0) ? (width * offset * 0.5f) : 0;
                    break;
                case 3:
                    m = (offset >= 0) ? width * offset : 0;
                    break;
                case 4:
                    m = (offset >= 0) ? width * offset : 0;
                    break;
            }

            matrix.setTranslate(m, 0);

            canvas.save();
            // In mode 1 a page with negative offset is clipped on the left. For offset -0.4, width
            // 1000 and scrollX 2000, clipping starts at 2400.
            if (offset < 0 && animMode == 1) {
                int clipLeft = (int) (-offset * view.getMeasuredWidth() + getScrollX());
                canvas.clipRect(clipLeft, getScrollY(), clipLeft + getRight() - getLeft(),
                        getScrollY() + getBottom() - getTop());
            }


            // Translating to the view's origin, applying the matrix and translating back applies
            // the matrix relative to the view's position. For this pure translation it amounts to
            // shifting by m.
            canvas.translate(left, top);
            canvas.concat(matrix);
            canvas.translate(-left, -top);

            drawChild(canvas, view, drawState.drawingTime);
            canvas.restore();

            // Modes 2 and 4 use the gesture shadow and mode 1 uses the default one, while other
            // modes draw no shadow. The shadow is drawn after the canvas is restored, so it sits
            // against the view's untranslated left edge and spans the full height.
            Drawable shadow = null;
            switch (animMode) {
                case 1:
                    shadow = getDefaultShadow();
                    break;
                case 2:
                    shadow = getGestureShadow();
                    break;
                case 4:
                    shadow = getGestureShadow();
                    break;
            }
            if (null != shadow) {
                shadow.setBounds(view.getLeft() - shadow.getIntrinsicWidth(), 0, view.getLeft(), getMeasuredHeight());
                shadow.draw(canvas);
            }
        }
        // Always reports true, and dispatchDraw does not read the result.
        return true;
    }

    /**
     * Progress is the scroll distance past the page's offset divided by the page width and clamped
     * to [-1, 1]. For example, scrollX 1500, offset 1000 and width 1000 give 0.5.
     */
    @Override
    public float getScrollProgress(int scrollX, View v, int i) {
        int d = scrollX - getChildOffset(i);
        float r = (float) d / v.getMeasuredWidth();
        r = Math.max(Math.min(r, 1), -1);
        return r;
    }

    @Override
    public void onPageBeginMoving() {
    }

    @Override
    public void onPageEndMoving() {
        // Ending a move only resets the base class page state, because this class keeps no
        // per-move resources.
        resetPageState();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface PageEndMovingListener {
    }

    public interface PageScrollListener {
    }
}
