package com.vivo.vreader.novel.reader.presenter;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The reader of a web novel read from a network source (ReaderNetActivity).
 */
public class ReaderNetPresenter extends ReaderSessionPresenter {
    public ReaderNetPresenter(View rootView, ReaderPresenter.ReaderHost host, FrameLayout contentView) {
        super(rootView, host, contentView);
    }
}
