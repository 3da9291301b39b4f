/*
 * Holds the reader so it can be registered as a chapter recommendation listener. It defines
 * nothing beyond its constructor.
 */
package com.vivo.vreader.novel.reader.ui.view;

public class ReaderDataCallback implements com.vivo.vreader.novel.reader.presenter.ChapterRecommendHolder.ChapterRecommendListener {
    public final com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl reader;

    public ReaderDataCallback(com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl readerVar) {
        reader = readerVar;
    }
}
