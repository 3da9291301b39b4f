/*
 * Wraps the reader so it can act as a load-error listener. It adds no methods of its own beyond
 * the constructor.
 */
package com.vivo.vreader.novel.reader.ui.view;

public class ReaderPresenterCallback implements com.vivo.vreader.novel.reader.presenter.LoadErrorHolder.LoadErrorListener {
    public final com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl reader;

    public ReaderPresenterCallback(com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl readerVar) {
        reader = readerVar;
    }
}
