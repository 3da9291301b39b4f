/*
 * Screen and window helpers for a video player: a UI-thread check, unwrapping a Context to its
 * Activity, a progress percentage, display-rotation queries, and switching orientation and
 * fullscreen. switchOrientation shows how they combine. It reads the current rotation and calls
 * setLandscapeScreen or setPortraitScreen, which request a sensor orientation, apply fullscreen
 * flags through setActivityFullscreen and notify the SDK config. It then calls
 * processNavigationBarInFullScreen to pad the content view clear of the navigation or status bar.
 * The class holds no mutable state; every helper reads the Activity, the display and the SDK
 * config at call time.
 */
package com.vivo.adsdk.video.player.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.utils.NavigationbarUtil;
import com.vivo.adsdk.video.player.model.VideoData;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.utils.WindowUtils;
import com.vivo.content.base.utils.DeviceInfo;
import com.vivo.content.base.utils.DownloadNotifyManager;

public class VideoPlayerUtils {

    public static final String TAG = "VideoPlayerUtils";

    /**
     * Item type codes returned by checkVideoItem; as shown, that method yields only
     * VIDEO_ITEM_TYPE_NET or VIDEO_ITEM_TYPE_UNKOWN.
     */
    public static final int VIDEO_ITEM_TYPE_NET = 1;
    public static final int VIDEO_ITEM_TYPE_LOCAL = 2;
    public static final int VIDEO_ITEM_TYPE_UNKOWN = 3;

