/*
 * Empty marker type through which the activity stores its DownloadPresenter.
 */
package com.vivo.vreader.novel.download.activity;

public interface DownloadPresenterBase {
}
