/*
 * Shows the layout's start and end shadow views while the title marquee is scrolling, and sets
 * them to GONE when the scroll resets.
 */
package com.vivo.vreader.novel.listen

import android.view.View
import com.vivo.vreader.common.ui.widget.MarqueeTextView

class MarqueeShadowListener(val ll : NovelListenLayout) : MarqueeTextView.ScrollListener {
    override fun onScrollStart() {
        ll.mStartShadow.visibility = View.VISIBLE
        ll.mEndShadow.visibility = View.VISIBLE
    }

    override fun onScrollReset() {
        ll.mStartShadow.visibility = View.GONE
        ll.mEndShadow.visibility = View.GONE
    }
}
