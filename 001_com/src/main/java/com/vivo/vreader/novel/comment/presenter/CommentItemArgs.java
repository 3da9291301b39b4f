package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.novel.comment.model.bean.Comment;
import com.vivo.vreader.novel.comment.util.CommentTarget;

/**
 * 评论操作的上下文参数
 */
public class CommentItemArgs implements CommentTarget {
    public final CommentPresenter presenter;
    public final int type;
    public final int position;
    public final Comment comment;
    public final String content;
    public final int likeType;
    public final String bookId;
    public final String chapterId;

    /**
     * Groups the arguments of one comment action so they can be passed as one object; every field
     * is final and set only in this constructor.
     */
    public CommentItemArgs(CommentPresenter presenter, int type, int position, Comment comment, String content, int likeType, String bookId, String chapterId) {
        this.presenter = presenter;
        this.type = type;
        this.position = position;
        this.comment = comment;
        this.content = content;
        this.likeType = likeType;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }
}
