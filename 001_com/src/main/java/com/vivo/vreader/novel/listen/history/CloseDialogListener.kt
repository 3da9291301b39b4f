/*
 * Dismisses the helper's dialog if it exists and is showing; mDismissedByUser is left false, so
 * DialogDismissListener still reports this dismissal.
 */
package com.vivo.vreader.novel.listen.history

import android.view.View

class CloseDialogListener(changer: HistoryDialogHelper) :
    View.OnClickListener {
    private val mHelper: HistoryDialogHelper = changer

    override fun onClick(v: View?) {
        if (mHelper.mDialog != null && mHelper.mDialog?.isShowing == true) {
            mHelper.mDialog?.dismiss()
        }
    }
}
