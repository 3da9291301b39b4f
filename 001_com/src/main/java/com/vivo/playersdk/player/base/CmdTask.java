/*
 * Passes a playback command to the player listener's onCmd. The listener is copied to a local
 * first, so the null check and the call see the same reference.
 */
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

public class CmdTask implements Runnable {
    public final PlayerDispatcher player;
    public final Constants.PlayCMD cmd;

    public CmdTask(PlayerDispatcher player, Constants.PlayCMD cmd) {
        this.player = player;
        this.cmd = cmd;
    }

    @Override
    public void run() {
        IPlayerListener playerListener = this.player.playerListener;
        if (playerListener != null) {
            playerListener.onCmd(this.cmd);
        }

    }
}
