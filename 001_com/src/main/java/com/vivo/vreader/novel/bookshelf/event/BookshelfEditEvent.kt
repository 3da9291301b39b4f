package com.vivo.vreader.novel.bookshelf.event

/**
 * 书架编辑事件通知
 */
class BookshelfEditEvent {
}
