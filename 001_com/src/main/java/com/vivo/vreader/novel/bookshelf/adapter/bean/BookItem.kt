/*
 * Contract for book entries exposing a type code; initialType is 0.
 */
package com.vivo.vreader.novel.bookshelf.adapter.bean

interface BookItem {
    companion object {
        const val initialType: Int = 0
    }

    val type: Int
}
