/*
 * Ties video playback to the activity lifecycle and to orientation and multi-window changes.
 * onCreate builds a VideoOrientationHelper, and onResume registers its play-state and display
 * listeners. Depending on API level, either onPause or onStop removes those listeners again and
 * disables the helper's orientation listener. Work on the shared VideoPlayManager session, such as
 * navigation-bar adjustment, multi-window layout, pause, resume and release, runs only when
 * isVideoAdPage returns true, which this class never does.
 */
package com.vivo.ad.adsdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdUiUtils;
import com.vivo.ad.adsdk.video.AdBrowserVideoPlayer;
import com.vivo.ad.adsdk.perload.PreloadPlayerManager;
import com.vivo.ad.adsdk.video.VideoPlayManager;
import com.vivo.ad.adsdk.video.player.presenter.FullscreenVideoPresenter;
import com.vivo.ad.adsdk.video.player.PlayerAutoSwitcher;
import com.vivo.ad.adsdk.video.player.presenter.Presenter;
import com.vivo.ad.adsdk.video.player.presenter.PlayerCallback;
import com.vivo.ad.adsdk.video.player.utils.VideoOrientationHelper;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;

public class BaseVideoActivity extends BaseActivity {

    /**
     * 帮助actitity处理如横竖屏，旋转等操作。
     */
    public VideoOrientationHelper playerHelper;

