/*
 * A bookshelf row holder for custom books that finds the custom book name text view once, at
 * construction, and makes the inherited record description visible.
 */
package com.vivo.vreader.novel.bookshelf.adapter.novellistholder

import android.view.View
import android.widget.TextView
import com.vivo.vreader.R
import com.vivo.vreader.novel.bookshelf.adapter.BookshelfListAdapter

class CustomBookItemHolder : BookShelfItemViewHolder {

    var customBookName: TextView

    constructor(adapter: BookshelfListAdapter?, itemView: View) : super(adapter, itemView) {
        customBookName = itemView.findViewById(R.id.tv_custom_book_name)
        recordDesc.visibility = View.VISIBLE
    }
}
