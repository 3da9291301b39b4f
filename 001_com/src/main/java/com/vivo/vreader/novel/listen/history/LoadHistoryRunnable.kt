/*
 * Runs on a background thread, fetches history records of types 3 and 4, and posts the result to
 * the main thread for UpdateListRunnable.
 */
package com.vivo.vreader.novel.listen.history

import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel

class LoadHistoryRunnable(layout: NovelHistoryLayout) : Runnable {
    private val mLayout: NovelHistoryLayout = layout
    override fun run() {
        var list: MutableList<Int> = ArrayList<Int>()
        list.add(3)
        list.add(4)
        val res = NovelHistoryModel.getInstance().getHistoryByTypes(list)
        ThreadManager.getInstance().postToMainThread(UpdateListRunnable(res, mLayout))
    }
}
