/*
 * Runnable that tells one view listener the BEGIN_PLAY state; dispatchPlayerState posts one per
 * view listener on the first STARTED after OPEN.
 */
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

/*
 * 异步执行，BEGIN_PLAY状态回调
 */
public class BeginPlayTask implements Runnable {

    public final IPlayerViewListener listener;

    public BeginPlayTask(PlayerDispatcher stateControl, IPlayerViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onStateChanged(Constants.PlayerState.BEGIN_PLAY);
    }
}
