/*
 * Forwards a click on the view it is attached to into the activity's own back handling.
 */
package com.vivo.vreader.teenager.password

import android.view.View

class BackClickListener(private val activity: TeenagerPasswordActivity):
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
