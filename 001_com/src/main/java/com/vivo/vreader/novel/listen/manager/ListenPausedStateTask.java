/*
 * run casts the callback, so only a ListenManager.ListenCallbackHandler works here; any other
 * ListenCallback throws ClassCastException.
 */
package com.vivo.vreader.novel.listen.manager;

/**
 * 以状态 3 通知回调
 */
public final class ListenPausedStateTask implements Runnable {
    private final ListenCallback callback;

    public ListenPausedStateTask(ListenCallback callback) {
        this.callback = callback;
    }

    public final void run() {
        ((ListenManager.ListenCallbackHandler) callback).onStateChanged(3);
    }
}
