/*
 * Handles the result of the my-book-comments query. A non-null data.current counts as an existing
 * comment, and only when that differs from the adapter's showWatchComment is an
 * ApplyCheckedRunnable posted to the main thread. Failures change nothing.
 */
package com.vivo.vreader.novel.reader.widget;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryMyBookCommentsBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;

public class CommentCheckCallback implements CommentRequestUtil.ResultCallback {
    public final ReaderMenuAdapter adapter;

    public CommentCheckCallback(ReaderMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(Object t) {
        // Any result object that is not a QueryMyBookCommentsBean makes this cast throw
        // ClassCastException.
        QueryMyBookCommentsBean bean = (QueryMyBookCommentsBean) t;
        boolean _hasComment = bean.data.current != null;
        // Skipping an unchanged value avoids a needless full-list redraw.
        if (_hasComment != adapter.showWatchComment) {
            ThreadManager.getInstance().runOnMainThread(new ApplyCheckedRunnable(this, _hasComment));
        }
    }

    @Override
    public void onFailure(BaseBean e) {
    }
}
