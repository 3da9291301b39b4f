/*
 * Logs the book id, then hands the record and reader mode to the BookshelfModel singleton for
 * saving.
 */
package com.vivo.vreader.teenager.reader.reader

import com.vivo.ad.adsdk.utils.AdLog
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel

fun saveReaderRecord(bookId: String?, record: String, readerMode: String) {
    AdLog.debug("saveReaderRecord", "bookId=$bookId")
    BookshelfModel.getInstance().saveBookRecord(bookId, record, readerMode)
}
