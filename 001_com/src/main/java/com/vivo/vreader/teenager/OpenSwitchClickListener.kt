/*
 * Opens the teenager switch screen with teenager_enter set to false, then reports a click event.
 */
package com.vivo.vreader.teenager

import android.content.Context
import android.content.Intent
import android.view.View
import com.vivo.vreader.novel.reader.NovelReaderUtils

class OpenSwitchClickListener(private val activity: TeenagerHomeActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = activity as Context
        val intent = Intent(context, TeenagerSwitchActivity::class.java)
        intent.putExtra("teenager_enter", false)
        context.startActivity(intent)
        // Reported after the start call, so it is skipped if startActivity throws.
        NovelReaderUtils.reportSimpleEvent("494|001|01|216")
    }
}
