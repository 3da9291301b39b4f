/*
 * Fetches a book's vote data and, unless the singleton model has a deep link, the user's own
 * comment on that book, then stamps hasComment on the vote data before passing it to voteCallback.
 * Both requests start from onSelect, and the comment result goes to commentCallback. A vote result
 * that comes back while the comment query is still running is held, and releaseHeldVote delivers
 * it once that query succeeds or fails. The shared state lives in small arrays local to each
 * onSelect call, and the hold-and-release flags are guarded by synchronizing on votePending.
 */
package com.vivo.vreader.novel.vote;

import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryMyBookCommentsBean;
import com.vivo.vreader.novel.comment.util.AccountCheckCallback;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;

public class BookCommentVoteCallback implements AccountCheckCallback {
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
        // after the comment query reports no current comment. Vote data that arrives while the
        // comment query runs is held until that query finishes.
        final boolean[] commentFlag = {true};
        // [0]: the comment query is still running; [1]: vote data arrived meanwhile and waits in heldVote.
        final boolean[] votePending = {false, false};
        final BookVoteDataBean[] heldVote = {null};

        // 查询自己是否在本书有评论（如果有DeepLink不需要）
        if (!BookVoteModel.InstanceHolder.INSTANCE.hasDeepLink()) {
            // Set before either request starts, so a vote response can never find the flag still
            // false while the comment query is in flight.
            votePending[0] = true;
            CommentRequestUtil.ResultCallback callback = new CommentRequestUtil.ResultCallback() {
                @Override
                public void onSuccess(Object dataObj) {
                    QueryMyBookCommentsBean resultBean = (QueryMyBookCommentsBean) dataObj;
                    if (resultBean.data.current == null) {
                        commentFlag[0] = false;
                    }
                    commentCallback.onSuccess(dataObj);
                    // Runs after commentCallback, so the vote result is delivered last. With a
                    // deep link this path never runs, and the vote goes out at once with
                    // hasComment true.
                    releaseHeldVote(votePending, heldVote, commentFlag[0]);
                }

                @Override
                public void onFailure(BaseBean response) {
                    commentCallback.onFailure(response);
                    // On failure the flag stays true, so a held vote is released with hasComment
                    // true.
                    releaseHeldVote(votePending, heldVote, commentFlag[0]);
                }
            };
            CommentRequestUtil.queryMyBookComments(bookId, callback);
        }

        // 票数数据
        BaseNetResult<BookVoteDataBean> callback = new BaseNetResult<BookVoteDataBean>() {
            @Override
            public void onSuccess(BookVoteDataBean response) {
                BookVoteDataBean resultBean = response;
                synchronized (votePending) {
                    // Example: the vote arrives first, the comment query then reports current
                    // null, and releaseHeldVote delivers the held bean with hasComment false.
                    if (votePending[0]) {
                        heldVote[0] = resultBean;
                        votePending[1] = true;
                        return;
                    }
                }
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
        BookVoteModel.requestVoteData(bookId, callback);
    }

    private void releaseHeldVote(boolean[] votePending, BookVoteDataBean[] heldVote, boolean hasComment) {
        synchronized (votePending) {
            votePending[0] = false;
            // The pending flag is cleared under the same lock the vote callback takes, so a later
            // vote response is delivered directly; with nothing held there is nothing to send.
            if (!votePending[1]) {
                return;
            }
            votePending[1] = false;
        }
        BookVoteDataBean resultBean = heldVote[0];
        if (resultBean != null && resultBean.data != null) {
            resultBean.data.hasComment = hasComment;
        }
        voteCallback.onSuccess(resultBean);
    }
}
