/*
 * Opens the teenager reader for the bookshelf item that was tapped.
 */
package com.vivo.vreader.teenager

import com.vivo.vreader.novel.bookshelf.adapter.BookshelfAdapter
import com.vivo.vreader.novel.reader.model.ChapterInfo
import com.vivo.vreader.teenager.reader.TeenagerReaderActivity
import com.vivo.vreader.teenager.reader.model.BookInfoBean

class BookItemClickListener(private val fragment: BasicBookFragment) : BookshelfAdapter.OnItemClickListener {
    override fun onItemClick(position: Int) {
        val adapter = fragment.mAdapter
        val bookList = adapter.books
        // If the adapter has no list yet, the click does nothing.
        if (bookList != null) {
            // Entries are cast to nullable BookInfoBean, so a null entry is skipped without
            // opening anything.
            val bookInfoBean = bookList[position] as BookInfoBean?
            if (bookInfoBean != null) {
                // Only the book id and a chapter size of 1 are set here, so the reader finds its
                // starting position from the book id alone.
                val chapter = ChapterInfo.ChapterInfoBuilder().apply {
                    this.bookId = bookInfoBean.bookId
                    this.chapterSize = 1
                }.build()
                TeenagerReaderActivity.launch(chapter, fragment.context)
            }
        }
    }
}
