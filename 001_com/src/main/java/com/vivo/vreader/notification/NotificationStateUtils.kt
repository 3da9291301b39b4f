/*
 * Records that a notification was shown by storing the current TimeSource time under
 * notification_show_sp. When isIgnore is true it also sets notification_ignore_sp, and false
 * leaves any earlier ignore flag unchanged.
 */
package com.vivo.vreader.notification

import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.common.utils.TimeSource
import com.vivo.vreader.sp.inner.NovelNotificationPrefs

object NotificationStateUtils {

    @JvmStatic
    fun recordNotificationShown(isIgnore: Boolean) {
        VivoLog.info("recordCurrentTime", "ignore=$isIgnore")
        val currentTime = TimeSource.INSTANCE.now()
        NovelNotificationPrefs.prefs.apply {
            putLong("notification_show_sp", currentTime)
            if (isIgnore) {
                putBoolean("notification_ignore_sp", true)
            }
        }
    }
}
