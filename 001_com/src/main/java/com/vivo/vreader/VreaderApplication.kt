/*
 * Runs this process's startup in two stages, tied together by static singletons rather than by
 * calls between methods. attachBaseContext comes first: it chains a crash handler, loads MultiDex
 * and MMKV, wires service implementations, migrates preference stores to MMKV once, swaps
 * skin-aware Resources into the base context and prepares skins. onCreate then configures the UI
 * and video frameworks, splits startup tasks between a worker thread and the main thread, and sets
 * up the ad environment. Last, it starts the app-store download SDK when the installed store
 * qualifies. onCreate relies on instance, which attachBaseContext assigns.
 */
package com.vivo.vreader

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import androidx.multidex.MultiDex
import com.evmerel.appstore.sdk.SdkManager
import com.evmerel.appstore.sdk.context.AppContextProvider
import com.evmerel.appstore.sdk.download.DownloadServerImpl
import com.evmerel.appstore.sdk.utils.ConnectionMonitor
import com.evmerel.appstore.sdk.utils.SdkLog
import com.quadedor.pure.CatonTimeConfig
import com.quadedor.pure.PlayPermissions
import com.quadedor.pure.PureHolder
import com.quadedor.pure.RangeFetchSettings
import com.quadedor.vv.VvManager
import com.quadedor.vv.baselibrary.GlobalContext
import com.quadedor.vv.baselibrary.lifecycle.AppLifecycleMonitor
import com.quadedor.vv.player.preload.PreloadCounter
import com.torviria.core.utils.MaterialBlurUtils
import com.torviria.core.utils.SystemColorUtils
import com.tencent.mmkv.MMKV
import com.vivo.ad.adsdk.AdEnvironment
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.android.base.log.VivoLog
import com.vivo.content.VivoContent
import com.vivo.content.resources.ResourceManager
import com.vivo.ic.BaseLib
import com.vivo.playengine.model.PlayContext
import com.vivo.playengine.preload.CacheControlFactory
import com.vivo.playersdk.common.PlaySDKConfig
import com.vivo.vreader.ad.AdSdkBridge
import com.vivo.vreader.application.StartupTask
import com.vivo.vreader.application.ConfigAppInit
import com.vivo.vreader.application.CrashCollectorInit
import com.vivo.vreader.application.InitTaskRunner
import com.vivo.vreader.application.MainAppInit
import com.vivo.vreader.application.NoOpInit
import com.vivo.vreader.application.SkinAndLifecycleInit
import com.vivo.vreader.common.VreaderCommonService
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.skin.skin.SkinManager
import com.vivo.vreader.common.skin.skin.SkinResources
import com.vivo.vreader.common.skin.skin.data.BaseThemeItem
import com.vivo.vreader.common.sp.MmkvSpStore
import com.vivo.vreader.common.sp.SpFactory
import com.vivo.vreader.common.utils.AppInitUtils
import com.vivo.vreader.common.utils.DensityUtils
import com.vivo.vreader.common.utils.DeviceInfo
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.common.utils.VWorkThreadManager
import com.vivo.vreader.crash.UnsatisfiedLinkErrorCrashHandler
import com.vivo.vreader.novel.download.AppStoreConnectionListener
import com.vivo.vreader.novel.download.AppStoreDownloadManager
import com.vivo.vreader.novel.personal.DeviceInfoReporter
import com.vivo.vreader.sp.inner.CommonPrefsHolderC
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs
import com.vivo.vreader.v5webview.services.UserAgentProvider
import com.vivo.vreader.v5webview.services.V5WebViewServiceStub
import com.vivo.vreader.vui.FontSizeConfig
import com.vivo.vreader.vui.FontWeightHelper
import com.vivo.vreader.vui.SkinResourceProvider
import java.lang.ref.WeakReference

class VreaderApplication : Application() {
    companion object {
        /**
         * Null until attachBaseContext stores the wall-clock time at which the base context was
         * attached.
         */
        var startTime: Long? = null
        /**
         * Assigned during attachBaseContext, so onCreate can read it; reading it any earlier
         * throws UninitializedPropertyAccessException.
         */
        lateinit var instance: VreaderApplication
    }

