/*
 * When the forget tip is tapped, opens TeenagerCoverActivity with the value 1, using the password
 * view's context.
 */
package com.vivo.vreader.teenager.password

import com.vivo.vreader.teenager.TeenagerCoverActivity
import com.vivo.vreader.teenager.view.PassWordLineLayoutView

class IgnoreForgetListener(private val view: PassWordLineLayoutView): PassWordLineLayoutView.AppealClickListener {
    override fun onAppealClick() {
        TeenagerCoverActivity.start(view.context,1)
    }
}
