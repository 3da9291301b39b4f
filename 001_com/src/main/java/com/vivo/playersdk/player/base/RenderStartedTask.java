/*
 * Reports the RENDER_STARTED state to the player listener's onStateChanged when a listener is set;
 * the dispatcher's own state field is not changed here.
 */
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

public class RenderStartedTask implements Runnable {
    public final PlayerDispatcher player;

    public RenderStartedTask(PlayerDispatcher player) {
        this.player = player;
    }

    @Override
    public void run() {
        IPlayerListener playerListener = this.player.playerListener;
        if (playerListener != null) {
            playerListener.onStateChanged(Constants.PlayerState.RENDER_STARTED);
        }

    }
}
