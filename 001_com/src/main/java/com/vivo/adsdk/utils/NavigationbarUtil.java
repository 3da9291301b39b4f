/*
 * Reads the navigation bar state from Settings.Secure and from the window manager, and colors an
 * activity's bar to match the skin. isSupportNavigationBar reaches the hidden window manager
 * service through reflection and gates most methods. When it is false, colors fall back to
 * NAVBAR_DAY_COLOR and the setters do nothing. isGestureOn and isNavigationBarShow store the
 * gesture setting in the static CURRENT_NAVIGATION_MODE. getNavBarHeight reads that field only
 * after calling isNavigationBarShow, which keeps it current. The color setters pick the night,
 * system or theme color from SkinModeHelper and the SDK's light-off config.
 */
package com.vivo.adsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.vivo.adsdk.AdSdk;
import com.vivo.browser.sdk.ad.R;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.utils.DeviceInfo;

import java.lang.reflect.Method;

public class NavigationbarUtil {

    public static final String TAG = "NavigationbarUtil";

    /**
     * Settings.Secure key whose string value getNavbarSystemColor parses as a color.
     */
    public static final String NAVIGATION_SYSTEM_COLOR_KEY = "navigation_color";
    /**
     * Settings.Secure key read as an int. Only the values 0 and 3 named below make
     * isNavigationBarShow report a visible bar.
     */
    public static final String NAVIGATION_GESTURE = "navigation_gesture_on";
    /**
     * 手势导航无高度, 自循环
     */
    public static final int NAVIGATION_GESTURE_OFF = 0;
    /**
     * 手势导航有底部高度
     */
    public static final int NAVIGATION_GESTURE_ON_HAS_HEIGHT = 3;

    /**
     * Settings.Secure key read by getNavigationBarLandscapeMode. Its values are the two constants
     * that follow.
     */
    public static final String NAVIGATION_LANDSCAPE_POSITION = "nav_bar_landscape_position";
    public static final int NAVIGATION_LANDSCAPE_POSITION_RIGHT = 1;
    public static final int NAVIGATION_LANDSCAPE_POSITION_INVARIABLE = 0;
    /**
     * Fallback color when the device has no navigation bar or the system color setting is empty.
     */
    public static final int NAVBAR_DAY_COLOR = Color.parseColor("#F9F9F9");

    public static final int NAVBAR_NIGHT_COLOR = Color.parseColor("#12171d");
    public static final int NAVBAR_THEME_COLOR = Color.parseColor("#9E000000");
    /*
     * 当前的navigation模式
     * */
    public static int CURRENT_NAVIGATION_MODE = 0;

    /**
     * @param frontColor 开始颜色
     * @param endColor   目标颜色
     * @param fraction   比例 0~1f
     * @return 最后生成的颜色
     */
    public static int changeColor(@ColorInt int frontColor, @ColorInt int endColor, float fraction) {
        int red;
        int green;
        int blue;
        int currentAlpha = Color.alpha(frontColor);
        int currentRed = Color.red(frontColor);
        int currentGreen = Color.green(frontColor);
        int currentBlue = Color.blue(frontColor);

        int destAlpha = Color.alpha(endColor);
        int destRed = Color.red(endColor);
        int destGreen = Color.green(endColor);
        int destBlue = Color.blue(endColor);

        // Each channel is interpolated linearly and truncated toward zero. For example, red going
        // from 0 to 255 at fraction 0.5 gives 127.
        int alpha = (int) (currentAlpha + (destAlpha - currentAlpha) * fraction);
        red = (int) (currentRed + (destRed - currentRed) * fraction);
        green = (int) (currentGreen + (destGreen - currentGreen) * fraction);
        blue = (int) (currentBlue + (destBlue - currentBlue) * fraction);

        return Color.argb(alpha, red, green, blue);
    }

