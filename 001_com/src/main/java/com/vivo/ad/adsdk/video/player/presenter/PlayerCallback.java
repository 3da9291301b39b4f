/*
 * Callbacks that a video host sends to a player controller: binding, play state, progress,
 * visibility, fullscreen and playback events. The abstract methods are what a controller must
 * supply. The default methods either forward an alternate name to one of them or are empty hooks
 * for controllers that have the matching view.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import com.vivo.ad.adsdk.video.player.PlayerOptions;
import com.vivo.ad.adsdk.video.player.model.VideoData;

public interface PlayerCallback<T extends VideoData> {
    void bindPlayOptions(PlayerOptions playerOptions, T t);

    /**
     * BasePlayerControllerPresenter answers false here unless a controller overrides it.
     */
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

    // The player host calls these too. Those with an equivalent above forward to it; the others
    // are hooks a controller implements when it has the matching view (battery, lock, gestures).

    default void bindPlayerData(PlayerOptions playerOptions, T t) {
        bindPlayOptions(playerOptions, t);
    }

    /**
     * Forwards to onVisibilityChanged, not onVisibilityChanged2; the base controller only cancels
     * auto-hide in the latter.
     */
    default void setVisible(boolean visible) {
        onVisibilityChanged(visible);
    }

    default void setFullScreenMode(boolean fullScreen) {
        setFullScreen(fullScreen);
    }

    /**
     * The base controller sends updateProgress on to setProgressInfo, so this default ends there
     * as well.
     */
    default void updateProgressUi(int progress, int bufferProgress, String position, String duration) {
        updateProgress(progress, bufferProgress, position, duration);
    }

    default void onPlayStateChanged(T t) {
        updateState(t);
    }

    default void updateBufferingSpeed(long speed) {
        // The long is narrowed to int before forwarding, so only values within int range arrive
        // unchanged.
        onSpeedChanged((int) speed);
    }

    default void refreshView() {
        updateNetworkState();
    }

    /** True when the controller wants to stay in fullscreen after playback stops. */
    default boolean keepsFullscreen() {
        return false;
    }

    default void resetState() {
    }

    default void setKeepScreenOn(boolean keepScreenOn) {
    }

    default void setPlayWhenReady(boolean playWhenReady) {
    }

    default void onMultiWindowModeChanged(boolean inMultiWindowMode) {
    }

    default void updateBatteryIcon(boolean charging, int percent) {
    }

    default void showBrightness(int percent) {
    }

    default void showVolume(int percent) {
    }

    default void showSeekProgress(boolean isForward, long targetPosition, long duration) {
    }

    default void setLocked(boolean locked) {
    }

    default void onDragged(boolean fling) {
    }
}
