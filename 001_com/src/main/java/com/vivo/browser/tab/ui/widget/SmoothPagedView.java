/*
 * A paged view with smooth scrolling that, for the pages near a move, turns on hardware layers or,
 * without hardware acceleration, child drawing caches. Beginning a move or starting a scroll
 * enables them on a small index range around the current or target page. Ending a move resets page
 * state and applies the layer setting to every page, or disables all caches.
 */
package com.vivo.browser.tab.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SmoothPagedView extends PagedView {
    /**
     * One static paint is shared by every instance and passed to each layer-type call.
     */
    public static final Paint layerPaint = new Paint();
    /**
     * Records the most recent shouldUseHardwareLayers answer.
     */
    public boolean hardwareAccelerated = true;

    public SmoothPagedView(Context context) {
        super(context);
    }

    public SmoothPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothPagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        super.init();
        smoothScrollEnabled = true;
    }

    /**
     * Enable the drawing cache of the children in the given range.
     *
     * @param fr
     *            The first child index of the range.
     * @param lr
     *            The last child index of the range.
     */
    public void enableCacheForRange(int fr, int lr) {
        // An XOR swap orders the bounds, so fr 5 and lr 2 become 2 and 5.
        if(fr > lr) {
            fr ^= lr;
            lr ^= fr;
            fr ^= lr;
        }

        setChildrenDrawnWithCacheEnabled(true);

        // create a cache for the children.
        int count = getChildCount();
        // Bounds are clamped to real child indices. With no children lr becomes -1, so the loop
        // does not run.
        fr = Math.max(fr, 0);
        lr = Math.min(lr, count - 1);

        for (int i = fr; i <= lr; i++) {
            View v = getChildAt(i);
            v.setDrawingCacheEnabled(true);
        }
    }

    /**
     * Set hardware layers or no layers on the children in the given range.
     */
    public final void setLayerTypeForRange(int fr, int lr) {
        boolean hwa = shouldUseHardwareLayers();
        if(hwa != hardwareAccelerated) {
            hardwareAccelerated = hwa;
        }

        if(fr > lr) {
            fr ^= lr;
            lr ^= fr;
            fr ^= lr;
        }

        int count = getChildCount();

        // With looping, the range may run from -1 to count+1 because each index is mapped to a
        // real child by wrapIndex before use.
        int minIndex = loopEnabled ? - 1 : 0;
        int maxIndex = loopEnabled ? count + 1 : count;

        fr = Math.max(fr, minIndex);
        lr = Math.min(lr, maxIndex);

        for (int i = fr; i <= lr; i++) {
            View v = getChildAt(wrapIndex(i, count));
            if(hwa) {
                v.setLayerType(View.LAYER_TYPE_HARDWARE, layerPaint);
            } else {
                v.setLayerType(View.LAYER_TYPE_NONE, layerPaint);
            }
        }
    }

    @Override
    public void onPageBeginMoving() {
        int fr, lr;
        // A move toward a known page covers the pages from current to next. Otherwise it covers
        // the neighbours, so currentPage 3 gives 2 to 4.
        if(nextPage != -1) {
            fr = currentPage;
            lr = nextPage;
        } else {
            fr = currentPage - 1;
            lr = currentPage  + 1;
        }

        if(isHardwareAccelerated()) {
            setLayerTypeForRange(fr, lr);
        } else { // software accelerated
            enableCacheForRange(fr, lr);
        }
    }

    @Override
    public void onPageEndMoving() {
        resetPageState();

        if(isHardwareAccelerated()) {
            // After the move the layer choice is applied again across every page, not just the
            // moving range.
            setLayerTypeForRange(0, getPageCount() - 1);
        } else {
            disableCache();
        }
    }


    @Override
    public void onScrollStarted() {
        super.onScrollStarted();

        int fr, lr;
        // The target page, or the current page if there is none, is widened by one on each side,
        // so nextPage 4 gives 3 to 5.
        fr = lr = nextPage == -1 ? currentPage : nextPage;
        fr -= 1;
        lr += 1;

        if(isHardwareAccelerated()) {
            setLayerTypeForRange(fr, lr);
        } else { // software accelerated
            enableCacheForRange(fr, lr);
        }
    }

    /**
     * Disable the drawing cache of the children.
     */
    public void disableCache() {
        // Turns off both the cached drawing of children and the per-child drawing caches.
        setChildrenDrawnWithCacheEnabled(false);
        setChildrenDrawingCacheEnabled(false);
    }
}
