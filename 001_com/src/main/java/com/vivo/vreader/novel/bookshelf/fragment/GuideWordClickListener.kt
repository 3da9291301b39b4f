/*
 * Handles clicks on the guide word. It opens the search page inside the listen tab fragment's
 * listenContainer, passing a bundle whose "tab" is 1. It then reports a delayed trace event that
 * carries the current hint text as guide_word. The fragment must be non-null by the time of the
 * click.
 */
package com.vivo.vreader.novel.bookshelf.fragment

import android.os.Bundle
import android.view.View
import com.android.tools.r8.a_2
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil
import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper
import com.vivo.vreader.novel.bookshelf.fragment.utils.NovelSearchWordsModel

class GuideWordClickListener(private val bookshelfFragment: ListenTabFragment?) : View.OnClickListener {
    override fun onClick(v: View?) {
        val fragment = bookshelfFragment
        val fromData = Bundle()
        fromData.putInt("tab", 1)
        JumpNovelFragmentHelper.openSearchPage(
            fragment!!.activity,
            fragment.listenContainer,
            0,
            fromData
        )
        DataReportUtil.reportTraceDelayed(
            "000|044|01|216",
            1,
            a_2.m0("src", "8", "guide_word", NovelSearchWordsModel.SingletonHolder.INSTANCE.getHintText())
        )
    }
}
