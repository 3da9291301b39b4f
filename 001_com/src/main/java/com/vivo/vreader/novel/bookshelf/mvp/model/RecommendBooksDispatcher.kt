/*
 * Receives recommended books and posts a RecommendBooksSaveTask to the handler named
 * "WorkerThread", so storage happens off the calling thread.
 */
package com.vivo.vreader.novel.bookshelf.mvp.model

import com.vivo.vreader.common.utils.ThreadHandlerManager

/**
 * 处理推荐书籍：在工作线程中入库
 */
class RecommendBooksDispatcher : BookshelfRecommendConfig.RecommendBooksListener {
    override fun onBooksLoaded(books: List<ShelfBook>) {
        ThreadHandlerManager.getInstance().postToHandler(
            RecommendBooksSaveTask(books),
            "WorkerThread"
        )
    }
}
