package com.vivo.vreader.novel.weex;

import android.text.format.DateUtils;

import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.SpecialCashTaskManager;
import com.vivo.vreader.novel.incentive.IncentiveConfigBean;
import com.vivo.vreader.novel.utils.NovelUtils;

public final class IncentiveTaskRunnable implements Runnable {
    public final BookStoreNavigator navigator;
    public final int taskId;
    public final int taskValue;

    public IncentiveTaskRunnable(BookStoreNavigator bookStoreNavigator, int i, int i2) {
        this.navigator = bookStoreNavigator;
        this.taskId = i;
        this.taskValue = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        IncentiveConfigBean bean = CashTaskManager.getInstance().getIncentiveConfig();
        // The dialog also needs incentives enabled, a sign-in helper and a pending task. Missing
        // any one of these opens the task page.
        BookStoreNavigator.SignInProvider provider;
        // 当天未达上限（或无当天配置）且存在待处理任务时弹出对话框，否则走页面跳转
        if ((bean != null && DateUtils.isToday(bean.getCurTime()) ? !bean.isReachLimit() : true)
                && CashTaskManager.getInstance().incentiveEnabled
                && (provider = navigator.signInProvider) != null && provider.getSignInHelper() != null
                && SpecialCashTaskManager.Holder.INSTANCE.pendingTask != null) {
            navigator.signInProvider.getSignInHelper().showTaskDialog(navigator.context, taskId, taskValue, null, true,
                    navigator.pageSource.getSource());
        } else {
            // Opens the task page with type 1 and the task id as a string, for example 7 becomes
            // "7".
            NovelUtils.openTaskPage(1, String.valueOf(taskId), navigator.pageSource.getSource());
        }
        // pendingTask is cleared on both paths, so one pending task triggers at most one dialog.
        SpecialCashTaskManager.Holder.INSTANCE.pendingTask = null;
    }
}
