/*
 * When listening starts, forwards to startListenActivity on the controller held by the given
 * BallControlListener.
 */
package com.vivo.vreader.novel.listen.manager;

public final class ListenStartCallback implements ListenManager.DeclaimCallback {
    public final BallControlListener manager;

    public ListenStartCallback(BallControlListener manager) {
        this.manager = manager;
    }

    @Override
    public void onStartListen() {
        manager.controller.startListenActivity();
    }
}
