/*
 * Reads and changes an activity window's status bar: its color, the light or dark look of its
 * icons, transparency, and its height as it affects layout. setStatusBarColor is the shared path
 * for the color helpers: it resets the window brightness override, writes the color, then calls
 * setSystemUiVisibility, which picks the icon style from the color just written. Height and
 * visibility checks combine the internal status_bar_height dimension, the real display size, the
 * SDK config's hidden-status-bar setting, notch detection in ScreenUtils and multi-window
 * position. Most methods cast their Context to Activity, so they expect an Activity.
 */
package com.vivo.adsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.theme.AdThemeManger;

import java.lang.reflect.Method;

/**
 * Feature:
 * 1: 推荐设置状态栏！！！！setStatusBarColorBlackTxt
 * 2: setTransparentStatusBarStyle
 *          --> 在布局的最底层，加入statusBarHeight高度的布局，并设置颜色[即布局view的背景色为状态栏的颜色值]
 * <p>
 */
public class StatusBarUtils {

    public final static String TAG = "StatusBarUtil";
    /**
     * Combined visibility flags that hide both the status and navigation bars, with sticky
     * immersive behavior so the bars return only briefly when swiped in.
     */
    public static final int FULL_SCREEN_FLAG = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    /**
     * mWriteStatusBarColor and mRealWhiteStatusBarColor parse the same literal as the one
     * setSystemUiVisibility tests for, so applying mWriteStatusBarColor is what turns on the
     * light-status-bar flag.
     */
    public static int mWriteStatusBarColor = Color.parseColor("#00ffffff");
    /**
     * Any color other than the literal in mWriteStatusBarColor, including this one, makes
     * setSystemUiVisibility reset the decor flags to View.VISIBLE.
     */
    public static int mBlackStatusBarColor = Color.parseColor("#00000000");
    public static int mRealWhiteStatusBarColor = Color.parseColor("#00ffffff");


