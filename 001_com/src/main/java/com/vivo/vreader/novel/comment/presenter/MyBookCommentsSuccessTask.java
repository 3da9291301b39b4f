/*
 * Updates the book comments page with the user's own comment on the main thread: the current
 * comment from the reply is stored on the activity, then either shown or, when the reply has none,
 * the go-to-comment button is reset.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.model.bean.response.QueryMyBookCommentsBean;
import com.vivo.vreader.novel.comment.view.activity.BookCommentsActivity;

import org.json.JSONObject;

/**
 * 获取我的书评成功后更新页面
 */
public class MyBookCommentsSuccessTask implements Runnable {

    public final MyBookCommentsCallback presenter;
    public final QueryMyBookCommentsBean bean;
    public final JSONObject json;

    public MyBookCommentsSuccessTask(MyBookCommentsCallback presenter, QueryMyBookCommentsBean bean,
                                     JSONObject json) {
        this.presenter = presenter;
        this.bean = bean;
        this.json = json;
    }

    @Override
    public void run() {
        // The presenter's listener must be the BookCommentsActivity itself; any other listener
        // type fails this cast.
        BookCommentsActivity activity = (BookCommentsActivity) presenter.presenter.listener;
        BookComment current = bean.data.current;
        // Stored before the null check, so a reply without a comment also clears any previously
        // stored one.
        activity.mBookComment = current;
        if (current != null) {
            activity.showMyComment(current);
        } else {
            activity.resetGoToCommentButton();
        }
    }
}
