/*
 * Runnable that gives one view listener, captured when the task was built, the given state;
 * dispatchPlayerState posts one per view listener.
 */
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

/*
 * 异步执行，状态回调
 */
public class ViewStateTask implements Runnable {

    public final IPlayerViewListener listener;
    public final Constants.PlayerState state;

    public ViewStateTask(PlayerDispatcher stateControl, IPlayerViewListener listener, Constants.PlayerState state) {
        this.listener = listener;
        this.state = state;
    }

    @Override
    public void run() {
        listener.onStateChanged(state);
    }
}
