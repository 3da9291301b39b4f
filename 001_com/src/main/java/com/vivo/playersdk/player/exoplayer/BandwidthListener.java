/*
 * Feeds the bitrate of each ExoPlayer bandwidth sample into the player's CustomLoadControl, which
 * adjusts its buffer from it.
 */
package com.vivo.playersdk.player.exoplayer;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.vivo.playersdk.player.custom.CustomLoadControl;

public class BandwidthListener implements BandwidthMeter.EventListener{
    public final ExoPlayerImpl player;

    public BandwidthListener(ExoPlayerImpl player) {
        this.player = player;
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
        // Read on every sample, so samples are dropped while loadControl is null.
        CustomLoadControl loadControl = player.loadControl;
        if (loadControl != null){
            loadControl.adjustBufferForPlaybackUsWithBitrate(bitrate);
        }
    }
}
