/*
 * Adds skin handling on top of the navigation base. It registers for font-size events on EventBus
 * and for skin changes on SkinManager, draws the skin's background bitmap behind the content when
 * skin switching is supported, and switches skins to follow the system night mode. onCreate runs
 * onBaseSkinChangeableActivityCreate, which registers listeners, loads the stored night-mode value
 * into the static nightModeOn, checks the system state synchronously and applies the theme.
 * onResume inserts the background view. Configuration changes re-apply the theme and check night
 * mode asynchronously, and onDestroy unregisters both listeners.
 */
package com.vivo.browser.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.base.common.util.helper.BundleHelper;
import com.vivo.android.base.sharedpreference.SharedPreferenceImpl;
import com.vivo.browser.common.BrowserSettings;
import com.vivo.browser.common.ResultCallback;
import com.vivo.browser.common.support.R;
import com.vivo.browser.eventbus.FontChangeEvent;
import com.vivo.browser.utils.FontSizeManager;
import com.vivo.browser.utils.NavigationBarUtils2;
import com.vivo.browser.utils.NightModeCheckTask;
import com.vivo.content.base.skinresource.app.skin.SkinManager;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.DeviceInfo;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.content.base.utils.WindowUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基类：BaseSkinChangeableActivity -> BaseNavActivity -> BaseActivity
 *
 * 此类主要实现了EventBus事件的注册（例如字号调整）、
 *         实现了换肤后Activity背景图的刷新
 *         以及跟随系统夜间模式切换皮肤
 *
 */

public class BaseSkinChangeableActivity extends BaseNavActivity implements SkinManager.SkinChangedListener {

    /**
     * 整个activity的根布局
     */
    public ViewGroup contentView;

    //是否支持换肤
    public boolean supportSwitchTheme = false;

    /**
     * 背景视图
     */
    public ImageView backgroundArea;

    /**
     * 获取主题的背景图, 各个Actiivty可以复写
     *
     * @return
     */
    public int getBackgroundResId() {
        // setWindowTheme resolves this id through SkinResourceUtils, so the drawable comes from
        // the active skin.
        return R.drawable.main_page_bg_gauss;
    }

