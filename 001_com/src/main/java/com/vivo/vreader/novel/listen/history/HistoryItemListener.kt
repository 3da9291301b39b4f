/*
 * Handles row clicks and the adapter's first bind for the history layout. Clicking a book other
 * than the one ListenManager currently holds starts playback with a new config, reports an event
 * with type 1 and the book id, then calls the layout's item listener, which dismisses the dialog.
 * Clicking the current book does nothing.
 */
package com.vivo.vreader.novel.listen.history

import android.text.TextUtils
import android.view.View
import com.vivo.ad.adsdk.utils.AdLog
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.novel.listen.data.ListenPlayConfig
import com.vivo.vreader.novel.listen.manager.ListenManager
import com.vivo.vreader.novel.reader.NovelReaderUtils

class HistoryItemListener(layout: NovelHistoryLayout) : HistoryAdapter.OnItemActionListener {
    private val mLayout: NovelHistoryLayout = layout
    override fun onItemClick(position: Int) {
        AdLog.d("NOVEL_NovelHistoryLayout", "onItemClick:$position")
        val item = mLayout.mAdapter.getItem(position)
        if (item != null) {
            if (ListenManager.getInstance().currentBook?.book == null || !TextUtils.equals(
                    ListenManager.getInstance().currentBook?.book?.bookId,
                    item.bookId
                )
            ) {
                val config = ListenPlayConfig()
                config.voiceName = item.bookId
                config.autoPlayNext = false
                config.timbre = item.bookType
                config.volumeLevel = 11
                // Only source "2" sets pitchLevel; any other source keeps the config's default.
                if (TextUtils.equals(mLayout.mSrc, "2")) {
                    config.pitchLevel = "1"
                }
                ListenManager.getInstance().play(mLayout.mContext, config)

                val params = HashMap<String, String>()
                params["src"] = mLayout.mSrc
                params["type"] = "1"
                params["novel_id"] = item.bookId
                NovelReaderUtils.reportEvent("486|014|01|216", params)
                mLayout.mItemListener?.onClick(null as? View?)
            }
        }
    }

    override fun onFirstBind() {
        AdLog.d("NOVEL_NovelHistoryLayout", "firstBind")
        // Exposure is first reported 200 ms after the first bind, once rows have had time to lay
        // out; later reports come from scroll-idle events.
        ThreadManager.getInstance().postDelayed(RefreshRunnable(mLayout), 200L)
    }
}
