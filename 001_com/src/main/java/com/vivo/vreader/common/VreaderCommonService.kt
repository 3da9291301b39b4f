/*
 * Process-wide holder of shared services, created lazily as a singleton. Its nullable service
 * slots are assigned from outside, while the device-id store and app-list monitor are built with
 * it.
 */
package com.vivo.vreader.common

import com.vivo.vreader.common.services.AccountService
import com.vivo.vreader.common.services.AppListMonitor
import com.vivo.vreader.common.services.DeviceIdStore
import com.vivo.vreader.common.services.DisplaySettingsService
import com.vivo.vreader.common.services.NullWebService
import com.vivo.vreader.common.services.ReaderEventService

/**
 * 唯一门面，提供基础能力。
 */
class VreaderCommonService {
    @JvmField
    var statsService: ReaderEventService? = null
    @JvmField
    var infoService: AccountService? = null
    @JvmField
    var webSettingsService: DisplaySettingsService? = null
    @JvmField
    val deviceIdStore: DeviceIdStore = DeviceIdStore()
    @JvmField
    val appListMonitor: AppListMonitor = AppListMonitor()

    /**
     * Never null: with no service set, a new NullWebService is returned on each call.
     */
    fun getWebSettingsService(): DisplaySettingsService {
        return webSettingsService ?: NullWebService()
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls get one instance.
         */
        private val instance: Lazy<VreaderCommonService> = lazy { VreaderCommonService() }

        @JvmStatic
        fun getInstance(): VreaderCommonService = instance.value
    }
}
