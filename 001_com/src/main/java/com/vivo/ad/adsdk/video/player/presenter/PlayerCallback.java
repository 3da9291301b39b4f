package com.vivo.ad.adsdk.video.player.presenter;

import com.vivo.ad.adsdk.video.player.PlayerOptions;
import com.vivo.ad.adsdk.video.player.model.VideoData;

/**
 * Callbacks the player host sends to its controller presenters, with T as the bound item type.
 * onVisibilityChanged and onVisibilityChanged2 are separate calls.
 */
public interface PlayerCallback<T extends VideoData> {
    void bindPlayOptions(PlayerOptions playerOptions, T t);

    boolean isCompleted();

    void onCompletionHint();

    void onMuteChanged(boolean z);

    void onPause();

    void onPlayFinished();

    void onProgressStateChanged(int i);

    void onProgressUpdate(long j, long j2);

    void onResume();

    void onScreenChanged(boolean z, int i);

    void onSeekChanged(boolean z, long j, long j2);

    void onSpeedChanged(int i);

    void onTimeUpdate(long j);

    void onVisibilityChanged(boolean z);

    void onVisibilityChanged2(boolean z);

    void release();

    void setControlsVisible(boolean z);

    void setFullScreen(boolean z);

    void updateNetworkState();

    void updateProgress(int i, int i2, String str, String str2);

    void updateState(T t);
}
