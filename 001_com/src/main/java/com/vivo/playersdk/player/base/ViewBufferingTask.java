/*
 * Delivers a buffering percentage to one view listener. The listener is not null-checked, so the
 * caller must supply a non-null one.
 */
package com.vivo.playersdk.player.base;

public class ViewBufferingTask implements Runnable {
    public final IPlayerViewListener listener;
    public final int percent;

    public ViewBufferingTask(PlayerDispatcher player, IPlayerViewListener listener, int percent) {
        this.listener = listener;
        this.percent = percent;
    }

    @Override
    public void run() {
        this.listener.onBufferingUpdate(this.percent);
    }
}
