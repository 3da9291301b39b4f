/*
 * Turns the complaint request's outcome into feedback for the user. A response with code 0 shows a
 * success toast. Any other code, or a network error, goes to the failure dialog held in callback,
 * which decides whether anything is shown.
 */
package com.vivo.vreader.novel.dislike;

import com.vivo.vreader.R;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.JsonUtils;

import org.json.JSONObject;

public class ReportResultCallback extends BaseNetResult<JSONObject> {

    /**
     * The callback must be a ReportFailDialog, because both result paths cast it to that type.
     */
    public final DislikeUtils.ReportCallback callback;

    public ReportResultCallback(DislikeUtils.ReportCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject data) {
        JSONObject result = data;
        // A response without a code reads as -1, so it counts as a failure.
        int code = JsonUtils.getIntOrDefault("code", result, -1);
        if (code == 0) {
            // 举报成功弹toast
            ToastUtils.showToastResId(R.string.novel_reader_report_book_success);
        } else {
            String msg = JsonUtils.getString("msg", result);
            // 展示举报失败dialog
            ((ReportFailDialog) callback).showFailDialog(code, msg);
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        com.android.tools.r8.a_2.Q0("requestReportBook onFail:", errCode, ",", errMsg, "NOVEL_DislikeUtils");
        // 展示举报失败dialog
        ((ReportFailDialog) callback).showFailDialog(errCode, errMsg);
    }
}
