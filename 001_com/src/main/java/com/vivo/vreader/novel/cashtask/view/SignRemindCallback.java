/*
 * Handles the result of the sign-in reminder subscription request. On success it shows a toast
 * chosen from the dialog's reminderSwitch state when the response arrives, enabled or disabled,
 * and failures show nothing.
 */
package com.vivo.vreader.novel.cashtask.view;

import com.vivo.ad.adsdk.utils.AdToast;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;

import org.json.JSONObject;

/**
 * 预约订阅接口结果
 */
public class SignRemindCallback implements TaskResponseListener {

    public final SignInDialog dialog;

    public SignRemindCallback(SignInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject data) {
        AdToast.show(SkinHelper.getString(dialog.reminderSwitch.isChecked() ? R.string.novel_post_sign_remind_enable_toast
                : R.string.novel_post_sign_remind_disabled_toast), 0);
    }

    @Override
    public void onFailure(int code, String message, JSONObject data) {

    }
}
