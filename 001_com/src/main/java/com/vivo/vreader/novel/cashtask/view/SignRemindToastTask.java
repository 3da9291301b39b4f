/*
 * Confirms that the sign reminder was turned on with a toast, then dismisses the host
 * ConsecutiveRewardDialog.
 */
package com.vivo.vreader.novel.cashtask.view;

import com.vivo.ad.adsdk.utils.AdToast;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;

// 定义一个Runnable
public final class SignRemindToastTask implements Runnable {
    // 持有ConsecutiveRewardDialog.SignRemindListener的引用
    public final ConsecutiveRewardDialog.SignRemindListener state;

    @Override
    public final void run() {
        ConsecutiveRewardDialog.SignRemindListener state = this.state;
        // The toast is shown first, so it still appears while the dialog closes. The string comes
        // from the current skin's resources.
        AdToast.show(SkinHelper.getString(R.string.novel_sign_remind_enabled_toast), 0);
        state.host.dismissDialog();
    }

    // 将State对象赋值
    public SignRemindToastTask(ConsecutiveRewardDialog.SignRemindListener state) {
        this.state = state;
    }
}
