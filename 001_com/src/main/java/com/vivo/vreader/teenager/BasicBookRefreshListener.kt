/*
 * Sets the fragment's empty view to state 1, then asks for the book list again on a background
 * thread.
 */
package com.vivo.vreader.teenager

import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView

class BasicBookRefreshListener(private val fragment: BasicBookFragment) : EmptyLayoutView.RefreshListener {
    override fun onRefresh() {
        fragment.mNoCommentView.setState(1)
        ThreadManager.getInstance().runOnBackground(VersionRequestTask(fragment.mBasicBookModel))
    }
}
