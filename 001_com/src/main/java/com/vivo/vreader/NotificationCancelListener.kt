/*
 * Handles cancelling the notification-permission dialog. It calls
 * NotificationStateUtils.recordNotificationShown(false) and reports event 486|003|01|216 with type
 * "2", which tells this outcome apart from the dialog's two buttons.
 */
package com.vivo.vreader

import android.content.DialogInterface
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil
import com.vivo.vreader.notification.NotificationStateUtils

class NotificationCancelListener : DialogInterface.OnCancelListener {
    companion object {
        /**
         * One shared instance is enough because the listener holds no state of its own.
         */
        val instance: NotificationCancelListener = NotificationCancelListener()
    }

    override fun onCancel(dialog: DialogInterface?) {
        NotificationStateUtils.recordNotificationShown(false)
        val map = hashMapOf<String, String>()
        map["type"] = "2"
        DataReportUtil.reportSingleDefault(
            "486|003|01|216", map)
    }
}
