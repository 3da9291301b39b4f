/*
 * Feeds an info event's type, extra and value to the first-frame tracker and then to the loading
 * tracker; no listener is called.
 */
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.info.PlaybackInfo;

public class InfoTask implements Runnable {
    public final PlayerDispatcher player;
    public final int infoType;
    public final int infoExtra;
    public final long infoValue;

    public InfoTask(PlayerDispatcher player, int infoType, int infoExtra, long infoValue) {
        this.player = player;
        this.infoType = infoType;
        this.infoExtra = infoExtra;
        this.infoValue = infoValue;
    }

    @Override
    public void run() {
        // None of these references is null-checked, so listenerPair and both its trackers must be
        // set before this task runs.
        PlaybackInfo pair = this.player.listenerPair;
        pair.firstFrameInfo.onInfo(this.infoType, this.infoExtra, this.infoValue);
        pair.loadingInfo.onInfo(this.infoType, this.infoExtra, this.infoValue);
    }
}
