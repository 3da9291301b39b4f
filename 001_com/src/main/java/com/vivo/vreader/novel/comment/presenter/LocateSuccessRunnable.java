/*
 * Main-thread step for a successful locate request: it passes the parsed bean to the presenter's
 * handleLocateResult. The request json is stored but not read here.
 */
package com.vivo.vreader.novel.comment.presenter;

import com.vivo.vreader.novel.comment.model.bean.response.QueryMyCommentAndLikeLocateBean;

import org.json.JSONObject;

public final class LocateSuccessRunnable implements Runnable {
    public final MyCommentLocateCallback presenter;
    public final QueryMyCommentAndLikeLocateBean bean;
    public final JSONObject json;

    public LocateSuccessRunnable(MyCommentLocateCallback presenter, QueryMyCommentAndLikeLocateBean bean, JSONObject json) {
        this.presenter = presenter;
        this.bean = bean;
        this.json = json;
    }

    @Override
    public final void run() {
        presenter.presenter.handleLocateResult(bean);
    }
}
