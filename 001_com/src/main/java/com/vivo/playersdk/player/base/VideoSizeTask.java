/*
 * Passes a new video width and height to the player listener when one is set; view listeners get
 * the form with aspect data through ViewVideoSizeTask.
 */
package com.vivo.playersdk.player.base;

public class VideoSizeTask implements Runnable {
    public final PlayerDispatcher player;
    public final int width;
    public final int height;

    public VideoSizeTask(PlayerDispatcher player, int width, int height) {
        this.player = player;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        IPlayerListener playerListener = this.player.playerListener;
        if (playerListener != null) {
            playerListener.onVideoSizeChanged(this.width, this.height);
        }

    }
}
