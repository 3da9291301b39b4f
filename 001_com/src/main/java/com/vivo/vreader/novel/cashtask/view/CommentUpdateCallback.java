/*
 * Bridges an account check back to a DailyWelfareSignInDialog by rechecking the dialog's installed
 * state on any selection.
 */
package com.vivo.vreader.novel.cashtask.view;

import com.vivo.vreader.novel.comment.util.AccountCheckCallback;

public final class CommentUpdateCallback implements AccountCheckCallback {
    // 持有DailyWelfareSignInDialog的引用
    public final DailyWelfareSignInDialog state;

    @Override
    public final void onSelect(String type, String content) {
        // Both type and content are ignored; only the fact of a selection matters.
        this.state.checkInstalledState();
    }

    // 构造方法
    public CommentUpdateCallback(DailyWelfareSignInDialog state) {
        this.state = state;
    }
}
