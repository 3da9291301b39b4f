/*
 * Reports an event on any dialog dismissal not flagged as an item click, sending the helper's
 * source and type 2; item clicks set the flag first and are skipped.
 */
package com.vivo.vreader.novel.listen.history

import android.content.DialogInterface
import com.vivo.vreader.novel.reader.NovelReaderUtils

class DialogDismissListener(helper: HistoryDialogHelper) : DialogInterface.OnDismissListener {
    private val mHelper: HistoryDialogHelper = helper
    override fun onDismiss(dialog: DialogInterface?) {
        if (!mHelper.mDismissedByUser) {
            val params = HashMap<String, String>()
            params["src"] = mHelper.mSrc
            params["type"] = "2"
            NovelReaderUtils.reportEvent("486|014|01|216", params)
        }
    }
}