    /**
     * Runs before onCreate and before any component is created, so everything set here is ready
     * for the rest of startup.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        startTime = System.currentTimeMillis()
        // Set first so that the AdSdkUtils.getContext() calls below, used for the preference
        // migration, get this application.
        AdSdkUtils.sContext = this

        // Install the crash handler in front of the previous default handler
        val crashHandler = synchronized(UnsatisfiedLinkErrorCrashHandler::class.java) {
            if (UnsatisfiedLinkErrorCrashHandler.instance == null) {
                UnsatisfiedLinkErrorCrashHandler.instance = UnsatisfiedLinkErrorCrashHandler()
            }
            UnsatisfiedLinkErrorCrashHandler.instance
        }
        // The previous default handler is kept on the new handler before it replaces it, so the
        // earlier handler is not lost.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
        // Must run here, before classes from secondary dex files are loaded.
        MultiDex.install(this)

        // 初始化MMKV
        MMKV.initialize(this)
        VivoLog.debug("NOVEL_MMKVINFO", "MMKV.initialize")

        val service = VreaderCommonService.getInstance()
        service.webSettingsService = V5WebViewServiceStub()
        service.infoService = UserAgentProvider()
        VreaderCommonService.getInstance().statsService = DeviceInfoReporter()

        // 数据迁移
        val appContext = AdSdkUtils.getContext()
        // Mode 0 is MODE_PRIVATE. A stored flag of 0 means the stores have not been moved to MMKV;
        // it becomes 1 only after every migrate call below has returned.
        val sharedPreferences = appContext.getSharedPreferences("browser_common_pref", 0)
        if (sharedPreferences.getInt("key_migrate_mmkv_version", 0) == 0) {
            // If any step throws, including a ClassCastException from the MmkvSpStore casts, the
            // error is only logged and the flag stays 0. The whole migration then runs again on
            // the next start, including the stores that were already moved.
            try {
                VivoLog.info("AppInitUtils", "start transform")
                // Each store is opened at version 1. Stores created with createMultiProcess are
                // cast to MmkvSpStore to reach migrate.
                SpFactory.create(appContext, "sp_version_pref", 1).migrate(appContext)
                (SpFactory.createMultiProcess(appContext, "account_info", 1, true) as MmkvSpStore)
                    .migrate(appContext)
                SpFactory.create(appContext, "browser_config_sp", 1).migrate(appContext)
                CommonPrefsHolderC.prefs
                SpFactory.create(AdSdkUtils.getContext(), "browser_setting_font_sp", 1).migrate(appContext)
                (SpFactory.createMultiProcess(appContext, "multi_act_pref", 1, true) as MmkvSpStore)
                    .migrate(appContext)
                SpFactory.create(appContext, "novel_skin_config", 1).migrate(appContext)
                SpFactory.create(appContext, "novel_book_Task_pref", 1).migrate(appContext)
                SpFactory.create(appContext, "pref_data_report_sp", 1).migrate(appContext)
                (SpFactory.createMultiProcess(appContext, "pref_skin", 1, true) as MmkvSpStore)
                    .migrate(appContext)
                SpFactory.create(appContext, "browser_universal_config", 1).migrate(appContext)
                SpFactory.create(appContext, "upgrade_pref", 1).migrate(appContext)
                (SpFactory.createMultiProcess(appContext, "bookshelf_config_pref", 1, true) as MmkvSpStore)
                    .migrate(appContext)
                SpFactory.create(appContext, "intercept_jump_rule", 1).migrate(appContext)
                SpFactory.create(appContext, "novel_book_store_h5_pref", 1).migrate(appContext)
                SpFactory.create(appContext, "novel_update_reminder_pref", 1).migrate(appContext)
                SpFactory.create(appContext, "reader_limited_free_hint_pref", 1).migrate(appContext)
                (SpFactory.createMultiProcess(appContext, "reader_config_pref", 1, true) as MmkvSpStore)
                    .migrate(appContext)
                SpFactory.create(appContext, "read_mode_config_pref", 1).migrate(appContext)
                SpFactory.create(appContext, "novel_recommend_config_pref", 1).migrate(appContext)
                SpFactory.create(appContext, "novel_incentive_video", 1).migrate(appContext)
                // Written asynchronously with apply, and only after all migrations succeeded.
                sharedPreferences.edit().putInt("key_migrate_mmkv_version", 1).apply()
                VivoLog.info("AppInitUtils", "end transform")
            } catch (e: Exception) {
                VivoLog.error("AppInitUtils", "transform err $e")
            }
        }

        // Assigned here, before onCreate, which reads instance throughout.
        instance = this
        VivoLog.forceLog = false

        // 初始化皮肤
        SkinHelper.sContext = this
        SkinHelper.sResources = resources
        // sContext and sResources are already set when this check throws off the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw RuntimeException("initSkinContext must in main thread.")
        }
        // Double-checked locking builds the shared SkinResources only once.
        if (SkinResources.instance == null) {
            synchronized(SkinResources::class.java) {
                if (SkinResources.instance == null) {
                    val res = resources
                    // Shares the app's assets, display metrics and configuration. Default and skin
                    // resources both begin as the app's own resources, under a default theme of
                    // type 1 whose id and package are this package.
                    val newSkinResources = SkinResources(res.assets, res.displayMetrics, res.configuration)
                    SkinResources.instance = newSkinResources
                    newSkinResources.defaultResources = resources
                    newSkinResources.skinResources = newSkinResources.defaultResources
                    val item = BaseThemeItem()
                    item.themeId = packageName
                    item.themeType = 1
                    item.packageName = packageName
                    newSkinResources.defaultTheme = item
                    newSkinResources.skinTheme = item
                    // The theme list is parsed from the default resources for this package.
                    newSkinResources.themes = newSkinResources.parseThemes(newSkinResources.defaultResources, item.packageName)
                }
            }
        }
        val skinResources = SkinResources.instance
        if (skinResources != null) {
            skinResources.context = this
            try {
                // Reflection overwrites the base context's mResources field, so resources looked
                // up through the base context come from skinResources. On failure the error is
                // only logged and the original resources stay in place.
                val field = baseContext.javaClass.getDeclaredField("mResources")
                field.isAccessible = true
                field.set(baseContext, skinResources)
                // Drawables named by class load through the app's class loader, as with the
                // resources replaced here.
                val loaderField = Resources::class.java.getDeclaredField("mClassLoader")
                loaderField.isAccessible = true
                loaderField.set(skinResources, classLoader)
            } catch (e: Exception) {
                VivoLog.error("SkinResourcesImpl", "initSkinContext exception：", e)
            }
        }

        // Built only when no SkinManager exists. The fingerprint string holds name:value entries
        // separated by "|".
        if (SkinManager.instance == null) {
            val skinManager = SkinManager(
                this,
                "whiteColorTheme.skin:708e8531f2d7592a50147df26d3b99c8|" +
                        "blackColorTheme.skin:758795bdd9d74c94a5e6aa6f6c6dcc58|" +
                        "yellowColorTheme.skin:392f76863f46ca5897d950b9005985af|" +
                        "redColorTheme.skin:8b832dcc0622337aaeedfe5c9b4a5f79|" +
                        "greenColorTheme.skin:ca46f24bfc6b149df3a0bc96534fa21f",
                null
            )
            SkinManager.instance = skinManager
            // Refuses to start with an empty fingerprint or with the literal "$skinPrintFinger"
            // text.
            if (TextUtils.isEmpty(skinManager.skinFingerprint) ||
                TextUtils.equals(skinManager.skinFingerprint, "\$skinPrintFinger")
            ) {
                throw IllegalArgumentException("mSkinFinger can not be null or default")
            }
            // An empty or unparsable fingerprint also stops startup with an exception.
            val skins = SkinManager.parseThemeMap(skinManager.skinFingerprint)
            if (skins == null || skins.isEmpty()) {
                throw IllegalArgumentException("skin is null, it's error")
            }
            // The fingerprint saved by an earlier run is read from the skin preferences. An exact
            // match means the current skin can be loaded without reinstalling.
            val savedFinger = skinManager.prefStore.getString("pref_skin_finger", "")
            if (TextUtils.equals(skinManager.skinFingerprint, savedFinger)) {
                VivoLog.debug("SkinManager", "skin is same")
                skinManager.loadCurrentSkin()
            } else {
                // Collect skins whose fingerprint differs from the saved one
                val savedSkins = SkinManager.parseThemeMap(savedFinger)
                val changedSkins = ArrayList<String>()
                for ((key, value) in skins) {
                    if (savedSkins != null && savedSkins.containsKey(key) &&
                        TextUtils.equals(value, savedSkins[key])
                    ) {
                        continue
                    }
                    changedSkins.add(key)
                    VivoLog.debug("SkinManager", "skin is same")
                }
                // The full strings can differ while no key changed, for example when the saved
                // string has an extra entry. In that case the current skin is loaded as usual.
                if (changedSkins.size <= 0) {
                    skinManager.loadCurrentSkin()
                } else {
                    VivoLog.debug("SkinManager", "installSkins: $changedSkins")
                    // Marks skins as not ready and drops the stored current skin package before
                    // the install task runs.
                    skinManager.skinReady = false
                    skinManager.prefStore.remove("pref_current_skin_pkg")
                    skinManager.SkinInstallTask().execute()
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Hands each configuration change to DensityUtils together with this application.
        DensityUtils.onConfigurationChanged(this, newConfig)
    }

    override fun onCreate() {
        // BaseLib is initialised before super.onCreate.
        BaseLib.init(this, "")
        super.onCreate()
        registerActivityLifecycleCallbacks(getVreaderLifeCycleManager())
        // Basic mode is copied from the privacy preferences into DeviceInfo.
        DeviceInfo.getInstance().basicMode = PrivacyPolicyPrefs.isBasicMode()

        // 配置 VUI 框架
        VivoContent.application = instance
        VivoContent.resources = ResourceManager(instance.resources)
        VivoContent.fontSize = FontSizeConfig()
        VivoContent.resources.delegate = SkinResourceProvider()
        VivoContent.fontWeight = FontWeightHelper()
        MaterialBlurUtils.blurDefaultEnabled = true
        // Because following the system colour is turned off, this fixed colour serves as the app
        // theme colour.
        val themeColor = Color.parseColor("#F21838")
        SystemColorUtils.appFollowSystemColor = false
        SystemColorUtils.appThemeColor = themeColor

        // 配置 VVideo 框架
        if (PureHolder.instance == null) {
            synchronized(PureHolder::class.java) {
                if (PureHolder.instance == null) {
                    PureHolder.instance = PureHolder()
                }
            }
        }
        val pureHolder = PureHolder.instance
        val playerContext: Context? = instance
        // instance is a VreaderApplication, so this check is always true and the player setup
        // below always runs.
        val isApplication = playerContext is Application
        if (isApplication) {
            if (!isApplication) {
                val applicationContext = playerContext?.applicationContext
                if (applicationContext == null ||
                    !TextUtils.equals(applicationContext.packageName, "com.evmerel.launcher2")
                ) {
                    throw IllegalArgumentException("please set application context")
                }
            }
            // GlobalContext keeps only a weak reference to the application.
            GlobalContext.initialized = true
            GlobalContext.context = WeakReference(instance)
            // AppLifecycleMonitor.instance receives activity lifecycle callbacks alongside the
            // manager registered above.
            instance.registerActivityLifecycleCallbacks(AppLifecycleMonitor.instance)
            PlayContext.setAppCtx(instance)
            // Every option is a fixed value; the three config objects at the end are built around
            // the shared pureHolder.
            val playContext = PlayContext.Builder()
                .module("com.kaixinkan.ugc.video")
                .enalbeMultiBitrate(true)
                .enableQuic(false)
                .enableOptVolume(true)
                .baseAudioVolume(PlayContext.DEFAULT_BASE_AUDIO_VOLUME)
                .quickHosts("")
                .enableH2(false)
                .isEnableKeepAlive(true)
                .enablePlayerTimeout(true)
                .catonTime(8000L)
                .catonCheckWhenStart(true)
                .enableEvaluateNetworkSpeed(true)
                .enablePreconnect(false)
                .enableDynamicBuffer(false)
                .useProxyDataSource(true)
                .cacheControlType(CacheControlFactory.CACHE_CONTROL_TYPE_V2)
                .surfaceRunInWorkthread(false)
                .usePlayerAsyncApi(true)
                .pcdnProvider(0, null)
                .permissions(PlayPermissions(pureHolder))
                .playRuntimeConfig(CatonTimeConfig(pureHolder))
                .rangeFetchConfig(RangeFetchSettings(pureHolder))
                .build()
            // The context is initialised before it is registered.
            playContext.init()
            PlayContext.regsiterPlayCtx(playContext)
            // The static preload count is set to 1.
            PreloadCounter.preloadCount = 1

            // SDK 提供的配置类
            val playerTypeConfig = PlaySDKConfig.PlayerTypeConfig()
            // The ijk player type is enabled before the SDK is initialised with this config.
            playerTypeConfig.ijkEnable = true

            PlaySDKConfig.getInstance().init(instance.applicationContext, playerTypeConfig)
            PlaySDKConfig.getInstance().setRedirectTimeOut(10000)
            VvManager.getInstance().enabled = true
        }

        // Tasks in pendingQueue (MainAppInit, ConfigAppInit) are posted to a worker thread. Tasks
        // in initQueue (CrashCollectorInit, SkinAndLifecycleInit, NoOpInit) run on this thread in
        // insertion order. Nothing here orders worker tasks against main-thread tasks, so the two
        // groups may overlap.
        val initQueue = ArrayList<StartupTask>()
        val pendingQueue = ArrayList<StartupTask>()

        val mainAppInit = MainAppInit()
        pendingQueue.add(mainAppInit)
        val crashInit = CrashCollectorInit()
        initQueue.add(crashInit)
        val configInit = ConfigAppInit()
        pendingQueue.add(configInit)
        val skinInit = SkinAndLifecycleInit()
        initQueue.add(skinInit)
        val noOpInit = NoOpInit()
        initQueue.add(noOpInit)

        // Tasks in pendingQueue run on the worker thread, the rest run here
        for (task in pendingQueue) {
            ThreadManager.getInstance()
            // Each task is wrapped in an InitTaskRunner before being handed to runAsync under the
            // name "WorkerThread".
            VWorkThreadManager.runAsync("WorkerThread", InitTaskRunner(task))
        }

        for (task in initQueue) {
            task.run()
        }

        // The lists are local, so clearing them only drops these references to the tasks.
        initQueue.clear()
        pendingQueue.clear()

        // Ad SDK 初始化
        AdEnvironment.init(
            this,
            false,
            10054000,
            AdSdkBridge(),
            AppInitUtils.isUserAgreed() && !PrivacyPolicyPrefs.isBasicMode()
        )

        // 应用商店下载 SDK 初始化
        val downloadManager = AppStoreDownloadManager.getInstance()
        // Guards against setting the download SDK up twice.
        if (downloadManager.initialized) {
            VivoLog.debug("AppStoreDownloadManager", "already initialized")
        } else {
            var supportSilentDownload = false
            val context = AdSdkUtils.getContext()
            if (context != null) {
                try {
                    // getPackageInfo throws NameNotFoundException when the store app is missing.
                    // That exception is caught below and reported with status "2". Support also
                    // requires the app to be enabled and versionCode >= 38000: 37999 is reported
                    // as unsupported, while 38000 qualifies.
                    val packageInfo: PackageInfo? = context.packageManager.getPackageInfo("com.evmerel.appstore", 0)
                    val applicationInfo: ApplicationInfo? = packageInfo?.applicationInfo
                    val supported = packageInfo != null && applicationInfo != null &&
                            applicationInfo.enabled && packageInfo.versionCode >= 38000
                    if (!supported) {
                        downloadManager.reportSupportStatus(false, "2")
                    }
                    supportSilentDownload = supported
                } catch (e: Exception) {
                    VivoLog.error("AppStoreDownloadManager", "isAppStoreSupportSilentDownload exception: $e")
                    downloadManager.reportSupportStatus(false, "2")
                }
            }
            // On the unsupported path initialized stays false, so a later start of the process
            // checks again.
            if (!supportSilentDownload) {
                VivoLog.debug("AppStoreDownloadManager", "AppStore not support silent download")
            } else {
                // The handler thread is started once, and its looper backs the manager's handler.
                if (downloadManager.mHandlerThread == null) {
                    val handlerThread = HandlerThread("AppStoreDownloadManager")
                    downloadManager.mHandlerThread = handlerThread
                    handlerThread.start()
                    downloadManager.mHandler = Handler(handlerThread.looper)
                }
                val sdkManager = SdkManager.Holder.instance
                val connectionListener = AppStoreConnectionListener(downloadManager)
                // When the SDK is not yet connected, it gets a context provider and download
                // service only if those are null. The connection listener is registered under this
                // package name before connected is set.
                if (sdkManager.connected) {
                    SdkLog.d("AppStore", "init initialized!")
                } else {
                    SdkLog.d("AppStore", "init start")
                    applicationContext
                    if (sdkManager.appContext == null) {
                        sdkManager.appContext = AppContextProvider(this)
                    }
                    if (sdkManager.service == null) {
                        sdkManager.service = DownloadServerImpl(this)
                    }
                    ConnectionMonitor.Holder.INSTANCE.listeners.put(packageName, connectionListener)
                    SdkLog.d("AppStore", "init end")
                    sdkManager.connected = true
                }
                // Reached only on the supported path, after the SDK is connected.
                downloadManager.initialized = true
                VivoLog.debug("AppStoreDownloadManager", "initialized end")
            }
        }
    }
}
