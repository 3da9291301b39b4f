/*
 * Handles the result of the sky-gift task request; success sets the sky-gift flag in
 * CashTaskManager's activity info.
 */
package com.vivo.vreader.novel.cashtask.view;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;

import org.json.JSONObject;

public class SkyGiftTaskCallback implements TaskResponseListener {

    public SkyGiftTaskCallback(NewGiftDialog widget) {
    }

    @Override
    public void onSuccess(JSONObject data) {
        CashTaskManager.getInstance().activityInfo.setSkyGiftFlag(true);
    }

    @Override
    public void onFailure(int code, String errorMessage, JSONObject data) {
        // Code 30008 also sets the flag and shows the task_gold_out toast; any other failure code
        // changes nothing.
        if (code == 30008) {
            CashTaskManager.getInstance().activityInfo.setSkyGiftFlag(true);
            ToastUtils.showToastResId(R.string.task_gold_out);
        }
    }
}
