package com.vivo.vreader.common.services

import com.vivo.android.base.log.VivoLog

/**
 * Notes each time the list of installed apps is read (how often and when last), so such reads can
 * be accounted for.
 */
class AppListMonitor {
    @JvmField
    var queryCount = 0

    @JvmField
    var lastQueryTime = 0L

    @Synchronized
    fun onAppListQueried() {
        queryCount++
        lastQueryTime = System.currentTimeMillis()
        VivoLog.info("AppListMonitor", "installed app list read, count $queryCount")
    }
}
