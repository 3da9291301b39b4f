package com.vivo.vreader.novel.reader.presenter;

import android.content.DialogInterface;

/**
 * Any dialog button leaves the reader, because the button index is ignored.
 */
public final class RetryDialogClickListener implements DialogInterface.OnClickListener {

    public final NovelReaderPresenter presenter;

    public RetryDialogClickListener(NovelReaderPresenter novelReaderPresenter) {
        this.presenter = novelReaderPresenter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.presenter.closeReader();
    }
}
