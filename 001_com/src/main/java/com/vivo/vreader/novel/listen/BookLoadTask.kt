/*
 * Reads history entries of one type on a background thread, then posts the list to
 * NovelListenLayout.onBookLoaded on the main thread. That method updates views, so it has to run
 * there.
 */
package com.vivo.vreader.novel.listen

import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel

class BookLoadTask(val layout: NovelListenLayout) : java.lang.Runnable {
    override fun run() {
        // 按类型查询历史记录
        val types: MutableList<Int> = ArrayList()
        types.add(3)
        // This blocking query is the reason the task is posted to runOnBackground by
        // refreshCurrentBook.
        val history = NovelHistoryModel.getInstance().getHistoryByTypes(types)
        ThreadManager.getInstance().postToMainThread {
            NovelListenLayout.onBookLoaded(history, layout)
        }
    }

}
