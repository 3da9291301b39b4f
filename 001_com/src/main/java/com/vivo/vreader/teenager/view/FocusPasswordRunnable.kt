/*
 * Runs as a deferred task that makes the layout's password field focusable, focuses it and asks
 * the input method to show the soft keyboard; it does nothing when that field is null.
 */
package com.vivo.vreader.teenager.view

import android.content.Context
import android.view.inputmethod.InputMethodManager

class FocusPasswordRunnable(private val layoutView : PassWordLineLayoutView) : Runnable {

    override fun run() {
        layoutView.passwordEditText?.let {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
            val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(it, 0)
        }
    }
}
