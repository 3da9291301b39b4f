/*
 * Wraps a seek bar and turns its touch stream into drag callbacks on an optional
 * OnProgressTouchListener. During dispatch it asks its grandparent not to intercept, and it logs
 * and swallows two exception types raised by children. A down records x and starts a drag, moves
 * past the touch slop are reported, and up or cancel ends the drag.
 */
package com.quadedor.pure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;

public class PureSeekBarFrameLayout extends FrameLayout {

    public OnProgressTouchListener progressTouchListener;

    public float downX;
    public boolean isDragging;

    public PureSeekBarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keep the grandparent from intercepting touches on the seek bar
        if (getParent() != null && getParent().getParent() != null) {
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            VideoLog.logThrowable(e);
            // A caught exception makes the event count as not handled.
            return false;
        }
    }

    /**
     * Always returns true, so this layout keeps the whole gesture after ACTION_DOWN even with no
     * listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                if (progressTouchListener != null) {
                    progressTouchListener.startDrag(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                ViewConfiguration viewConfiguration = ViewConfiguration.get(GlobalContext.getContext());
                int scaledTouchSlop = viewConfiguration.getScaledTouchSlop();
                // Slop is measured only along x and against the down point: with slop 16 and a
                // down at 100, a move to 110 is skipped and one to 120 is reported; a later move
                // back within slop is skipped, but isDragging stays true.
                if (Math.abs(downX - event.getX()) < scaledTouchSlop) {
                    break;
                }
                isDragging = true;
                if (progressTouchListener != null) {
                    progressTouchListener.onMatchDrag(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (progressTouchListener != null) {
                    // endDrag is told whether the slop was ever exceeded, and the flag is then
                    // reset. ACTION_CANCEL is handled the same way as ACTION_UP.
                    progressTouchListener.endDrag(event, isDragging);
                }
                isDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    public void setOnProgressTouchListener(OnProgressTouchListener listener) {
        progressTouchListener = listener;
    }

    public PureSeekBarFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
