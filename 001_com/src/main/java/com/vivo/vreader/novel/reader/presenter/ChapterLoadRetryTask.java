package com.vivo.vreader.novel.reader.presenter;

/**
 * Starts listening with type "4" and calls the presenter's callback when the listener did not set its flag.
 */
public final class ChapterLoadRetryTask implements Runnable {

    public final ReaderPresenter owner;

    public ChapterLoadRetryTask(ReaderPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ReaderPresenter presenter = this.owner;

        // A one-element array lets the listener set the flag. It is read right after
        // startListenDeclaim returns, so only a write made during that call prevents the fallback.
        boolean[] adRefreshed = new boolean[1];
        presenter.startListenDeclaim("4", new FlagSetterCallback(presenter, adRefreshed));

        // the listener did not set the flag while starting, fall back to the callback
        if (!adRefreshed[0]) {
            ((ReaderPresenter.ReaderPresenterCallback) presenter.pageChangeListener).onNotHandled();
        }
    }
}
