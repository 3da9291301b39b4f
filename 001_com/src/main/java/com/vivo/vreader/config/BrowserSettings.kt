/*
 * Keeps web view display settings in shared preferences and pushes them onto the current web view.
 * Construction registers the object as a listener for the sync keys. When no text_zoom is stored
 * yet, it also derives one from the older text_size value. On each change to a listed key,
 * onSpChanged rereads the preferences and applies them to the settings of the web view obtained
 * through VreaderCommonService. The companion holds a single instance built on first use with
 * double-checked locking.
 */
package com.vivo.vreader.config

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.common.VreaderCommonService
import com.vivo.vreader.common.services.EmptyInfoService
import com.vivo.vreader.common.skin.skin.SkinState
import com.vivo.vreader.common.sp.BrowserHomepageInit
import com.vivo.vreader.common.sp.SpStore
import com.vivo.vreader.common.utils.FileUtils
import com.vivo.vreader.common.webapi.IWebSetting
import com.vivo.vreader.sp.inner.AppSharedPrefs
import com.vivo.vreader.v5webview.client.V5WebSettings
import java.io.File

/**
 * 内核设置类，设置了部分的Webview页配置项。
 */

class BrowserSettings(context: Context, tag: String) :
    SpStore.OnSpChangeListener, BrowserHomepageInit {
    /**
     * The application context is kept instead of the one passed in, so a singleton built from an
     * activity does not hold on to it.
     */
    private val context: Context = context.applicationContext
    /**
     * Keys this object listens to; onSpChanged resyncs for all of them except search_engine_43,
     * which it ignores.
     */
    private val syncKeys = arrayOf(
        "default_text_encoding",
        "plugin_state",
        "text_zoom",
        "load_images_new",
        "opera_turbo_sdk",
        "open_link_in_new_view",
        "page_theme_type",
        "ad_block",
        "page_joint_enable",
        "page_preread_enable",
        "web_read_clipboard",
        "search_engine_43",
    )
    @Volatile
    private var prefs: SpStore = AppSharedPrefs.getInstance().prefs
    /**
     * Null until the first sync asks PackageManager, then reused for every later sync.
     */
    private var multiTouchSupported: Boolean? = null
    /**
     * Filled on the first sync that finds it empty, with the image folder under
     * FileUtils.cacheDir.
     */
    private var imageCacheDir: String? = null
    /** The WebView user agent (trimmed), stored by NovelBaseFragment when a web page is set up. */
    @JvmField
    var userAgent: String? = null

    init {
        VivoLog.debug(TAG, "BrowserSettings")
        // Registers for the sync keys before the migration below writes text_zoom.
        prefs.registerListener(this, *syncKeys)
        // Migrates only when text_zoom is absent. text_size defaults to NORMAL, and valueOf throws
        // IllegalArgumentException for a stored name that is not a TextSize.
        if (!prefs.contains("text_zoom")) {
            val textSize = IWebSetting.TextSize.valueOf(
                prefs.getString("text_size", IWebSetting.TextSize.NORMAL.name)
            )
            VivoLog.debug(TAG, "---setTextSizeToZoom---textSize=$textSize")
            // Each size maps to a percent. For example, LARGER gives 125, which setTextZoom stores
            // as (125 - 100) / 5 + 10 = 15.
            when (textSize) {
                IWebSetting.TextSize.SMALLEST -> setTextZoom(50)
                IWebSetting.TextSize.SMALLER -> setTextZoom(75)
                IWebSetting.TextSize.NORMAL -> setTextZoom(100)
                IWebSetting.TextSize.LARGER -> setTextZoom(125)
                IWebSetting.TextSize.LARGEST -> setTextZoom(150)
                else -> setTextZoom(100)
            }
        }
    }

    /**
     * A change to any listed key triggers a full resync of every setting, not only the changed
     * one; any other key does nothing.
     */
    override fun onSpChanged(key: String?) {
        if (TextUtils.equals("default_text_encoding", key) ||
            TextUtils.equals("plugin_state", key) ||
            TextUtils.equals("text_zoom", key) ||
            TextUtils.equals("load_images_new", key) ||
            TextUtils.equals("opera_turbo_sdk", key) ||
            TextUtils.equals("open_link_in_new_view", key) ||
            TextUtils.equals("page_theme_type", key) ||
            TextUtils.equals("ad_block", key) ||
            TextUtils.equals("page_joint_enable", key) ||
            TextUtils.equals("page_preread_enable", key) ||
            TextUtils.equals("web_read_clipboard", key)
        ) {
            // When no web settings service is set, this goes to a fresh NullWebService, and the
            // handler lookup below returns null, so nothing is applied.
            VreaderCommonService.getInstance().getWebSettingsService().setKeepScreenOn(true)
            val webView = VreaderCommonService.getInstance().getWebSettingsService().getWebApiHandler()
            VivoLog.debug(TAG, "syncSetting----")
            // Without a web view or its settings object, the change is dropped and not retried
            // later.
            if (webView != null) {
                val webSetting = webView.webSetting
                if (webSetting != null) {
                    webSetting.setGeolocationEnabled(true)
                    webSetting.setLightTouchEnabled(false)
                    // Null when no encoding has been stored, and passed on as is.
                    val tmpStr = prefs.getString("default_text_encoding", null)
                    webSetting.setDefaultTextEncodingName(tmpStr)
                    val mTextZoom = IWebSetting.ZoomDensity.MEDIUM
                    webSetting.setDefaultZoom(mTextZoom)
                    webSetting.setMinimumFontSize(1)
                    webSetting.setMinimumLogicalFontSize(1)
                    // Defaults to ON; a stored name that is not a PluginState makes valueOf throw
                    // IllegalArgumentException.
                    val mPluginState = IWebSetting.PluginState.valueOf(
                        prefs.getString("plugin_state", IWebSetting.PluginState.ON.name)
                    )
                    webSetting.setPluginState(mPluginState)
                    // Reverses setTextZoom's encoding. A stored 15 gives (15 - 10) * 5 = 25, then
                    // 25 + 100 = 125 percent; the default 10 gives 100. Multiplying by 1.0f leaves
                    // the value unchanged.
                    val rawValue = (prefs.getInt("text_zoom", 10) - 10) * 5
                    val adjustedValue = ((rawValue + 100) * 1.0f).toInt()
                    VivoLog.debug(TAG, "  in getAdjustedTextZoom rawValue=$rawValue  value=$adjustedValue")
                    webSetting.setTextZoom(adjustedValue)
                    val mLayoutAlgorithm = IWebSetting.LayoutAlgorithm.TEXT_AUTOSIZING
                    webSetting.setLayoutAlgorithm(mLayoutAlgorithm)
                    webSetting.setJavaScriptCanOpenWindowsAutomatically(true)
                    webSetting.setLoadsImagesAutomatically(true)
                    webSetting.setLoadWithOverviewMode(true)
                    webSetting.setSavePassword(true)
                    webSetting.setSaveFormData(true)
                    webSetting.setUseWideViewPort(true)
                    // Either multi-touch or distinct fake-touch counts as support, and on-screen
                    // zoom controls are shown only when neither feature is present.
                    val mZoomSupport = multiTouchSupported ?: run {
                        val pm = context.packageManager
                        val supported = pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH) ||
                                pm.hasSystemFeature(PackageManager.FEATURE_FAKETOUCH_MULTITOUCH_DISTINCT)
                        multiTouchSupported = supported
                        supported
                    }
                    webSetting.setDisplayZoomControls(!mZoomSupport)
                    prefs.getBoolean("opera_turbo_sdk", false)
                    prefs.getBoolean("opera_turbo_sdk", false)
                    if (TextUtils.isEmpty(imageCacheDir)) {
                        imageCacheDir = File(FileUtils.cacheDir.toString() + "/image").path
                    }
                    webView.setScrollbarFadingEnabled(true)
                    webView.setScrollBarStyle(0x02000000)
                    webView.setOverScrollMode(2)
                    if (prefs.getBoolean("debug_menu", false)) {
                        prefs.getBoolean("open_link_in_new_view", true)
                    }
                    // The stored page theme is read only when the web view can go forward, and
                    // night mode then forces 1; otherwise the theme stays 0.
                    var theme = 0
                    if (webView.canGoForward()) {
                        theme = prefs.getInt("page_theme_type", 0)
                        if (SkinState.isNightMode()) {
                            theme = 1
                        }
                    }
                    // The theme is an index into ThemeColors.primaryColors, so a stored
                    // page_theme_type must be within that array's range.
                    webView.setBackgroundColor(ThemeColors.primaryColors[theme])
                    (webView.webSetting as V5WebSettings).setAdBlock(
                        prefs.getBoolean("ad_block", true)
                    )
                    (webView.webSetting as V5WebSettings).setPageJointEnable(true)
                    (webView.webSetting as V5WebSettings).setSearchHelpEnable(true)
                    (webView.webSetting as V5WebSettings).setSecureTouchEnable(true)
                    (webView.webSetting as V5WebSettings).setPrereadEnable(
                        prefs.getBoolean("page_preread_enable", true)
                    )
                    (webView.webSetting as V5WebSettings).setWebReadClipBoard(
                        prefs.getBoolean("web_read_clipboard", true)
                    )
                }
            }
        } else if ("search_engine_43" == key) {
            // no web setting to sync for the search engine
        }
    }

    /** The app's night mode: the night skin is on. */
    fun isNightMode(): Boolean = SkinState.isNightMode()

    /**
     * Returns the account user id from infoService, falling back to EmptyInfoService when none is
     * set. The result is an empty string when no id exists.
     */
    fun getUserAgent(): String {
        val accountService = VreaderCommonService.getInstance().infoService ?: EmptyInfoService()
        val id = accountService.getUserId()
        return if (TextUtils.isEmpty(id)) {
            ""
        } else {
            id
        }
    }

    /**
     * Stores a percent as steps of 5 around 10 for 100 percent, so 50 gives 0 and 150 gives 20.
     * Integer division truncates toward zero, so 103 stores 10.
     */
    fun setTextZoom(zoom: Int) {
        prefs.putInt3("text_zoom", (zoom - 100) / 5 + 10)
    }

    companion object {
        const val TAG = "BrowserSettings"

        @JvmField
        @Volatile
        var instance: BrowserSettings? = null

        /**
         * Builds the instance on first use with the core context and an empty tag.
         */
        @JvmStatic
        fun getInstance(): BrowserSettings? {
            if (instance == null) {
                initInstance(AdSdkUtils.getCoreContext(), "")
            }
            return instance
        }

        @JvmStatic
        fun initInstance(context: Context, tag: String) {
            if (instance == null) {
                synchronized(BrowserSettings::class.java) {
                    if (instance == null) {
                        instance = BrowserSettings(context, tag)
                    }
                }
            }
        }
    }
}
