/*
 * Holds the daily guide list in memory for the bookshelf and keeps it free of books already on the
 * shelf. saveDailyBooks marks the cache loaded, filters the incoming list in place, replaces
 * dailyBookList's contents and posts BookshelfSyncEvent so subscribers re-read it. The other
 * helpers cut the list to a window, find the last played entry, or add one entry to the shelf on a
 * background thread.
 */
package com.vivo.vreader.novel.bookshelf.mvp.model

import android.text.TextUtils
import com.google.gson.Gson
import com.vivo.vreader.common.utils.AppInitUtils
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.novel.bookshelf.adapter.bean.DailyBook
import com.vivo.vreader.novel.bookshelf.event.BookshelfSyncEvent
import com.vivo.vreader.novel.utils.GeneralUtils
import org.greenrobot.eventbus.EventBus

object DailyBookCache {

    /**
     * Set on every save, even for a null or empty list, so it tells whether saveDailyBooks has
     * run, not whether books exist.
     */
    @JvmField
    var dailyLoaded = false
    /**
     * saveDailyBooks replaces this list's contents rather than the reference, so code holding the
     * list sees the new books.
     */
    @JvmField
    val dailyBookList = mutableListOf<DailyBook?>()

    @JvmStatic
    fun saveDailyBooks(list: MutableList<DailyBook?>?) {
        // The incoming list is filtered in place before copying, so the caller's list also loses
        // shelf books.
        dailyLoaded = true
        // 去掉书架上已有
        filterOutShelfBooks(list)
        dailyBookList.clear()
        if (list != null) {
            dailyBookList.addAll(list)
        }
        // Posted after the list is replaced, so subscribers read the new contents.
        EventBus.getDefault().post(BookshelfSyncEvent())
    }

    /**
     * 去掉书架上已有
     */
    @JvmStatic
    fun filterOutShelfBooks(list: MutableList<DailyBook?>?) : MutableList<DailyBook?>?{
        // Null or empty input is returned unchanged and preferences are not touched.
        if (GeneralUtils.isListEmpty(list)) {
            return list
        }

        val bookIds = mutableListOf<String?>()
        for (book in list!!) {
            bookIds.add(book?.bookId)
        }
        // Ids that BookshelfModel.getSameBookIds returns for this batch are removed. A null id in
        // the list matches a null id there through TextUtils.equals.
        val sameIds = BookshelfModel.getInstance().getSameBookIds(bookIds)
        val bookIterator: MutableIterator<DailyBook?> = list.iterator()
        while (bookIterator.hasNext()) {
            val book = bookIterator.next()
            for (oneId in sameIds) {
                if (TextUtils.equals(oneId, book?.bookId)) {
                    //书架上已有，移除
                    bookIterator.remove()
                    break
                }
            }
        }
        // 有书被移除时，更新缓存的每日导航列表
        if (list.size != bookIds.size) {
            val newDailyList: MutableList<DailyBook?> = ArrayList(list)
            AppInitUtils.APP_INIT_PREFS.putString2(
                "key_daily_list",
                Gson().toJson(newDailyList)
            )
        }

        return list

    }

    @JvmStatic
    fun limitToThirty(dailyBooks: MutableList<DailyBook?>): MutableList<DailyBook?> {
        // subList returns a view, so the first 30 stay backed by the passed list and a change to
        // either shows in both.
        return if (dailyBooks.size > 30) dailyBooks.subList(0, 30) else dailyBooks
    }

    /**
     * 找到每日导航列表里播放过的（最后一个）的索引
     * 如果没有，返回最后一个索引
     */
    @JvmStatic
    fun findLastPlayedIndex(dailyBooks: MutableList<DailyBook?>): Int {
        // Scans from the end, so the highest played index wins: with books 1 and 3 played out of
        // 5, the result is 3.
        var  index = dailyBooks.size - 1
        while (index >= 0) {
            val book = dailyBooks[index]
            if (book != null && book.hasPlayed) {
                return index
            }
            index--
        }
        // Reaching here means no book has played and index is -1, so the last index is returned: 4
        // for five books, -1 for an empty list.
        return if (index == -1) dailyBooks.size - 1 else index
    }

    /**
     * Adds the book to the shelf on a worker thread; the callback gets the inserted row id.
     */
    @JvmStatic
    fun insertDailyBook(book: DailyBook, callback: InsertResultCallback) {
        // The task builds a ShelfBook, inserts it and invokes the callback on that background
        // thread.
        ThreadManager.getInstance().runOnBackground(InsertDailyBookTask(book, callback))
    }

    interface InsertResultCallback {
        fun onResult(rowId: Long)
    }

}
