/*
 * Marks the dismissal as user-initiated before closing the dialog, so DialogDismissListener skips
 * its type 2 report for item clicks.
 */
package com.vivo.vreader.novel.listen.history

import android.view.View

class ItemClickDismissListener(helper: HistoryDialogHelper) : View.OnClickListener {
    private val mHelper: HistoryDialogHelper = helper
    override fun onClick(v: View?) {
        mHelper.mDismissedByUser = true
        if (mHelper.mDialog != null && mHelper.mDialog?.isShowing == true) {
            mHelper.mDialog?.dismiss()
        }
    }
}
