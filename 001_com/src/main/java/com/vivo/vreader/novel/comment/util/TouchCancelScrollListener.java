package com.vivo.vreader.novel.comment.util;

import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: Touch Cancel Scroll Listener.
 *
 */
public class TouchCancelScrollListener extends RecyclerView.OnScrollListener {
    public RecyclerView recyclerView;
    /**
     * -1 is not a RecyclerView scroll state. It marks "no state seen yet" and is restored each
     * time the cancel runs.
     */
    public int scrollState = -1;
    public Handler handler = new Handler();

    // Sends a cancel event to the RecyclerView and resets the scroll state.
    public Runnable cancelTouchRunnable = new Runnable() {
        @Override
        public void run() {
            scrollState = -1;
            // A synthetic ACTION_CANCEL at (0, 0) ends the touch gesture the RecyclerView is still
            // tracking.
            recyclerView.dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_CANCEL, 0, 0, 0));
        }
    };

    public TouchCancelScrollListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Listen to scroll states and update the scrollState status.
     *
     * @param recyclerView RecyclerView instance
     * @param state Current scroll state
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        this.scrollState = state;
    }

    /**
     * Handle delayed action of cancel, remove pending tasks of previous cancel action.
     *
     * @param recyclerView RecyclerView instance
     * @param dx Horizontal scroll offset
     * @param dy Vertical scroll offset
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Remove pending cancel tasks.
        handler.removeCallbacks(cancelTouchRunnable);
        // Every scroll callback drops the pending cancel, and a settling one re-posts it. The
        // cancel therefore fires 20 ms after the last settling scroll step.
        if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            handler.postDelayed(cancelTouchRunnable, 20);
        }
    }
}