    /**
     * 发送主题改变的广播
     */
    public final void sendThemeChangedBroadcast() {
        // Sent after each night-mode skin switch; only receivers registered with
        // LocalBroadcastManager in this process get it.
        Intent intent = new Intent("com.vivo.browser.action.changetheme");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Static, so shared by every instance: the last system night-mode value seen. It is loaded
     * from preferences during creation and compared with each new report.
     */
    public static boolean nightModeOn = false;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * 是否支持换肤
     * @param supportSwitchTheme true：支持
     */
    public void setSupportSwitchTheme(boolean supportSwitchTheme) {
        // Gates both setWindowTheme and the insertion of the background view in onResume.
        this.supportSwitchTheme = supportSwitchTheme;
    }

    /**
     * 获取背景图背景区域
     * @return 背景区域
     */
    public ImageView getBackgroundArea() {
        // Created lazily and then reused; the MATRIX scale type lets the matrix set in
        // setWindowTheme decide how the bitmap is placed.
        if (backgroundArea == null) {
            backgroundArea = new ImageView(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            backgroundArea.setLayoutParams(lp);
            backgroundArea.setScaleType(ImageView.ScaleType.MATRIX);
        }
        return backgroundArea;
    }

    /**
     * onCreate
     * @param savedInstanceState 存储信息
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs after BaseNavActivity's setup; when shouldInitSkin returns false, no listener is
        // registered and contentView stays null.
        super.onCreate(savedInstanceState);
        if (shouldInitSkin()) {
            onBaseSkinChangeableActivityCreate(savedInstanceState);
        }
    }

    public boolean shouldInitSkin() {
        return true;
    }

    public void onBaseSkinChangeableActivityCreate(Bundle savedInstanceState) {
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus rejects registering the same subscriber twice, hence the isRegistered
            // check.
            EventBus.getDefault().register(this);
        }

        // The decor view's content frame; font changes are applied to it, and onResume adds the
        // background view to it.
        contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);

        // Posted, so the configuration update runs after onCreate returns, and with no new
        // Configuration passed.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                DeviceInfo.instance.updateConfiguration(BaseSkinChangeableActivity.this, null);
            }
        });

        boolean isLockPortrait = ((SharedPreferenceImpl) BrowserSettings.instance.preferences).sharedPreferences
                .getBoolean("pref_lock_portrait", false);
        // Portrait is locked only when the preference is set and isPortraitLocked answers false,
        // as it does by default.
        if (!isPortraitLocked() && isLockPortrait) {
            WindowUtils.lockPortrait(this);
        }
        // Seeds the shared multi-window flag; onMultiWindowModeChanged keeps it current.
        DeviceInfo.instance.inMultiWindowMode = isInMultiWindowMode();
        // Must be loaded before the adaptation runs, since the callback returns early when the new
        // value equals it. Example: stored false and a system value of 1 give true, which differs,
        // so the skin logic proceeds.
        nightModeOn = ((SharedPreferenceImpl) SkinManager.instance.preferences).sharedPreferences
                .getBoolean("system_night_mode_switch_value", false);
        systemNightModeAdaptation(true);

        WindowUtils.applyStatusBarStyle(this);
        setWindowTheme();

        // Registered last, after the theme has been applied; onDestroy removes it.
        SkinManager.instance.addSkinChangedListener(this);
    }

    public boolean isPortraitLocked() {
        return false;
    }

    @Override
    public boolean isInMultiWindowMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return super.isInMultiWindowMode();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // EventBus is unregistered before super.onDestroy, and the skin listener is removed only
        // after it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        SkinManager.instance.removeSkinChangedListener(this);
    }

    /**
     * 字号调整
     * @param mSize 字号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFontChangeEvent(FontChangeEvent mSize) {
        // Delivered on the main thread because it changes views under contentView.
        FontSizeManager.getInstance().applyFontSize(contentView, mSize.fontSize);
    }

    /**
     * 多窗口模式变化
     * @param isInMultiWindowMode 是否多窗口
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Stored before the superclass handles the change.
        DeviceInfo.instance.inMultiWindowMode = isInMultiWindowMode;

        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 配置参数修改
     * @param newConfig 参数
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // DeviceInfo is updated first. Then BaseNavActivity schedules the padding update, the
        // background is applied again, and night mode is checked asynchronously.
        DeviceInfo.instance.updateConfiguration(BaseSkinChangeableActivity.this, newConfig);
        super.onConfigurationChanged(newConfig);
        setWindowTheme();
        systemNightModeAdaptation(false);
    }

    public boolean isSupportSwitchTheme() {
        return supportSwitchTheme;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 支持换肤时，把背景视图添加到contentView最底层
        if (contentView != null && isSupportSwitchTheme() && null == getBackgroundArea().getParent()) {
            // Index 0 puts the background behind every other child. The parent check keeps it from
            // being added twice, which Android rejects for a view that already has a parent.
            contentView.addView(backgroundArea, 0);
        }
    }

    // region 换肤
    @Override
    public void onSkinChanged() {
        // A skin change re-applies navigation-bar, full-screen and background styling.
        NavigationBarUtils2.updateNavigationBar(this);
        WindowUtils.applyFullScreen(getWindow(), isFullScreen());
        setWindowTheme();
    }

    public void setWindowTheme() {
        if (isSupportSwitchTheme()) {
            // For a BitmapDrawable, the image view shows a new BitmapDrawable on the same bitmap,
            // positioned by the matrix from BundleHelper. Any other result, null included, clears
            // the image and becomes the window background as is.
            Drawable drawable = SkinResourceUtils.getDrawable(getBackgroundResId());
            if (drawable != null && drawable instanceof BitmapDrawable) {
                getBackgroundArea().setImageMatrix(BundleHelper.getBackgroundMatrix(((BitmapDrawable) drawable).getBitmap()));
                getBackgroundArea().setImageDrawable(new BitmapDrawable(getResources(), ((BitmapDrawable) drawable).getBitmap()));
                // 仅在能读取手势导航设置且手势导航关闭时保留window背景
                boolean keepWindowBackground = false;
                if (NavigationBarUtils2.isGestureSettingSupported()) {
                    // Also updates the shared navigationGestureOn value; a missing setting reads
                    // as 0, which keeps the window background.
                    NavigationBarUtils2.navigationGestureOn = Settings.Secure.getInt(getContentResolver(), "navigation_gesture_on", 0);
                    if (NavigationBarUtils2.navigationGestureOn == 0) {
                        keepWindowBackground = true;
                    }
                }
                // Otherwise the window background is removed, and only the image view shows the
                // bitmap.
                if (keepWindowBackground) {
                    getWindow().setBackgroundDrawable(drawable);
                } else {
                    getWindow().setBackgroundDrawable(null);
                }
            } else {
                getBackgroundArea().setImageDrawable(null);
                getWindow().setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * 跟随系统夜间模式切换皮肤
     *
     * @param trigger true：立即按当前系统夜间模式处理；false：异步获取后处理
     */
    public void systemNightModeAdaptation(boolean trigger) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(Object obj) {
                // A result that is not a Boolean counts as night mode off.
                boolean isSystemNightModeOn = false;
                if (obj instanceof Boolean) {
                    isSystemNightModeOn = (Boolean) obj;
                }
                // Unchanged from the last known value: nothing to do.
                if (nightModeOn == isSystemNightModeOn) {
                    return;
                }

                // Stored before the manual-change and follow-system checks, so the value is
                // recorded even when no skin switch follows.
                nightModeOn = isSystemNightModeOn;
                ((SharedPreferenceImpl) SkinManager.instance.preferences)
                        .putBoolean("system_night_mode_switch_value", isSystemNightModeOn);
                // A manual user choice, or a follow_system_night_mode preference that is off (it
                // defaults to on), stops the automatic switch.
                if (((SharedPreferenceImpl) SkinManager.instance.preferences).sharedPreferences
                        .getBoolean("user_change_night_mode_manual", false)) {
                    return;
                }
                if (!((SharedPreferenceImpl) BrowserSettings.instance.preferences).sharedPreferences
                        .getBoolean("follow_system_night_mode", true)) {
                    return;
                }
                if (isSystemNightModeOn) {
                    // 系统开启夜间模式
                    if (!"NightMode".equals(SkinManager.instance.currentSkin)) {
                        SkinManager skinManager = SkinManager.instance;
                        // If the skin manager is not ready, night mode is left pending in
                        // SkinManager. Once ready, the night skin is applied, the broadcast sent
                        // and night mode enabled.
                        if (skinManager.ready) {
                            SkinModeHelper.switchToNightMode(false);
                            sendThemeChangedBroadcast();
                            if (!SkinManager.instance.isNightModeEnabled()) {
                                SkinManager.instance.setNightModeEnabled(true);
                            }
                        } else {
                            skinManager.setPendingNightMode(true);
                        }
                    }
                } else {
                    // 系统关闭夜间模式
                    if ("NightMode".equals(SkinManager.instance.currentSkin)) {
                        SkinManager skinManager = SkinManager.instance;
                        // Nothing is deferred here when the manager is not ready. Because
                        // nightModeOn is already updated, the same value reported again returns at
                        // the comparison above.
                        if (!skinManager.ready) {
                            return;
                        }
                        SkinModeHelper.switchSkin(skinManager.getDaySkin(), false);
                        sendThemeChangedBroadcast();
                    }
                }
            }
        };

        // With true, the check runs synchronously, and night mode counts as on when
        // getSystemNightMode returns 1. With false, NightModeCheckTask runs through
        // DownloadNotifyManager and passes its result to the callback.
        if (trigger) {
            callback.onResult(BundleHelper.getSystemNightMode() == 1);
        } else {
            DownloadNotifyManager.getInstance().execute(new NightModeCheckTask(callback));
        }
    }
}
