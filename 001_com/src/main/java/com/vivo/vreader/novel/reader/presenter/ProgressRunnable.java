/*
 * Main-thread task that turns a downloaded count and a total into a whole percentage for the
 * menu's download progress.
 */
package com.vivo.vreader.novel.reader.presenter;

public final class ProgressRunnable implements Runnable {
    public final ReaderDownloadListener listener;
    public final int progress;
    public final int total;

    @Override
    public final void run() {
        ReaderDownloadListener readerDownloadListener = this.listener;
        int progress = this.progress;
        int total = this.total;
        // Integer division truncates, e.g. 7 of 30 gives 700/30 = 23. A total of 0 throws
        // ArithmeticException.
        readerDownloadListener.presenter.menuView.setDownloadProgress(true, progress * 100 / total);
    }

    public ProgressRunnable(ReaderDownloadListener readerDownloadListener, int progress, int total) {
        this.listener = readerDownloadListener;
        this.progress = progress;
        this.total = total;
    }
}
