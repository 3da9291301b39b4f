/*
 * A bookshelf list row holder that, once built, looks up the Lottie play animation view in its
 * item view and makes the inherited record description visible, so that the description is shown
 * for every row built this way.
 */
package com.vivo.vreader.novel.bookshelf.adapter.novellistholder

import android.view.View
import com.vivo.vreader.R
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView
import com.vivo.vreader.novel.bookshelf.adapter.BookshelfListAdapter

/**
 * 书籍的load
 * 列表
 */
class BookListItemHolder : BookShelfItemViewHolder {

    var lottiePlayView: BrowserLottieAnimationView

    constructor(adapter: BookshelfListAdapter?, itemView: View) : super(adapter, itemView) {
        lottiePlayView = itemView.findViewById(R.id.lottie_play)
        recordDesc.visibility = View.VISIBLE
    }
}
