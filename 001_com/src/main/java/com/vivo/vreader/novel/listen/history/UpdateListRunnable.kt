/*
 * Applies a loaded history list on the main thread. An empty or null list shows the empty view and
 * hides the RecyclerView; otherwise the adapter's items are replaced and every row is redrawn.
 */
package com.vivo.vreader.novel.listen.history

import android.view.View
import com.vivo.vreader.common.utils.CommonUtils
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem

class UpdateListRunnable(
    list: MutableList<BookHistoryItem?>?,
    layout: NovelHistoryLayout
) : Runnable {
    private val mList: MutableList<BookHistoryItem?>? = list
    private val mLayout: NovelHistoryLayout = layout
    override fun run() {
        // On the empty path the adapter keeps its old items and they are only hidden.
        if (CommonUtils.isListEmpty(mList)) {
            mLayout.mEmptyView.visibility = View.VISIBLE
            mLayout.recyclerView.visibility = View.GONE
            return
        }
        mLayout.mEmptyView.visibility = View.GONE
        mLayout.recyclerView.visibility = View.VISIBLE
        val adapter = mLayout.mAdapter
        adapter.mItems.clear()
        if (mList != null) {
            adapter.mItems.addAll(mList)
        }
        adapter.notifyDataSetChanged()
    }
}
