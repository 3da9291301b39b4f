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
        // The dialog also needs the pop-up switch on, a sign-in helper and a pending ad. Missing
        // any one of these opens the task page.
        BookStoreNavigator.SignInProvider provider;
        // 当天未达上限（或无当天配置）且存在待处理任务时弹出对话框，否则走页面跳转
        if ((bean != null && DateUtils.isToday(bean.getCurTime()) ? !bean.isReachLimit() : true)
                && CashTaskManager.getInstance().showPopVideo
                && (provider = navigator.signInProvider) != null && provider.getSignInHelper() != null
                && SpecialCashTaskManager.SpecialCashTaskManagerHolder.instance.adObject != null) {
            navigator.signInProvider.getSignInHelper().showOpenAppRewardDialog(navigator.context, taskId, taskValue, null, true,
                    null);
        } else {
            // Opens the task page with type 1 and the task id as a string, for example 7 becomes
            // "7"; the navigator's page position is the source.
            NovelUtils.openTaskPage(1, String.valueOf(taskId), String.valueOf(navigator.position));
        }
        // The pending ad is cleared on both paths, so one pending ad triggers at most one dialog.
        SpecialCashTaskManager.SpecialCashTaskManagerHolder.instance.adObject = null;
    }
}
