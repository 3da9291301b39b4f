/*
 * Closes the cover activity when the attached view is clicked.
 */
package com.vivo.vreader.teenager

import android.view.View

/**
 * 点击退出
 */
class FinishClickListener(private val activity: TeenagerCoverActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
