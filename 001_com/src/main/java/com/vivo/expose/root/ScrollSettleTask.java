/*
 * Polls a ScrollViewX's vertical offset every 100 ms after a touch ends, until two readings match.
 * A mismatch reports that scrolling continues, saves the new offset and reschedules; a match
 * reports a stop and ends the chain.
 */
package com.vivo.expose.root;

/**
 * {@link ScrollViewX}使用的滑动状态检测器，处理滑动事件，在特定的情况下作出特定的滑动事件通知：<br/>
 * 1.判断ScrollViewX的滑动是否已停止<br/>
 */
public class ScrollSettleTask implements Runnable {
    public final ScrollViewX scrollView;

    public ScrollSettleTask(ScrollViewX scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        int currentScrollY = scrollView.getScrollY();
        // Example: the saved offset is 0 and the current one is 250, so the task reports a start
        // and posts again. If the next reading is also 250, it reports a stop and clears scheduled
        // so that a later ACTION_UP can poll again.
        if (scrollView.lastScrollY == currentScrollY) {
            // Scroll has stopped
            scrollView.scheduled = false;
            if (scrollView.scrollListener != null) {
                scrollView.scrollListener.onScrollStopped();
            }
        } else {
            // Still scrolling
            if (scrollView.scrollListener != null) {
                scrollView.scrollListener.onScrollStarted();
            }
            scrollView.lastScrollY = scrollView.getScrollY(); // Update the scroll position
            scrollView.postDelayed(scrollView.settleTask, 100); // Check again after 100ms
        }
    }
}
