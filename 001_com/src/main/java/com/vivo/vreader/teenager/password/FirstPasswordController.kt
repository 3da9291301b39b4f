/*
 * Tracks which of the two new-password screens is showing: step 0 is the first entry view and step
 * 1 is the confirmation view. On back from step 1 it shows the first view again and takes the
 * press; from step 0 it returns false, so the activity finishes.
 */
package com.vivo.vreader.teenager.password

import android.view.View
import android.view.ViewGroup
import com.vivo.vreader.teenager.view.PassWordLineLayoutView

class FirstPasswordController(val activity: TeenagerPasswordActivity, val coverView: ViewGroup): BackPressHandler {
    var firstView: PassWordLineLayoutView? = null
    var secondView: PassWordLineLayoutView? = null
    /**
     * Set to 1 by FirstStepNextClickListener and reset to 0 here; no other values are assigned.
     */
    var step: Int = 0
    override fun onBackPressed(): Boolean {
        if (step == 1) {
            firstView?.visibility = View.VISIBLE
            secondView?.visibility = View.GONE
            firstView?.focusAndShowKeyboard()
            step = 0
            return true
        }
        return false
    }
}
