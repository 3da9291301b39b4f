/*
 * Click handler that sends any click on its view to the presenter's login check and reply flow,
 * whichever view was clicked.
 */
package com.vivo.vreader.novel.comment.presenter;

import android.view.View;

/**
 * 点击后交给presenter处理
 */
public final class RetryClickListener implements View.OnClickListener {
    public final SecondReplyPresenter presenter;

    public RetryClickListener(SecondReplyPresenter secondReplyPresenter) {
        this.presenter = secondReplyPresenter;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.checkLoginAndReply();
    }
}
