/*
 * Runs the main startup pass. It registers three Weex modules and, once per process, posts engine
 * init to a background thread, then refreshes the page cache and configures analytics and the
 * player SDK. A shared NovelAppContext is created on first use, and its hasInitialized flag guards
 * the one-time work. That work covers upgrade, security, data reporting, storage and memory
 * reading, network change watching, skin and screen config, notification channels and the strict
 * uploader. The tab config load is posted on every run. Background tasks are only posted, so their
 * work may still be running when run returns.
 */
package com.vivo.vreader.application

import android.app.Application
import android.content.Context
import android.os.Build
import android.view.WindowManager
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.android.base.log.VivoLog
import com.vivo.playersdk.common.PlaySDKConfig
import com.vivo.vreader.common.dataanalytics.datareport.AnalyticsHolder
import com.vivo.vreader.common.dataanalytics.strictuploader.StrictUploader
import com.vivo.vreader.common.net.NetworkChangeReceiver
import com.vivo.vreader.common.seckeysdk.security.SecuritySdk
import com.vivo.vreader.common.skin.skin.SkinManager
import com.vivo.vreader.common.utils.AppInitUtils
import com.vivo.vreader.common.utils.DeviceConfigurationManager
import com.vivo.vreader.common.utils.NovelUtils
import com.vivo.vreader.common.utils.ScreenConfigManager
import com.vivo.vreader.common.utils.ThreadHandlerManager
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.common.utils.TotalMemoryReader
import com.vivo.vreader.common.weex.manager.WeexEngineInitTask
import com.vivo.vreader.common.weex.manager.WeexModuleRegistry
import com.vivo.vreader.common.weex.manager.WeexPageCacheManager
import com.vivo.vreader.download.storage.DeviceStorageManager
import com.vivo.vreader.download.storage.StorageInitTask
import com.vivo.vreader.getTabConfigManage
import com.vivo.vreader.notification.NotificationChannelHelper
import com.vivo.vreader.novel.bookshelf.activity.DataReportInitTask
import com.vivo.vreader.novel.bookshelf.activity.NovelAppContext
import com.vivo.vreader.novel.bookshelf.tab.manage.TabConfigLoader
import com.vivo.vreader.novel.weex.BookStoreModule
import com.vivo.vreader.upgrade.UpgradeManager
import com.vivo.browser.common.weex.module.WXDataModule
import com.vivo.browser.common.weex.module.WXUtilsModule

class MainAppInit : AppInitTask() {

    override fun run() {
        VivoLog.debug("SingleClass", "initWeex")
        val moduleRegistryBuilder = WeexModuleRegistry.ModuleRegistryBuilder()
        moduleRegistryBuilder.addModule("dataModule", WXDataModule::class.java)
        moduleRegistryBuilder.addModule("utilsModule", WXUtilsModule::class.java)
        moduleRegistryBuilder.addModule("bookStoreModule", BookStoreModule::class.java)
        VivoLog.info("WeexEngineInit", "WeexEngineInit init  sHasInit:" + WeexModuleRegistry.initialized)
        // The flag is set before the task is posted, so later calls skip posting even if the
        // background init has not finished.
        if (!WeexModuleRegistry.initialized) {
            WeexModuleRegistry.initialized = true
            ThreadManager.getInstance()
                .runOnBackground(WeexEngineInitTask(-1, -1, moduleRegistryBuilder))
        }
        // Runs on every call, outside the once-only guard.
        WeexPageCacheManager.Holder.instance.refreshPageCache()
        val analyticsEnvironment = com.vivo.vreader.application.ReportConfigProvider()
        val playerTypeConfig = PlaySDKConfig.PlayerTypeConfig()
        AnalyticsHolder.delegate = analyticsEnvironment
        PlaySDKConfig.getInstance().init(AdSdkUtils.getCoreContext(), playerTypeConfig)
        PlaySDKConfig.getInstance().setRedirectTimeOut(10000)

        val mContext : Context = AdSdkUtils.getCoreContext()
        // Reuses NovelAppContext.INSTANCE if present, or creates and stores one, so later runs
        // read the same hasInitialized flag.
        val novelApp = NovelAppContext.INSTANCE ?: NovelAppContext(mContext).also { NovelAppContext.INSTANCE = it }
        if (!novelApp.hasInitialized) {
            // Throws ClassCastException if appContext is not an Application.
            UpgradeManager.init(novelApp.appContext as Application)
            SecuritySdk.init(novelApp.appContext)
            ThreadManager.getInstance().runOnBackground(DataReportInitTask())
            val deviceManager = DeviceStorageManager.getInstance()
            deviceManager.context = novelApp.appContext
            ThreadManager.getInstance().runOnBackground(StorageInitTask(deviceManager))

            ThreadManager.getInstance().runOnBackground(TotalMemoryReader(DeviceConfigurationManager.getInstance()))
            NetworkChangeReceiver.instance.init(novelApp.appContext)
            val skinManager = SkinManager.instance
            // Skin and screen configuration are skipped entirely when SkinManager.instance is
            // null.
            if (skinManager != null) {
                // The skin manager is refreshed here only above API 25 (N_MR1).
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    skinManager.onConfigurationChanged()
                }
                ScreenConfigManager.INSTANCE.onConfigurationChanged(
                    novelApp.appContext, novelApp.appContext.resources.configuration
                )
                // Caches the default display's id alongside the screen configuration.
                ScreenConfigManager.INSTANCE.cachedDisplayId =
                    (novelApp.appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.displayId
            }
            // Notification channels are created here only below API 33 (TIRAMISU).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                NotificationChannelHelper.createNotificationChannels(novelApp.appContext)
            }
            val isUserAgreed = AppInitUtils.isUserAgreed()
            StrictUploader.getInstance().enabled = isUserAgreed
            StrictUploader.getInstance().init(novelApp.appContext)
            // Set last, so if a step above throws, the flag stays false and a later run repeats
            // the whole block.
            novelApp.hasInitialized = true
        }
        // Posted to the handler named VHandlerThread on every run, including runs that skip the
        // guarded block.
        ThreadHandlerManager.getInstance().postToHandler(TabConfigLoader(getTabConfigManage()), "VHandlerThread")
    }

}
