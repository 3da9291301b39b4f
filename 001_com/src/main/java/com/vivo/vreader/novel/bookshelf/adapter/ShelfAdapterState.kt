package com.vivo.vreader.novel.bookshelf.adapter

/**
 * Shared state of the shelf list adapters. A new BookshelfListAdapter switches it off.
 */
object ShelfAdapterState {
    @JvmField
    var enabled: Boolean = false
}
