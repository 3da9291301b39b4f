package com.vivo.vreader.novel.cashtask;

import android.text.format.DateUtils;

import com.vivo.vreader.novel.basewebview.CashTaskHostImpl;
import com.vivo.vreader.novel.cashtask.utils.DailyDialogManager;
import com.vivo.vreader.novel.incentive.IncentiveConfigBean;
import com.vivo.vreader.novel.utils.NovelUtils;

/**
 * Shows the reward dialog only when today's config is below its limit, dialogs are enabled, the
 * host and dialog manager exist and a pending reward ad is set. Missing or stale config counts as
 * below the limit. Otherwise it reports "not shown" with 1.
 */
public final class ShowRewardRunnable implements Runnable {
    public final CashTaskJsInterface owner;
    public final int rewardType;
    public final int rewardAmount;

    public ShowRewardRunnable(CashTaskJsInterface owner, int rewardType, int rewardAmount) {
        this.owner = owner;
        this.rewardType = rewardType;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public final void run() {
        CashTaskJsInterface owner = this.owner;
        int rewardType = this.rewardType;
        int rewardAmount = this.rewardAmount;
        IncentiveConfigBean bean = CashTaskManager.getInstance().getIncentiveConfig();
        CashTaskJsInterface.SignInDialogHost rewardHost;
        DailyDialogManager dialogManager;
        // 没有当天的配置时视为未达上限
        if ((bean != null && DateUtils.isToday(bean.getCurTime()) ? !bean.isReachLimit() : true)
                && CashTaskManager.getInstance().showPopVideo
                && (rewardHost = owner.host2) != null
                && (dialogManager = ((CashTaskHostImpl) rewardHost).controller.cashTaskState) != null
                && SpecialCashTaskManager.SpecialCashTaskManagerHolder.instance.adObject != null) {
            dialogManager.showOpenAppRewardDialog(owner.context, rewardType, rewardAmount,
                    new RefreshPageCallback(owner), false, null);
        } else {
            NovelUtils.reportRewardNotShown(1, String.valueOf(rewardType), null);
        }
        // Always cleared, so a pending reward ad is offered at most once.
        SpecialCashTaskManager.SpecialCashTaskManagerHolder.instance.adObject = null;
    }
}
