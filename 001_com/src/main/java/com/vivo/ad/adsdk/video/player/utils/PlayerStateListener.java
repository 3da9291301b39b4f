/*
 * Turns tilt tracking on and off as the shared player's state changes. Tracking starts when the
 * video data has retryCount 3 and the sensor is usable, and it stops whenever nothing is playing.
 * When playback stops with non-null data and a nonzero retryCount, the activity is forced back to
 * portrait.
 */
package com.vivo.ad.adsdk.video.player.utils;

import com.vivo.ad.adsdk.video.VideoPlayManager;
import com.vivo.ad.adsdk.video.player.model.VideoData;
import com.vivo.vreader.common.utils.NovelUtils;

public class PlayerStateListener implements VideoPlayManager.PlayStateListener {
    public final VideoOrientationHelper helper;

    public PlayerStateListener(VideoOrientationHelper videoOrientationHelper) {
        this.helper = videoOrientationHelper;
    }

    @Override // com.vivo.ad.adsdk.video.VideoPlayManager.PlayStateListener
    public void onProgress(VideoData videoData, long current, long total) {
    }

    @Override // com.vivo.ad.adsdk.video.VideoPlayManager.PlayStateListener
    public void onVideoStateChanged(VideoData videoData) {
        if (this.helper.isActivityFinished()) {
            return;
        }
        if (videoData == null || videoData.retryCount != 3) {
            if (!VideoPlayManager.getInstance().isPlaying()) {
                this.helper.orientationListener.disable();
            }
            if (VideoPlayManager.getInstance().isPlaying() || videoData == null || videoData.retryCount == 0) {
                return;
            }
            // Reached only when nothing is playing and retryCount is neither 0 nor 3.
            NovelUtils.setPortraitOrientation(this.helper.activity);
            return;
        }
        if (this.helper.orientationListener.canDetectOrientation()) {
            this.helper.orientationListener.enable();
        }
    }
}
