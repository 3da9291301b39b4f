/*
 * Resolves and caches a device type string. It checks the in-memory value first, then a stored
 * preference when the fast-switch flag is on, then a reflective system query, and falls back to
 * "phone". A value from the query or the fallback is written to preferences while the flag is on,
 * so a later process can skip the reflection.
 */
package com.quadedor.vv.baselibrary.utils

import android.text.TextUtils
import com.quadedor.vv.baselibrary.log.VideoLog
import com.quadedor.vv.baselibrary.storage.prefs.SettingsStore

object DeviceTypeHelper {
    /**
     * Holds the resolved type. A null or empty value makes the next read resolve it again.
     */
    var cachedFoldableType: String? = null

    /**
     * 获取设备类型
     */
    val foldableType: String?
        get() {
            try {
                if (!TextUtils.isEmpty(cachedFoldableType)) {
                    return cachedFoldableType
                }
                if (DetailPlayFastSwitch.INSTANCE.isEnabled()) {
                    cachedFoldableType = try {
                        SettingsStore.getInstance().preferences.getString("foldable_type_key", null)
                    } catch (e: java.lang.Exception) {
                        VideoLog.logThrowable(e)
                        null
                    }
                    if (!TextUtils.isEmpty(cachedFoldableType)) {
                        return cachedFoldableType
                    }
                }
                // A missing class, a missing method or a non-String result throws here and is
                // caught, which yields "phone".
                val deviceInfo = Class.forName("android.util.FtDeviceInfo")
                val getDeviceType = deviceInfo.getDeclaredMethod("getDeviceType")
                getDeviceType.isAccessible = true
                val type = getDeviceType.invoke(null)
                cachedFoldableType = type as String
                if (TextUtils.isEmpty(cachedFoldableType)) {
                    cachedFoldableType = "phone"
                }
            } catch (ex: Exception) {
                cachedFoldableType = "phone"
            }
            // Reached only through the reflective path or its fallback, since cache and preference
            // hits return earlier.
            if (DetailPlayFastSwitch.INSTANCE.isEnabled() && cachedFoldableType != null) {
                SettingsStore.getInstance().preferences.edit().putString("foldable_type_key", cachedFoldableType).apply()
            }
            return cachedFoldableType
        }
}
