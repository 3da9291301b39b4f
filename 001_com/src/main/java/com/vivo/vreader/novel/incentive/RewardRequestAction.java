package com.vivo.vreader.novel.incentive;

import com.vivo.vreader.R;
import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.ad.SerializableAd;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;

/**
 * Settles the reward of the dialog's ad: while experience time is still owed, the video button
 * says how many seconds are left; once none is owed, the reward is requested for the dialog's
 * coin source; RewardCallback records the day's limit, shows the coins and closes the dialog.
 */
public class RewardRequestAction implements Action {
    public final IncentiveAdDialog dialog;

    public RewardRequestAction(IncentiveAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void invoke() {
        if (dialog.adFinished) {
            return;
        }
        if (dialog.remainingTime > 0) {
            int seconds = (int) ((dialog.remainingTime + 999) / 1000);
            if (dialog.videoButtonText != null) {
                dialog.videoButtonText.setText(SkinHelper.getFormattedString(
                        R.string.novel_continue_experience_to_earn_coin, seconds));
            }
            return;
        }
        dialog.adFinished = true;
        CashTaskManager manager = CashTaskManager.getInstance();
        CashTaskUtils.requestPopVideoComplete(SerializableAd.toSerializableAd(dialog.adObject), dialog.coinSource,
                manager.taskId, manager.getOpenId(), manager.token, null, new RewardCallback(dialog));
    }
}
