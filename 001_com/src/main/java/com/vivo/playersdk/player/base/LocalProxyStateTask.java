/*
 * Runnable that passes a state to the local proxy listener. It reads the listener when it runs, so
 * a listener registered after posting still receives the state, and the task does nothing if none
 * is set.
 */
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

/*
 * 本地代理状态回调
 */
public class LocalProxyStateTask implements Runnable {

    public final PlayerDispatcher stateControl;
    public final Constants.PlayerState state;

    public LocalProxyStateTask(PlayerDispatcher stateControl, Constants.PlayerState state) {
        this.stateControl = stateControl;
        this.state = state;
    }

    @Override
    public void run() {
        ILocalProxyListener localProxyListener = stateControl.localProxyListener;
        if (localProxyListener != null) {
            localProxyListener.onStateChanged(state);
        }
    }
}