    /**
     * When the device turns to a non-portrait orientation during playback, the player switches to
     * landscape layout and the soft keyboard is hidden. This is skipped if orientation is locked,
     * a fullscreen ad is shown or the window is in multi-window mode.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VideoOrientationHelper helper = playerHelper;
        if (helper != null && !helper.isOrientationLocked() && newConfig.orientation != Configuration.ORIENTATION_PORTRAIT
                && !helper.isFullScreenAd && !helper.isMultiWindow() && VideoPlayManager.getInstance().isPlaying()) {
            AdBrowserVideoPlayer currentPlayer = VideoPlayManager.getInstance().session;
            if (currentPlayer != null) {
                currentPlayer.handleLandscape();
            }
            if (!helper.isOrientationLocked()) {
                InputMethodManager inputMethodManager = (InputMethodManager) helper.activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(helper.activity.getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        }
        // For video ad pages only, the navigation-bar adjustment is redone when the session is in
        // network fullscreen and its player switcher is missing or already released.
        if (isVideoAdPage()) {
            AdBrowserVideoPlayer adBrowserVideoPlayer = VideoPlayManager.getInstance().session;
            if (adBrowserVideoPlayer != null) {
                PlayerAutoSwitcher autoSwitcher = adBrowserVideoPlayer.mPlayerSwitcher;
                if ((autoSwitcher == null || autoSwitcher.isReleased()) && adBrowserVideoPlayer.mIsNetFullscreen) {
                    adBrowserVideoPlayer.adjustForNavigationBar(adBrowserVideoPlayer.mContext, true);
                }
            }
        }
    }

    /**
     * playerHelper is assigned only here, and every other callback null-checks it before use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerHelper = new VideoOrientationHelper(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerHelper != null) {
            playerHelper.orientationListener.disable();
        }

        // The shared manager is released only when it is bound to this activity; if its context is
        // another one, the mismatch is logged and playback is left untouched.
        if (isVideoAdPage()) {
            VideoPlayManager videoPlayManager = VideoPlayManager.getInstance();
            if (videoPlayManager.context != this) {
                AdLog.log("Video.AdNetworkVideoPlayManager", "onActivityDestroyed Context mismatch return");
            } else {
                videoPlayManager.release();
            }
        }

        // The preload manager, by contrast, is released on every destroy whenever an instance
        // exists.
        if (PreloadPlayerManager.instance != null) {
            PreloadPlayerManager.instance.release();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // 通知播放器 有分屏的事件回调
        if (isVideoAdPage()) {
            AdBrowserVideoPlayer videoPlayer = VideoPlayManager.getInstance().session;
            // Multi-window handling applies only to a network-fullscreen session with an active
            // presenter, and that presenter must be a FullscreenVideoPresenter for the cast below.
            if (videoPlayer != null && videoPlayer.mIsNetFullscreen && videoPlayer.mActivePresenter != null) {
                // 此处处理播放器全屏时，发生分屏导致播放器全面屏断开
                if (isInMultiWindowMode) {
                    AdUiUtils.restoreSystemUi(videoPlayer.mContext);
                    Activity activity = AdSdkUtils.getActivity(videoPlayer.mContext);
                    View topBar = null;
                    PlayerCallback playerCallback = videoPlayer.mActivePresenter;
                    if (playerCallback != null) {
                        topBar = ((FullscreenVideoPresenter) playerCallback).titleAreaParent;
                    }
                    // The top bar gets top padding equal to the status bar height only when
                    // immersive mode is on, the activity is in multi-window mode and its window
                    // touches the screen edge; in every other case the padding is zero.
                    if (AdSdkUtils.isImmersiveEnabled() && activity != null && AdSdkUtils.isInMultiWindowMode(activity)) {
                        if (NetworkUtilities.isWindowAtEdge(activity, true)) {
                            topBar.setPadding(0, NovelUtils.getStatusBarHeight(activity), 0, 0);
                        } else {
                            topBar.setPadding(0, 0, 0, 0);
                        }
                    } else {
                        topBar.setPadding(0, 0, 0, 0);
                    }
                } else {
                    // Leaving multi-window restores fullscreen: the navigation bar is adjusted,
                    // landscape is sensor-driven, and fullscreen flags take the video's vertical
                    // flag into account.
                    videoPlayer.adjustForNavigationBar(videoPlayer.mContext, true);
                    Activity activity = AdSdkUtils.getActivity(videoPlayer.mContext);
                    if (activity != null) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        AdSdkUtils.setFullScreen(activity, true, videoPlayer.isVerticalVideo);
                    } else {
                        AdLog.log("Video.AdBrowserVideoPlayer", "onMultiWindowModeChanged activity is null.");
                    }
                }
                // 此处会做分屏横竖屏旋转，所以通知播放器分屏的事件回调
                PlayerCallback playerCallback = videoPlayer.mActivePresenter;
                // The presenter is told last, after padding, orientation and fullscreen state are
                // already updated.
                if (playerCallback != null) {
                    playerCallback.onMultiWindowModeChanged(isInMultiWindowMode);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Up to API 27 (O_MR1) the teardown runs here, and from API 28 it moves to onStop, so
        // exactly one of the two runs it on a given device.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            if (isVideoAdPage()) {
                VideoPlayManager.getInstance().onActivityPaused(this);
            }
            VideoOrientationHelper helper = playerHelper;
            if (helper != null) {
                VideoPlayManager.getInstance().removeListener(helper.playStateListener);
                DisplayManager displayManager = helper.displayManager;
                if (displayManager != null) {
                    displayManager.unregisterDisplayListener(helper.displayListener);
                }
                playerHelper.orientationListener.disable();
            }
        }
    }

    @Override
    public void onResume() {
        // Re-registers what onPause or onStop removed. The display listener gets a null handler,
        // so its callbacks arrive on this thread's looper.
        super.onResume();
        VideoOrientationHelper helper = playerHelper;
        if (helper != null) {
            VideoPlayManager.getInstance().addListener(helper.playStateListener);
            DisplayManager displayManager = helper.displayManager;
            if (displayManager != null) {
                displayManager.registerDisplayListener(helper.displayListener, null);
            }
        }
        if (isVideoAdPage()) {
            VideoPlayManager.getInstance().onActivityResumed(this, false, false);
        }

        VideoPlayManager videoPlayManager = VideoPlayManager.getInstance();
        boolean applySensorOrientation = false;
        // Forces sensor landscape only for a network-fullscreen session whose isVerticalVideo is
        // false. A vertical video, or no session at all, leaves the requested orientation
        // unchanged.
        if (videoPlayManager.isNetFullscreen()) {
            AdBrowserVideoPlayer adBrowserVideoPlayer = videoPlayManager.session;
            if (adBrowserVideoPlayer != null && !adBrowserVideoPlayer.isVerticalVideo) {
                applySensorOrientation = true;
            }
        }
        if (applySensorOrientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // This is the same teardown as in onPause, but only on API 28 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            if (isVideoAdPage()) {
                VideoPlayManager.getInstance().onActivityPaused(this);
            }
            VideoOrientationHelper helper = playerHelper;
            if (helper != null) {
                VideoPlayManager.getInstance().removeListener(helper.playStateListener);
                DisplayManager displayManager = helper.displayManager;
                if (displayManager != null) {
                    displayManager.unregisterDisplayListener(helper.displayListener);
                }
                playerHelper.orientationListener.disable();
            }
        }
    }

     /**
      * Always false here, so every branch guarded by it is skipped unless a subclass overrides it
      * to return true.
      */
     public boolean isVideoAdPage() {
       return false;
     }
}
