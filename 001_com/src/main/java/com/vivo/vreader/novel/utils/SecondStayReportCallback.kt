/*
 * Handles the second-stay report response. When data.success is true, it stores a success flag and
 * sets ReportStatus.reportSuccess. An unsuccessful reply or an error changes nothing, and no later
 * date is recorded as ActivationReportCallback does.
 */
package com.vivo.vreader.novel.utils

import com.vivo.vreader.common.net.ok.call.BaseNetResult
import com.vivo.vreader.common.utils.JsonUtils
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp
import org.json.JSONObject

/**
 * 次留上报回调
 */
class SecondStayReportCallback : BaseNetResult<JSONObject>() {

    override fun onSuccess(jsonObject: JSONObject) {
        val data = JsonUtils.getJSONObjectSafe("data", jsonObject)
        data?.let {
            if (JsonUtils.getBooleanOrFalse("success", data)) { // 上报成功
                BookshelfSp.SP.putBoolean2("key_report_second_stay_success", true)
                ReportStatus.reportSuccess = true
            }
        }
    }

    override fun onError(errorCode: Int, errMsg: String) {

    }

}
