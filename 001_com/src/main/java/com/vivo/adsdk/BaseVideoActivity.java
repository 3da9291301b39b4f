/*
 * Ties video playback and auto-rotation to the activity lifecycle on top of BaseActivity's
 * theming. Lifecycle events go to AdNetworkVideoPlayManager only when isVideoActivity returns
 * true, which it does not in this class. Pause handling runs in onPause up to API 27 (O_MR1) and
 * in onStop from API 28 on, so it happens once per cycle on any version. The rotation callback is
 * registered on each resume and unregistered on that pause or stop.
 */
package com.vivo.adsdk;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.vivo.adsdk.video.AdNetworkVideoPlayManager;
import com.vivo.adsdk.video.player.utils.AdAutoRotation;

public class BaseVideoActivity extends BaseActivity {

    public AdAutoRotation mAutoRotation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so BaseActivity's setup has already run; every later use
        // checks it for null.
        mAutoRotation = new AdAutoRotation(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAutoRotation != null) {
            mAutoRotation.registerVideoPlayStateChangeCallback();
        }
        if (isVideoActivity()) {
            AdNetworkVideoPlayManager.getInstance().onActivityResumed(this, false, false);
        }
        // 浏览器全屏播放时保持横屏
        if (AdNetworkVideoPlayManager.getInstance().isBrowserPlayInFullScreen()) {
            // Locks the activity to sensor landscape while the browser reports full-screen
            // playback.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // android P 以下版本在onPause中处理
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            if (isVideoActivity()) {
                AdNetworkVideoPlayManager.getInstance().onActivityPaused(this);
            }
            if (mAutoRotation != null) {
                mAutoRotation.unRegisterVideoPlayStateChangeCallback();
                mAutoRotation.disableOrientationListener();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // android P 及以上版本在onStop中处理
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            if (isVideoActivity()) {
                AdNetworkVideoPlayManager.getInstance().onActivityPaused(this);
            }
            if (mAutoRotation != null) {
                mAutoRotation.unRegisterVideoPlayStateChangeCallback();
                mAutoRotation.disableOrientationListener();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAutoRotation != null) {
            // Also done on destroy, covering paths where onPause or onStop did not disable the
            // listener.
            mAutoRotation.disableOrientationListener();
        }
        if (isVideoActivity()) {
            AdNetworkVideoPlayManager.getInstance().onActivityDestroyed(this);
        }
        // Sent on every destroy, whether or not isVideoActivity is true.
        AdSdk.getInstance().getIConfig().sendVideoDetailBackToListEvent();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mAutoRotation != null) {
            mAutoRotation.onConfigurationChanged(newConfig);
        }
        if (isVideoActivity()) {
            AdNetworkVideoPlayManager.getInstance().onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (isVideoActivity()) {
            AdNetworkVideoPlayManager.getInstance().onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    public boolean isVideoActivity() {
        // Defaults to false, so every AdNetworkVideoPlayManager call above is skipped unless a
        // subclass returns true.
        return false;
    }
}