    /**
     * 获取当前状态栏颜色。
     *
     * @param context
     * @return
     */
    public static int getStatusBarColor(Context context) {
        // Below Lollipop there is no window status bar color to read, so opaque black is reported
        // instead.
        int color = Color.BLACK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            color = ((Activity) context).getWindow().getStatusBarColor();
        }
        return color;
    }

    /**
     * 随背景颜色的改变而改变状态栏字体颜色为白色
     *
     * @param context
     */
    public static void setStatusBarColorWhiteTxt(Context context) {
        // Writes the color only when it differs, which also skips the brightness reset and
        // visibility update that setStatusBarColor would repeat.
        if (getStatusBarColor(context) != mBlackStatusBarColor) {
            setStatusBarColor(context, mBlackStatusBarColor); // white：绘制白色的状态栏文字、和图标
        }
    }

    /**
     * 设置activity的windows属性来设置状态栏颜色
     *
     * @param context
     * @param color
     */
    public static void setStatusBarColor(Context context, int color) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Window attributes are changed before the color so that the brightness override is
        // cleared on every color change.
        attributes = updateNightBrightnessImp(attributes);
        if (attributes != null) {
            activity.getWindow().setAttributes(attributes);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }

        // Must come after setStatusBarColor on the window, because setSystemUiVisibility reads the
        // color back to choose the icon style.
        setSystemUiVisibility(context);
    }


    public static void convertActivityFromTranslucent(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            // convertFromTranslucent is looked up by name as a declared, non-public Activity
            // method; any lookup or invoke failure is swallowed, leaving the activity unchanged.
            Method convertActivityFromTranslucent = Activity.class.getDeclaredMethod("convertFromTranslucent");
            convertActivityFromTranslucent.setAccessible(true);
            convertActivityFromTranslucent.invoke(activity);
        } catch (Exception e) {
        }
    }

    public static int getRealHeight(){
        WindowManager windowManager = (WindowManager)AdSdk.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // Below KitKat the Point stays at its default, so the method returns 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            windowManager.getDefaultDisplay().getRealSize(point);
        }
        return point.y;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            boolean supportTransparentStatusBar = isSupportTransparentStatusBar();

            LogUtils.d(TAG, "AdSdk.getInstance().getIConfig().isStatusBarHidden()=" + AdSdk.getInstance().getIConfig().isStatusBarHidden());

            // Height is reported only when transparent status bars are supported and either the
            // config does not hide the status bar or the notch and multi-window check allows top
            // space; otherwise 0.
            if (!(supportTransparentStatusBar &&
                    (!AdSdk.getInstance().getIConfig().isStatusBarHidden() || isCanShowStatusBarTopSpaceForEarDisplayerInPhysicsDisplay((Activity) context)))) {
                return 0;
            }
            // Any exception, such as a non-Activity context failing the cast above, leaves the
            // result at 0.
            statusBarHeight = getStatusBarHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }


    /**
     * 获取status_bar_height资源的高度
     *
     * @return
     */
    public static int getStatusBarHeight() {
        int height = 0;

        // 获取status_bar_height资源的ID
        try {
            // The internal dimension id is read reflectively; if the field cannot be found or
            // read, the catch below leaves the height at 0.
            int resourceId = (int) ReflectionUtils.getStaticProperty("com.android.internal.R$dimen", "status_bar_height");
            height = AdSdk.getContext().getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return height;
    }

    /**
     * 判断SystemUI是否可见
     * return 是否显示systemUI
     */
    public static boolean isShowStatusBar(Activity activity) {

        boolean showStatusBar = false;
        if (activity == null) {
            return showStatusBar;
        }
        Rect rect = new Rect();
        try {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        } catch (ClassCastException e) {
            LogUtils.e("StatusBarUtils", "isShowStatusBar " + e);
            return false;
        }
        // Despite its name, this holds the visible display frame height, not the status bar
        // height.
        int statusBarHeight = rect.height(); // 除了状态栏、底部导航栏后的高度
        int statusBarHeightWhenFullScreen = getStatusBarHeight(activity);  //状态栏高度
        int realHeight = getRealHeight();    //屏幕高度

        // Example: real height 2340 and status bar height 80 give 2260; a visible frame of exactly
        // 2260 reports the bar as hidden, and any other value reports it as shown. When
        // getStatusBarHeight returns 0, the frame is compared with the full real height.
        if (statusBarHeight != realHeight - statusBarHeightWhenFullScreen) {
            showStatusBar = true;
        }
        return showStatusBar;
    }


    /**
     * 黑色setting：随背景颜色的改变而改变状态栏字体颜色为黑色
     *
     * @param context
     */
    public static void setStatusBarColorBlackTxt(Context context) {
        int screen_color = getStatusBarColor(context);
        if (screen_color != mWriteStatusBarColor) {
            setStatusBarColor(context, mWriteStatusBarColor); //black：绘制黑色的状态栏文字、和图标
        }
    }

    /**
     * 状态栏颜色不为透明黑色时，设置为透明白色
     *
     * @param context
     */
    public static void setStatusBarColor(Context context) {
        int screen_color = getStatusBarColor(context);
        // When the current color differs from mBlackStatusBarColor, mWriteStatusBarColor is
        // applied, giving dark status bar icons through setSystemUiVisibility.
        if (screen_color != mBlackStatusBarColor) {
            setStatusBarColor(context, mWriteStatusBarColor); // black：绘制黑色的状态栏文字、和图标
        }
    }

    public static WindowManager.LayoutParams updateNightBrightnessImp(WindowManager.LayoutParams lp) {
        if (lp == null)
            return null;
        // -1 is the window brightness value meaning no override, so the window follows the user's
        // system brightness.
        float screenBrightness = -1;

        LogUtils.d(TAG, "updateNightBrightnessImp(): old-screenBrightness=" + lp.screenBrightness + ",new=" + screenBrightness);
        lp.screenBrightness = screenBrightness;

        return lp;
    }

    /**
     * 当前手机系統是否支持透明化状态栏
     * <p>
     * 推荐设置状态栏！！！！setStatusBarColorBlackTxt
     *
     * @return
     */
    public static boolean isSupportTransparentStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 刘海屏、分屏时是否可以显示状态栏顶部空间
     */
    public static boolean isCanShowStatusBarTopSpaceForEarDisplayerInPhysicsDisplay(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean portraitInPhysicsDisplay = ScreenUtils.isPortraitInPhysicsDisplay(activity);
        //1.当前不是刘海屏
        if (!ScreenUtils.isEarDisplayer()) {
            return (portraitInPhysicsDisplay && isInMultiwindowTopHalf(activity, portraitInPhysicsDisplay) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) && isInMultiWindowMode(activity));
        }


        //2.当前是刘海屏
        if (isInMultiWindowMode(activity)) {
            //当前处于分屏模式
            return (portraitInPhysicsDisplay && isInMultiwindowTopHalf(activity, portraitInPhysicsDisplay));
        }


        //3.当前是刘海屏特性默认模式
        return  ScreenUtils.isPortraitInPhysicsDisplay(activity);
    }


    /**
     * 是否处于分屏模式
     */
    public static boolean isInMultiWindowMode(Context context) {

        Activity activity = ActivityUtils.getActivityFromContext(context);
        if (activity == null) {
            return false;
        }

        boolean isSmartMultiWindowMode = false;
        // Multi-window mode exists only from Android N, so earlier versions always report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isSmartMultiWindowMode = activity.isInMultiWindowMode();
        }
        return isSmartMultiWindowMode;
    }


    /**
     * 是否是上面的1/n分屏
     * isPortrait 是否竖屏
     */
    public static boolean isInMultiwindowTopHalf(View affectedView,boolean isPortrait) {
        int divide = 4;
        int[] location = new int[2];
        affectedView.getLocationOnScreen(location);
        // Example: a screen height of 2000 gives a threshold of 500, so a view whose top edge is
        // at y=300 counts as being in the top pane.
        int divideHeidht = (int) ((float) ScreenUtils.getScreenHeight(AdSdk.getContext()) / (float) divide);
        if (isPortrait) {
            return (location[1] <= divideHeidht); //分屏顶部竖屏
        }
        // In landscape the x position is compared with the same quarter of the screen height, not
        // of the width.
        return (location[0] <= divideHeidht);//分屏左边的横屏
    }

    public static boolean isInMultiwindowTopHalf(Activity activity,boolean isPortrait) {
        View decorView = activity.getWindow().getDecorView();
        return isInMultiwindowTopHalf(decorView,isPortrait);
    }




    /**
     * 根据状态栏颜色设置状态栏文字、图标的颜色
     *
     * @param context
     */
    public static void setSystemUiVisibility(Context context) {
        if (context instanceof Activity && isSupportTransparentStatusBar()) {
            Activity activity = (android.app.Activity) context;

            // Without this flag the window does not draw the system bar background, and the color
            // set by setStatusBarColor would not show.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//设置系统栏背景可绘制

            int color = StatusBarUtils.getStatusBarColor(context);
            if (color == Color.parseColor("#00ffffff")) { // transparent
                // Replaces every other visibility flag with just the light-status-bar flag, giving
                // dark icons on the transparent color.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * 设置透明状态栏
     * <p>
     * 透明状态栏时调用
     */
    public static void setTransparentStatusBarStyle(Activity activity){

        Window window = activity.getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // This raw flag value is OR-ed into the window attribute flags as written.
            attributes.flags |= 0x2000000;
            window.setAttributes(attributes);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = window.getDecorView();
            // This call replaces the earlier visibility flags, so the theme and navigation-bar
            // adjustments below read it back and change single bits instead of overwriting it.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);


            // Night, color and transparent themes clear the light-status-bar bit for light icons;
            // every other theme sets it for dark icons.
            if (AdThemeManger.getInstance().isThemeNight()
                    || AdThemeManger.getInstance().isThemeColor()
                    || AdThemeManger.getInstance().isThemeTransparent()) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {//状态栏文字黑色
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }



            // FLAG_FULLSCREEN is cleared so the status bar stays visible over the content laid out
            // behind it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }
}
