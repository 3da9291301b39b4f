/*
 * Copies the title bar's current height into the view model. The height reads 0 before layout, so
 * the stored value depends on when this runs.
 */
package com.vivo.vreader.teenager

import com.vivo.android.base.log.VivoLog

class UpdateTitleHeightTask(private val homeActivity: BasicHomeActivity) : Runnable {
    override fun run() {
        homeActivity.getBasicBookModel().titleHeight = homeActivity.llTitle.height.toFloat()
        VivoLog.debug("BasicHomeActivity",
            "runOnUiThreadDelayed titleHeight:${homeActivity.getBasicBookModel().titleHeight}")
    }
}
