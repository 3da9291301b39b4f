/*
 * Inflates the listening-history panel: title, close text, an empty-state view and a RecyclerView
 * backed by HistoryAdapter. The owner sets mCloseListener and mItemListener after construction.
 * Row clicks and the first bind go to HistoryItemListener. reportVisibleItems is called on scroll
 * idle and by the delayed first-bind refresh, and it reports each adapter position at most once
 * per layout, tracked in mExposedPositions.
 */
package com.vivo.vreader.novel.listen.history

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ad.adsdk.utils.AdLog
import com.vivo.vreader.R
import com.vivo.vreader.common.utils.VivoFontHelper
import com.vivo.vreader.novel.reader.NovelReaderUtils
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem
import com.vivo.vreader.novel.utils.NovelUtils

class NovelHistoryLayout(context: Context, src: String) : FrameLayout(context) {
    val mSrc: String = src
    var mContext: Context = context
    var mCloseListener: View.OnClickListener? = null
    var mItemListener: View.OnClickListener? = null
    /**
     * Adapter positions already reported. The set is never cleared in this class, so positions
     * stay reported when reopening the dialog reloads the list into the same layout.
     */
    private val mExposedPositions = HashSet<Int?>()
    private val mTitleTv: TextView
    private val mCloseTv: TextView
    val mEmptyView: View
    val recyclerView: RecyclerView
    val mAdapter: HistoryAdapter

    companion object {
        const val POSITION_NONE = 0
    }

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_listen_history, this)
        mTitleTv = rootView.findViewById<TextView>(R.id.title_txt)
        mCloseTv = rootView.findViewById<TextView>(R.id.close_layout)
        rootView.findViewById<View>(R.id.content_layout)
        mEmptyView = rootView.findViewById<View>(R.id.empty_layout)
        val emptyImg = rootView.findViewById<ImageView>(R.id.empty_img)
        val emptyTv = rootView.findViewById<TextView>(R.id.empty_tv)
        recyclerView = rootView.findViewById<RecyclerView>(R.id.history_list)

        VivoFontHelper.applyFont(mTitleTv, 75, Typeface.DEFAULT)
        VivoFontHelper.applyFont(mCloseTv, 65, Typeface.DEFAULT)
        mCloseTv.setOnClickListener(CloseClickListener(this@NovelHistoryLayout))
        mAdapter = HistoryAdapter(mContext, HistoryItemListener(this@NovelHistoryLayout))
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.addOnScrollListener(HistoryScrollListener(this@NovelHistoryLayout))
        recyclerView.adapter = mAdapter
    }

    /**
     * Reports exposure of the visible items that have not been reported yet.
     */
    fun reportVisibleItems() {
        // Does nothing when the list is empty or has no layout manager.
        if (mAdapter.itemCount > 0 && recyclerView.layoutManager != null) {
            // Visible child i maps to adapter position firstVisibleItem + i; for example, a first
            // visible position of 4 with 3 children checks positions 4, 5 and 6.
            val firstVisibleItem =
                (recyclerView.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()
            // childCount counts attached child views, which can include rows that are only partly
            // on screen; isViewVisibleEnough below filters them with threshold 50.
            val count = recyclerView.layoutManager?.childCount
            if (count != null) {
                var position: Int?
                var historyItem: BookHistoryItem?
                for (i in 0..<count) {
                    position = firstVisibleItem?.plus(i)
                    if (!mExposedPositions.contains(position)) {
                        val view = recyclerView.getChildAt(i)
                        if (NovelUtils.isViewVisibleEnough(view, 50f, false) && position != null) {
                            historyItem = mAdapter.getItem(position)
                            // The position is recorded even when the item is null, so it is not
                            // checked again.
                            mExposedPositions.add(position)
                            AdLog.d("", "$historyItem")
                            if (historyItem != null) {
                                val params = HashMap<String, String>()
                                params["src"] = mSrc
                                params["novel_id"] = historyItem.bookId
                                // One exposure event per newly visible book, carrying the layout's
                                // source and the book id.
                                NovelReaderUtils.reportEvent("486|013|02|216", params)
                            }
                        }
                    }
                }
            }
        }
    }
}
