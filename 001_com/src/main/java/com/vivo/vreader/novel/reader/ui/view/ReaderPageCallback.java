/*
 * Keeps the reader for use as a chapter-end vote action listener. It defines nothing beyond the
 * constructor.
 */
package com.vivo.vreader.novel.reader.ui.view;

public class ReaderPageCallback implements com.vivo.vreader.novel.reader.presenter.ChapterEndVotePresenter.VoteActionListener {
    public final com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl reader;

    public ReaderPageCallback(com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl readerVar) {
        reader = readerVar;
    }
}
