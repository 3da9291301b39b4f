/*
 * Link-click handler for the privacy policy text in BasicModeGuideDialog. It passes the "policy"
 * key, a resource chosen by NovelUtils and the policy title string to the dialog's guide listener.
 */
package com.vivo.vreader.dialog;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.main.ClickableLinkSpan;
import com.vivo.vreader.novel.utils.NovelUtils;

public final class PrivacyPolicyListener implements ClickableLinkSpan.OnSpanClickListener {
    public final BasicModeGuideDialog dialog;

    @Override
    public final void onLinkClick() {
        // The listener is read at click time, and nothing happens if the dialog has none.
        BasicModeGuideDialog.GuideListener guideListener = this.dialog.listener;
        if (guideListener != null) {
            guideListener.onLinkClick("policy", NovelUtils.getPrivacyImproveExperienceRes(), R.string.user_privacy_policy1);
        }
    }

    public PrivacyPolicyListener(BasicModeGuideDialog dialog) {
        this.dialog = dialog;
    }
}
