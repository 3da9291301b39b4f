package com.vivo.vreader.novel.reader.presenter;

/**
 * Clears the listen-jumping flag on the hub reached through owner. Nothing else is changed.
 */
public class ClearFlagRunnable implements Runnable {
    public final ReaderEventHub.HubState owner;

    @Override
    public void run() {
        ReaderEventHub hub = owner.hub;
        hub.listenJumping = false;
    }

    public ClearFlagRunnable(ReaderEventHub.HubState owner) {
        this.owner = owner;
    }
}
