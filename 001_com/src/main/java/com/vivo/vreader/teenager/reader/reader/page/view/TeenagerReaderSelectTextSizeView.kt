/*
 * Reuses ReaderSelectTextSizeView unchanged except for the layout it inflates, which getLayoutId
 * swaps for the teenager text size layout.
 */
package com.vivo.vreader.teenager.reader.reader.page.view

import android.content.Context
import android.util.AttributeSet

import com.vivo.vreader.R
import com.vivo.vreader.novel.reader.widget.ReaderSelectTextSizeView

class TeenagerReaderSelectTextSizeView(context: Context, attrs: AttributeSet?) :
        ReaderSelectTextSizeView(context, attrs) {

    override fun getLayoutId(): Int {
        return R.layout.teenager_reader_select_textsize_layout
    }
}
