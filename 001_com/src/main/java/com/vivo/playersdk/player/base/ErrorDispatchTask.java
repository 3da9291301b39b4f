/*
 * Reports an error to the playback trackers, then to each view listener, then to the player
 * listener.
 */
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.info.PlaybackInfo;

import java.util.Map;

public class ErrorDispatchTask implements Runnable {
    public final PlayerDispatcher player;
    public final int errorCode;
    public final String message;
    public final Map extras;

    public ErrorDispatchTask(PlayerDispatcher player, int errorCode, String message, Map extras) {
        this.player = player;
        this.errorCode = errorCode;
        this.message = message;
        this.extras = extras;
    }

    @Override
    public void run() {
        // The first-frame and loading trackers hear of the error before any listener. Neither is
        // null-checked, so listenerPair and both its members must be set.
        PlaybackInfo pair = this.player.listenerPair;
        pair.firstFrameInfo.onError();
        pair.loadingInfo.onError();

        // View listeners receive only the code and message. The extras map goes to the player
        // listener alone and may be null.
        for (IPlayerViewListener listener : this.player.viewListeners) {
            listener.onError(this.errorCode, this.message);
        }

        IPlayerListener playerListener = this.player.playerListener;
        if (playerListener != null) {
            playerListener.onError(this.errorCode, this.message, this.extras);
        }

    }
}
