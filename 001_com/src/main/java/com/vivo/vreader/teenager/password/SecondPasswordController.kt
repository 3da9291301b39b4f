/*
 * Holds the single password-entry view and a retry count that FirstRetryClickListener checks
 * against its lock limit of five. It never takes a back press, so back closes the activity.
 */
package com.vivo.vreader.teenager.password

import android.view.ViewGroup
import com.vivo.vreader.teenager.view.PassWordLineLayoutView

class SecondPasswordController(val activity: TeenagerPasswordActivity,val coverView: ViewGroup): BackPressHandler {
    var view: PassWordLineLayoutView? = null

    var retryCount = 0

    override fun onBackPressed(): Boolean {
        return false
    }
}
