package com.vivo.vreader.novel.bookshelf.adapter.bean

class DailyBookGroup : TypedItem {
    @JvmField
    var loaded: Boolean = false

    @JvmField
    var books: MutableList<DailyBook> = ArrayList()

    /**
     * The banner scrolls by itself once, the first time the row is bound with two or more books.
     */
    @JvmField
    var needAutoScroll: Boolean = true

    /**
     * A null list still empties the group and sets loaded, marking it fetched.
     */
    fun replaceBooks(list: List<DailyBook>?) {
        books.clear()
        list?.let { books.addAll(it) }
        loaded = true
    }

    override val type: Int
        get() = 7
}
