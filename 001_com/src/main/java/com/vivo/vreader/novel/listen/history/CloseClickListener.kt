/*
 * Forwards a close-button click to the layout's close listener, read at click time, and does
 * nothing when none is set.
 */
package com.vivo.vreader.novel.listen.history

import android.view.View

class CloseClickListener(layout: NovelHistoryLayout) : View.OnClickListener {
    private val mLayout: NovelHistoryLayout = layout
    override fun onClick(v: View?) {
        if (mLayout.mCloseListener != null) {
            mLayout.mCloseListener?.onClick(v)
        }
    }
}
