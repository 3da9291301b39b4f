/*
 * A Runnable that sets its fixed text on the vertical scroll text view when run. The view must be
 * non-null at that point.
 */
package com.vivo.vreader.novel.bookshelf.fragment

import com.vivo.vreader.novel.widget.VerticalScrollTextViewOnceOneWord

class SwitcherTextSetter(
    private val textSwitcher: VerticalScrollTextViewOnceOneWord?,
    private val text: String?
) : Runnable {
    override fun run() {
        textSwitcher!!.setText(text)
    }
}
