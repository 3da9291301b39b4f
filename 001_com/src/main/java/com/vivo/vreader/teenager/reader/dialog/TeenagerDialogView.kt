/*
 * Inflates the teenager-entry dialog layout into a vertical LinearLayout and hooks its two buttons
 * to delegates. The delegates read mEnterClickListener and mCancelClickListener only at click
 * time, so callers may assign or replace them after construction; while one is null its button
 * does nothing.
 */
package com.vivo.vreader.teenager.reader.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.vivo.vreader.R

class TeenagerDialogView(context: Context) : LinearLayout(context) {
    var mEnterClickListener: OnClickListener? = null
    var mCancelClickListener: OnClickListener? = null

    init {
        val mInflater = LayoutInflater.from(context)
        mInflater.inflate(R.layout.dialog_teenager_enter, this)

        orientation = VERTICAL
        // A button whose id is missing from the layout is simply left without a listener.
        findViewById<View>(R.id.teenager_enter)?.setOnClickListener(EnterClickDelegate(this))
        findViewById<View>(R.id.teenager_enter_cancel)?.setOnClickListener(CancelClickDelegate(this))
    }
}
