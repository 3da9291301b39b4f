/*
 * Serializable book record holding details, counters and flags, reporting type 1 as a BookItem.
 */
package com.vivo.vreader.novel.bookshelf.adapter.bean

import java.io.Serializable

data class DailyBook(
    var bookId: String,
    var title: String,
    var author: String,
    var cover: String,
    var categoryLabel: String,
    var description: String,
    var requestId: String,
    var wordCount: Int,
    var bookType: Int,
    var state: Int,
    var channel: Int,
    var score: Double,
    var status: Int,
    var hasPlayed: Boolean,
    var addShelf: Boolean,
    var latestChapterOrder: Int = 0,
    var currentChapterCount: Int = 0
) : Serializable, BookItem {
    /**
     * Constant for every instance whatever its field values, and distinct from
     * BookItem.initialType, which is 0.
     */
    override val type: Int
        get() = 1
}
