/*
 * Forwards a network event type and its extras map to the dispatcher's network event listener,
 * unchanged and possibly null; nothing happens if no listener is set.
 */
package com.vivo.playersdk.player.base;

import java.util.Map;

public class NetworkEventTask implements Runnable {
    public final PlayerDispatcher player;
    public final int eventType;
    public final Map extras;

    public NetworkEventTask(PlayerDispatcher player, int eventType, Map extras) {
        this.player = player;
        this.eventType = eventType;
        this.extras = extras;
    }

    @Override
    public void run() {
        IMediaPlayer.OnNetworkEventListener networkEventListener = this.player.networkEventListener;
        if (networkEventListener != null) {
            networkEventListener.onNetworkEvent(this.eventType, this.extras);
        }

    }
}
