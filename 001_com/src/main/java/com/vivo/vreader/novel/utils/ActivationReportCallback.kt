/*
 * Handles the activation report response and stores what happens next. When the reply's
 * data.success is true, it stores a success flag, saves tomorrow's date as the second-stay report
 * date and sets ReportStatus.reportSuccess. When the reply is unsuccessful or a network error
 * occurs, it stores a date two days ahead for another activation report. That date is written only
 * once.
 */
package com.vivo.vreader.novel.utils

import com.vivo.vreader.common.net.ok.call.BaseNetResult
import com.vivo.vreader.common.utils.JsonUtils
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONObject

/**
 * 激活上报回调
 *
 */
class ActivationReportCallback : BaseNetResult<JSONObject>() {

    override fun onSuccess(jsonObject: JSONObject) {
        val data = JsonUtils.getJSONObjectSafe("data", jsonObject)
        // A reply without a data object is ignored: no flag or date is written.
        data?.let {
            if (JsonUtils.getBooleanOrFalse("success", data)) { // 上报成功
                BookshelfSp.SP.putBoolean2("key_report_activation_success", true)
                val df: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                val cal = Calendar.getInstance()
                // Calendar.add rolls over month and year ends, so a report on the last day of a
                // month stores the first day of the next month.
                cal?.add(Calendar.DAY_OF_MONTH, 1)
                BookshelfSp.SP.putString2("key_report_second_stay_date", df.format(cal.time))
                ReportStatus.reportSuccess = true
            } else {
                // The date is written in the same step that sets the fail flag, so only the first
                // failure records it. Later failures leave the stored date where it was.
                if (!BookshelfSp.SP.getBoolean("key_report_activation_fail", false)) {
                    val df: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                    val cal = Calendar.getInstance()
                    cal.add(Calendar.DAY_OF_MONTH, 2) // 上报失败，记录两天后的上报日期
                    BookshelfSp.SP.putString2("key_report_activation_date", df.format(cal.time))
                    BookshelfSp.SP.putBoolean2("key_report_activation_fail", true)
                }
            }
        }
    }

    override fun onError(errorCode: Int, errMsg: String) {
        // Same one-time rule as an unsuccessful reply: an error stores the two-days-ahead date
        // only if no earlier failure already has.
        if (!BookshelfSp.SP.getBoolean("key_report_activation_fail", false)) {
            val df: DateFormat = SimpleDateFormat("yyyy-MM-dd")
            val cal = Calendar.getInstance()
            cal.add(Calendar.DAY_OF_MONTH, 2) // 上报失败，记录两天后的上报日期
            BookshelfSp.SP.putString2("key_report_activation_date", df.format(cal.time))
            BookshelfSp.SP.putBoolean2("key_report_activation_fail", true)
        }
    }

}
