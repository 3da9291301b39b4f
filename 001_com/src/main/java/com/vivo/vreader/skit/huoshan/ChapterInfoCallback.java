/*
 * Handles the result of the chapter info request started by ChapterInfoRequestRunnable. On success
 * it fills up to three slots of the presenter's chapterIds from the returned current, previous and
 * next chapter ids. It then posts ChapterInfoDeliverRunnable to the main thread. On error it posts
 * ChapterInfoFailRunnable instead, and either runnable clears the pending key and refreshes the
 * activity.
 */
package com.vivo.vreader.skit.huoshan;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;

public class ChapterInfoCallback implements HuoshanSkitApi.ChapterInfoListener {
    public final ChapterInfoRequestRunnable requestRunnable;

    public ChapterInfoCallback(ChapterInfoRequestRunnable requestRunnable) {
        this.requestRunnable = requestRunnable;
    }

    @Override
    public void onError(int code, String msg) {
        VivoLog.debug("SKIT_HuoshanSkitPresenter", "requestSkitChapterInfo, onDataNotAvailable:"
                + code + "," + msg);
        // 拉取数据后刷新列表
        ThreadManager.getInstance().runOnMainThread(new ChapterInfoFailRunnable(this));
    }

    @Override
    public void onLoaded(HuoshanSkitChapterInfo chapterInfo) {
        VivoLog.debug("SKIT_HuoshanSkitPresenter", "requestSkitChapterInfo, onSkitChapterInfoLoaded");

        // order is 1-based, so the current chapter sits at index order-1. For example, order 5
        // writes its id at index 4, its previous id at index 3 and its next id at index 5. Each
        // write needs an index inside the list and a non-empty id, so the list never grows and
        // slots the server leaves empty keep their old value.
        if (chapterInfo.order - 1 >= 0
                && this.requestRunnable.presenter.chapterIds.size() > chapterInfo.order - 1
                && !TextUtils.isEmpty(chapterInfo.chapterId)) {
            this.requestRunnable.presenter.chapterIds
                    .set(chapterInfo.order - 1, chapterInfo.chapterId);
        }
        if (chapterInfo.order - 2 >= 0
                && this.requestRunnable.presenter.chapterIds.size() > chapterInfo.order - 2
                && !TextUtils.isEmpty(chapterInfo.preChapterId)) {
            this.requestRunnable.presenter.chapterIds
                    .set(chapterInfo.order - 2, chapterInfo.preChapterId);
        }
        if (chapterInfo.order >= 0
                && this.requestRunnable.presenter.chapterIds.size() > chapterInfo.order
                && !TextUtils.isEmpty(chapterInfo.nextChapterId)) {
            this.requestRunnable.presenter.chapterIds
                    .set(chapterInfo.order, chapterInfo.nextChapterId);
        }

        // 拉取数据后刷新列表
        ThreadManager.getInstance()
                .runOnMainThread(new ChapterInfoDeliverRunnable(this, chapterInfo));
    }
}
