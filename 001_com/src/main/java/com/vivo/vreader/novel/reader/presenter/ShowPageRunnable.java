/*
 * When run, shows the no-network page on the holder's reader view and flags the directory load as
 * failed with a retry pending; readerView must be a ReaderViewImpl.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl;

/**
 * 显示No-Network页runnable
 */
public class ShowPageRunnable implements Runnable {
    public final NovelReaderPresenter.ReaderHolder target;

    public ShowPageRunnable(NovelReaderPresenter.ReaderHolder holder) {
        target = holder;
    }

    @Override
    public void run() {
        ((ReaderViewImpl) target.presenter.readerView).showNoNetwork(true);
        target.presenter.dirLoadFailed = true;
        target.presenter.dirRetryPending = true;
    }
}
