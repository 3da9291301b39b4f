/*
 * Builds a bottom-sheet dialog around a NovelHistoryLayout on the first show() and reuses it
 * afterwards, wiring the layout's close and item listeners back to this helper. Each show() that
 * is not skipped clears mDismissedByUser, shows the dialog and starts a background history load,
 * so the list is refreshed every time it opens.
 */
package com.vivo.vreader.novel.listen.history

import android.content.Context
import android.view.View
import com.vivo.content.widgets.ext.vbottomsheetdialog.ThemedBottomSheetDialog
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.utils.ThreadManager

class HistoryDialogHelper(private val mContext: Context, val mSrc: String) {
    private lateinit var historyLayout: NovelHistoryLayout
    var mDialog: ThemedBottomSheetDialog? = null
    var mDismissedByUser = false

    fun show() {
        // Returns early while the dialog is visible, so no second load is started.
        if (mDialog != null && mDialog?.isShowing == true) {
            return
        }
        if (mDialog == null) {
            historyLayout = NovelHistoryLayout(mContext, mSrc)
            historyLayout.mCloseListener = CloseDialogListener(this)
            historyLayout.mItemListener = ItemClickDismissListener(this)
            mDialog = ThemedBottomSheetDialog(mContext)
            mDialog?.edgeToEdge = true
            val titleText = SkinHelper.getString(R.string.listen_history)
            mDialog?.contentHolder?.title = titleText
            mDialog?.contentHolder?.customView = historyLayout
            mDialog?.setCancelable(true)
            mDialog?.setOnDismissListener(DialogDismissListener(this))
            mDialog?.setupViews()
            val titleContainer = mDialog?.findViewById<View?>(R.id.sheet_dialog_title_container)
            // The sheet's own title bar is hidden, and the custom layout shows its own title and
            // close text.
            titleContainer?.visibility = View.GONE
        }
        mDismissedByUser = false
        mDialog?.show()
        ThreadManager.getInstance().runOnBackground(LoadHistoryRunnable(historyLayout))
    }
}
