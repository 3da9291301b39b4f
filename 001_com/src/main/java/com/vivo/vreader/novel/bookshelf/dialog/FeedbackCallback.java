/*
 * Handles the server reply to the book feedback post sent by FeedbackDialog. A network failure
 * only toasts a failure message. A reply toasts success or failure depending on
 * data.isSyncSuccess, then closes the dialog.
 */
package com.vivo.vreader.novel.bookshelf.dialog;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.JsonUtils;

import java.io.IOException;

import org.json.JSONObject;

public class FeedbackCallback extends JsonCallback {
    public final FeedbackDialog dialog;

    public FeedbackCallback(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailureHook(IOException e) {
        // The dialog is not dismissed here, so the typed book name and author stay in place.
        ToastUtils.showToastResId(R.string.submission_failed);
        VivoLog.debug("BaseOkCallback", "feedbackRequest --> onErrorResponse: " + e);
    }

    @Override
    public void onSuccess(JSONObject response) {
        JSONObject result = response;
        // A null response gives no toast and leaves the dialog open.
        if (result != null) {
            JSONObject data = JsonUtils.optJSONObject("data", result);
            // A reply without a data object shows no toast but still reaches the dismiss below.
            if (data != null) {
                boolean isSyncSuccess = JsonUtils.getBooleanOrFalse("isSyncSuccess", data);
                if (isSyncSuccess) {
                    ToastUtils.showToastResId(R.string.successfully_published);
                } else {
                    ToastUtils.showToastResId(R.string.submission_failed);
                }
            }
            dialog.dismissDialog();
        }
    }
}
