/*
 * Copies a DailyBook into a new ShelfBook, adds it through BookshelfModel and reports the row id
 * to the callback. DailyBookCache.insertDailyBook runs it on a background thread.
 */
package com.vivo.vreader.novel.bookshelf.mvp.model

import com.vivo.vreader.novel.bookshelf.adapter.bean.DailyBook
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment
import org.greenrobot.eventbus.EventBus

/** 每日导航入库 */
class InsertDailyBookTask(val dailyBook: DailyBook, val callback: DailyBookCache.InsertResultCallback) : Runnable {
    override fun run() {
        val book = ShelfBook()
        book.bookId = dailyBook.bookId
        book.title = dailyBook.title
        book.author = dailyBook.author
        book.cover = dailyBook.cover

        // The book's own latestChapterOrder is used when positive, else currentChapterCount:
        // values 0 and 120 give 120. When both are 0 or less, the ShelfBook keeps its default.
        val latestChapterOrder = dailyBook.latestChapterOrder
        if (latestChapterOrder > 0) {
            book.latestChapterOrder = latestChapterOrder
        } else {
            val chapterCount = dailyBook.currentChapterCount
            if (chapterCount > 0) {
                book.latestChapterOrder = chapterCount
            }
        }

        val rowId = BookshelfModel.getInstance().addBook(book)
        // BookAddedEvent is posted only for a row id above -1, but the callback receives every
        // result, -1 included.
        if (rowId > -1){
            EventBus.getDefault().post(BookshelfFragment.BookAddedEvent())
        }
        callback.onResult(rowId)
    }
}
