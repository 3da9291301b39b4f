/*
 * When the forget tip on the single-entry screen is tapped, opens TeenagerCoverActivity with the
 * value 1 from the view's context.
 */
package com.vivo.vreader.teenager.password

import com.vivo.vreader.teenager.TeenagerCoverActivity
import com.vivo.vreader.teenager.view.PassWordLineLayoutView

class InputForgetListener(private val view: PassWordLineLayoutView): PassWordLineLayoutView.AppealClickListener {
    override fun onAppealClick() {
        TeenagerCoverActivity.start(view.context,1)
    }
}
