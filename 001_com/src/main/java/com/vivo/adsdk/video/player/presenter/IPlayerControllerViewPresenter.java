/*
 * Contract for a player controller's view presenter. The player binds data and forwards lifecycle,
 * fullscreen and multi-window changes through it. It also pushes progress, brightness, audio and
 * seek feedback, network, battery and buffer-speed updates. In return the presenter is queried for
 * view state such as dialog or capture-layer visibility and the progress SeekBar. It is generic
 * over the VideoData type it binds.
 */
package com.vivo.adsdk.video.player.presenter;

import android.view.View;
import android.widget.SeekBar;

import com.vivo.adsdk.video.player.PlayOptions;
import com.vivo.adsdk.video.player.model.VideoData;

/**
 * <P> 视频播放时controller的view处理
 */
public interface IPlayerControllerViewPresenter<T extends VideoData> {
    public View getView();

    public void bind(T data);

    public void onEnterFullscreen(boolean isFullScreen);

    public void onExitFullscreen(boolean isFullScreen);

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode);

    public void onResume();

    public void showControllerView(boolean isAnim);

    public void hideControllerView(boolean isAnim);

    public void pauseIfplaying();

    /**
     * This overload takes preformatted time labels alongside an int position and duration; the
     * long overload below carries only the raw values.
     */
    public void updatePlayProgress(int currentPosition, int duration, String currentTimeInfo,
                                   String totalTimeInfo);

    public void updatePlayProgress(long currentPosition, long duration);

    public void onVideoPlayStateChanged(T data);

    public void onBrightnessAdjusting(int currentPercent);

    public void onAudioAdjusting(int currentPercent);

    public SeekBar getVideoProgressSeekBar();

    public void onProgressAdjusting(boolean isForward, long currentPosition, long duration);

    public void onProgressAdjustEnd();

    public void hideClarityMenu();

    public boolean isDialogShow();

    /**
     * Receives the play options together with the data currently playing, so both arrive in one
     * call.
     */
    public void setPlayOptions(PlayOptions playOptions, T currentData);

    public void onAppDownloadDialogShow();

    public void onAppDownloadDialogDismiss();

    public void updateNetworkState();

    public void updateVCardUI();

    public void setIsDownloadSuccess(boolean isSuccess);

    public void onSeekComplete();

    public void updateLockState(boolean lock);

    public void setIsPendant(boolean isPendant);

    public void updateBufferSpeed(long speed);

    public void updateBatteryState(boolean is, int level);

    public void onPause();

    public void release();

    public void onVideoSizeChanged(int width, int height);

    public boolean isShowingCaptureLayer();

}