    /**
     * 判断是否在UI线程中运行
     */
    public static void checkRunInUiThread() {
        // A thread without a Looper has a null myLooper(), so it fails this check too. Callers
        // must expect an IllegalArgumentException, not a return value.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalArgumentException("This method need run in ui thread!");
        }
    }

    /**
     * 根据ItemData判断视频类型（网络or本地）
     * @param videoItemData
     * @return
     */
    public static int checkVideoItem(VideoData videoItemData) {
        // A null item gives UNKOWN and logs an error. Any non-null item is reported as a network
        // video without its fields being inspected.
        int playType = VIDEO_ITEM_TYPE_UNKOWN;
        if (videoItemData == null) {
            LogUtils.e(TAG, "current video item is null!");
            return playType;
        }
        return VIDEO_ITEM_TYPE_NET;
    }

    /**
     * 获取Activity
     * @param context
     * @return
     */
    public static Activity getActivityFromContext(Context context) {
        // Recursion unwraps nested ContextWrapper layers until an Activity is found. An
        // application context or a null context ends at null, because null is not an instance of
        // either type.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivityFromContext(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 获取当前播放百分比
     *
     * @param duration
     * @param currentPosition
     * @return
     */
    public static int getCurrentPlayPercent(long duration, long currentPosition) {
        // Guards the division below; a zero duration reads as 0% rather than throwing
        // ArithmeticException.
        if (duration == 0L) {
            return 0;
        }
        // The multiply is done in long before dividing, so large positions cannot overflow, and
        // the result truncates. For example, duration 200000 and position 50000 give 5000000 /
        // 200000 = 25. Position 1999 of 10000 gives 19. The result is not clamped, so a position
        // past the duration exceeds 100.
        int percent = (int) ((currentPosition * 100L) / duration);
        return percent;
    }

    /**
     * 获取当前的方向
     *
     * @param activity
     * @return true portrait | false landscape
     */
    public static boolean getWindowRotation(Activity activity) {
        // A null activity is treated as portrait. Rotations 0 and 180 count as portrait, 90 and
        // 270 as landscape, and an unknown value falls back to portrait.
        if (activity == null) {
            return true;
        }
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                return true;
            case Surface.ROTATION_90:
                return false;
            case Surface.ROTATION_180:
                return true;
            case Surface.ROTATION_270:
                return false;
            default:
                return true;
        }
    }

    /**
     * 当前的方向是否正向、左向
     *
     * @param activity
     * @return true left | false right
     */
    public static boolean isNavBarInLeft(Activity activity) {
        // The activity must be non-null, since it is dereferenced at once. Only ROTATION_270 with
        // NavigationbarUtil landscape mode 0 returns true; every other rotation, including
        // ROTATION_90, leaves the result false.
        boolean result = false;
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                result = false;
                break;
            case Surface.ROTATION_90:
                break;
            case Surface.ROTATION_180:
                result = false;
                break;
            case Surface.ROTATION_270:
                if (NavigationbarUtil.getNavigationBarLandscapeMode(activity) == 0) {
                    result = true;
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Convenience overload that passes expandNavigation as false.
     */
    public static void processNavigationBarInFullScreen(Context context, View contentView, boolean isLanscape) {
        processNavigationBarInFullScreen(context, contentView, isLanscape, false);
    }


    /**
     * 进入/退出全屏
     *
     * @param activity 值为空，则调不用setFullscreen()方法
     * @param fullscreen 值为true,进入全屏
     * @param hideNav 值为true,隐藏底部导航
     *      * 虚拟按键的隐藏和显示
     *        方法一：导航栏一直隐藏，点击一次屏幕显示3秒后再隐藏
     *           时机：（播放暂停时候，不做处理）
     *        方法2：导航栏一直显式，播放的时候一直隐藏，停止的时候显示（不好的体验）
     *           时机：（界面播放时候直接隐藏，暂停时候显示）
     *        1，进入全屏隐藏（播放暂停时候，不做处理）
     *            隐藏
     *            显示：用户点击
     *        2，退出全屏的时候
     *             显示，2s后消失隐藏
     */
    public static void setActivityFullscreen(Activity activity, boolean fullscreen, boolean hideNav) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Starts from the requested state. Only the branch below can change it: when leaving
        // fullscreen with the navigation visible while the SDK config reports fullscreen mode.
        boolean isSetFullScreen = fullscreen;
        //如果要全屏了，肯定不会显示状态栏；如果不全屏了，则需要判断是否显示状态栏且沉浸式适配（包括虚拟按键）
        if (!fullscreen && !hideNav && AdSdk.getInstance().getIConfig().isFullScreen()) {
            // Stays false on devices that are not full-screen devices. Then isSetFullScreen
            // becomes true, so a request to exit fullscreen still calls enterFullScreen.
            boolean isUseImmersiveSize = false;
            if (AppContextProxy.isFullScreenDevice()) {
                //因为非全面屏的状态栏不需要适配所以只针对全面屏进行适配
                if (AppContextProxy.isNotchScreen(activity)) {
                    //虚拟导航按键区域适配
                    if (WindowUtils.isStatusBarVisible(activity)) {
                        // On a notch screen the immersive-size check runs only while the status
                        // bar is visible, so its second argument is always true here.
                        isUseImmersiveSize = AppContextProxy.isImmersiveSize(activity, WindowUtils.isStatusBarVisible(activity));
                    }
                } else {
                    //状态栏适配
                    isUseImmersiveSize = WindowUtils.isStatusBarVisible(activity);
                }
            }
            // Example: fullscreen=false, hideNav=false, config fullscreen on, a full-screen
            // non-notch device with a visible status bar gives isUseImmersiveSize=true.
            // isSetFullScreen is then false, so exitFullScreen runs.
            isSetFullScreen = !isUseImmersiveSize;
        }
        if (isSetFullScreen) {
            WindowUtils.enterFullScreen(window);
        } else {
            WindowUtils.exitFullScreen(window, hideNav);
        }

    }

    /**
     * 切换到横屏模式
     *
     * @param context
     */
    public static void setLandscapeScreen(Context context, boolean hideNav) {
        Activity activity = getActivityFromContext(context);
        if (activity == null) {
            return;
        }
        // The orientation is requested before the fullscreen flags are applied, and the config's
        // offset check runs last, after both.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setActivityFullscreen(activity, true, hideNav);
        AdSdk.getInstance().getIConfig().onFullScreenOffsetCheck(activity);
    }

    /**
     * 切换到竖屏
     *
     * @param context
     */
    public static void setPortraitScreen(Context context, boolean hideNav) {
        Activity activity = getActivityFromContext(context);
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // Portrait also passes fullscreen=true, so the window stays fullscreen after rotating back
        // to portrait.
        setActivityFullscreen(activity, true, hideNav);
        AdSdk.getInstance().getIConfig().onFullScreenOffsetCheck(activity);
    }

    /**
     * 视频进入/退出全屏
     *
     * @param activity
     * @param contentView
     * @param fullscreen 值为true,进入全屏
     */
    public static void setVideoFullscreen(Activity activity, View contentView, boolean fullscreen) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (contentView != null) {
            // 全屏时使用沉浸式标记，否则在当前标记上加浅色状态栏
            contentView.setSystemUiVisibility(fullscreen ? 3846 : window.getDecorView().getSystemUiVisibility() | 0x2000);
        }
        if (fullscreen) {
            WindowUtils.enterFullScreen(window);
        } else {
            // Exits with hideNav=false, so the navigation bar is not kept hidden.
            WindowUtils.exitFullScreen(window, false);
        }
    }

    /**
     * get system display rotation
     *
     * @param activity
     * @return
     */
    public int getDisplayRotation(Activity activity) {
        // Unlike the other helpers this is an instance method. It maps Surface rotation constants
        // to degrees and returns -1 for a null activity.
        if (activity == null) {
            return -1;
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            case Surface.ROTATION_0:
                return 0;
            default:
                return 0;
        }
    }

    /**
     * 全屏隐藏虚拟按键方法
     *
     * @param context
     * @param contentView
     * @param expandNavigation 隐藏导航栏，即按返回键是否显示虚拟按键
     */
    public static void processNavigationBarInFullScreen(final Context context, View contentView, boolean isLanscape, boolean expandNavigation) {
        // Picks one of three padding layouts. Navigation-bar devices without a notch get the bar's
        // height on the bottom in portrait, or on the right or left in landscape. Notch screens on
        // API 28 and later, with a visible status bar and immersive sizing, get the status bar
        // height on top. Every other case gets a top status-bar padding or zero. setPadding
        // replaces all four sides each time, so padding from an earlier layout is cleared.
        int immersivePadding = 0;
        //窗口内容控件为空的时候
        if (contentView == null) {
            return;
        }
        final Activity activity = VideoPlayerUtils.getActivityFromContext(context);
        // Only the context is checked here. The activity may still be null when the context does
        // not wrap an Activity, and getWindowRotation then reports portrait.
        if (context == null) {
            return;
        }
        //导航栏是否显示 兼容全面屏处理
        if (NavigationbarUtil.isSupportNavigationBar() && !AppContextProxy.isNotchScreen(activity)) {
            int navigationBarHeight = 0;
            boolean isPortrait = VideoPlayerUtils.getWindowRotation(VideoPlayerUtils.getActivityFromContext(context));
            int currentNavMode = NavigationbarUtil.getCurrentNavigationMode(context);

            // Hides the navigation bar in immersive mode. It is posted through
            // DownloadNotifyManager instead of run inline, and only when isLanscape is true.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    NavigationbarUtil.hideNavigationBarWithImmersive(activity);
                }
            };

            if (isPortrait) {
                navigationBarHeight = NavigationbarUtil.getNavBarHeight();
                // Navigation mode 3 drops the bottom padding to zero in portrait.
                if (currentNavMode == 3) {
                    navigationBarHeight = 0;
                }
                if (isLanscape) {
                    NavigationbarUtil.setNavigationColorTransparent(activity);
                    DownloadNotifyManager.getInstance().post(runnable);
                }
                contentView.setPadding(0, 0, 0, navigationBarHeight);
            } else {
                navigationBarHeight = NavigationbarUtil.getNavBarHeight();
                // In landscape, expandNavigation also zeroes the padding, so content can run under
                // the bar.
                if (currentNavMode == 3 || expandNavigation) {
                    navigationBarHeight = 0;
                }
                if (VideoPlayerUtils.isNavBarInLeft(activity)) {
                    // A bar on the left moves its height to the left padding. For example, height
                    // 120 gives padding (120, 0, 0, 0) instead of (0, 0, 120, 0).
                    immersivePadding = navigationBarHeight;
                    navigationBarHeight = 0;
                }
                if (isLanscape) {
                    NavigationbarUtil.setNavigationColorTransparent(activity);
                    DownloadNotifyManager.getInstance().post(runnable);
                }
                contentView.setPadding(immersivePadding, 0, navigationBarHeight, 0);
            }
        } else if (AppContextProxy.isNotchScreen(activity) && WindowUtils.isStatusBarVisible(context)
                && AppContextProxy.isImmersiveSize(activity, true)
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            // Android P适配刘海屏
            contentView.setPadding(0, WindowUtils.getStatusBarHeight(AppContextProxy.getContext()), 0, 0);
        } else {
            boolean isPortrait = VideoPlayerUtils.getWindowRotation(activity);
            //全面屏下要在竖屏处理状态栏适配
            if (AppContextProxy.isFullScreenDevice() && DeviceInfo.instance.immersiveStatusBar && isPortrait
                    && AppContextProxy.isImmersiveSize(activity, true)) {
                // The status-bar padding applies only on full-screen devices, with immersive
                // status bar enabled, in portrait and with immersive sizing. Otherwise the padding
                // stays 0.
                immersivePadding = WindowUtils.getStatusBarHeight(AppContextProxy.getContext());
            }
            contentView.setPadding(0, immersivePadding, 0, 0);
        }
    }

    /**
     * 全屏模式下，切换方向
     *
     * @param context
     */
    public static void switchOrientation(Context context, View contentView) {
        Activity activity = getActivityFromContext(context);
        // A null activity reads as portrait. setLandscapeScreen then returns early, but the
        // padding step below still runs.
        boolean isPortrait = getWindowRotation(activity);
        LogUtils.i(TAG, "VideoPlayer switchOrientation    portrait = " + isPortrait);
        if (isPortrait) {
            setLandscapeScreen(context, false);
        } else {
            setPortraitScreen(context, false);
        }
        // Passes isLanscape=false, so this path never makes the navigation bar transparent and
        // never posts the hide runnable.
        processNavigationBarInFullScreen(context, contentView, false);
    }

}
