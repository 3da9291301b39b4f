/*
 * Passes a link click in the basic-mode guide dialog to the privacy guide screen, with source,
 * title and protocol unchanged.
 */
package com.vivo.vreader.teenager

import com.vivo.vreader.dialog.BasicModeGuideDialog
import com.vivo.vreader.novel.main.PrivacyGuideActivity

class PrivacyGuideDialogCallback(private val activity: BasicHomeActivity) : BasicModeGuideDialog.GuideListener {
    override fun onLinkClick(from: String, title: Int, protocol: Int) {
        activity.startActivity(PrivacyGuideActivity.createIntent(activity, from, title, protocol))
    }
}
