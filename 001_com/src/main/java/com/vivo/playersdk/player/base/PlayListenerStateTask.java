/*
 * Runnable posted by dispatchPlayerState for the first STARTED after OPEN. It reads the
 * dispatcher's player listener at run time and skips the call when that listener is null.
 */
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

/*
 * 异步执行，播放中状态回调
 */
public class PlayListenerStateTask implements Runnable {

    public final PlayerDispatcher stateControl;
    public final Constants.PlayerState state;

    public PlayListenerStateTask(PlayerDispatcher stateControl, Constants.PlayerState state) {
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
