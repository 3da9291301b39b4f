/*
 * Sends a like-status change for one comment once the account check finishes. onSelect builds the
 * request from the presenter's book, chapter and comment ids and runs AddCommentLikeTask on the
 * model's worker thread. On success it hands the SuccessBean to LikeSuccessRunnable on the main
 * thread; on failure it only logs and reports. onDismiss reports an event with failure reason "2"
 * and sends no request.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.model.BaseCommentModel;
import com.vivo.vreader.novel.comment.model.BookCommentDeleteModel;
import com.vivo.vreader.novel.comment.model.CommentDeleteRequestListener;
import com.vivo.vreader.novel.comment.model.bean.Comment;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;
import com.vivo.vreader.novel.comment.util.AddCommentLikeTask;
import com.vivo.vreader.novel.comment.util.AccountCheckCallback;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentLikeRequest implements AccountCheckCallback {
    public final CommentPresenter presenter;
    /**
     * Sent to the server as likeType and echoed in reports as status.
     */
    public final int likeType;
    /**
     * The value 2 selects the chapter-comment branch; every other value takes the book-comment
     * branch.
     */
    public final int commentType;
    /**
     * The value that marks a top comment differs by branch: 1 for chapter comments, 0 for book
     * comments.
     */
    public final int level;
    public final Comment comment;
    public final CommentPresenter.LikeStatusListener listener;
    public final String source;

    public CommentLikeRequest(CommentPresenter presenter, int likeType, int commentType, int level, Comment comment, CommentPresenter.LikeStatusListener listener, String source) {
        this.presenter = presenter;
        this.likeType = likeType;
        this.commentType = commentType;
        this.level = level;
        this.comment = comment;
        this.listener = listener;
        this.source = source;
    }

    @Override
    public void onDismiss() {
        // The event reuses the same book, comment and like values as the request, so its fields
        // match those of a failed request.
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("failreason", "2");
        eventMap.put("src", source);
        eventMap.put("novel_id", presenter.bookId);
        eventMap.put("comment_id", String.valueOf(comment.id));
        eventMap.put("status", String.valueOf(likeType));
        // chapter_id comes from presenter.chapterId, the same value onSelect sends as chapterId.
        if (commentType == 2) {
            eventMap.put("chapter_id", presenter.chapterId);
        }
        NovelReaderUtils.reportEvent("334|001|01|216", eventMap);
    }

    @Override // 已登录状态
    public void onSelect(String openId, String token) {
        JSONObject jsonObject = NovelUtils.buildBaseJson();
        try {
            jsonObject.put("likeType", likeType);
            jsonObject.put("openId", openId);
            jsonObject.put("token", token);
            jsonObject.put("bookId", presenter.bookId);
            jsonObject.put("commentType", commentType);
            // 章评
            if (commentType == 2) {
                jsonObject.put("chapterId", presenter.chapterId);
                // In chapter comments level 1 is the top comment. Any other level sends
                // presenter.commentId as commentId and this comment's id as replyId.
                if (level == 1) {
                    jsonObject.put("commentId", comment.id);
                } else {
                    jsonObject.put("commentId", presenter.commentId);
                    jsonObject.put("replyId", comment.id);
                }
            } else { // 书评
                // For book comments, level 0 is the top comment. For example, level 1 with comment
                // id 42 under presenter.commentId 7 sends commentId 7 and replyId 42.
                if (level == 0) {
                    jsonObject.put("commentId", comment.id);
                } else {
                    jsonObject.put("commentId", presenter.commentId);
                    jsonObject.put("replyId", comment.id);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BookCommentDeleteModel commentModel = presenter.model;
        BaseCommentModel.ResultCallback callback = new BaseCommentModel.ResultCallback() {
            @Override
            public void onSuccess(final Object o, JSONObject json) {
                // The model must deliver a SuccessBean here, or this cast throws.
                final SuccessBean bean = (SuccessBean) o;
                // LikeSuccessRunnable calls the listener and posts the event bus event, so it is
                // posted to the main thread.
                ThreadManager.getInstance().postToMainThread(new LikeSuccessRunnable(CommentLikeRequest.this, bean));
            }

            @Override
            public void onFailure(JSONObject json) {
                VivoLog.i("NOVEL_CommentPresenter", "reportLikeStatus() onFail");
                // Failure reason "1" separates this case from the dismiss report's "2"; the
                // listener is not called.
                CashTaskUtils.reportCommentPublishFail("1", source, presenter.bookId, presenter.chapterId, comment.id, likeType);
            }
        };
        VivoLog.i("NOVEL_loadBookComment", "reportLikeStatus");
        CommentRequestUtil requestUtil = commentModel.requestUtil;
        // The listener keeps the model, the callback and the request JSON, so the callback can be
        // handed the request it belongs to.
        CommentDeleteRequestListener likeCallback = new CommentDeleteRequestListener(commentModel, callback, jsonObject);
        VivoLog.i("NOVEL_CommentRequestUtil", "requestAddCommentLike()");
        requestUtil.runOnWorkerThread(new AddCommentLikeTask(requestUtil, jsonObject, likeCallback));
    }
}
