/*
 * Handles the open-settings button. It opens the app's notification settings with the ad SDK's
 * context, dismisses the home activity's permissionDialog and reports the shared event with type
 * "1".
 */
package com.vivo.vreader

import android.view.View
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil
import com.vivo.vreader.common.utils.NetworkUtilities

class OpenSettingsClickListener(val activity: VreaderHomeActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        NetworkUtilities.openAppNotificationSettings(com.vivo.ad.adsdk.utils.AdSdkUtils.getContext())
        activity.permissionDialog?.dismiss()
        val map = hashMapOf<String, String>()
        map["type"] = "1"
        DataReportUtil.reportSingleDefault(
            "486|003|01|216", map)
    }
}
