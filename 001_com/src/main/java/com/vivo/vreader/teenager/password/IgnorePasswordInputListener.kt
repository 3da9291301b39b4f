/*
 * Enables the view's button only while the entered password is complete, and disables it when the
 * input becomes incomplete.
 */
package com.vivo.vreader.teenager.password

import com.vivo.vreader.teenager.view.PasswordInputListener
import com.vivo.vreader.teenager.view.PassWordLineLayoutView

class IgnorePasswordInputListener(private val view: PassWordLineLayoutView): PasswordInputListener {
    override fun onPasswordIncomplete(content: String) {
        view.setButtonEnabled(false)
    }

    override fun onPasswordComplete(content: String) {
        view.setButtonEnabled(true)
    }
}
