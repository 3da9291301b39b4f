/*
 * Common contract for list items, each exposing a read-only integer type.
 */
package com.vivo.vreader.novel.bookshelf.adapter.bean

interface TypedItem {
    val type: Int
}
