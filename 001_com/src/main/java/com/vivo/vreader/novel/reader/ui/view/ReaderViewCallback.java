/*
 * Stores the reader for registration as the reader view's touch callback. It declares only a
 * constructor.
 */
package com.vivo.vreader.novel.reader.ui.view;

public class ReaderViewCallback implements com.vivo.vreader.novel.reader.ui.view.ReaderView.TouchCallback {
    public final com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl reader;

    public ReaderViewCallback(com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl readerVar) {
        reader = readerVar;
    }
}
