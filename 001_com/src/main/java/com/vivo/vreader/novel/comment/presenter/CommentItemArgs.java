/*
 * Bundles what one comment action needs: the presenter that owns the action, the comment and its
 * list position, its type and level, the report source and the account openId and token, all fixed
 * at construction because every field is final.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.novel.comment.model.bean.Comment;
import com.vivo.vreader.novel.comment.util.CommentTarget;

/**
 * 评论操作的上下文参数
 */
public class CommentItemArgs implements CommentTarget {
    public final CommentPresenter presenter;
    public final int position;
    public final int commentType;
    public final Comment comment;
    public final String source;
    public final int level;
    public final String openId;
    public final String token;

    /**
     * Parameter order differs from field order: level comes before comment, and position comes
     * after source.
     */
    public CommentItemArgs(CommentPresenter presenter, int commentType, int level, Comment comment, String source, int position, String openId, String token) {
        this.presenter = presenter;
        this.position = position;
        this.commentType = commentType;
        this.comment = comment;
        this.source = source;
        this.level = level;
        this.openId = openId;
        this.token = token;
    }
}
