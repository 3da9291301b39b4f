/*
 * Enables the confirm button only once a complete password has been typed, and disables it again
 * on incomplete input.
 */
package com.vivo.vreader.teenager.password

import com.vivo.vreader.teenager.view.PasswordInputListener
import com.vivo.vreader.teenager.view.PassWordLineLayoutView

class InputPasswordListener(private val view: PassWordLineLayoutView): PasswordInputListener {
    override fun onPasswordIncomplete(content: String) {
        view.setButtonEnabled(false)
    }

    override fun onPasswordComplete(content: String) {
        view.setButtonEnabled(true)
    }
}
