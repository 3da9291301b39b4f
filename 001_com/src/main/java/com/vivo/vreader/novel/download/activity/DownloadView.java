package com.vivo.vreader.novel.download.activity;

/**
 * Marker type with no methods. Callers cast to DownloadView2 to use the view.
 */
public interface DownloadView<T> {
}
