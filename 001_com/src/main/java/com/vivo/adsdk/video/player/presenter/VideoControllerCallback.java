/*
 * Declares the actions a controller view presenter hands back to the player host. These cover
 * button clicks, seek bar tracking, seeking and pausing, gesture moves, frame capture, and queries
 * such as canCapture and the current position. The incentive presenter requires one as a non-null
 * constructor argument.
 */
package com.vivo.adsdk.video.player.presenter;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.vivo.playersdk.common.Constants;

public interface VideoControllerCallback {
    void onShareBtnClicked();
    void onFullscreenBtnClicked();
    void onExitFullscreenBtnClicked();
    void onMobileNetAreaContinueBtnClicked();
    void onSeekBarStartTrackingTouch(SeekBar bar);
    void onSeekBarProgressChanged(SeekBar bar, int progress, boolean fromUser);
    void onSeekBarStopTrackingTouch(SeekBar bar);
    void pauseIfplaying();
    void seekTo(int seekProgress);
    void onPlayBtnClicked();
    void onLockViewClicked();
    void updateSeekTypeIfNeed(Constants.PlayerState playerState,long duration);
    Bitmap captureCurrentVideo();
    void onCaptureBtnClick();
    void onCaptureShareShow();
    void onCaptureShareHide();
    void onGestureHorizontalMove(float distance);
    void onGestureVerticalMove(float distance, boolean isLeft);
    void onGestureEnd();
    boolean canCapture();
    boolean isPendantVideo();
    long getCurrentPosition();
}
