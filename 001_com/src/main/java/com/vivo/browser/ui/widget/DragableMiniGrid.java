/*
 * Extends MiniGrid to count the fingers on screen during touch dispatch. While exactly two are
 * down, it turns each move event into a cancel before passing it on, so a two-finger gesture ends
 * what the grid does with the touch. The count is set to 1 on the first down, rises and falls with
 * extra pointers, and resets to 0 on up or cancel.
 */
package com.vivo.browser.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DragableMiniGrid extends MiniGrid{
    /**
     * Number of pointers currently down in this gesture, kept by dispatchTouchEvent.
     */
    public int touchPointerCount = 0;

    public DragableMiniGrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragableMiniGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 统计按下的手指数，多指拖动时取消事件
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchPointerCount = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchPointerCount++;
                break;
            case MotionEvent.ACTION_UP:
                touchPointerCount = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchPointerCount--;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchPointerCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                //两根手指按下时，将移动事件改为取消事件
                if (touchPointerCount == 2) {
                    // The event object itself is changed, so the caller also sees it as a cancel.
                    // With three fingers the count is 3, and moves pass through unchanged.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    boolean result = super.dispatchTouchEvent(event);
                    return result;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

}
