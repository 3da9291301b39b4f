package com.vivo.vreader.novel.listen.activity.presenter;

import com.vivo.vreader.novel.listen.manager.ListenTimerManager;

/**
 * Runs shortly after a paragraph has been read while the free-listening countdown runs: shows the
 * time left as it is now.
 */
public class ParagraphCompletedRunnable implements Runnable {
    public final ListenInventivePresenter presenter;

    public ParagraphCompletedRunnable(ListenInventivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.updateTimeText(ListenTimerManager.getInstance().leftListenTime);
    }
}
