/*
 * Adds scroll and scroll-stopped callbacks to NestedScrollView. Offset changes reach the listener
 * directly from onScrollChanged. Stop detection comes from NestedScrollTouchListener, which posts
 * NestedScrollSettleTask on ACTION_UP; the two share lastScrollY, scheduled and settleTask through
 * these fields. Posted tasks run on the view's UI thread.
 */
package com.vivo.expose.root;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * 为{@link NestedScrollView}提供滑动事件及滑动停止事件的监听
 */
public class NestedScrollViewX extends NestedScrollView {
    public int lastScrollY;
    public OnScrollListener scrollListener;
    /**
     * True from the ACTION_UP that starts a polling chain until the task sees no movement.
     */
    public boolean scheduled = false;
    public Runnable settleTask = new NestedScrollSettleTask(this);

    public NestedScrollViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(new NestedScrollTouchListener(this));
    }

    public NestedScrollViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnTouchListener(new NestedScrollTouchListener(this));
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // The arguments are the new and old scroll offsets, not deltas, even though the
            // interface names them dx and dy.
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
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
