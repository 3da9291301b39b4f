/*
 * Links device tilt and display rotation to the ad video player's full-screen mode for one
 * Activity. A sensor listener buckets angles into portrait or landscape and acts on changes
 * against mLastScreenMode. Going portrait to landscape requests USER orientation, and when the
 * host passes the resulting configuration change to onConfigurationChanged the player enters full
 * screen. Going landscape to portrait exits full screen. A play-state callback enables the sensor
 * listener only while playing (state 3), and a display listener forwards rotation values to
 * AdNetworkVideoPlayManager. The register and unregister methods must be called in pairs.
 */
package com.vivo.adsdk.video.player.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.video.AdNetworkVideoPlayManager;
import com.vivo.adsdk.video.player.model.VideoData;
import com.vivo.adsdk.view.swipeback.activity.SwipeBackActivity;
import com.vivo.content.base.utils.WindowUtils;

public class AdAutoRotation {
    public static final String TAG = "AdAutoRotation";
    public OrientationEventListener mOrientationListener;
    public AdNetworkVideoPlayManager.VideoPlayStateChangeCallback mVideoStateCb;
    public DisplayManager.DisplayListener mDisplayListener;
    public DisplayManager mDisplayManager;
    public Activity mActivity;
    /**
     * Starts as portrait and is updated only on readings that pass every early return, so
     * transitions are detected against the last processed reading.
     */
    public int mLastScreenMode = Configuration.ORIENTATION_PORTRAIT;
    public boolean mScreenLock = false;

    /**
     * Read once in the constructor, so later changes to the setting take effect only for a new
     * instance.
     */
    public boolean mSettingIsLock;

    public AdAutoRotation(Activity activity) {
        mActivity = activity;
        // init only creates the listeners and the display manager; nothing is enabled or
        // registered until the callback is registered and the player reaches the playing state.
        init();
        //获取设置是否全屏用户开关设置项，此处只在初始化时获取一次
        mSettingIsLock = AdSdk.getInstance().getIConfig().isSettingScreenLocked();
    }

