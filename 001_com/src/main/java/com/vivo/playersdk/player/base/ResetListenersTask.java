/*
 * Logs the call, then sets the dispatcher's listener fields to null and empties the view listener
 * set, so later tasks find nobody to notify. extendInfoListener is not touched.
 */
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.LogEx;

public class ResetListenersTask implements Runnable {
    public final PlayerDispatcher player;

    public ResetListenersTask(PlayerDispatcher player) {
        this.player = player;
    }

    @Override
    public void run() {
        LogEx.i("MediaStateControl", "resetListeners called");
        player.preparedListener = null;
        player.completionListener = null;
        player.bufferingUpdateListener = null;
        player.seekCompleteListener = null;
        player.videoSizeChangedListener = null;
        player.errorListener = null;
        player.infoListener = null;
        player.playerListener = null;
        player.networkEventListener = null;
        player.bufferChangedListener = null;
        player.localProxyListener = null;
        // Clearing the copy-on-write set does not affect a task already iterating the old
        // snapshot, so that task may still finish notifying those view listeners.
        player.viewListeners.clear();
    }
}
