/*
 * Handles the remind-later button. It calls recordNotificationShown(true), dismisses the home
 * activity's permissionDialog and reports the shared event 486|003|01|216 with type "0", apart
 * from settings (1) and cancel (2).
 */
package com.vivo.vreader

import android.view.View
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil
import com.vivo.vreader.notification.NotificationStateUtils

class RemindLaterClickListener(val activity: VreaderHomeActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        NotificationStateUtils.recordNotificationShown(true)
        activity.permissionDialog?.dismiss()
        val map = hashMapOf<String, String>()
        map["type"] = "0"
        DataReportUtil.reportSingleDefault(
            "486|003|01|216", map)
    }
}
