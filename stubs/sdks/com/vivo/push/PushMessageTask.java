package com.vivo.push;

import com.vivo.push.model.CommandMessage;
import com.vivo.push.util.Logger;

/** Push SDK stand-in (no push server on this machine): acknowledges a received pass-through message (logged; there is no server to answer). */
public final class PushMessageTask implements Runnable {
    private final PushManager manager;
    private final CommandMessage message;

    public PushMessageTask(PushManager manager, CommandMessage message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        Logger.log("PushMessageTask", "received " + message);
    }
}
