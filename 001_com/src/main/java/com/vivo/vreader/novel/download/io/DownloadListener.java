package com.vivo.vreader.novel.download.io;

/**
 * Marker type. Every user in this package casts it to ReaderBasePresenter.ReaderDownloadListener.
 */
public interface DownloadListener {
}
