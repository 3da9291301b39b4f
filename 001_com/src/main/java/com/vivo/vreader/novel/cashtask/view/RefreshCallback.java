/*
 * Account-check callback that asks its NovelOpenAppEarnGoldView to check again for a pending
 * reward; the two strings passed to onSelect are not used.
 */
package com.vivo.vreader.novel.cashtask.view;

import com.vivo.vreader.novel.comment.util.AccountCheckCallback;

public final class RefreshCallback implements AccountCheckCallback {
    public final NovelOpenAppEarnGoldView view;

    @Override
    public final void onSelect(String first, String second) {
        this.view.checkPendingReward();
    }

    public RefreshCallback(NovelOpenAppEarnGoldView novelopenapparngoldview) {
        this.view = novelopenapparngoldview;
    }
}
