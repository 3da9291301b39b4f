/*
 * Handles menu clicks and likes on comments. Each entry point builds a callback object holding
 * this presenter plus the action's arguments and passes it to CashTaskUtils.checkAccountInfo, so
 * the action continues in that callback rather than here. The public book, chapter and comment
 * fields are set by the caller and read by result tasks; the delete task, for one, reads listener,
 * bookIdLong, chapterId and commentId.
 */
package com.vivo.vreader.novel.comment.presenter;

import android.content.Context;
import android.view.View;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.model.BookCommentDeleteModel;
import com.vivo.vreader.novel.comment.model.bean.Comment;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 评论操作的presenter
 */
public class CommentPresenter {

    /**
     * 监听器接口，用于上报操作成功的回调
     */
    public interface CommentActionListener {

        /**
         * Called after a successful delete, with the server reply, its JSON and the list position
         * of the comment.
         */
        void onActionSuccess(SuccessBean bean, JSONObject json, int position);

        /**
         * Called after a report only when the server marks it successful.
         */
        void onReportSuccess(SuccessBean bean, JSONObject json, int position);
    }

    public final Context context;

    /**
     * Set from outside.
     */
    public String userId;
    public String nickName;
    public String commentText;
    public String avatar;

    /**
     * 评论数据model
     */
    public BookCommentDeleteModel model = new BookCommentDeleteModel();

    /**
     * 监听器接口
     */
    public CommentActionListener listener;

    /**
     * 书籍id
     */
    public String bookId;

    /**
     * Numeric book id; the delete task puts this, not bookId, into its events.
     */
    public long bookIdLong;

    /**
     * 章节id
     */
    public String chapterId;

    /**
     * The comment the shown replies belong to, and the book, chapter and quoted text that the
     * delete and report requests send with it.
     */
    public long commentId;
    public String bookName;
    public String bookAuthor;
    public String bookCover;
    public String chapterTitle;
    public long chapterOrder;
    public String sourceName;
    public String chapterRef;
    public String refContent;
    public String refName;

    public CommentPresenter(Context context, CommentActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 点击评论菜单：上报点击事件，校验账号后再处理
     */
    public void reportCommentClick(View view, int viewId, Comment comment, int position, int type, String source) {
        // The trace report carries the book id and the clicked comment id, so comment must not be
        // null here.
        HashMap<String, String> params = new HashMap<>();
        params.put("novel_id", this.bookId);
        params.put("comment_id", String.valueOf(comment.id));
        DataReportUtil.reportTraceDelayed("334|002|01|216", 1, params);
        // CommentMenuCallback takes the view id last although it is the second argument of this
        // method.
        CashTaskUtils.checkAccountInfo(this.context, new CommentMenuCallback(this, view, comment, position, type, source, viewId));
    }

    public void likeComment(String source, int likeType, Comment comment, int commentType, int level, LikeStatusListener listener) {
        VivoLog.i("NOVEL_CommentPresenter", "reportLikeStatus, commentId = " + comment.id + ", likeType=" + likeType);
        // Nothing is sent from here; the like request exists only as the callback for the account
        // check.
        CashTaskUtils.checkAccountInfo(this.context, new CommentLikeRequest(this, likeType, commentType, level, comment, listener, source));
    }

    public interface LikeStatusListener {
        void onLikeResult(int status);
    }
}
