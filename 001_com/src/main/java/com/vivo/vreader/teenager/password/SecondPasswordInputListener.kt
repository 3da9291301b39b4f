/*
 * Enables the confirmation view's button only when the second entry is complete, and disables it
 * when the input becomes incomplete again.
 */
package com.vivo.vreader.teenager.password

import com.vivo.vreader.teenager.view.PasswordInputListener
import com.vivo.vreader.teenager.view.PassWordLineLayoutView

class SecondPasswordInputListener(private val view: PassWordLineLayoutView): PasswordInputListener {
    override fun onPasswordIncomplete(content: String) {
        view.setButtonEnabled(false)
    }

    override fun onPasswordComplete(content: String) {
        view.setButtonEnabled(true)
    }
}
