/*
 * Display settings service with no web view handler that ignores screen-on and brightness
 * requests.
 */
package com.vivo.vreader.common.services

import com.vivo.vreader.common.webapi.IWebView

class NullWebService : DisplaySettingsService {
    override fun getWebApiHandler(): IWebView? = null
    override fun setKeepScreenOn(on: Boolean) = Unit
    override fun setAutoBrightness(on: Boolean) = Unit
}
