/*
 * A FragmentActivity base that records itself as the current activity, applies navigation-bar and
 * full-screen styling, and recomputes the decor view's padding for the navigation bar. Padding is
 * recomputed on configuration changes, multi-window changes and resume. Each of these reads the
 * display rotation, calls applyRotationPadding, then calls onDisplayChanged, which acts only while
 * resumed and maps the rotation to an updatePadding call. updatePadding chooses values and applies
 * them through setWindowPadding. Configuration and multi-window changes, and resumes in
 * multi-window mode, run this sequence 100 ms later through DownloadNotifyManager; other resumes
 * run it at once. The state shared across calls is resumed, rotatedLandscape, paddingEnabled and
 * navBarHeight.
 */
package com.vivo.browser.ui.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import androidx.fragment.app.FragmentActivity;

import app.base.common.util.helper.BundleHelper;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.pathdatareport.PathDataReportPage;
import com.vivo.browser.utils.ActivityTracker;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.browser.utils.DisplayMonitor;
import com.vivo.browser.utils.NavigationBarUtils2;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.content.base.utils.WindowUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

public abstract class BaseNavActivity extends FragmentActivity implements PathDataReportPage {
    /**
     * Set to true by rotation 90 and false by rotation 270 in onDisplayChanged; rotations 0 and
     * 180 leave it unchanged. updatePadding reads it to pick left padding (true) or right padding
     * (false).
     */
    public boolean rotatedLandscape = false;
    /**
     * When false, the branches that would add side padding for the navigation bar apply zero
     * padding instead.
     */
    public boolean paddingEnabled = true;
    /**
     * Holds 100 until initDisplayHelper replaces it with the value from WindowUtils; every
     * non-zero padding uses this size.
     */
    public int navBarHeight = 100;
    /**
     * Created only on API 26+ in initDisplayHelper, so it stays null on older devices and when
     * shouldInitDisplayHelper returns false.
     */
    public DisplayMonitor displayHelper;
    /**
     * True between onResume and onPause; onDisplayChanged does nothing while it is false.
     */
    public boolean resumed;

    public void setPaddingEnabled(boolean enabled) {
        paddingEnabled = enabled;
    }

    /**
     * 上报用的页面标签
     * @return 标签
     */
    @Override
    public String getReportTag() {
        // Class name plus identity hash code, so two instances of the same class get different
        // tags.
        return getClass().getSimpleName() + "_" + hashCode();
    }

    @Override
    public boolean isReportEnabled() {
        // Reporting is off by default, while isReportAllowed answers true and getReportParams
        // null.
        return false;
    }

    @Override
    public String getPageId() {
        return "xxxx";
    }

    @Override
    public boolean isReportAllowed() {
        return true;
    }

    @Override
    public Map<String, String> getReportParams() {
        return null;
    }

    /**
     * 旋转屏幕
     * @param newConfig 旋转信息
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The rotation is read 100 ms after the change rather than immediately; the multi-window
        // callback and multi-window resumes use the same delayed sequence.
        DownloadNotifyManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                applyRotationPadding(BaseNavActivity.this, rotation);
                onDisplayChanged(rotation);
            }
        }, 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracking and window styling run before the superclass's onCreate.
        ActivityTracker.currentActivity = new WeakReference<>(this);
        ActivityTracker.activityType = 3;
        NavigationBarUtils2.updateNavigationBar(this);
        WindowUtils.applyFullScreen(getWindow(), isFullScreen());
        super.onCreate(savedInstanceState);
        // Display monitoring starts after super.onCreate; returning false leaves displayHelper
        // null and navBarHeight at 100.
        if (shouldInitDisplayHelper()) {
            initDisplayHelper();
        }
    }

    public boolean shouldInitDisplayHelper() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors initDisplayHelper, which creates the monitor only on API 26+; clearing the
        // callback and unregistering the listener stops display events from reaching this
        // activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (displayHelper != null) {
                displayHelper.callback = null;
                if (displayHelper.displayManager != null) {
                    displayHelper.displayManager.unregisterDisplayListener(displayHelper.displayListener);
                }
            }
        }
    }

    /**
     * 多窗口
     * @param isInMultiWindowMode 是否多窗口模式
     * @param newConfig 配置信息
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        DownloadNotifyManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                applyRotationPadding(BaseNavActivity.this, rotation);
                onDisplayChanged(rotation);
            }
        }, 100);
    }

    public static void applyRotationPadding(BaseNavActivity activity, int rotation) {
        activity.onRotationSettled();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared after super, so later display callbacks leave the padding alone while paused.
        resumed = false;
    }

    @Override
    public void onResume() {
        ActivityTracker.currentActivity = new WeakReference<>(this);
        ActivityTracker.activityType = 3;
        // When isResumeSafe is false, an exception from super.onResume is caught and Activity's
        // mCalled field is set through reflection, so the activity counts as having called super;
        // a failure of the reflection is only printed.
        if (DensityUtils.isResumeSafe()) {
            super.onResume();
        } else {
            try {
                super.onResume();
            } catch (Exception e) {
                e.printStackTrace();
                // 标记父类onResume已调用，避免抛出SuperNotCalledException
                try {
                    Field field = Activity.class.getDeclaredField("mCalled");
                    field.setAccessible(true);
                    field.setBoolean(this, true);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        // Must be set before the rotation handling below, since onDisplayChanged returns early
        // when not resumed.
        resumed = true;

        // In multi-window mode the update waits 100 ms, like the change callbacks; otherwise it is
        // applied immediately with the current rotation.
        if (AppContextProxy.isMultiWindow(this)) {
            DownloadNotifyManager.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int rotation = getWindowManager().getDefaultDisplay().getRotation();
                    applyRotationPadding(BaseNavActivity.this, rotation);
                    onDisplayChanged(rotation);
                }
            }, 100);
        } else {
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            applyRotationPadding(BaseNavActivity.this, rotation);
            onDisplayChanged(rotation);
        }

        // Styling is applied again on every resume, in addition to onCreate.
        NavigationBarUtils2.updateNavigationBar(this);
        WindowUtils.applyFullScreen(getWindow(), isFullScreen());
    }

    /**
     * Reports the flag kept by onResume and onPause.
     */
    public boolean isResumed() {
        return resumed;
    }

