package com.vivo.playengine.engine.listener;

/** Progress of the media download behind a playback. */
public interface OnPlayerDownloadListener {
    void onDownloadProgress(long downloadedBytes, long totalBytes);
}
