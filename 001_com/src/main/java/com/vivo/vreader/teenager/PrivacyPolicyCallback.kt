package com.vivo.vreader.teenager

import com.vivo.vreader.R
import com.vivo.vreader.novel.main.ClickableLinkSpan
import com.vivo.vreader.novel.main.PrivacyGuideActivity
import com.vivo.vreader.novel.utils.NovelUtils

class PrivacyPolicyCallback(private val activity: TeenagerSwitchActivity) : ClickableLinkSpan.OnSpanClickListener {
    /**
     * 链接被点击回调
     */
    override fun onLinkClick() {
        // Source is "policy". The title comes from getPrivacyImproveExperienceRes and the protocol is
        // user_privacy_policy1.
        activity.startActivity(PrivacyGuideActivity.createIntent(activity, "policy",
            NovelUtils.getPrivacyImproveExperienceRes(), R.string.user_privacy_policy1))
    }
}
