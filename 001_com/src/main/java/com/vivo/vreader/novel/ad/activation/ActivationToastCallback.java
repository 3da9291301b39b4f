/*
 * Turns a task response into feedback for the user. On success, a nonzero extend value in the data
 * shows an error toast; otherwise a custom toast shows the gold amount and then the optional
 * success action runs. On failure, the server's error message is shown as a plain toast.
 */
package com.vivo.vreader.novel.ad.activation;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;
import com.vivo.vreader.novel.ui.widget.ActivityToast;

import org.json.JSONObject;

public class ActivationToastCallback implements TaskResponseListener {

    /**
     * Must be an Activity, since the success toast is built with a cast to Activity. Otherwise the
     * cast throws, the error is logged, and neither the toast nor the action runs.
     */
    public final Context context;

    public final Action onSuccess;

    public ActivationToastCallback(Context context, Action onSuccess) {
        this.context = context;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onSuccess(JSONObject json) {
        JSONObject data = JsonUtils.getJSONObjectSafe("data", json);
        if (JsonUtils.getIntOrZero("extend", data) != 0) {
            ToastUtils.showToast(SkinHelper.getString(R.string.novel_bottom_gold_incentive_error_message));
        } else {
            try {
                ActivityToast toast = new ActivityToast((Activity) this.context, R.layout.novel_task_report_success_toast, false);
                toast.duration = 2750;
                WindowManager.LayoutParams lp = toast.params;
                if (lp != null) {
                    lp.gravity = 17;
                    lp.y = 0;
                }
                // An amount of 30 is rendered as "+30".
                int goldenNum = JsonUtils.getIntOrZero("amount", data);
                TextView tv = (TextView) toast.view.findViewById(R.id.tv_novel_mission_golden);
                tv.setText("+" + goldenNum);
                toast.show();
                // Runs only after show returns without throwing, so the action is skipped whenever
                // building or showing the toast fails.
                if (onSuccess != null) {
                    onSuccess.invoke();
                }
            } catch (Exception e) {
                VivoLog.error("NovelActivationCash", e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, JSONObject json) {
        ToastUtils.showToast(errorMsg);
    }
}
