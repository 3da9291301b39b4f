package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.novel.download.io.DownloadListener;

/**
 * The reader's listener for a book download: the download handlers post the progress to the
 * menu of the presenter that started the download.
 */
public class ReaderDownloadListener implements DownloadListener {
    public final ReaderPresenter presenter;

    public ReaderDownloadListener(ReaderPresenter presenter) {
        this.presenter = presenter;
    }
}
