package com.vivo.vreader.novel.incentive;

import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.utils.ThreadManager;

/**
 * For an ad app that is installed: asks how long the app has been used since it was opened from
 * the dialog (off the main thread) and counts that time, then settles the reward on the main
 * thread.
 */
public class InstallCheckTask implements Runnable {
    public final IncentiveAdDialog dialog;
    public final Action rewardAction;

    public InstallCheckTask(IncentiveAdDialog dialog, Action rewardAction) {
        this.dialog = dialog;
        this.rewardAction = rewardAction;
    }

    @Override
    public void run() {
        dialog.checkAppUsage();
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                rewardAction.invoke();
            }
        });
    }
}
