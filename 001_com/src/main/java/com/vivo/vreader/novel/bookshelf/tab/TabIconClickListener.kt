/*
 * Forwards inner-view clicks to the shared listener as clicks on the owning button's root view.
 */
package com.vivo.vreader.novel.bookshelf.tab

import android.view.View

class TabIconClickListener(
    val listener: View.OnClickListener?,
    val owner: TabBarAnimateButton
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (listener != null) {
            listener.onClick(owner.view)
        }
    }
}
