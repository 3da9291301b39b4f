/*
 * Handles the confirm button of a delete or report dialog for a single comment. When a target is
 * set, it casts it to CommentItemArgs and builds a JSON body from the common params, the args, and
 * the presenter's book, chapter and parent comment ids. A delete goes through the presenter
 * model's deleteMyBookComment with a DeleteBookCommentCallback. A report is queued on the request
 * util's worker thread as a CommentInformTask, which reports back through a CommentDeleteListener.
 * The trailing block after the request runs even when target is null.
 */
package com.vivo.vreader.novel.comment.util;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.comment.model.BookCommentDeleteModel;
import com.vivo.vreader.novel.comment.model.CommentDeleteListener;
import com.vivo.vreader.novel.comment.model.bean.Comment;
import com.vivo.vreader.novel.comment.presenter.CommentItemArgs;
import com.vivo.vreader.novel.comment.presenter.CommentPresenter;
import com.vivo.vreader.novel.comment.presenter.DeleteBookCommentCallback;
import com.vivo.vreader.novel.comment.presenter.ReportCommentCallback;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书评操作监听器
 */
public final class CommentActionListener implements DialogInterface.OnClickListener {

    /**
     * When non-null it must be a CommentItemArgs, because onClick casts it on both paths.
     */
    public final CommentTarget target;
    /**
     * true selects the delete path and false the report path, both for the request and for the
     * trailing block.
     */
    public final boolean       isDelete;
    public final Comment       comment;
    public final String source;
    public final String novelId;
    public final String chapterId;

    public CommentActionListener(CommentTarget target, boolean isDelete, Comment comment,
                                 String source, String novelId, String chapterId) {
        this.target = target;
        this.isDelete = isDelete;
        this.comment = comment;
        this.source = source;
        this.novelId = novelId;
        this.chapterId = chapterId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CommentTarget target = this.target;
        // A null target skips the request entirely, but the trailing block still runs.
        if (target != null) {
            if (isDelete) {
                CommentItemArgs args = (CommentItemArgs) target;
                VivoLog.info("NOVEL_CommentPresenter", "delete comment");
                CommentPresenter presenter = args.presenter;
                int position = args.position;
                String openId = args.openId;
                String token = args.token;
                int commentType = args.commentType;
                int level = args.level;
                VivoLog.debug("NOVEL_CommentPresenter", "deleteMyBookComment, commentId = " + comment.id);
                // Seeded with the common params, then extended with this call's fields.
                JSONObject object = new JSONObject(NovelUtils.getCommonParams());
                try {
                    object.put("bookId", presenter.bookId);
                    object.put("openId", openId);
                    object.put("token", token);
                    object.put("commentType", commentType);
                    // Type 2 adds the chapter id, and there level 1 is a top comment. For other
                    // types level 0 is the top comment. Any other level sends the presenter's
                    // commentId with this comment as replyId; for example, type 2, level 2 and id
                    // 55 send commentId=presenter.commentId and replyId=55.
                    if (commentType == 2) {
                        object.put("chapterId", presenter.chapterId);
                        if (level == 1) {
                            object.put("commentId", comment.id);
                        } else {
                            object.put("commentId", presenter.commentId);
                            object.put("replyId", comment.id);
                        }
                    } else if (level == 0) {
                        object.put("commentId", comment.id);
                    } else {
                        object.put("commentId", presenter.commentId);
                        object.put("replyId", comment.id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The callback receives the presenter, position, comment, type and level to act on
                // the result.
                presenter.model.deleteMyBookComment(object,
                        new DeleteBookCommentCallback(presenter, position, comment, commentType, level));
            } else {
                CommentItemArgs args = (CommentItemArgs) target;
                VivoLog.info("NOVEL_CommentPresenter", "report bad comment");
                CommentPresenter presenter = args.presenter;
                int position = args.position;
                String openId = args.openId;
                String token = args.token;
                int commentType = args.commentType;
                int level = args.level;
                VivoLog.debug("NOVEL_CommentPresenter", "reportBadComment, commentId = " + comment.id);
                // Same shape as the delete body, plus bookName and, for type 2, chapterTitle.
                JSONObject object = new JSONObject(NovelUtils.getCommonParams());
                try {
                    object.put("openId", openId);
                    object.put("token", token);
                    object.put("bookId", presenter.bookId);
                    object.put("bookName", presenter.bookName);
                    object.put("commentType", commentType);
                    if (commentType == 2) {
                        object.put("chapterId", presenter.chapterId);
                        object.put("chapterTitle", presenter.chapterTitle);
                        if (level == 1) {
                            object.put("commentId", comment.id);
                        } else {
                            object.put("commentId", presenter.commentId);
                            object.put("replyId", comment.id);
                        }
                    } else if (level == 0) {
                        object.put("commentId", comment.id);
                    } else {
                        object.put("commentId", presenter.commentId);
                        object.put("replyId", comment.id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BookCommentDeleteModel model = presenter.model;
                ReportCommentCallback reportCallback = new ReportCommentCallback(presenter, position);
                CommentRequestUtil requestUtil = model.requestUtil;
                // Wraps the report callback and the request body; CommentInformTask calls its
                // onSuccess or onFailure once the POST completes.
                CommentDeleteListener listener = new CommentDeleteListener(model, reportCallback, object);
                VivoLog.info("NOVEL_CommentRequestUtil", "requestCommentInform()");
                // The request is started from the util's worker thread rather than from the dialog
                // click itself.
                requestUtil.runOnWorkerThread(new CommentInformTask(requestUtil, object, listener));
            }
        }

        if (isDelete) {
            HashMap map = new HashMap();
            com.android.tools.r8.a_2.y0(
                    comment.id,
                    map,
                    "comment_id",
                    "336|001|01|216",
                    map);
        } else {
            HashMap map = com.android.tools.r8.a_2.m0(
                    "src", source,
                    "novel_id", novelId);
            // An empty or null chapterId leaves the chapter_id key out of the map.
            if (!TextUtils.isEmpty(chapterId)) {
                map.put("chapter_id", chapterId);
            }
            com.android.tools.r8.a_2.y0(
                    comment.id,
                    map,
                    "comment_id",
                    "335|002|01|216",
                    map);
        }
    }
}
