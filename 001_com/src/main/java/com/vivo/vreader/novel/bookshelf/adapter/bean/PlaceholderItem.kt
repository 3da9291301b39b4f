/*
 * Stateless BookItem with type 2, matching EmptyItem's TypedItem code.
 */
package com.vivo.vreader.novel.bookshelf.adapter.bean

class PlaceholderItem : BookItem {
    override val type: Int
        get() = 2
}