    /**
     * 注册屏幕显示监听
     */
    public void initDisplayHelper() {
        navBarHeight = WindowUtils.getNavigationBarHeight(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The monitor delivers display events to this activity through the holder only on API
            // 26+.
            displayHelper = new DisplayMonitor(getApplicationContext());
            displayHelper.setCallback(new DisplayCallbackHolder(this));
        }
    }

    /**
     * Chooses decor-view padding in three branches: multi-window, non-large screen and large
     * screen. Example for a non-large screen with isLandScape false, paddingEnabled true and
     * isNavBarShown true: after ROTATION_90 the left padding is navBarHeight; after ROTATION_270
     * the right padding is. With isLandScape true all padding is zero.
     */
    public void updatePadding(boolean isLandScape) {
        // When this switch is off the current padding is kept, not reset.
        if (!AppContextProxy.isNavPaddingEnabled()) {
            return;
        }

        if (AppContextProxy.isMultiWindow(this)) {
            // With shouldApplyNavPadding at its default of false, this branch ends with zero
            // padding.
            if (isLandScape && AppContextProxy.shouldPadTop(this, isLandScape) && shouldApplyNavPadding()) {
                setWindowPadding(0, navBarHeight, 0, 0);
            } else {
                setWindowPadding(0, 0, 0, 0);
            }
        } else if (!BundleHelper.isLargeScreen()) {
            if (isLandScape) {
                setWindowPadding(0, 0, 0, 0);
            } else {
                if (!paddingEnabled) {
                    setWindowPadding(0, 0, 0, 0);
                    return;
                }

                if (isNavBarShown()) {
                    if (rotatedLandscape) {
                        setWindowPadding(navBarHeight, 0, 0, 0);
                    } else {
                        setWindowPadding(0, 0, navBarHeight, 0);
                    }
                } else {
                    setWindowPadding(0, 0, 0, 0);
                }
            }
        } else {
            // With isLandScape false this follows the non-large rule but asks
            // isNavBarShownLandscape; with it true, top padding is added only when
            // isNavBarHiddenLandscape answers true, which it does not by default.
            if (!isLandScape) {
                if (!paddingEnabled) {
                    setWindowPadding(0, 0, 0, 0);
                    return;
                }

                if (isNavBarShownLandscape()) {
                    if (rotatedLandscape) {
                        setWindowPadding(navBarHeight, 0, 0, 0);
                    } else {
                        setWindowPadding(0, 0, navBarHeight, 0);
                    }
                } else {
                    setWindowPadding(0, 0, 0, 0);
                }
            } else {
                if (isNavBarHiddenLandscape()) {
                    setWindowPadding(0, navBarHeight, 0, 0);
                } else {
                    setWindowPadding(0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Final single point for all padding changes; it logs the four values and pads the window's
     * decor view.
     */
    public final void setWindowPadding(int left, int top, int right, int bottom) {
        LogUtils.log("BaseNavActivity", "setWindowPadding: left=" + left + " top=" + top + " right=" + right + " bottom=" + bottom + "  activity=" + getClass().getSimpleName());
        getWindow().getDecorView().setPadding(left, top, right, bottom);
    }

    /**
     * Default answers read by updatePadding: the navigation bar counts as shown, and no hidden-bar
     * or multi-window top padding applies.
     */
    public boolean isNavBarShown() {
        return true;
    }

    public boolean isNavBarShownLandscape() {
        return true;
    }

    public boolean isNavBarHiddenLandscape() {
        return false;
    }


    public boolean shouldApplyNavPadding() {
        return false;
    }

    /**
     * Read in onCreate, in onResume and on skin changes to apply full-screen styling to the
     * window.
     */
    public boolean isFullScreen() {
        return false;
    }

    public final void onRotationSettled() {

    }

    /**
     * Rotations 0 and 180 call updatePadding(true) and keep rotatedLandscape. Rotations 90 and 270
     * set it to true and false respectively, then call updatePadding(false). Any other value
     * changes nothing.
     */
    public final void onDisplayChanged(int rotation) {
        if (!isResumed()) {
            return;
        }
        switch (rotation) {
            case Surface.ROTATION_0:
                updatePadding(true);
                LogUtils.log("BaseNavActivity", "onDisplayChanged: ROTATION_0 ");
                break;
            case Surface.ROTATION_90:
                rotatedLandscape = true;
                updatePadding(false);
                LogUtils.log("BaseNavActivity", "onDisplayChanged: ROTATION_90 ");
                break;
            case Surface.ROTATION_180:
                updatePadding(true);
                LogUtils.log("BaseNavActivity", "onDisplayChanged: ROTATION_180 ");
                break;
            case Surface.ROTATION_270:
                rotatedLandscape = false;
                updatePadding(false);
                LogUtils.log("BaseNavActivity", "onDisplayChanged: ROTATION_2700 ");
                break;
        }
    }
}
