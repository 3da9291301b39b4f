/*
 * Forwards any click to the callback's primary action and ignores which view was clicked.
 */
package com.vivo.vreader.novel.bookshelf.adapter.dailyholder

import android.view.View

class FirstActionClickListener(private val callBack: BookItemViewHolder.ActionCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        callBack.onPrimaryAction()
    }
}
