/*
 * Runnable that, while the root view is visible, takes the next preloaded book from the manager's
 * queue and shows it. When the queue yields null it marks the refresh as failed, shows an error
 * toast and cancels any countdown.
 */
package com.vivo.vreader.novel.halfreader.presenter;

import com.vivo.ad.adsdk.utils.AdToast;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.halfreader.bean.HalfReaderBookInfo;
import com.vivo.vreader.novel.halfreader.HalfReaderManager;
import com.vivo.vreader.novel.utils.AdPreviewHelper;

public final class RefreshCheckTask implements Runnable {

    public final BaseHalfReaderController.HalfReaderPresenterCallback callback;

    public RefreshCheckTask(BaseHalfReaderController.HalfReaderPresenterCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        BaseHalfReaderController.HalfReaderPresenterCallback callback = this.callback;
        // 0 is View.VISIBLE; when the root view is not visible nothing happens and no book is
        // taken from the queue.
        if (callback.controller.rootView.getVisibility() == 0) {
            // Show the next queued book, or report that none is left
            HalfReaderBookInfo bookInfo = HalfReaderManager.SingletonHolder.INSTANCE.loadedBeans.poll();
            if (bookInfo == null) {
                callback.controller.onRefreshFailed();
                AdToast.show(R.string.half_reader_refresh_error_toast);
                AdPreviewHelper countDownHelper = callback.controller.countDownHelper;
                if (countDownHelper != null) {
                    countDownHelper.cancel();
                }
            } else {
                callback.controller.showBook(bookInfo, false);
            }
        }
    }
}
