/*
 * Applies today's usage time of an installed advertised app to its row. The AdItemBinder
 * constructor starts the asynchronous lookup through AppUsageHelper, and this consumer passes the
 * result's run time for today to updateExperienceState, which sets the hint and the button.
 */
package com.vivo.vreader.novel.reader.dialog.adapter;

import androidx.core.util.Consumer;

import com.vivo.vreader.common.utils.AppPackageHelper;
import com.vivo.vreader.novel.ad.activation.TaskBean;

public final class UsageTimeConsumer implements Consumer<AppPackageHelper.AppUseTimeInfo> {

    public final InventiveAdListAdapter.AdItemBinder binder;

    public final TaskBean taskBean;

    public UsageTimeConsumer(InventiveAdListAdapter.AdItemBinder adItemBinder, TaskBean taskBean) {
        this.binder = adItemBinder;
        this.taskBean = taskBean;
    }

    @Override
    public final void accept(AppPackageHelper.AppUseTimeInfo appUseTimeInfo) {
        InventiveAdListAdapter.AdItemBinder adItemBinder = this.binder;
        TaskBean taskBean = this.taskBean;
        // updateExperienceState compares this value with experienceTimes × 1000, so it is read as
        // milliseconds.
        adItemBinder.updateExperienceState(taskBean, appUseTimeInfo.getTodayRuntime());
    }
}
