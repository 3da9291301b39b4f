package com.vivo.vreader.novel.reader.presenter;

import android.view.View;

/**
 * Forwards a click (the exit activation dialog's cancel) to the presenter, which leaves the reader.
 */
public final class RetryClickListener implements View.OnClickListener {

    public final NovelReaderPresenter presenter;

    public RetryClickListener(NovelReaderPresenter novelReaderPresenter) {
        this.presenter = novelReaderPresenter;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.closeReader();
    }
}
