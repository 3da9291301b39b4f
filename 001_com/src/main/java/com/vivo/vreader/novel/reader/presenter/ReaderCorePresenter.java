package com.vivo.vreader.novel.reader.presenter;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The reader of a page opened in reader mode with the local reader core (ReaderCoreActivity).
 */
public class ReaderCorePresenter extends ReaderSessionPresenter {
    public ReaderCorePresenter(View rootView, ReaderPresenter.ReaderHost host, FrameLayout contentView) {
        super(rootView, host, contentView);
    }
}
