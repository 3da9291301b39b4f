/*
 * Forwards each click to the dialog view's current enter listener, if any.
 */
package com.vivo.vreader.teenager.reader.dialog

import android.view.View

class EnterClickDelegate(private val dialogView: TeenagerDialogView) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialogView.mEnterClickListener?.onClick(view)
    }

}
