/*
 * Hands a click on the attached view to the activity's back-press dispatcher, so any registered
 * back callbacks run.
 */
package com.vivo.vreader.teenager

import android.view.View

/**
 * 点击返回
 */
class BackPressedClickListener(private val activity: TeenagerSwitchActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
