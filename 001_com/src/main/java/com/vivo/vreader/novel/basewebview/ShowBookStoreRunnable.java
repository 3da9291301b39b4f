/*
 * Posted 200 ms after the controller's onResume, it tells the page it is shown by calling
 * notifyVisibility(true).
 */
package com.vivo.vreader.novel.basewebview;

public final class ShowBookStoreRunnable implements Runnable {
    public final NovelBaseWebViewController controller;

    public ShowBookStoreRunnable(NovelBaseWebViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.notifyVisibility(true);
    }
}
