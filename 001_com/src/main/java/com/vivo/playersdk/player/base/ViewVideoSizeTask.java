/*
 * Passes width, height, sarNum and pixelRatio unchanged to one view listener's four-argument
 * onVideoSizeChanged. No scaling or ratio is computed here, and the listener must be non-null.
 */
package com.vivo.playersdk.player.base;

public class ViewVideoSizeTask implements Runnable {
    public final IPlayerViewListener listener;
    public final int width;
    public final int height;
    public final int sarNum;
    public final float pixelRatio;

    public ViewVideoSizeTask(PlayerDispatcher player, IPlayerViewListener listener, int width, int height, int sarNum, float pixelRatio) {
        this.listener = listener;
        this.width = width;
        this.height = height;
        this.sarNum = sarNum;
        this.pixelRatio = pixelRatio;
    }

    @Override
    public void run() {
        this.listener.onVideoSizeChanged(this.width, this.height, this.sarNum, this.pixelRatio);
    }
}
