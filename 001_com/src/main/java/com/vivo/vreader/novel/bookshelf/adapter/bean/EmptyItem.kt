/*
 * Stateless TypedItem with type 2, the same code PlaceholderItem reports.
 */
package com.vivo.vreader.novel.bookshelf.adapter.bean

class EmptyItem : TypedItem {
    override val type: Int
        get() = 2
}
