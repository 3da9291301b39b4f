/*
 * Holds the password view and retry count for screen types 2 and 3, and keeps the type it was
 * built for. It never takes a back press, so back always closes the activity.
 */
package com.vivo.vreader.teenager.password

import android.view.ViewGroup
import com.vivo.vreader.teenager.view.PassWordLineLayoutView

class IgnorePasswordController(val activity: TeenagerPasswordActivity, val coverView: ViewGroup, val type: Int): BackPressHandler {
    var view: PassWordLineLayoutView? = null

    var retryCount = 0

    override fun onBackPressed(): Boolean {
        return false
    }
}
