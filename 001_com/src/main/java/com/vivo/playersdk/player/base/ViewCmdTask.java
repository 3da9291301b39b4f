/*
 * Hands a playback command to one view listener. onCmd is called on it directly, so the listener
 * must be non-null.
 */
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

public class ViewCmdTask implements Runnable {
    public final IPlayerViewListener listener;
    public final Constants.PlayCMD cmd;

    public ViewCmdTask(PlayerDispatcher player, IPlayerViewListener listener, Constants.PlayCMD cmd) {
        this.listener = listener;
        this.cmd = cmd;
    }

    @Override
    public void run() {
        this.listener.onCmd(this.cmd);
    }
}
