/*
 * Receives the id from a daily-book insert and posts a BookshelfToastRunnable for it, so that step
 * runs on the main thread whatever thread onResult is called on.
 */
package com.vivo.vreader.novel.bookshelf.adapter

import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.novel.bookshelf.mvp.model.DailyBookCache

class DailyBookCallback : DailyBookCache.InsertResultCallback {
    override fun onResult(id: Long) {
        val runnable = BookshelfToastRunnable(id)
        ThreadManager.getInstance().postToMainThread(runnable)
    }
}
