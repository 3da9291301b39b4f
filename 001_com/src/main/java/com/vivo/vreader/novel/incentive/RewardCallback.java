/*
 * Handles the server's reply to a reward request for IncentiveAdDialog. A success, or a failure
 * with code 30008, goes through handleReward. handleReward records the claim time and whether
 * obtainedTimes has reached CashTaskManager's pop-video limit, then stores that config in the
 * manager and in preferences as JSON. It then posts RewardAmountTask to the main thread with the
 * reply's data. Every other failure only shows a toast.
 */
package com.vivo.vreader.novel.incentive;

import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.android.base.sharedpreference.SpStore;
import com.vivo.ad.adsdk.utils.AdToast;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefHolder;
import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;

import org.json.JSONObject;

public class RewardCallback implements TaskResponseListener {

    public final IncentiveAdDialog dialog;

    public RewardCallback(IncentiveAdDialog incentiveAdDialog) {
        this.dialog = incentiveAdDialog;
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        handleReward(jSONObject);
    }

    @Override
    public void onFailure(int i, String str, JSONObject jSONObject) {
        if (i == 30008) {
            handleReward(jSONObject);
        } else if (i != 30000 && i != 30030 && i != 30010 && i != 30013) {
            if (i == 20008) {
                AdToast.show(SkinHelper.getString(R.string.task_gold_out), 0);
            } else {
                AdToast.show(SkinHelper.getString(R.string.task_obtain_fail), 0);
            }
        } else {
            AdToast.show(str, 0);
        }
    }

    public final void handleReward(JSONObject jSONObject) {
        JSONObject data = JsonUtils.getJSONObjectSafe("data", jSONObject);
        int i = JsonUtils.getIntOrZero("obtainedTimes", data);
        IncentiveConfigBean incentiveConfig = CashTaskManager.getInstance().getIncentiveConfig();
        // With no config held yet, a fresh one is created so the limit flag can still be saved.
        if (incentiveConfig == null) {
            incentiveConfig = new IncentiveConfigBean();
        }
        incentiveConfig.setCurTime(System.currentTimeMillis());
        // The server's obtainedTimes is compared with the pop-video upper limit; for example, 5 obtained
        // against a limit of 5 reaches the limit.
        incentiveConfig.setReachLimit(i >= CashTaskManager.getInstance().popVideoTimesUpperLimit);
        CashTaskManager.getInstance().incentiveConfig = incentiveConfig;
        SpStore spStore = CashTaskPrefHolder.prefs;
        String json = JsonUtils.toJsonString(incentiveConfig);
        ((SpImpl) spStore).preferences.edit().putString("is_incentive_time_reach_limit", json).apply();
        // RewardAmountTask receives the data object and runs on the main thread only after the
        // config has been saved.
        ThreadManager.getInstance().postToMainThread(new RewardAmountTask(this, data));
    }
}
