/*
 * Calls NovelUtils.jumpToFaq with the text view's context, whichever view was clicked.
 */
package com.vivo.vreader.teenager

import android.view.View
import android.widget.TextView
import com.vivo.vreader.novel.utils.NovelUtils

class TextViewClickListener(private val textView: TextView) : View.OnClickListener {
    override fun onClick(v: View) {
        NovelUtils.jumpToFaq(textView.context)
    }
}