    public static int getCurrentNavigationMode(Context context) {
        // Reads the raw setting, defaulting to 0 when it is unset. Unlike isGestureOn, it neither
        // checks bar support nor updates CURRENT_NAVIGATION_MODE.
        return Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE, 0);
    }


    /**
     * Uses the application context, so the result follows the app's configuration rather than a
     * particular activity's.
     */
    public static int getNavBarHeight() {
        if (!isNavigationBarShow(AppContextProxy.getAppContext())) {
            return 0;
        }
        int navBarHeight = 0;
        Resources res;
        // Devices with a permanent menu key skip the lookup and report 0.
        if (!ViewConfiguration.get(AppContextProxy.getAppContext()).hasPermanentMenuKey()) {
            // 无线全面屏直接返回默认高度
            if (NAVIGATION_GESTURE_ON_HAS_HEIGHT == CURRENT_NAVIGATION_MODE) {
                return AppContextProxy.getAppContext().getResources().getDimensionPixelSize(R.dimen.navigation_gesture_on_default_height);
            }
            res = AppContextProxy.getAppContext().getResources();
            int orientation = res.getConfiguration().orientation;
            try {
                int resourcesId;
                // In portrait, reads the framework's navigation_bar_height dimension. In other
                // orientations, it reads navigation_bar_width instead.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    resourcesId = res.getIdentifier("navigation_bar_height", "dimen",
                            "android");
                } else {
                    resourcesId = res.getIdentifier("navigation_bar_width", "dimen",
                            "android");
                }
                // getIdentifier returns 0 when the name is not defined, which leaves the height at
                // 0.
                if (resourcesId > 0) {
                    navBarHeight = res.getDimensionPixelSize(resourcesId);
                }
            } catch (Exception e) {
                com.vivo.android.base.log.LogUtils.e(TAG, "getNavBarHeight failed!");
            }
        }
        return navBarHeight;
    }

    public static int getNavbarSystemColor(@NonNull Context context) {
        if (isSupportNavigationBar()) {
            String key = Settings.Secure.getString(context.getContentResolver(), NAVIGATION_SYSTEM_COLOR_KEY);
            // An empty or missing setting falls back to the day color. Otherwise the text is
            // parsed as a #RRGGBB or #AARRGGBB color.
            return TextUtils.isEmpty(key) ? NAVBAR_DAY_COLOR : Color.parseColor(key);
        }
        return NAVBAR_DAY_COLOR;
    }

    /**
     * 获取主题的颜色色值
     */
    public static int getNaviBarThemeColor(@NonNull Context context) {
        if (isSupportNavigationBar()) {
            // Night skin or the light-off config gives the night color. The default skin follows
            // the system setting, and any other skin gets the translucent theme color.
            if (SkinModeHelper.isNightSkin() || AdSdk.getInstance().getIConfig().isLightOff()) {
                return NAVBAR_NIGHT_COLOR;
            } else {
                if (SkinModeHelper.isDefaultSkin()) {
                    return getNavbarSystemColor(context);
                } else {
                    return NAVBAR_THEME_COLOR;
                }
            }
        } else {
            return NAVBAR_DAY_COLOR;
        }
    }


    public static int getNavigationBarHeight(Context context) {
        if (!isNavigationBarShow(context)) {
            return 0;
        }
        Resources res = context.getResources();
        // Unlike getNavBarHeight, this ignores orientation, the permanent menu key and the mode-3
        // default. It always reads navigation_bar_height from the given context.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }

    /*
     * 不以当前屏幕rotation来计算，直接从Settings.Secure中取值
     * */
    public static int getNavigationBarLandscapeMode(Context context) {
        if (isSupportNavigationBar()) {
            // Returns 0 when the setting is unset.
            return Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_LANDSCAPE_POSITION, 0);
        }
        return NAVIGATION_LANDSCAPE_POSITION_INVARIABLE;
    }

    public static void hideNavigationBarWithImmersive(Context context) {
        Activity activity = AppContextProxy.getActivity(context);
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();

        // Hides both the status and navigation bars. IMMERSIVE keeps them hidden until the user
        // swipes from an edge, and the LAYOUT flags let content draw underneath them.
        int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(flag);
        com.vivo.android.base.log.LogUtils.i("NavigationBar", "NavigationBar hide");
    }

    public static boolean isGestureOn(Context context) {
        if (isSupportNavigationBar()) {
            // Side effect: refreshes the shared CURRENT_NAVIGATION_MODE. Returns true only for
            // value 0, which includes an unset setting.
            CURRENT_NAVIGATION_MODE = Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE, 0);
            return NAVIGATION_GESTURE_OFF == CURRENT_NAVIGATION_MODE;
        }
        return false;
    }

    public static boolean isNavigationBarShow(Context context) {
        if (isSupportNavigationBar()) {
            CURRENT_NAVIGATION_MODE = Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE, 0);
            // 手势模式不隐藏底部导航栏
            if ((NAVIGATION_GESTURE_OFF == CURRENT_NAVIGATION_MODE) || (NAVIGATION_GESTURE_ON_HAS_HEIGHT == CURRENT_NAVIGATION_MODE)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportNavigationBar() {
        boolean result = false;
        try {
            // Looks up the hidden WindowManagerGlobal class. getWindowManagerService is static, so
            // the receiver passed to invoke is ignored.
            Class windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method method = windowManagerGlobalClass.getDeclaredMethod("getWindowManagerService");
            method.setAccessible(true);
            Object iWindowManager = method.invoke(windowManagerGlobalClass);// IWindowManager实例对象
            Class iWindowManagerClass = iWindowManager.getClass();
            Method hasNavigationBarMethod = null;
            // Up to API 28, hasNavigationBar takes no arguments. Later versions take a display id,
            // so the call is built to match.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                hasNavigationBarMethod = iWindowManagerClass.getDeclaredMethod("hasNavigationBar");
            } else {
                hasNavigationBarMethod = iWindowManagerClass.getDeclaredMethod("hasNavigationBar", int.class);
            }
            if (hasNavigationBarMethod == null) {
                return false;
            }
            hasNavigationBarMethod.setAccessible(true);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                result = (boolean) hasNavigationBarMethod.invoke(iWindowManager);
            } else {
                Display display = DeviceInfo.getDisplay(AppContextProxy.getAppContext());
                // Display id 0 is used when DeviceInfo cannot return a display.
                int id = 0;
                if (display != null) {
                    id = display.getDisplayId();
                }
                result = (boolean) hasNavigationBarMethod.invoke(iWindowManager, id);
            }
        } catch (Exception e) {

        }
        // Any reflection failure is swallowed and reported as false. Each call repeats the whole
        // lookup.
        return result;
    }

    public static void setNavigationColor(Context context, int color) {
        Activity activity = AppContextProxy.getActivity(context);
        if (activity == null) {
            return;
        }
        if (isSupportNavigationBar()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Under the night skin or light-off, the color argument is ignored and the night
                // color is used.
                if (SkinModeHelper.isNightSkin() || AdSdk.getInstance().getIConfig().isLightOff()) {
                    activity.getWindow().setNavigationBarColor(NAVBAR_NIGHT_COLOR);
                } else {
                    activity.getWindow().setNavigationBarColor(color);
                }
            }
        }
    }

    /**
     * 当皮肤更换时由此方法设置颜色,颜色由主题控制
     */
    public static void setNavigationColorAndStatusBarWithSkin(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Activity activity = AppContextProxy.getActivity(context);
        if (activity == null) {
            return;
        }

        // Unlike setNavigationColorWithSkin, this ignores the light-off config. It also refreshes
        // the status bar through StatusBarUtils.
        if (isSupportNavigationBar()) {
            if (SkinModeHelper.isNightSkin()) {
                activity.getWindow().setNavigationBarColor(NAVBAR_NIGHT_COLOR);
            } else {
                if (SkinModeHelper.isDefaultSkin()) {
                    activity.getWindow().setNavigationBarColor(getNavbarSystemColor(activity));
                } else {
                    activity.getWindow().setNavigationBarColor(NAVBAR_THEME_COLOR);
                }
            }
            StatusBarUtils.setSystemUiVisibility(context);
        }
    }

    /**
     * 当某些情况下Navigationbar颜色不用自动变化时的接口，强制设置颜色
     */
    public static void setNavigationColorForce(Context context, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Activity activity = AppContextProxy.getActivity(context);
        if (activity == null) {
            return;
        }

        // Skips all skin checks. It still does nothing on devices without a navigation bar.
        if (isSupportNavigationBar()) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    /**
     * 将NavigationBar颜色设置透明
     */
    public static void setNavigationColorTransparent(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Activity activity = AppContextProxy.getActivity(context);
        if (activity == null) {
            return;
        }

        if (isSupportNavigationBar()) {
            activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 当皮肤更换时由此方法设置颜色,颜色由主题控制
     */
    public static void setNavigationColorWithSkin(Context context) {
        // Passes true, so the light-off config also forces the night color.
        setNavigationColorWithSkinCheckDarkLight(context, true);
    }

    /**
     * 当皮肤更换时由此方法设置颜色,颜色由主题控制
     */
    public static void setNavigationColorWithSkinCheckDarkLight(Context context, boolean checkNightMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Activity activity = AppContextProxy.getActivity(context);
        if (activity == null) {
            return;
        }
        if (isSupportNavigationBar()) {
            // When checkNightMode is false, only the night skin forces the night color.
            boolean isNightMode = checkNightMode && AdSdk.getInstance().getIConfig().isLightOff();
            if (SkinModeHelper.isNightSkin() || isNightMode) {
                activity.getWindow().setNavigationBarColor(NAVBAR_NIGHT_COLOR);
            } else {
                if (SkinModeHelper.isDefaultSkin()) {
                    activity.getWindow().setNavigationBarColor(getNavbarSystemColor(activity));
                } else {
                    activity.getWindow().setNavigationBarColor(NAVBAR_THEME_COLOR);
                }
            }
        }
    }

    public static void showNavigationBarWithImmersive(Context context) {
        Activity activity = AppContextProxy.getActivity(context);
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Same as the hide variant, but without HIDE_NAVIGATION and FULLSCREEN, so the bars stay
        // visible while the layout extends behind them.
        int flag = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(flag);
        com.vivo.android.base.log.LogUtils.i("NavigationBar", "NavigationBar show immersive");
    }
    /**
     * 将NavigationBar颜色设置透明，
     * 对应设置的window不同NavigationBar颜色需要分开设置，
     * 亦可在{@link #setNavigationColorTransparent(Context)}方法中获取当前window
     */
    public static void setNavigationColorTransparent(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || window == null) {
            return;
        }
        if (isSupportNavigationBar()) {
            // setNavigationBarColor only takes effect while the window draws the system bar
            // backgrounds, so this flag is added first. The Activity overload does not add it.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }
}
