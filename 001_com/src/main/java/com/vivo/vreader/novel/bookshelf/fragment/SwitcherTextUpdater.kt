/*
 * A Runnable that puts its stored text on the vertical scroll text view when run. The view must
 * not be null.
 */
package com.vivo.vreader.novel.bookshelf.fragment

import com.vivo.vreader.novel.widget.VerticalScrollTextViewOnceOneWord

class SwitcherTextUpdater(
    private val textSwitcher: VerticalScrollTextViewOnceOneWord?,
    private val text: String?
) : Runnable {
    override fun run() {
        textSwitcher!!.setText(text)
    }
}
