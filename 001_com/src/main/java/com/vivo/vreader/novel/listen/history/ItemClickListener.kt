/*
 * Forwards a row click, with its bind-time position, to the adapter's listener if one is set.
 */
package com.vivo.vreader.novel.listen.history

import android.view.View

/**
 * 内部点击监听器，委托给外部
 */
class ItemClickListener(
    private val mAdapter: HistoryAdapter,
    private val mPosition: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        mAdapter.mListener?.onItemClick(mPosition)
    }
}
