/*
 * Gives activities a skin: onCreate may lock portrait from a stored preference and then sets up
 * the skin. Setup registers with EventBus and SkinManager and reads the stored night-mode flag. It
 * then asks for the current night mode asynchronously, with NightModeListener handling the answer.
 * When useBackgroundImage is on, an optional full-size background ImageView is inserted behind the
 * content on resume. onSkinChanged and configuration changes rebuild the background. isVisible
 * follows the start, resume, pause and stop callbacks.
 */
package com.vivo.vreader.novel.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.utils.DensityUtils;
import com.vivo.vreader.common.utils.NavigationBarUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ScreenConfigManager;
import com.vivo.vreader.novel.eventbus.SignalEvent;
import com.vivo.vreader.sp.inner.AppSharedPrefs;
import com.vivo.vreader.sp.inner.FontManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class  BaseSkinChangeableActivity extends BaseNavActivity implements SkinManager.SkinChangedListener {
    /**
     * True after onStart or onResume and after setupSkin; false after onPause, onStop and
     * onDestroy.
     */
    public          boolean      isVisible            = false;
    /**
     * Only when this is true does initBackground do anything and onResume insert the background
     * view.
     */
    public          boolean      useBackgroundImage    = false;
    /**
     * The android.R.id.content container, looked up in setupSkin. It stays null when
     * shouldInitSkin returns false, and then onResume adds no background.
     */
    public        ViewGroup contentView;
    /**
     * Static, so one value is shared by every instance. It is seeded from the stored preference in
     * setupSkin and then updated by NightModeListener.
     */
    public static boolean      isNightMode;
    /**
     * Created lazily by getBackgroundView; read the field directly only after that method has run.
     */
    public        ImageView    backgroundView;

    /** Whether the skin's background picture is laid behind this page's content. */
    public void setSupportSwitchTheme(boolean supportSwitchTheme) {
        useBackgroundImage = supportSwitchTheme;
    }

    /**
     * The first call creates a full-size ImageView with the MATRIX scale type, so the image matrix
     * set in initBackground alone decides where the bitmap is drawn.
     */
    public ImageView getBackgroundView() {
        if (backgroundView == null) {
            backgroundView = new ImageView(this);
            backgroundView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            backgroundView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        return backgroundView;
    }

    /**
     * Registration is guarded so repeated calls do not subscribe twice to EventBus.
     */
    public void setupSkin() {
        isVisible = true;
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Posted to the decor view, so the ScreenConfigManager refresh runs later on the UI
        // thread, not during onCreate.
        getWindow().getDecorView().post(new SkinRefreshRunnable(this));
        ScreenConfigManager.INSTANCE.isDirty = isInMultiWindowMode();
        SkinManager manager         = SkinManager.instance;
        // The stored flag gives isNightMode a value before the asynchronous query answers through
        // NightModeListener.
        boolean     isDarkModePref = manager.prefStore.getBoolean("system_night_mode_switch_value", false);
        isNightMode = isDarkModePref;
        com.vivo.vreader.novel.utils.NovelUtils.queryNightModeAsync(true, new NightModeListener(this));
        View decorView = getWindow().getDecorView();
        int  vis         = decorView.getSystemUiVisibility();
        vis |= 0x2000000;
        decorView.setSystemUiVisibility(vis);
        initBackground();
        // Removed again in onDestroy.
        SkinManager.instance.addChangeListener(this);
    }
    /**
     * For a bitmap skin drawable, the image view gets a center-crop matrix and its own
     * BitmapDrawable wrapping the same bitmap. The window background is set to the skin drawable
     * only when a navigation bar exists and the gesture setting reads 0; otherwise it is cleared.
     * For any other drawable, including null, the image is cleared and the drawable becomes the
     * window background.
     */
    public void initBackground() {
        if (useBackgroundImage) {
            Drawable backgroundDrawable = SkinHelper.getDrawable(R.drawable.main_page_bg_gauss);
            if (backgroundDrawable != null && backgroundDrawable instanceof BitmapDrawable) {
                getBackgroundView().setImageMatrix(QCrashUtils.getCenterCropMatrix(((BitmapDrawable) backgroundDrawable).getBitmap()));
                getBackgroundView().setImageDrawable(new BitmapDrawable(getResources(), ((BitmapDrawable) backgroundDrawable).getBitmap()));
                // The gesture setting is read, and stored in
                // NavigationBarUtils.navigationGestureMode, only when hasNavigationBar() is true,
                // because the && stops evaluation on false.
                if (NavigationBarUtils.hasNavigationBar() && (NavigationBarUtils.navigationGestureMode = Settings.Secure.getInt(getContentResolver(), "navigation_gesture_on", 0)) == 0) {
                    getWindow().setBackgroundDrawable(backgroundDrawable);
                } else {
                    getWindow().setBackgroundDrawable(null);
                }
            } else {
                getBackgroundView().setImageDrawable(null);
                getWindow().setBackgroundDrawable(backgroundDrawable);
            }
        }
    }
    @Override
    public void onSkinChanged() {
        applyStatusBar();
        NovelUtils.setStatusBarStyle(getWindow(), false);
        initBackground();
    }
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Screen and density state are updated before the superclass schedules its delayed
        // rotation check, and the background is rebuilt last.
        ScreenConfigManager.INSTANCE.onConfigurationChanged(this,newConfig);
        DensityUtils.onConfigurationChanged(this,newConfig);
        super.onConfigurationChanged(newConfig);
        initBackground();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass runs first, which handles density, status bar and display listener setup.
        super.onCreate(savedInstanceState);
        // The stored portrait lock is applied only when the page does not already lock itself.
        if (!isPortraitLocked() && AppSharedPrefs.getInstance().getBoolean("pref_lock_portrait", false)) {
            NovelUtils.setPortraitOrientation(this);
        }
        if (shouldInitSkin()) {
            setupSkin();
        }
    }

    /** Whether onCreate sets the skin up; a page that does it itself answers false. */
    public boolean shouldInitSkin() {
        return true;
    }

    /** Whether the page locks itself to portrait already (then the stored portrait lock is not applied). */
    public boolean isPortraitLocked() {
        return false;
    }
    @Override
    public void onDestroy() {
        // EventBus is unregistered and isVisible cleared before the superclass teardown; the
        // SkinManager listener is removed after it.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        isVisible = false;
        super.onDestroy();
        SkinManager.instance.removeChangeListener(this);
    }
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // This one-argument overload updates the ScreenConfigManager flag and notifies
        // MultiWindowNotifier; the rotation recheck lives in the two-argument overload in
        // BaseNavActivity.
        ScreenConfigManager.INSTANCE.isDirty = isInMultiWindowMode;
        MultiWindowNotifier.INSTANCE.callback.onMultiWindowModeChanged(isInMultiWindowMode);
    }
    @Override
    public void onPause() {
        isVisible = false;
        super.onPause();
    }
    @Override
    public void onResume() {
        isVisible = true;
        super.onResume();
        // Index 0 places the background behind all other content. The parent check stops later
        // resumes from adding the view a second time.
        if (contentView != null && useBackgroundImage ) {
            if (getBackgroundView().getParent() == null) {
                contentView.addView(backgroundView, 0);
            }
        }
    }
    @Override
    public void onStart() {
        isVisible = true;
        super.onStart();
    }
    @Override
    public void onStop() {
        isVisible = false;
        super.onStop();
    }
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean isInMultiWindowMode() {
        return super.isInMultiWindowMode();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFontChangeEvent(SignalEvent fontChangeEvent) {
        FontManager.getInstance();
        // the event is not read; handling always ends in a NullPointerException
        throw null;
    }
}
