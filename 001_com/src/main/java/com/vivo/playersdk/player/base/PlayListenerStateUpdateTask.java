/*
 * Runnable posted by dispatchPlayerState for every forwarded state except the first STARTED after
 * OPEN. It reads the player listener at run time and does nothing when none is set.
 */
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

/*
 * 异步执行，状态回调
 */
public class PlayListenerStateUpdateTask implements Runnable {

    public final PlayerDispatcher stateControl;
    public final Constants.PlayerState state;

    public PlayListenerStateUpdateTask(PlayerDispatcher stateControl, Constants.PlayerState state) {
        this.stateControl = stateControl;
        this.state = state;
    }

    @Override
    public void run() {
        IPlayerListener listener = stateControl.playerListener;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }
}
