/*
 * A Runnable that refreshes the guide word view. It gives the shared search words model the view's
 * current width before asking for hint text, so the hint is chosen against that width. The view
 * must be non-null when the task runs.
 */
package com.vivo.vreader.novel.bookshelf.fragment

import com.vivo.vreader.novel.bookshelf.fragment.utils.NovelSearchWordsModel
import com.vivo.vreader.novel.widget.VerticalScrollTextViewOnceOneWord

class GuideWordSwitchTask(private val guideWordView: VerticalScrollTextViewOnceOneWord?) : Runnable {
    override fun run() {
        val guideWordView = guideWordView
        val searchWordsModel = NovelSearchWordsModel.SingletonHolder.INSTANCE
        searchWordsModel.updateMaxWidth(guideWordView!!.width)
        guideWordView.setText(searchWordsModel.getHintText())
    }
}
