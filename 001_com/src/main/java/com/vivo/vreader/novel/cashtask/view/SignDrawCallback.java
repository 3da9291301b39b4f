/*
 * Handles the server reply to a consecutive-sign draw request made from a sign-in dialog. On
 * success it marks the dialog's pop config as drawn and stores it on the cash task manager, then
 * reads the reply's code and data. Only a zero code with a non-null data object leads to a reward
 * dialog, which is built on the main thread from the reward multiplier and the sign days. Failures
 * are only logged.
 */
package com.vivo.vreader.novel.cashtask.view;

import org.json.JSONObject;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;

public class SignDrawCallback implements TaskResponseListener {
    public final SignInDialog owner;

    public SignDrawCallback(SignInDialog signInDialog) {
        owner = signInDialog;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // The drawn flag is set and the config is shared before the code is checked, so a reply
        // with a non-zero code still counts as drawn.
        owner.popConfig.drawFlag = true;
        CashTaskManager.getInstance().signStimulatePopConfig = owner.popConfig;
        int code = JsonUtils.getIntOrZero("code", jsonObject);
        JSONObject data = null;
        if (code != 0) {
            VivoLog.warn("NOVEL_CashTaskManager",
                    "consecutiveSignDraw failed, errorCode:" + code + ", errorMsg:"
                    + JsonUtils.getString("msg", jsonObject));
        } else {
            JSONObject dataObject = JsonUtils.optJSONObject("data", jsonObject);
            if (dataObject == null) {
                VivoLog.warn("NOVEL_CashTaskManager", "consecutiveSignDraw failed, data is null");
            } else {
                data = dataObject;
            }
        }
        // data stays null on a non-zero code or a missing data object, and then no dialog is
        // shown.
        if (data != null) {
            final int rewardMultiplier = JsonUtils.getIntOrDefault("rewardMultiplier", data, 0);
            final int signDays = JsonUtils.getIntOrDefault("signDays", data, 0);
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // The multiplier arrives scaled by 100, so 150 becomes 1.5f, and a missing
                    // value gives 0.0f; the dialog is created on the main thread because it builds
                    // views.
                    ConsecutiveRewardDialog consecutiveRewardDialog = new ConsecutiveRewardDialog(owner.context, rewardMultiplier / 100.0f, signDays);
                    consecutiveRewardDialog.initViews();
                }
            });
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, JSONObject jsonObject) {
        VivoLog.error("NOVEL_DailyAppSignInDialog", "consecutiveSignDraw onFailed , errMsg = " + errorMsg + ",errCode = " + errorCode);
    }
}
