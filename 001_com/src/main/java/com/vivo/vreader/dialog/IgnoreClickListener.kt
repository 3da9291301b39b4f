/*
 * Forwards each click to the layout's ignoreClickListener, read at click time, and does nothing
 * when it is null.
 */
package com.vivo.vreader.dialog

import android.view.View

class IgnoreClickListener(private val layout: NotificationDialogLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        layout.ignoreClickListener?.onClick(v)
    }
}
