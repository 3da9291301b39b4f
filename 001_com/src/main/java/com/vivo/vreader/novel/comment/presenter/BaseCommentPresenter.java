package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.novel.comment.CommentBase;
import com.vivo.vreader.novel.comment.model.BookCommentDeleteModel;

/**
 * 评论presenter的基类
 */
public abstract class BaseCommentPresenter<V, M extends CommentBase> {

    /**
     * 当前控制的数据源
     */
    public final M model = (M) new BookCommentDeleteModel();

}
