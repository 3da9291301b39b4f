/*
 * Supplies the analytics environment: reporting follows the user-consent flag, context and IMEI
 * come from the core context and DeviceInfo, no event is blocked, and debug is always off.
 */
package com.vivo.vreader.application

import android.content.Context
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.vreader.common.dataanalytics.datareport.ReportEnvironment
import com.vivo.vreader.common.utils.AppInitUtils
import com.vivo.vreader.common.utils.DeviceInfo

class ReportConfigProvider : ReportEnvironment {

    override fun isReportEnabled() : Boolean{
        return AppInitUtils.isUserAgreed()
    }

    override fun getContext(): Context {
        return AdSdkUtils.getCoreContext()
    }

    override fun getImei(): String {
        return DeviceInfo.getInstance().outerImei
    }

    override fun isEventBlocked(eventId: String): Boolean {
       return false
    }

    override fun isDebugEnabled(): Boolean {
        return false
    }

}
