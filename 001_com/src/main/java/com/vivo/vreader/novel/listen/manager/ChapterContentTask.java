/*
 * When run, reports error 4 to the given ListenCallback and does nothing else.
 */
package com.vivo.vreader.novel.listen.manager;

public final class ChapterContentTask implements Runnable {
    public final ListenCallback callback;

    public ChapterContentTask(ListenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onError(4);
    }
}
