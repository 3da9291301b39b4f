/*
 * Presents a MediaVideoPlayer behind the BaseVideoPlayer contract and forwards each playback call
 * to it unchanged. The constructor does not read its context or player type, so every instance
 * plays through the same backend. Each method first checks the inner player for null; the position
 * and duration queries then fall back to 0, and the other methods do nothing.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;
import android.view.Surface;

public class UnionVideoPlayer extends BaseVideoPlayer {

    private BaseVideoPlayer videoPlayer;

    //构造方法的时候初始化，playerType 暂未使用
    public UnionVideoPlayer(Context context, VideoConstant.PlayerType playerType) {
        // The backend is chosen only here and the field is never reassigned, so an instance cannot
        // switch players after it is built.
        videoPlayer = new MediaVideoPlayer();
    }

    @Override
    public long getCurrentPosition() {
        // Position and duration share the same 0 fallback, so a 0 result does not show whether the
        // inner player was present.
        return videoPlayer != null ? videoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return videoPlayer != null ? videoPlayer.getDuration() : 0;
    }

    @Override
    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public void prepare() {
        if (videoPlayer != null) {
            videoPlayer.prepare();
        }
    }

    @Override
    public void release() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (videoPlayer != null) {
            videoPlayer.setSurface(surface);
        }
    }

    @Override
    public void setVideoCallback(IVideoCallback callback) {
        if (videoPlayer != null) {
            videoPlayer.setVideoCallback(callback);
        }
    }

    @Override
    public void setVideoPath(String videoPath) {
        if (videoPlayer != null) {
            videoPlayer.setVideoPath(videoPath);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (videoPlayer != null) {
            videoPlayer.setVolume(volume);
        }
    }

    @Override
    public void start() {
        if (videoPlayer != null) {
            videoPlayer.start();
        }
    }

    @Override
    public void start(long currentPosition) {
        if (videoPlayer != null) {
            videoPlayer.start(currentPosition);
        }
    }
}
