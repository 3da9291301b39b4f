/*
 * A Runnable that attaches the DeclaimBallManager instance to the listen tab fragment's activity.
 * The fragment must be non-null when the task runs.
 */
package com.vivo.vreader.novel.bookshelf.fragment

import com.vivo.vreader.novel.listen.manager.DeclaimBallManager

class ShowListenPanelTask(private val bookshelfFragment: ListenTabFragment?) : Runnable {
    override fun run() {
        val fragment = bookshelfFragment
        DeclaimBallManager.getInstance().attachToActivity(fragment!!.getActivity())
    }
}