    private void init() {
        mOrientationListener = new OrientationEventListener(mActivity.getApplicationContext(), SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int angle) {
                if (isFinished()) {
                    return;
                }
                // The angle is converted before the -1 check, so an unknown angle of -1 falls into
                // the final else branch of convert2Orientation and gives portrait, but it is never
                // used.
                int screenMode = convert2Orientation(angle);
                mScreenLock = AdNetworkVideoPlayManager.getInstance().getScreenLocked();
                // While the requested orientation is USER, readings are ignored and
                // mLastScreenMode stays unchanged.
                if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER) {
                    return;
                }
                if (-1 == angle) {
                    return;
                } else {
                    try {
                        // An ACCELEROMETER_ROTATION value of 0 means system auto-rotate is off, so
                        // readings are ignored. If the setting is missing, the exception is
                        // printed and processing continues as if rotation were allowed.
                        int orientationLockEnabled = Settings.System.getInt(
                                mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                        if (orientationLockEnabled == 0) {
                            return;
                        }
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                    // 角度正向旋转一定角度时，自动全屏
                    if (Configuration.ORIENTATION_PORTRAIT == mLastScreenMode && Configuration.ORIENTATION_LANDSCAPE == screenMode && !mSettingIsLock && !isActivitySwiping() && AdNetworkVideoPlayManager.getInstance().canPlayInFullScreen()) {
                        // 由竖屏切入横屏
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    }

                    // 角度反向旋转一定角度时，由全屏切入竖屏
                    if (Configuration.ORIENTATION_LANDSCAPE == mLastScreenMode && Configuration.ORIENTATION_PORTRAIT == screenMode && !mSettingIsLock && !isActivitySwiping() && !mScreenLock) {
                        // The listener is disabled after leaving full screen, but the check below
                        // runs next, so during playback it is enabled again within the same
                        // callback.
                        AdNetworkVideoPlayManager.getInstance().onExitFullscreenBtnClicked();
                        mOrientationListener.disable();
                    }

                    if (AdNetworkVideoPlayManager.getInstance().isInPlayState() && mOrientationListener.canDetectOrientation()) {
                        mOrientationListener.enable();
                    }
                    // Example: the previous reading was portrait and the angle is now 100, which
                    // maps to landscape, so USER orientation is requested and landscape becomes
                    // the last mode.
                    mLastScreenMode = screenMode;
                }
            }
        };
        mVideoStateCb = new AdNetworkVideoPlayManager.VideoPlayStateChangeCallback() {

            @Override
            public void onPlayProgressChanged(VideoData videoData, long progress, long duration) {

            }

            @Override
            public void onVideoPlayStateChanged(VideoData videoData) {
                if (isFinished()) {
                    return;
                }
                // A null or non-playing state disables the sensor unless playback is in full
                // screen. Orientation is restored only when not in full screen and the state is
                // non-null and not 0.
                if (videoData == null || videoData.getVideoPlayState() != 3) {
                    if (!AdNetworkVideoPlayManager.getInstance().isPlayInFullscreen()) {
                        mOrientationListener.disable();
                    }
                    if (!AdNetworkVideoPlayManager.getInstance().isPlayInFullscreen() && videoData != null && (videoData.getVideoPlayState() != 0)) {
                        WindowUtils.restoreScreenOrientation(mActivity);
                    }
                } else {
                    if (mOrientationListener.canDetectOrientation()) {
                        mOrientationListener.enable();
                    }
                }
            }
        };

        mDisplayListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {
            }

            @Override
            public void onDisplayRemoved(int displayId) {
            }

            // On each display change, reads the default display's rotation and forwards it to the
            // player manager.
            @Override
            public void onDisplayChanged(int displayId) {
                WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    int easyRotation = windowManager.getDefaultDisplay().getRotation();
                    AdNetworkVideoPlayManager.getInstance().onRotationChanged(easyRotation);
                }
            }
        };

        mDisplayManager = (DisplayManager) mActivity.getSystemService(Context.DISPLAY_SERVICE);
    }

    /**
     * Counts as swiping only for a SwipeBackActivity whose layout exists and has a non-zero drag
     * state; swiping blocks both automatic entering and exiting of full screen.
     */
    private boolean isActivitySwiping() {
        return mActivity instanceof SwipeBackActivity && (((SwipeBackActivity) mActivity).getSwipeBackLayout() != null && ((SwipeBackActivity) mActivity).getSwipeBackLayout().getDragState() != 0);
    }

    public void disableOrientationListener() {
        mOrientationListener.disable();
    }

    /**
     * Any orientation other than portrait, including undefined, enters full screen when the
     * setting lock is off, no swipe is in progress and the player allows it. The soft keyboard is
     * then hidden.
     */
    public void onConfigurationChanged(Configuration configuration) {
        if (isFinished()) {
            return;
        }
        if (configuration.orientation != Configuration.ORIENTATION_PORTRAIT && !mSettingIsLock && !isActivitySwiping() && AdNetworkVideoPlayManager.getInstance().canPlayInFullScreen()) {
            AdNetworkVideoPlayManager.getInstance().playInFullScreen();

            //进入全屏时手动隐藏软键盘
            hideSoftInput();
        }
    }

    private void hideSoftInput() {
        if (isFinished()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * True when there is no activity or it is finishing; the callbacks and onConfigurationChanged
     * then do nothing.
     */
    private boolean isFinished() {
        return mActivity == null || mActivity.isFinishing();
    }

    public void registerVideoPlayStateChangeCallback() {
        AdNetworkVideoPlayManager.getInstance().registerVideoPlayStateChangeCallback(mVideoStateCb);
        if (mDisplayManager != null) {
            // A null handler means the display listener runs on the calling thread's looper.
            mDisplayManager.registerDisplayListener(mDisplayListener, null);
        }
    }

    public void unRegisterVideoPlayStateChangeCallback() {
        AdNetworkVideoPlayManager.getInstance().unregisterVideoPlayStateChangeCallback(mVideoStateCb);
        if (mDisplayManager != null) {
            mDisplayManager.unregisterDisplayListener(mDisplayListener);
        }
    }

    /**
     * Boundaries are inclusive on the lower bucket: 45 gives portrait and 46 landscape, 135
     * landscape and 136 portrait, 225 portrait and 226 landscape, 315 landscape and 316 portrait.
     * The final else is reached only by negative angles.
     */
    private int convert2Orientation(int angle) {
        // 0-45 and 315-360
        // 竖屏
        if ((0 <= angle && angle <= 45) || 315 < angle) {
            return Configuration.ORIENTATION_PORTRAIT;
            // 45-135
        } else if (45 < angle && angle <= 135) {
            // 横屏
            return Configuration.ORIENTATION_LANDSCAPE;
            // 135-225
        } else if (135 < angle && angle <= 225) {
            // 竖屏
            return Configuration.ORIENTATION_PORTRAIT;
            // 225-315
        } else if (225 < angle) {
            // 横屏
            return Configuration.ORIENTATION_LANDSCAPE;
        } else {
            // 竖屏
            return Configuration.ORIENTATION_PORTRAIT;
        }
    }
}
