package com.vivo.vreader.novel.vote;

import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryMyBookCommentsBean;
import com.vivo.vreader.novel.comment.util.CommentActionListener2;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;

/**
 * Runs two requests on selection: the user's own comment on the book and the vote data. It sets
 * hasComment on the vote data.
 */
public class BookCommentVoteCallback implements CommentActionListener2 {
    public final String bookId;
    public final CommentRequestUtil.ResultCallback commentCallback;
    public final BaseNetResult voteCallback;

    public BookCommentVoteCallback(BookVoteModel model, String bookId, CommentRequestUtil.ResultCallback commentCallback, BaseNetResult voteCallback) {
        this.bookId = bookId;
        this.commentCallback = commentCallback;
        this.voteCallback = voteCallback;
    }

    @Override
    public void onSelect(String commentId, String replyId) {
        // An array so the anonymous callbacks can write it. It starts true and becomes false only
        // after the comment query reports no current comment. hasComment takes whatever value it
        // holds when the vote data arrives.
        final boolean[] commentFlag = {true};

        // 查询自己是否在本书有评论（如果有DeepLink不需要）
        if (!BookVoteModel.InstanceHolder.INSTANCE.hasDeepLink()) {
            CommentRequestUtil.ResultCallback callback = new CommentRequestUtil.ResultCallback() {
                @Override
                public void onSuccess(Object dataObj) {
                    QueryMyBookCommentsBean resultBean = (QueryMyBookCommentsBean) dataObj;
                    // A null current comment means the user has not commented on this book.
                    if (resultBean.data.current == null) {
                        commentFlag[0] = false;
                    }
                    commentCallback.onSuccess(dataObj);
                }

                @Override
                public void onFailure(BaseBean response) {
                    commentCallback.onFailure(response);
                }
            };
            CommentRequestUtil.queryMyBookComments(bookId, callback);
        }

        // 票数数据
        BaseNetResult<BookVoteDataBean> callback = new BaseNetResult<BookVoteDataBean>() {
            @Override
            public void onSuccess(BookVoteDataBean response) {
                BookVoteDataBean resultBean = (BookVoteDataBean) response;
                // A null bean or missing data is still forwarded, just without hasComment set.
                if (resultBean != null && resultBean.data != null) {
                    resultBean.data.hasComment = commentFlag[0];
                }
                voteCallback.onSuccess(resultBean);
            }

            @Override
            public void onError(int errCode, String errText) {
                voteCallback.onError(errCode, errText);
            }
        };
        // requestVoteData calls this callback only for usable results. Its errors end in a toast
        // there.
        BookVoteModel.requestVoteData(bookId, callback);
    }
}
