/*
 * Adds scroll and scroll-stopped callbacks to ScrollView. onScrollChanged reports each offset
 * change at once. ScrollTouchListener and ScrollSettleTask detect the stop by polling the offset
 * after a finger lifts, using lastScrollY, scheduled and settleTask as shared state.
 */
package com.vivo.expose.root;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 为{@link ScrollView}提供滑动事件及滑动停止事件的监听
 */
public class ScrollViewX extends ScrollView {
    public int lastScrollY;
    public OnScrollListener scrollListener;
    /**
     * Guards against overlapping polling chains. ScrollTouchListener sets it and ScrollSettleTask
     * clears it.
     */
    public boolean scheduled = false;
    public Runnable settleTask = new ScrollSettleTask(this);

    public ScrollViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view holds a single touch listener, so calling setOnTouchListener later on this view
        // would stop stop-detection from starting.
        this.setOnTouchListener(new ScrollTouchListener(this));
    }

    public ScrollViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnTouchListener(new ScrollTouchListener(this));
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Passes absolute offsets, even though the interface names them dx and dy.
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollListener {
        /**
         * 滑动停止时触发
         */
        void onScrollStopped();

        /**
         * 滑动仍在进行时触发
         */
        void onScrollStarted();

        void onScrolled(int dx, int dy, int oldx, int oldy);
    }
}
