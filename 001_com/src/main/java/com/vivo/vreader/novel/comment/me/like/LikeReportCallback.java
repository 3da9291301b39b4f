/*
 * Receives the result of a like-status report for one entry in the my-likes list. On success the
 * result is cast to SuccessBean and handed to LikeSuccessTask, which is posted to the main thread
 * together with this callback, so the task can read the stored controller, listener, position and
 * ids. On failure the callback logs and sends a failure report built from the like's book and
 * chapter ids.
 */
package com.vivo.vreader.novel.comment.me.like;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.me.model.NovelLikesItem;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;
import com.vivo.vreader.novel.comment.presenter.CommentPresenter;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;

/**
 * 我的赞点赞状态上报回调
 */

public class LikeReportCallback implements CommentRequestUtil.ResultCallback {
    /**
     * These are set once in the constructor and never changed. LikeSuccessTask receives this
     * callback, so these are the values it can read.
     */
    public final MyLikesController controller;
    public final CommentPresenter.LikeStatusListener listener;
    public final int position;
    public final long commentId;
    public final int source;
    public final int index;
    public final NovelLikesItem.MyLike myLike;

    public LikeReportCallback(MyLikesController controller, CommentPresenter.LikeStatusListener listener,
                       int source, long commentId, int position, int index, NovelLikesItem.MyLike like) {
        this.controller = controller;
        this.listener = listener;
        this.position = position;
        this.commentId = commentId;
        this.source = source;
        this.index = index;
        myLike = like;
}

    @Override
    public void onSuccess(Object item) {
        // The cast expects the request layer to deliver a SuccessBean on success; any other type
        // throws ClassCastException here, before anything is posted.
        final SuccessBean resultBean = (SuccessBean) item;
        ThreadManager.getInstance().postToMainThread(new LikeSuccessTask(this, resultBean));
    }

    @Override
    public void onFailure(BaseBean item) {
        VivoLog.e("MyLikesController", "reportLikeStatus() onFail");
        //上报任务系统数据
        CashTaskUtils.reportCommentPublishFail("1", "11", myLike.bookId, myLike.chapterId,commentId, source);
    }

}
