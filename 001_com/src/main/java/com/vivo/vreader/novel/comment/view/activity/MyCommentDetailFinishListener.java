package com.vivo.vreader.novel.comment.view.activity;

import com.vivo.vreader.novel.comment.presenter.SecondReplyPresenter;

/**
 * Closes the detail page when the presenter reports a reply update.
 */
public class MyCommentDetailFinishListener implements SecondReplyPresenter.OnReplyUpdateListener {
    public final MyCommentDetailActivity activity;

    public MyCommentDetailFinishListener(MyCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate() {
        activity.finish();
    }
}
