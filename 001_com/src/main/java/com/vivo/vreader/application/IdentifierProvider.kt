/*
 * Supplies the IMEI and VAID that CrashCollector's Identifer asks for, reading both from the
 * DeviceInfo singleton; only the VAID lookup uses the held context.
 */
package com.vivo.vreader.application

import android.content.Context
import com.vivo.ic.crashcollector.utils.Identifer
import com.vivo.vreader.common.utils.DeviceInfo

/**
 * IdentifierProvider
 * 用于 CrashCollector 初始化所需的设备唯一标识 (IMEI / VAID)。
 */
class IdentifierProvider(private val context: Context) : Identifer() {

    override fun getImei(): String {
        return DeviceInfo.getInstance().getImei()
    }

    override fun getVaid(): String {
        return DeviceInfo.getInstance().getVaid(context)
    }
}
