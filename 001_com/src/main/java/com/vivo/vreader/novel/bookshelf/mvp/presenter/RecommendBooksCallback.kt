/*
 * Refreshes the bookshelf rows flagged as recommendations with books from the server, then redraws
 * the shelf. onBooksLoaded drops server books already on the shelf and writes the rest over the
 * stored recommendation rows in the books table. It always ends by passing the model's full book
 * list to the presenter's updateView.
 */
package com.vivo.vreader.novel.bookshelf.mvp.presenter

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfRecommendConfig
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook
import com.vivo.vreader.novel.utils.GeneralUtils

/** 推荐书籍加载回调 */
class RecommendBooksCallback(
    val mRequestRecommendBooks: RecommendBooksTask,
) : BookshelfRecommendConfig.RecommendBooksListener {

    /** 推荐书籍返回 */
    override fun onBooksLoaded(recommendList: List<ShelfBook>) {
        // An empty server list skips all database work, so the shelf is just redrawn with what is
        // already stored.
        if (!GeneralUtils.isListEmpty(recommendList)) {

            val allBooks: MutableList<ShelfBook> =
                mRequestRecommendBooks.presenter.model.getAllBooks()
            // 所有推荐书籍
            val recommendBooks: MutableList<ShelfBook> = ArrayList()
            for (book in allBooks) {
                if (book.isRecommend) {
                    recommendBooks.add(book)
                }
            }
            //新的推荐书籍
            val hasNotRecommendNewList: MutableList<ShelfBook> = ArrayList()
            // 获取真正新的推荐书籍
            for (book1 in recommendList) {
                var temp = false
                // A candidate counts as already present only if its bookId matches a shelf book
                // whose bookType is 0; a match against a book of another type does not exclude it.
                for (book2 in allBooks) {
                    if ((book2.bookType == 0
                                && TextUtils.equals(book1.bookId, book2.bookId))
                    ) {
                        temp = true
                        break
                    }
                }
                if (!temp) {
                    hasNotRecommendNewList.add(book1)
                }
            }
            // Rows and candidates are paired by position up to the shorter list. With 2
            // recommendation rows and 5 candidates, rows 0 and 1 get candidates 0 and 1, and the
            // other three are dropped; no row is inserted or deleted.
            for (i in 0 until minOf(recommendBooks.size, hasNotRecommendNewList.size)) {
                //用新的推荐书籍替换数据库中已保存的推荐书籍
                val dbId: Long = recommendBooks.get(i).rowId
                val recommendBook: ShelfBook? = hasNotRecommendNewList.get(i)
                if (recommendBook == null) {
                    continue
                }
                try {
                    val db: SQLiteDatabase =
                        mRequestRecommendBooks.presenter.model.dbHelper.writableDatabase
                    val cv = ContentValues()
                    cv.put("book_id", recommendBook.bookId)
                    cv.put("title", recommendBook.title)
                    cv.put("author", recommendBook.author)
                    cv.put("cover", recommendBook.cover)
                    db.update(
                        "books",
                        cv,
                        "_id=?",
                        arrayOf(dbId.toString())
                    )
                } catch (e: Exception) {
                    // A failed update is only logged, and the loop goes on with the next row.
                    VivoLog.error("NOVEL_BookshelfModel", "updateRecommendBook: " + e.message)
                }
            }
        }
        mRequestRecommendBooks.presenter.updateView(mRequestRecommendBooks.presenter.model.getAllBooks())
    }
}
