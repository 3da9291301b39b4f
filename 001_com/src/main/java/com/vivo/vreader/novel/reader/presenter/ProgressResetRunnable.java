/*
 * Main-thread task that passes a raw progress value to the menu's download progress with the flag
 * false, unlike ProgressRunnable, which passes true and a percentage.
 */
package com.vivo.vreader.novel.reader.presenter;

public final class ProgressResetRunnable implements Runnable {
    public final ReaderDownloadListener listener;
    public final int progress;

    @Override
    public final void run() {
        ReaderDownloadListener readerDownloadListener = this.listener;
        int progress = this.progress;
        readerDownloadListener.presenter.menuView.setDownloadProgress(false, progress);
    }

    public ProgressResetRunnable(ReaderDownloadListener readerDownloadListener, int progress) {
        this.listener = readerDownloadListener;
        this.progress = progress;
    }
}
