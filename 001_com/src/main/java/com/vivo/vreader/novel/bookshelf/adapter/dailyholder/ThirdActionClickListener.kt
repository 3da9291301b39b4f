/*
 * Calls onSecondaryAction, as SecondActionClickListener does, so both listeners trigger the same
 * callback method.
 */
package com.vivo.vreader.novel.bookshelf.adapter.dailyholder

import android.view.View

class ThirdActionClickListener(private val callBack: BookItemViewHolder.ActionCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        callBack.onSecondaryAction()
    }
}
