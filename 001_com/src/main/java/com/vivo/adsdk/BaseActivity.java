/*
 * Themes an activity's window from the skin system and follows the system night mode. In onCreate,
 * status bar and navigation bar styling are applied before super.onCreate.
 * onBaseSkinChangeableActivityCreate then finds the content container and applies the configured
 * theme background, either as a full-size image layer or as the window background. onResume
 * inserts that image layer behind the content. A SkinManager listener is registered in onCreate
 * and removed in onDestroy, and onSkinChanged repeats the styling. On each configuration change
 * the system night-mode switch is queried, and the skin mode may be changed to match it.
 */
package com.vivo.adsdk;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.vivo.adsdk.utils.ImageUtils;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.NavigationbarUtil;
import com.vivo.adsdk.utils.StatusBarUtils;
import com.vivo.adsdk.utils.skins.IAsyncValueCallBack;
import com.vivo.adsdk.utils.skins.SystemNightModeUtils;
import com.vivo.adsdk.view.swipeback.activity.SwipeBackActivity;
import com.vivo.android.base.sharedpreference.SharedPreferenceHelper;
import com.vivo.content.base.skinresource.app.skin.SkinManager;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;

public class BaseActivity extends SwipeBackActivity implements SkinManager.SkinChangeListener {

    public static final String TAG = "BaseActivity";
    /**
     * Static, so it is shared by every instance: it holds the last night-mode value that was
     * handled, and systemNightModeAdaptation compares against it to skip repeated callbacks.
     */
    public static boolean sSystemNightModeSwitch = false;
    /**
     * The android.R.id.content container of the decor view; it stays null when there is no decor
     * view, and then no background layer is ever added.
     */
    public ViewGroup viewGroup;
    /**
     * Created lazily by getBackgroundArea and reused; the MATRIX scale type lets the crop matrix
     * set in setWindowTheme position the bitmap.
     */
    public ImageView mBackgroundArea;
    /**
     * When false, setWindowTheme and addBackGroundLayerIfneed do nothing, so neither the window
     * nor the image layer is touched.
     */
    public boolean mSupportSwitchTheme = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.convertActivityFromTranslucent(this);
        StatusBarUtils.setTransparentStatusBarStyle(this);
        NavigationbarUtil.setNavigationColorWithSkinCheckDarkLight(this,true);
        super.onCreate(savedInstanceState);
        onBaseSkinChangeableActivityCreate(savedInstanceState);
        // 默认支持侧滑,但是不使用背景层
        if (isSupportSwipeBack() && getSwipeBackLayout() != null) {
            getSwipeBackLayout().setSupportFullScreenBack(true);
            getSwipeBackLayout().setDrawScrim(false);
        }
        // Paired with removeListener in onDestroy; without that pairing the manager would keep
        // calling a destroyed activity.
        SkinManager.sInstance.addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; the parent check inside keeps the layer from being added twice.
        addBackGroundLayerIfneed();
    }

    @Override
    public void onSkinChanged() {
        setWindowTheme();
        StatusBarUtils.setTransparentStatusBarStyle(this);
        NavigationbarUtil.setNavigationColorWithSkinCheckDarkLight(this,true);
    }

    private void addBackGroundLayerIfneed() {
        if (viewGroup != null) {
            if (isSupportSwitchTheme()) {
                // 支持更换主题,并且之前没有添加过背景层,则添加背景层,否则不用再次添加背景层
                if (getBackgroundArea().getParent() == null) {
                    // Index 0 makes it the first child, so it is drawn underneath the real
                    // content.
                    viewGroup.addView(mBackgroundArea, 0);
                }
            }
        }
    }

    public boolean isSupportSwitchTheme() {
        return mSupportSwitchTheme;
    }

    public ImageView getBackgroundArea() {
        if (mBackgroundArea == null) {
            mBackgroundArea = new ImageView(this);
            mBackgroundArea.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mBackgroundArea.setScaleType(ImageView.ScaleType.MATRIX);
        }
        return mBackgroundArea;
    }

    /**
     * activity on oncreate 中调用
     *
     * @param savedInstanceState
     */
    public void onBaseSkinChangeableActivityCreate(Bundle savedInstanceState) {
        // 默认需要动态换肤的layout是基于contentId下的
        if (getWindowDecorView() == null) {
            // Leaves viewGroup null, so onResume never adds the background layer.
            return;
        }
        viewGroup = getWindow().getDecorView().findViewById(android.R.id.content);
        setWindowTheme();
    }

    private void setWindowTheme(){
        if (isSupportSwitchTheme()) {
            Drawable windowTheme = AdSdk.getInstance().getIConfig().getWindowThemeBackground();
            // Bitmap theme: the layer shows a new drawable over the same bitmap, cropped by the
            // matrix. With gesture navigation, swipe-back activities also tint the navigation bar
            // background, and other activities put the theme on the window. Without gestures,
            // non-swipe activities clear the window background.
            if (windowTheme instanceof BitmapDrawable) {
                getBackgroundArea().setImageMatrix(ImageUtils.getWindowCropCenterMatrix(((BitmapDrawable) windowTheme).getBitmap()));
                getBackgroundArea().setImageDrawable(new BitmapDrawable(getResources(), ((BitmapDrawable) windowTheme).getBitmap()));
                if (NavigationbarUtil.isGestureOn(this)) {
                    if (isSupportSwipeBack()) {
                        setNavigationViewBackground(windowTheme);
                    } else {
                        getWindow().setBackgroundDrawable(windowTheme);
                    }
                } else {
                    if (!isSupportSwipeBack()) {
                        getWindow().setBackgroundDrawable(null);
                    }
                }
            } else {
                // Non-bitmap theme, including null: swipe-back activities show it in the layer;
                // the others clear the layer and use it as the window background instead.
                if (isSupportSwipeBack()) {
                    getBackgroundArea().setImageDrawable(windowTheme);
                } else {
                    getBackgroundArea().setImageDrawable(null);
                    getWindow().setBackgroundDrawable(windowTheme);
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setNavigationViewBackground(Drawable navigationTheme) {
        try {
            if (getWindowDecorView() != null) {
                // The work is posted to the decor view's queue and runs later; if the navigation
                // bar background view is absent then, nothing changes.
                getWindowDecorView().post(() -> {
                    // The cast holds because this method is only reached from the BitmapDrawable
                    // branch of setWindowTheme.
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), ((BitmapDrawable) navigationTheme).getBitmap());
                    // SRC_ATOP draws NAVBAR_THEME_COLOR only over the bitmap's opaque pixels,
                    // tinting the image without filling transparent areas.
                    bitmapDrawable.setColorFilter(new PorterDuffColorFilter(NavigationbarUtil.NAVBAR_THEME_COLOR, PorterDuff.Mode.SRC_ATOP));
                    bitmapDrawable.setGravity(Gravity.BOTTOM|Gravity.FILL_HORIZONTAL);
                    View view = getCustomNavigationBar();
                    if (view == null) {
                        return;
                    }
                    view.setBackgroundDrawable(bitmapDrawable);
                });
            }
        } catch (Exception e) {
            // This catches only failures while posting; an exception inside the posted lambda is
            // thrown later and not caught here.
            LogUtils.e(TAG, e.getMessage());
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private View getCustomNavigationBar() {
        if (getWindowDecorView() == null) {
            return null;
        }
        return getWindowDecorView().findViewById(android.R.id.navigationBarBackground);
    }

    private View getWindowDecorView() {
        return getWindow() != null ? getWindow().getDecorView() : null;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // forceQuery is false here, so the switch value may come without a forced call to the
        // interface.
        systemNightModeAdaptation(false);
    }

    /**
     * 系统深色模式适配
     *
     * @param forceQuery 是否需要强制调用接口获取系统深色模式开关值
     */
    public void systemNightModeAdaptation(boolean forceQuery) {
        SystemNightModeUtils.getSystemNightModeSwitch(forceQuery, new IAsyncValueCallBack() {
            @Override
            public void onValueReturn(Object value) {
                // Anything other than a Boolean, including null, counts as off.
                boolean systemNightModeSwitch = value instanceof Boolean && (Boolean) value;

                // Skips when the value is unchanged and the skin already matches it. Example:
                // switch true, stored true, mode "NightMode" returns. Switch true with mode
                // "NormalMode" continues.
                if (sSystemNightModeSwitch == systemNightModeSwitch
                        && systemNightModeSwitch == "NightMode".equals(SkinManager.sInstance.mCurrentMode)) {
                    return;
                }
                // The new value is stored and persisted before the user and config checks, so it
                // is recorded even when no mode change follows.
                sSystemNightModeSwitch = systemNightModeSwitch;
                ((SharedPreferenceHelper) SkinManager.sInstance.mSpHelper).putBoolean("system_night_mode_switch_value", sSystemNightModeSwitch);
                //用户是否手动设置过夜间模式
                boolean userChangeNightModeMannual = ((SharedPreferenceHelper) SkinManager.sInstance.mSpHelper).mSharedPreferences
                        .getBoolean("user_change_night_mode_manual", false);
                // A manual night-mode choice by the user takes precedence over the system switch.
                if (userChangeNightModeMannual) {
                    return;
                }
                /**
                 * 产品配置开关
                 */
                if (!AdSdk.getInstance().getIConfig().settingFollowSystemNightMode()) {
                    return;
                }
                // Turning on: an initialized manager goes through changeNightMode and then
                // setNightMode if it is still not night; an uninitialized one uses
                // switchNightMode(true).
                if (systemNightModeSwitch) {
                    if (!"NightMode".equals(SkinManager.sInstance.mCurrentMode)) {
                        if (SkinManager.sInstance.mIsInit) {
                            SkinModeHelper.changeNightMode(false);
                            if (!SkinManager.sInstance.isNightMode()) {
                                SkinManager.sInstance.setNightMode(true);
                            }
                        } else {
                            SkinManager.sInstance.switchNightMode(true);
                        }
                    }
                } else {
                    // Turning off only acts when the skin is currently night and the manager is
                    // initialized, restoring the mode from getNightModeState.
                    if ("NightMode".equals(SkinManager.sInstance.mCurrentMode) && SkinManager.sInstance.mIsInit) {
                        SkinModeHelper.changeSkinMode(SkinManager.sInstance.getNightModeState(), false);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SkinManager.sInstance.removeListener(this);
    }
}
