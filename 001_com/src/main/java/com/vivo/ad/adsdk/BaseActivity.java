/*
 * Base for the SDK's swipe-back activities. Status bar and immersive styling are applied before
 * super.onCreate. The content container is then looked up and the skin background painted.
 * Depending on isSupportFullScreenBack, the background goes into a full-size ImageView that
 * onResume puts behind the content, or onto the window itself. The activity registers with
 * SkinManager so skin changes repaint it, and unregisters in onDestroy.
 */
package com.vivo.ad.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdUiUtils;
import com.vivo.ad.adsdk.utils.StatusBarUtils;
import com.vivo.ad.adsdk.view.swipeback.activity.SwipeBackActivity;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.utils.DensityUtils;

import java.lang.reflect.Method;

public class BaseActivity extends SwipeBackActivity implements SkinManager.SkinChangedListener {
    public static boolean sNightMode;
    public ViewGroup contentContainer;
    public ImageView backgroundView;
    public boolean skinEnabled;
    public boolean paused;

    public BaseActivity() {
        skinEnabled = true;
        paused = true;
    }

    /**
     * Created lazily, once. MATRIX scaling makes the center-crop matrix set in applySkinBackground
     * take effect.
     */
    public ImageView getBackgroundView() {
        if (this.backgroundView == null) {
            this.backgroundView = new ImageView(this);
            this.backgroundView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            this.backgroundView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        return this.backgroundView;
    }

    public final View getDecor() {
        View decorView = this.getWindow() != null ? this.getWindow().getDecorView() : null;
        return decorView;
    }

    public void initContentContainer() {
        if (this.getDecor() == null) {
            return;
        }
        this.contentContainer = (ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content);
        this.applySkinBackground();
    }

    /**
     * A bitmap background is center-cropped into the background view. Under gesture navigation, a
     * full-screen-back page posts the nav-bar update to the decor view; otherwise the window gets
     * the background. Without gesture navigation, a page without full-screen back has its window
     * background cleared. Any other drawable goes into the view for full-screen-back pages, or
     * onto the window for the rest.
     */
    public final void applySkinBackground() {
        boolean navigationGestureOn;
        if (skinEnabled) {
            Drawable background = AdEnvironment.AdManagerHolder.AdSdkManager.getExposeActions().getIcon();
            if (background instanceof BitmapDrawable) {
                ImageView imageView = this.getBackgroundView();
                imageView.setImageMatrix(QCrashUtils.getCenterCropMatrix(((BitmapDrawable) background).getBitmap()));
                this.getBackgroundView().setImageDrawable(new BitmapDrawable(this.getResources(), ((BitmapDrawable) background).getBitmap()));
                // True only when gesture navigation is supported and the secure setting reads 0,
                // which is also its default. The read value is stored in
                // AdUiUtils.navigationGestureOn as a side effect.
                navigationGestureOn = AdUiUtils.isGestureNavigationSupported() && (AdUiUtils.navigationGestureOn = Settings.Secure.getInt(this.getContentResolver(), "navigation_gesture_on", 0)) == 0;
                if (navigationGestureOn) {
                    if (this.isSupportFullScreenBack()) {
                        try {
                            if (this.getDecor() != null) {
                                this.getDecor().post(new NavBarBackgroundRunnable(this, background));
                            }
                        } catch (Exception e) {
                            AdLog.warn("BaseActivity", e.getMessage());
                        }

                    } else {
                        this.getWindow().setBackgroundDrawable(background);
                    }
                } else if (!this.isSupportFullScreenBack()) {
                    this.getWindow().setBackgroundDrawable(null);
                }
                return;
            }

            if (this.isSupportFullScreenBack()) {
                this.getBackgroundView().setImageDrawable(background);
            } else {
                this.getBackgroundView().setImageDrawable(null);
                this.getWindow().setBackgroundDrawable(background);
            }

        }
    }

    @Override
    public void onSkinChanged() {
        this.applySkinBackground();
        StatusBarUtils.applyStatusBarStyle(this);
        AdUiUtils.applyImmersive(this, true);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Density is synced only after super.attachBaseContext has set the base context.
        super.attachBaseContext(newBase);
        DensityUtils.updateDensity(this);
        AdSdkUtils.syncDisplayDensity(AdSdkUtils.getCoreContext(), this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AdSdkUtils.queryNightMode(false, new NightModeSwitchListener(this));
    }

    /**
     * The reflective convertFromTranslucent call fails silently. If full-screen back is supported,
     * it is enabled on the swipe layout and scrim drawing is turned off.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int mode = StatusBarUtils.mode;
        try {
            Method convertMethod = Activity.class.getDeclaredMethod("convertFromTranslucent");
            convertMethod.setAccessible(true);
            convertMethod.invoke(this);
        } catch (Exception e) {
        }
        StatusBarUtils.applyStatusBarStyle(this);
        AdUiUtils.applyImmersive(this, true);
        super.onCreate(savedInstanceState);
        this.initContentContainer();
        if (this.isSupportFullScreenBack() && this.getSwipeBackLayout() != null) {
            this.getSwipeBackLayout().setSupportFullScreenBack(true);
            this.getSwipeBackLayout().setDrawScrim(false);
        }
        SkinManager.instance.addChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SkinManager.instance.removeChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        // The background view is placed at index 0, behind all content, only when skinning is on
        // and it is not already attached. getBackgroundView guarantees the field is non-null here.
        if (this.contentContainer != null && this.skinEnabled && this.getBackgroundView().getParent() == null) {
            this.contentContainer.addView(this.backgroundView, 0);
        }
    }
}
