/*
 * Shows the basic-mode guide dialog. The dialog is built on the first click and reused after that,
 * and a touch outside it does not dismiss it.
 */
package com.vivo.vreader.teenager

import android.view.View
import com.vivo.vreader.dialog.BasicModeGuideDialog

class ShowDialogClickListener(private val homeActivity: BasicHomeActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (homeActivity.mDialog == null) {
            homeActivity.mDialog = BasicModeGuideDialog(homeActivity, PrivacyGuideDialogCallback(homeActivity))
            homeActivity.mDialog!!.setCanceledOnTouchOutside(false)
        }
        homeActivity.mDialog!!.show()
    }
}
