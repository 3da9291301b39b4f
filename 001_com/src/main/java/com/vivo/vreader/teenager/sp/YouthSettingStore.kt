/*
 * Keeps teenager-mode settings in the youth_setting_sp preferences, opened when the object is
 * first used: the youth-mode flag, false until set, and the latest reading time and day, written
 * as two separate keys.
 */
package com.vivo.vreader.teenager.sp

import com.vivo.ad.adsdk.utils.AdLog
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.vreader.common.sp.SpFactory

object YouthSettingStore {
    val teenagerSettingSp = SpFactory.fetch(AdSdkUtils.getCoreContext(), "youth_setting_sp", 1)

    fun isYouthMode(): Boolean {
        return teenagerSettingSp.getBoolean("sp_youth_mode_key", false)
    }

    fun setYouthMode(mode: Boolean) {
        teenagerSettingSp.putBoolean2("sp_youth_mode_key", mode)
    }

    fun saveReaderTime(time: Long, day: Long) {
        AdLog.debug("teenagerSettingSp", "teenagerSettingSp readTime $time")
        teenagerSettingSp.putLong2("sp_reader_times", time)
        teenagerSettingSp.putLong2("sp_reader_day", day)
    }
}
