/*
 * On a long press, asks SkitContentLayout's callback whether to take over the gesture. If it
 * agrees, parents are told to stop intercepting and the layout is marked as intercepting. A press
 * within SWIPE_DISTANCE of the left or right edge is forwarded to the callback and leaves a
 * release pending; a press elsewhere cancels the drag.
 */
package com.vivo.vreader.skit.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SkitContentLongPressListener extends GestureDetector.SimpleOnGestureListener {

    public final SkitContentLayout contentLayout;

    public SkitContentLongPressListener(SkitContentLayout contentLayout) {
        this.contentLayout = contentLayout;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        final SkitContentLayout.TouchCallback callback = this.contentLayout.callback;
        if (callback != null && callback.shouldInterceptTouch(e)) {
            float tapX = e.getX();

            this.contentLayout.getParent().requestDisallowInterceptTouchEvent(true);
            this.contentLayout.interceptingTouch = true;

            // Both edges count: for width w, x ≤ SWIPE_DISTANCE or x ≥ w − SWIPE_DISTANCE.
            if (tapX <= SkitContentLayout.SWIPE_DISTANCE ||
                    this.contentLayout.getWidth() - tapX <= SkitContentLayout.SWIPE_DISTANCE) {
                // 长按位于左右边缘区域
                this.contentLayout.callback.onMotionEvent(e);
                this.contentLayout.releasePending = true;
            } else {
                this.contentLayout.callback.onDragCancelled();
            }
        }
    }
}
