/*
 * Handles the skit bean load for a presenter. Success stores the bean and its source, adds one
 * null slot to chapterIds per chapter, and posts the bean to the activity. Error code 30020 shows
 * the off-shelf screen. Any other error finishes the activity only when no bean was loaded before.
 */
package com.vivo.vreader.skit.huoshan;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;

public class SkitLoadCallback implements HuoshanSkitApi.SkitBeanCallback {
    public final HuoshanSkitPresenter presenter;

    public SkitLoadCallback(HuoshanSkitPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (errorCode == 30020) {
            ThreadManager.getInstance().runOnMainThread(
                    new OffShelfRunnable(this.presenter.skitCallback));
            return;
        }
        // A bean loaded earlier stays on screen, so a later failed reload does not close the
        // activity.
        if (this.presenter.skitBean != null) {
            return;
        }
        ThreadManager.getInstance().runOnMainThread(
                new SkitActivityFinishTask(this.presenter.skitCallback));
    }

    @Override
    public void onSuccess(HuoshanSkitBean skitBean) {
        this.presenter.skitBean = skitBean;
        this.presenter.skitSource = skitBean.source;
        // Slots are appended to the list. On the first load the list is empty, so this gives
        // exactly chapterCount null entries; for example, 20 chapters give indices 0 to 19 for
        // orders 1 to 20.
        for (int i = 0; i < skitBean.chapterCount; i++) {
            this.presenter.chapterIds.add(null);
        }
        ThreadManager.getInstance().runOnMainThread(new ShowSkitOnLoadRunnable(this, skitBean));
    }
}
