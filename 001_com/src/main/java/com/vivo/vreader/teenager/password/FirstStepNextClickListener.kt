/*
 * Moves from the first password view to the confirmation view by hiding one, showing the other,
 * focusing it with the keyboard and setting the controller to step 1.
 */
package com.vivo.vreader.teenager.password

import android.view.View

class FirstStepNextClickListener(private val controller: FirstPasswordController) : View.OnClickListener {
    override fun onClick(v: View?) {
        controller.firstView?.visibility = View.GONE
        controller.secondView?.visibility = View.VISIBLE
        controller.secondView?.focusAndShowKeyboard()
        controller.step = 1
    }
}
