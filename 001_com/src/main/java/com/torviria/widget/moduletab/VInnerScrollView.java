/*
 * A HorizontalScrollView that reports when scrolling has stopped. Every scroll change reposts the
 * view itself as a Runnable 500 ms ahead, so the stop listener fires only after 500 ms pass with
 * no further scroll change. Attaching reinstalls the scroll-change listener, while detaching
 * removes it and drops the stop listener.
 */
package com.torviria.widget.moduletab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class VInnerScrollView extends HorizontalScrollView implements Runnable {
    /**
     * Null means no stop reporting. The scroll-change listener then skips rescheduling entirely.
     */
    public VModuleTabLayout.OnScrollStopListener scrollStopListener;
    private OnScrollChangeListener scrollChangeListener;

    public VInnerScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VInnerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollChangeListener = new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollStopListener != null) {
                    // Removing the pending run first debounces the events. A burst of scroll
                    // changes yields a single callback, 500 ms after the last one.
                    removeCallbacks(VInnerScrollView.this);
                    postDelayed(VInnerScrollView.this, 500);
                }
            }
        };
        setOnScrollChangeListener(scrollChangeListener);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void run() {
        // The listener is checked again here because a detach can clear it after the run was
        // posted, and that pending run is not removed.
        if (scrollStopListener != null) {
            scrollStopListener.onScrollStop();
        }
    }


    public void setOnScrollStopListener(VModuleTabLayout.OnScrollStopListener scrollStopListener) {
        this.scrollStopListener = scrollStopListener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOnScrollChangeListener(scrollChangeListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After a detach, stop reports resume only once setOnScrollStopListener is called again.
        // The stop listener is cleared here, but onAttachedToWindow restores only the
        // scroll-change listener.
        setOnScrollChangeListener(null);
        if (scrollStopListener != null) {
            scrollStopListener = null;
        }
    }

}
