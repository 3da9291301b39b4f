/*
 * Starts the open-reader countdown when the content list stops scrolling at its bottom in
 * countdown mode 2.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.android.base.log.LogUtils;

/**
 * 内容列表滚动至底部时开始倒计时的监听类
 */
public class ScrollEndListener extends RecyclerView.OnScrollListener {
    public final BaseHalfReaderController presenter;

    public ScrollEndListener(BaseHalfReaderController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // canScrollVertically(1) returning false means the list cannot move further down, so it is
        // at its end.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {   // 滚动停止
            // 滚动至底部
            if (!presenter.contentRecyclerView
                    .canScrollVertically(1) && presenter.countDownMode == 2) {
                LogUtils.debug("NOVEL_" + "BaseHalfReaderController",
                        "scroll end, startOpenReaderCountDown");
                // Any running countdown is reset first, so each stop at the bottom starts a fresh
                // countdown.
                presenter.resetCountDown();
                presenter.startOpenReaderCountDown();
            }
        }
    }
}
