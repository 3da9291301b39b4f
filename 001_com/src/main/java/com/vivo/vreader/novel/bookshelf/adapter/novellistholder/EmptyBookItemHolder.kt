/*
 * A placeholder bookshelf holder built with a null adapter and a null item view.
 */
package com.vivo.vreader.novel.bookshelf.adapter.novellistholder

class EmptyBookItemHolder protected constructor() :
    BookShelfItemViewHolder(null, null) {
}
