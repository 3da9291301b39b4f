/*
 * Takes a Boolean query result and hands it to the owning ChapterEndAdPresenter: true claims the
 * reward for the stored TaskBean, and false reports an ad click instead.
 */
package com.vivo.vreader.novel.reader.presenter;

import androidx.core.util.Consumer;

import com.vivo.vreader.novel.ad.activation.TaskBean;

/**
 * 根据查询结果领取奖励或上报点击
 */
public final class AdRewardCallback implements Consumer {

    public final ChapterEndAdDownloadListener presenter;

    public final TaskBean taskBean;

    @Override
    public final void accept(Object obj) {
        ChapterEndAdDownloadListener presenter = this.presenter;
        TaskBean taskBean = this.taskBean;
        // The cast expects a Boolean, and unboxing a null throws.
        Boolean bool = (Boolean) obj;
        ChapterEndAdPresenter chapterEndAdPresenter = presenter.owner;
        if (bool.booleanValue()) {
            chapterEndAdPresenter.requestAward(taskBean);
        } else {
            chapterEndAdPresenter.reportAdClick(true);
        }
    }

    public AdRewardCallback(ChapterEndAdDownloadListener presenter, TaskBean taskBean) {
        this.presenter = presenter;
        this.taskBean = taskBean;
    }
}
