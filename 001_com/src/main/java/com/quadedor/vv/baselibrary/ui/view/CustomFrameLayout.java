/*
 * Frame layout that, while its intercept flag is set, takes touches away from its children and
 * fires a one-shot callback on an upward swipe or on release. The flag is cleared just before the
 * callback runs, so setIntercept(true) must be called again to arm it. Swipes down, left or right
 * are only logged.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.quadedor.vv.baselibrary.log.VideoLog;

public class CustomFrameLayout extends FrameLayout {
    public boolean intercept = false;
    public float downX;
    public float downY;
    public float upX;
    public float upY;
    public TouchCallback touchCallback;

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN fixes the start point. If intercept is false, the method returns false for DOWN, so
        // this view gets no later events of that gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            upX = event.getX();
            upY = event.getY();

            // Vertical tests run before horizontal ones, with a 6-pixel threshold. Moving from
            // (200, 300) to (180, 290) is 10 up and 20 left, yet it counts as up and fires the
            // callback.
            if (downY - upY > 6) {
                VideoLog.debug("CustomRelativeLayout", "");
                if (touchCallback != null && intercept) {
                    intercept = false;
                    touchCallback.onEvent();
                }
            } else if (upY - downY > 6) {
                VideoLog.debug("CustomRelativeLayout", "swipe down");
            } else if (downX - upX > 6) {
                VideoLog.debug("CustomRelativeLayout", "swipe left");
            } else if (upX - downX > 6) {
                VideoLog.debug("CustomRelativeLayout", "swipe right");
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();
            if (downY - upY < 6 || upY - downY < 6 || downX - upX < 6 || upX - downX < 6) {
                VideoLog.debug("CustomRelativeLayout", "click event");
                if (touchCallback != null && intercept) {
                    intercept = false;
                    touchCallback.onEvent();
                }
            }
        }
        // Once the callback has cleared intercept, this returns false for the event.
        return intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public void setOnTouchEventCallBack(TouchCallback callBack) {
        this.touchCallback = callBack;
    }

    public interface TouchCallback {
        void onEvent();
    }

}
