/*
 * Reports when horizontal scrolling comes to rest after the finger lifts. ACTION_UP posts
 * scrollIdleChecker to DownloadNotifyManager. The checker re-posts itself every 50 ms while
 * scrollX keeps changing, and stops once two samples match. ACTION_MOVE removes a pending check so
 * none runs during a drag, and detaching removes it as well. lastScrollX is the state shared
 * between successive runs.
 */
package com.vivo.vreader.ui.module.home.guesslike;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.vivo.android.base.log.LogUtils;
import com.vivo.content.base.utils.DownloadNotifyManager;

public class ObservableScrollView extends HorizontalScrollView {
    /**
     * Holds the scrollX seen by the previous check; it is left as is after idle, so the next check
     * starts from it.
     */
    public int lastScrollX;
    public ScrollListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadNotifyManager.getInstance().removeCallbacks(scrollIdleChecker);
    }

    // 滚动停止检测：每隔50ms比较一次scrollX，不再变化即视为停止
    public Runnable scrollIdleChecker = new Runnable() {
        public void run() {
            // Example: a fling after lift reads 300 (stored), then 420 (stored), then 420 again,
            // which counts as idle. If scrollX already equals the value kept from the last check,
            // idle is reported on the first run.
            if (getScrollX() == lastScrollX) {
                LogUtils.debug("ObservableScrollView", "scroll idle");
                if (scrollListener != null) {
                }
                DownloadNotifyManager.getInstance().removeCallbacks(this);

            } else {
                lastScrollX = getScrollX();
                DownloadNotifyManager.getInstance().postDelayed(this, 50);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // A down event does nothing here; only a lift starts checking.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                DownloadNotifyManager.getInstance().removeCallbacks(scrollIdleChecker);
                break;
            case MotionEvent.ACTION_UP:
                DownloadNotifyManager.getInstance().post(scrollIdleChecker);
        }
        return super.onTouchEvent(ev);
    }

    public interface ScrollListener {
    }
}
