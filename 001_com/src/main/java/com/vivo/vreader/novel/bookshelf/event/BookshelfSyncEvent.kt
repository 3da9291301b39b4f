package com.vivo.vreader.novel.bookshelf.event

/**
 * 书架同步事件
 */
class BookshelfSyncEvent
