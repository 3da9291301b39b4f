/*
 * run casts the callback, so only a ListenManager.ListenCallbackHandler works here; any other
 * ListenCallback throws ClassCastException.
 */
package com.vivo.vreader.novel.listen.manager;

/**
 * 以状态 4 通知回调
 */
public final class ListenStoppedStateTask implements Runnable {
    private final ListenCallback callback;

    public ListenStoppedStateTask(ListenCallback callback) {
        this.callback = callback;
    }

    public final void run() {
        ((ListenManager.ListenCallbackHandler) callback).onStateChanged(4);
    }
}
