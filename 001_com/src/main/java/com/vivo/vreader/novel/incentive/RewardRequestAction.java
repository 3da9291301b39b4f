package com.vivo.vreader.novel.incentive;

import com.vivo.ad.adsdk.utils.AdToast;
import com.vivo.vreader.R;
import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ad.SerializableAd;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;

import org.json.JSONObject;

/**
 * Settles the reward of the dialog's ad: while experience time is still owed, the video button
 * says how many seconds are left; once none is owed, the reward is requested for the dialog's
 * coin source and the dialog closes when the server grants it.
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
                manager.taskId, manager.getOpenId(), manager.token, null, new TaskResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jo) {
                        ThreadManager.getInstance().postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismissDialog();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String desc, JSONObject jo) {
                        // The reward can be asked for again on the next return.
                        dialog.adFinished = false;
                        AdToast.show(R.string.task_obtain_fail);
                    }
                });
    }
}
