/*
 * Forwards each click to the dialog view's current cancel listener, if any.
 */
package com.vivo.vreader.teenager.reader.dialog

import android.view.View

class CancelClickDelegate(private val dialogView: TeenagerDialogView) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialogView.mCancelClickListener?.onClick(view)
    }

}
