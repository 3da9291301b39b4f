/*
 * Reloads the home's Weex page: it destroys the instance, clears its container and renders again.
 * Any exception is only printed.
 */
package com.vivo.vreader.teenager

import com.vivo.android.base.log.VivoLog

class ReloadWeexTask(private val home: TeenagerHome) : Runnable {
    override fun run() {
        try {
            VivoLog.info("TeenagerHome2", "reloadWeex:")
            home.destroyWeex()
            // The container is cleared before rendering so the old page's views don't stay under
            // the new one.
            home.weexContainer.removeAllViews()
            home.renderWeex()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
