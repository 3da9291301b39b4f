package com.vivo.vreader.novel.download.io;

/**
 * Marker type. Every user in this package casts it to ReaderDownloadListener.
 */
public interface DownloadListener {
}
