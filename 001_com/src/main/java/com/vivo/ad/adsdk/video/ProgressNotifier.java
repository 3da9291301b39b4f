/*
 * Holds one progress snapshot and, when run, hands it to each play-state listener of the manager
 * in list order. The position and duration are fixed at construction, so a delayed run reports the
 * values from when it was created.
 */
package com.vivo.ad.adsdk.video;

import com.vivo.ad.adsdk.video.player.model.VideoData;

import java.util.Iterator;

public class ProgressNotifier implements Runnable {

    public final VideoData videoData;
    public final long currentPosition;
    public final long duration;
    public final VideoPlayManager manager;

    public ProgressNotifier(VideoPlayManager videoPlayManager, VideoData videoData, long currentPosition, long duration) {
        this.manager = videoPlayManager;
        this.videoData = videoData;
        this.currentPosition = currentPosition;
        this.duration = duration;
    }

    @Override // java.lang.Runnable
    public void run() {
        Iterator<VideoPlayManager.PlayStateListener> it = this.manager.listeners.iterator();
        while (it.hasNext()) {
            it.next().onProgress(this.videoData, this.currentPosition, this.duration);
        }
    }
}
