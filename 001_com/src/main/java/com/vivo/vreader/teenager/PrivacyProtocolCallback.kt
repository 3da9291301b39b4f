/*
 * Opens the privacy guide screen for the user protocol when its link span is clicked. It uses
 * source "protocol" and the improve-experience title.
 */
package com.vivo.vreader.teenager

import com.vivo.vreader.R
import com.vivo.vreader.novel.main.ClickableLinkSpan
import com.vivo.vreader.novel.main.PrivacyGuideActivity

class PrivacyProtocolCallback(private val activity: TeenagerSwitchActivity) : ClickableLinkSpan.OnSpanClickListener {
    /**
     * 链接被点击回调
     */
    override fun onLinkClick() {
        activity.startActivity(PrivacyGuideActivity.createIntent(activity, "protocol",
            R.string.server_info_improve_experience, R.string.user_protocol))
    }
}
