/*
 * Pads the window's decor view so content stays clear of the navigation bar in landscape, but only
 * when AdSdkUtils.isEarDisplaySupported() is true. The screen rotation is read in onResume, and
 * 100 ms after a configuration change or a multi-window change. onRotationChanged turns it into
 * isRotation90 and a portrait or landscape flag for updateNavPadding. On API 26 and up, onCreate
 * also registers a DisplayHelper system display listener, which onDestroy unregisters. onCreate
 * and onResume point DarkNightUtils at this activity and style the status bar.
 */
package com.vivo.vreader.novel.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.NavigationBarUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.DensityUtils;
import com.vivo.vreader.common.utils.DarkNightUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.utils.DisplayHelper;
import com.vivo.vreader.novel.utils.StatusBarHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public abstract class BaseNavActivity extends AppCompatActivity{
    /**
     * Zero padding, used for every side that gets no offset.
     */
    public static final int DEFAULT_INT = 0;
    /**
     * True from the end of onResume until onPause; while it is false, onRotationChanged drops
     * rotation updates.
     */
    public boolean resumed;
    /**
     * Set true on ROTATION_90 and false on ROTATION_270, and left alone on 0 and 180. It picks
     * whether landscape padding goes on the left (true) or the right (false).
     */
    public boolean isRotation90 = false;
    /**
     * When false, landscape rotations get zero padding just as portrait ones do.
     */
    public boolean navBarPadding = true;
    /**
     * Size in pixels of the landscape side padding. It is 100 until initDisplayListener replaces
     * it with NovelUtils.getStatusBarHeight.
     */
    public int navBarHeight = 100;
    /**
     * Created only on API 26 and up by initDisplayListener; it stays null otherwise, which
     * onDestroy checks.
     */
    public DisplayHelper displayHelper;

    /**
     * isRotation0 is true for rotations 0 and 180. Multi-window always gets zero padding. Outside
     * it, landscape with navBarPadding gets navBarHeight on one side and every other case gets
     * zero. For example, with navBarHeight 80, ROTATION_90 gives (80,0,0,0) and ROTATION_270 gives
     * (0,0,80,0).
     */
    public void updateNavPadding(boolean isRotation0) {
        // Without support the padding is left exactly as it was, not reset to zero.
        if (!AdSdkUtils.isEarDisplaySupported()) {
            return;
        }
        if (NetworkUtilities.isInMultiWindowMode(this)) {
            if (isRotation0) {
                NetworkUtilities.isWindowAtEdge(this, isRotation0);
            }
            int left = DEFAULT_INT;
            int top = DEFAULT_INT;
            int right = DEFAULT_INT;
            int bottom = DEFAULT_INT;
            setWindowPadding(left, top, right, bottom);
        } else {
            int isForStatusBarTransparent = StatusBarHelper.transparentWhite;
            // True when FLAG_FULLSCREEN is set in the window attributes. The fullscreen and
            // non-fullscreen branches below apply the same rotation rules.
            boolean isScreenFullScreen = (getWindow() != null && (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (isScreenFullScreen) {
                // Landscape case: isRotation90 must already be set by onRotationChanged before
                // this runs.
                if (!isRotation0) {
                    if (navBarPadding) {
                        if (!isRotation90) {
                            setWindowPadding(DEFAULT_INT, DEFAULT_INT, navBarHeight, DEFAULT_INT);
                        } else {
                            setWindowPadding(navBarHeight, DEFAULT_INT, DEFAULT_INT, DEFAULT_INT);
                        }
                    } else {
                        setWindowPadding(DEFAULT_INT, DEFAULT_INT, DEFAULT_INT, DEFAULT_INT);
                    }
                } else {
                    setWindowPadding(DEFAULT_INT, DEFAULT_INT, DEFAULT_INT, DEFAULT_INT);
                }
            } else {
                if (!isRotation0) {
                    if (navBarPadding) {
                        if (!isRotation90) {
                            setWindowPadding(DEFAULT_INT, DEFAULT_INT, navBarHeight, DEFAULT_INT);
                        } else {
                            setWindowPadding(navBarHeight, DEFAULT_INT, DEFAULT_INT, DEFAULT_INT);
                        }
                    } else {
                        setWindowPadding(DEFAULT_INT, DEFAULT_INT, DEFAULT_INT, DEFAULT_INT);
                    }
                } else {
                    setWindowPadding(DEFAULT_INT, DEFAULT_INT, DEFAULT_INT, DEFAULT_INT);
                }
            }
        }
    }

    /**
     * Maps a Surface rotation constant to a padding update; 180 is handled like 0. The landscape
     * cases set isRotation90 before calling updateNavPadding because it reads that field to pick a
     * side. Unknown values do nothing. Calls made while paused are lost, but onResume reads the
     * rotation again after setting resumed.
     */
    public final void onRotationChanged(int rotation) {
        if (!resumed) {
            return;
        }
        switch (rotation) {
            case Surface.ROTATION_0:
                updateNavPadding(true);
                VivoLog.debug("BaseNavActivity", "onDisplayChanged: ROTATION_0 ");
                break;
            case Surface.ROTATION_90:
                isRotation90 = true;
                updateNavPadding(false);
                VivoLog.debug("BaseNavActivity", "onDisplayChanged: ROTATION_90 ");
                break;
            case Surface.ROTATION_180:
                updateNavPadding(true);
                VivoLog.debug("BaseNavActivity", "onDisplayChanged: ROTATION_180 ");
                break;
            case Surface.ROTATION_270:
                isRotation90 = false;
                updateNavPadding(false);
                VivoLog.debug("BaseNavActivity", "onDisplayChanged: ROTATION_2700 ");
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing; every rotation check calls it just before onRotationChanged, and being final
     * it cannot be overridden.
     */
    public final void onDisplayUpdated() {
    }

    /**
     * navBarHeight is set first, so all later padding uses the status bar height. With a null
     * handler, registerDisplayListener delivers callbacks on the calling thread's looper. The
     * registration must be paired with the unregister in onDestroy.
     */
    public void initDisplayListener() {
        navBarHeight = NovelUtils.getStatusBarHeight(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            displayHelper = new DisplayHelper(getApplicationContext());
            displayHelper.listener = new ActivityDisplayListener(this);
            DisplayManager displayManager = displayHelper.displayManager;
            if (displayManager != null) {
                displayManager.registerDisplayListener(displayHelper.systemDisplayListener, null);
            }
        }
    }

    /**
     * Resets the navigation bar colour. It runs from onCreate and onResume, and from onSkinChanged
     * in the skin-aware subclass.
     */
    public void applyStatusBar() {
        NavigationBarUtils.resetNavigationBarColor(this);
    }

    /**
     * Padding the decor view moves the whole window content inward; each call is logged with the
     * concrete activity class name.
     */
    public final void setWindowPadding(final int left, final int top, final int right, final int bottom) {
        VivoLog.debug("BaseNavActivity", "setWindowPadding: left=" + left + " top=" + top + " right=" + right + " bottom=" + bottom + "  activity=" + this.getClass().getSimpleName());
        this.getWindow().getDecorView().setPadding(left, top, right, bottom);
    }

    @Override
    public void attachBaseContext(Context base) {
        // The superclass attach comes first so the activity has a base context before density and
        // AdSdkUtils settings are applied to it.
        super.attachBaseContext(base);
        DensityUtils.updateDensity(this);
        AdSdkUtils.applyTo(AdSdkUtils.getDefault(), this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The runnable reads the rotation when it runs 100 ms later, not when it is posted. If the
        // activity has paused by then, onRotationChanged ignores it.
        ThreadManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                int rotation = defaultDisplay.getRotation();
                onDisplayUpdated();
                onRotationChanged(rotation);
            }
        }, 100);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Density is adjusted before super.onCreate, so views inflated afterwards see the adjusted
        // values.
        DensityUtils.onConfigurationChanged(this, getResources().getConfiguration());
        // A weak reference lets the static field point at this activity without keeping it alive;
        // pendantState is set to 3 here and again in onResume.
        DarkNightUtils.activityRef = new WeakReference<>(this);
        DarkNightUtils.pendantState = 3;
        applyStatusBar();
        NovelUtils.setStatusBarStyle(getWindow(), false);
        super.onCreate(savedInstanceState);
        // The display listener is registered only after super.onCreate, and only if the page asks
        // for it.
        if (shouldInitDisplayHelper()) {
            initDisplayListener();
        }
    }

    /** Whether onCreate starts following the display's rotation; a page that needs no padding answers false. */
    public boolean shouldInitDisplayHelper() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same API check as the registration. The listener is cleared first so the helper no
        // longer points back to this activity, then the system listener is unregistered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (displayHelper != null) {
                displayHelper.listener = null;
                DisplayManager displayManager = displayHelper.displayManager;
                if (displayManager != null) {
                    displayManager.unregisterDisplayListener(displayHelper.systemDisplayListener);
                }
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, @NonNull Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Same delayed rotation check as onConfigurationChanged.
        ThreadManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                int rotation = defaultDisplay.getRotation();
                onDisplayUpdated();
                onRotationChanged(rotation);
            }
        }, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops onRotationChanged from applying padding until the next onResume.
        resumed = false;
    }

    @Override
    public void onResume() {
        // Each resume repoints DarkNightUtils, so it follows the most recently resumed activity.
        DarkNightUtils.activityRef = new WeakReference<>(this);
        DarkNightUtils.pendantState = 3;
        // paused is true on API 29 and above, where super.onResume is called without the catch
        // below.
        boolean paused = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (!paused) {
            // below Android Q a failing onResume is tolerated by marking the super call as done
            try {
                super.onResume();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Field field = Activity.class.getDeclaredField("mCalled");
                    field.setAccessible(true);
                    field.setBoolean(this, true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            super.onResume();
        }

        // Set after the superclass resume and before the rotation check, so the check below is not
        // ignored.
        resumed = true;

        boolean isMultiWindowMode = NetworkUtilities.isInMultiWindowMode(this);
        // In multi-window the rotation is read 100 ms later; otherwise it is read and applied
        // right away.
        if (isMultiWindowMode) {
            ThreadManager.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Display defaultDisplay = getWindowManager().getDefaultDisplay();
                    int rotation = defaultDisplay.getRotation();
                    onDisplayUpdated();
                    onRotationChanged(rotation);
                }
            }, 100);
        } else {
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            int rotation = defaultDisplay.getRotation();
            onDisplayUpdated();
            onRotationChanged(rotation);
        }

        // Navigation and status bar styling is reapplied on every resume.
        applyStatusBar();
        NovelUtils.setStatusBarStyle(getWindow(), false);
    }

}
