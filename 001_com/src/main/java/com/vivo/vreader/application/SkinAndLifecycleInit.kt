/*
 * Points NovelSkinResources at the core context's resources and starts a SkinFingerRunnable for
 * SkinManager on a worker thread. It then registers BrowserAppLifecycleManager for activity
 * lifecycle callbacks on the application instance.
 */
package com.vivo.vreader.application

import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.vreader.VreaderApplication
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.common.utils.VWorkThreadManager
import com.vivo.vreader.novel.BrowserAppLifecycleManager
import com.vivo.vreader.novel.skins.NovelSkinResources
import com.vivo.vreader.novel.skins.SkinFingerRunnable
import com.vivo.vreader.novel.skins.SkinManager

/** Skin loading + lifecycle callbacks. */
class SkinAndLifecycleInit : AppInitTask() {

    override fun run() {
        val skinManager = SkinManager.getInstance()
        val context = AdSdkUtils.getCoreContext()

        // SKIN THEME RESOURCES
        NovelSkinResources.sAppResources = context.resources
        // Theme resources start out as the same Resources object as the app resources.
        NovelSkinResources.sThemeResources = NovelSkinResources.sAppResources

        context.packageName

        val tm = ThreadManager.getInstance()
        val runner = SkinFingerRunnable(skinManager)
        // Runs asynchronously, so skin work may still be under way when run() returns.
        VWorkThreadManager.runAsync("WorkerThread", runner)

        // LIFECYCLE CALLBACK
        VreaderApplication.instance?.registerActivityLifecycleCallbacks(
            BrowserAppLifecycleManager.getInstance()
        )
    }
}
