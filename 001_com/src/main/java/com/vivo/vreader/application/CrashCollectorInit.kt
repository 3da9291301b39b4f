/*
 * Installs a ChainedCrashHandler as the default uncaught-exception handler and keeps the previous
 * default as its next handler. It then initializes CrashCollector with the core context, an
 * IdentifierProvider and AllowNetUserConfig, after switching log sending on.
 */
package com.vivo.vreader.application

import android.app.Application
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.ic.crashcollector.CrashCollector
import com.vivo.vreader.VreaderApplication
import com.vivo.vreader.crash.ChainedCrashHandler

/** Initializes the CrashCollector plugin. */
class CrashCollectorInit : AppInitTask() {
    override fun run() {
        val context = AdSdkUtils.getCoreContext()

        CrashCollector.getInstance().setSendLog(true)

        val handler = ChainedCrashHandler()
        // Fails fast if the start time has not been set
        VreaderApplication.startTime!!
        handler.nextHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(handler)

        CrashCollector.getInstance().init(
            context as Application,
            false,
            true,
            IdentifierProvider(context),
            AllowNetUserConfig.INSTANCE
        )
    }
}
