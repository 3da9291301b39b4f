/*
 * Forwards a click on a bookshelf row to the adapter's callback, using the position captured when
 * the listener was created.
 */
package com.vivo.vreader.novel.bookshelf.adapter

import android.view.View

class BookClickListener(private val adapter: BookshelfAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.callback?.onItemClick(position)
    }

}
