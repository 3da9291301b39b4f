package com.vivo.vreader.novel.comment.view.activity;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.reader.model.ReaderListeners;
import com.vivo.vreader.novel.reader.model.bean.BookInfoBean;

public class BookCommentsBookInfoListener implements ReaderListeners.BookInfoListener {
    public final BookCommentsActivity activity;

    public BookCommentsBookInfoListener(BookCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
        ThreadManager.getInstance().postToMainThread(new BookCommentsRefreshRunnable(this));
    }

    @Override
    public void onBookLoaded(BookInfoBean info) {
        activity.mBookScore = info.getScore();
        activity.updateScoreView();
    }

    @Override
    public void onBookDataReady(BookInfoBean info) {
        // The refresh happens only when the score changed, so a repeated identical value posts no
        // work.
        if (activity.mBookScore != info.getScore()) {
            activity.mBookScore = info.getScore();
            ThreadManager.getInstance().postToMainThread(new BookCommentsDelayedRefreshRunnable(this));
        }
    }
}
