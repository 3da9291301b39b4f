/*
 * Closes the standalone reply sheet whenever its presenter reports an update, by setting the sheet
 * behavior to the hidden state (5).
 */
package com.vivo.vreader.novel.comment.view.fragment;

import com.vivo.vreader.novel.comment.presenter.SecondReplyPresenter;

public class SecondReplyCloseListener implements SecondReplyPresenter.OnReplyUpdateListener {

    public final SecondReplyDialogFragment fragment;

    public SecondReplyCloseListener(SecondReplyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdate() {
        this.fragment.sheetBehavior.setState(5);
    }
}
