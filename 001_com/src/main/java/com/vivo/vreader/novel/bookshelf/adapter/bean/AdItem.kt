/*
 * Wraps a nullable ad object as a list item whose type is 8.
 */
package com.vivo.vreader.novel.bookshelf.adapter.bean

import com.vivo.vreader.novel.ad.AdObject

class AdItem(@JvmField var ad: AdObject?) : TypedItem {
    override val type: Int
        get() = 8
}
