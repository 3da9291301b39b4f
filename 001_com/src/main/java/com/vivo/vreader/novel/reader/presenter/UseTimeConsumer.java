/*
 * Receives an app use-time result and passes the task with today's runtime to the chapter-end ad
 * presenter's updateExperienceState. The raw Consumer accepts any object, but the object is cast
 * to AppPackageHelper.AppUseTimeInfo, so any other type throws ClassCastException.
 */
package com.vivo.vreader.novel.reader.presenter;

import androidx.core.util.Consumer;

import com.vivo.vreader.common.utils.AppPackageHelper;
import com.vivo.vreader.novel.ad.activation.TaskBean;

public final class UseTimeConsumer implements Consumer {
    public final ChapterEndAdPresenter presenter;
    public final TaskBean task;

    @Override
    public final void accept(Object obj) {
        ChapterEndAdPresenter chapterEndAdPresenter = this.presenter;
        TaskBean taskBean = this.task;
        AppPackageHelper.AppUseTimeInfo appUseTimeInfo = (AppPackageHelper.AppUseTimeInfo) obj;
        chapterEndAdPresenter.updateExperienceState(taskBean, appUseTimeInfo.getTodayRuntime());
    }

    public UseTimeConsumer(ChapterEndAdPresenter chapterEndAdPresenter, TaskBean taskBean) {
        this.presenter = chapterEndAdPresenter;
        this.task = taskBean;
    }
}
