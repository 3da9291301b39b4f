/*
 * Base activity that tracks touches, prepares skin and window state, and handles
 * runtime-permission results. Every touch records its point and notifies DeclaimBallManager before
 * normal dispatch. setupSkin registers with EventBus, applies the stored portrait lock and
 * night-mode flag, and listens for skin changes. On a change to landscape, a shown floating ball
 * snaps to the nearer screen edge. Permission results are routed by request code: a denial shows a
 * dialog built from three string resources, and a grant sets a PrivacyPolicyPrefs flag. Request
 * code 0 can chain into a location request using code 5.
 */
package com.vivo.vreader.ui.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.vivo.android.base.log.LogUtils;
import com.vivo.android.base.sharedpreference.PreferenceStore;
import com.vivo.browser.common.settings.BrowserSettings;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;
import com.vivo.vreader.novel.base.BaseActivity;
import com.vivo.vreader.novel.base.BaseSkinChangeableActivity;
import com.vivo.vreader.novel.base.NightModeListener;
import com.vivo.browser.ui.module.permission.PermissionHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.content.base.utils.DeviceInfo;
import com.vivo.content.base.utils.WindowUtils;
import com.vivo.declaim.control.DeclaimBallManager;
import com.vivo.vreader.novel.listen.NovelDeclaimBallLayout;
import com.vivo.vreader.novel.utils.NovelUtils;

import org.greenrobot.eventbus.EventBus;

import common.ui.permission.dialog.helper.BundleHelper;

public class BaseBrowserActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Overwritten in place on every touch event, so callers must copy it if they need an older
     * value.
     */
    public PointF lastTouchPoint = new PointF();
    /**
     * Set true in onCreate and cleared by the next onResume.
     */
    public boolean justCreated = false;
    public boolean wasInMultiWindow = false;
    /**
     * Static, so it is shared by all instances; the first onResume of any instance clears it for
     * good.
     */
    public static boolean sFirstResume = true;
    public boolean pendingFlag = false;
    /**
     * Static like sFirstResume; every onResume clears it.
     */
    public static boolean sPendingReset;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs for every event, moves included, before super, so the point and onUserTouch update
        // even when a child consumes the event.
        lastTouchPoint.set(event.getX(), event.getY());
        DeclaimBallManager.getInstance().onUserTouch();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setupSkin() {
        // EventBus throws when a subscriber registers twice, so the check lets setupSkin run more
        // than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        // Posting runs the DeviceInfo update on the main thread after the current setup work, not
        // inline.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                DeviceInfo.INSTANCE.update(BaseBrowserActivity.this, null);
            }
        });
        // Portrait is locked only when the stored preference is true and the activity is not
        // already locked; a missing preference counts as false.
        boolean isLock = BrowserSettings.preferences.preferences.getBoolean("pref_lock_portrait", false);
        if (!this.isPortraitLocked() && isLock) {
            WindowUtils.lockPortrait(this);
        }
        DeviceInfo.INSTANCE.inMultiWindowMode = isInMultiWindowMode();
        // The stored flag sets night mode at once, then the async query may refresh it through
        // NightModeListener.
        BaseSkinChangeableActivity.isNightMode = SkinManager.instance.prefStore
                .getBoolean("system_night_mode_switch_value", false);
        NovelUtils.queryNightModeAsync(true, new NightModeListener(this));
        initBackground();
        SkinManager.instance.addChangeListener(this);
    }

    @Override
    public boolean shouldInitSkin() {
        return false;
    }

    @Override
    public boolean shouldInitDisplayHelper() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only a change to landscape moves the ball; portrait changes and a null configuration do
        // nothing.
        if (configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DeclaimBallManager manager = DeclaimBallManager.getInstance();
            manager.onOrientationChanged();
            NovelDeclaimBallLayout ballLayout = manager.ballLayout;
            // Uses the ball layout's screen width after onOrientationChanged has run. Example:
            // with width 2400, x = 900 is below 1200 and goes to 0, while x = 1500 goes to 2400
            // minus the ball width (2250 for a 150-wide ball).
            if (ballLayout != null && manager.layoutParams.x <= ballLayout.getmScreenWidth()) {
                int x = manager.layoutParams.x;
                // Snap the floating ball to the nearest screen edge
                if (manager.isBallShown) {
                    if (x < manager.ballLayout.getmScreenWidth() / 2) {
                        manager.layoutParams.x = 0;
                    } else {
                        manager.layoutParams.x = manager.ballLayout.getmScreenWidth() - manager.ballLayout.getWidth();
                    }
                    // Changing layoutParams alone does not move the window; updateViewLayout
                    // applies the new x.
                    manager.windowManager.updateViewLayout(manager.ballLayout, manager.layoutParams);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setupWindow(this);
        // Tells onResume that this resume follows a fresh creation; onResume then clears it.
        justCreated = true;
    }

    @Override
    public void onResume() {
        // Clears all five flags on each resume; the static ones are cleared for every instance.
        super.onResume();
        if (sFirstResume) {
            sFirstResume = false;
        }
        if (justCreated) {
            justCreated = false;
        }
        if (pendingFlag) {
            pendingFlag = false;
        }
        if (sPendingReset) {
            sPendingReset = false;
        }
        if (wasInMultiWindow) {
            wasInMultiWindow = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.i("BaseBrowserActivity", "onRequestPermissionsResult, requestCode is = " + requestCode);
        switch (requestCode) {
            case 0:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.e("BaseBrowserActivity", "READ_PHONE_STATE onRequestPermissionsResult, denied");
                    PermissionHelper.showPermissionDeniedDialog(this,
                            getResources().getString(2115044941) +
                                    getResources().getString(2115044935)
                                    + getResources().getString(2115044942),
                            null);
                    return;
                }

                // The location step runs only after code 0 is granted, and only if
                // PermissionHelper says location should be requested.
                if (!PermissionHelper.shouldRequestLocation()) {
                    return;
                } else if (PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Reads whether the location flag was recorded; it defaults to false.
                    // BundleHelper uses it to decide if the confirm dialog appears.
                    boolean isReauest = PrivacyPolicyPrefs.getFlag(
                            "com.vivo.browser.user.request_location_permission_by_theirselves", false);
                    if (BundleHelper.shouldShowPermissionTip(isReauest)) {
                        BundleHelper.createConfirmDialog(getApplicationContext(),
                                getResources().getString(2115046269),
                                getResources().getString(2115044939),
                                new PermissionDialogListener(this))
                                .show();
                    }
                } else {
                    LogUtils.e("BaseBrowserActivity", "requestPermissions, ACCESS_FINE_LOCATION");
                    // Uses request code 5, so its result comes back through the case 5 branch
                    // below.
                    PermissionHelper.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, 5);
                }
                return;
            case 1:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.e("BaseBrowserActivity", "CAMERA_PICK onRequestPermissionsResult, denied");
                    PermissionHelper.showPermissionDeniedDialog(this,
                            getResources().getString(2115044941) +
                                    getResources().getString(2115044937)
                                    + getResources().getString(2115044942),
                            null);
                    return;
                } else {
                    // Codes 1 and 2 show the same denial message and set the same camera flag when
                    // granted.
                    PrivacyPolicyPrefs.setFlag("com.vivo.browser.user.request_camera_permission_by_theirselves", true);
                }
                return;
            case 2:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.e("BaseBrowserActivity", "CAMERA onRequestPermissionsResult, denied");
                    PermissionHelper.showPermissionDeniedDialog(this,
                            getResources().getString(2115044941) +
                                    getResources().getString(2115044937)
                                    + getResources().getString(2115044942),
                            null);
                    return;
                } else {
                    PrivacyPolicyPrefs.setFlag("com.vivo.browser.user.request_camera_permission_by_theirselves", true);
                    return;
                }
            case 6:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.e("BaseBrowserActivity", "ACCESS_RECORD_AUDIO onRequestPermissionsResult, denied");
                    PermissionHelper.showPermissionDeniedDialog(this,
                            getResources().getString(2115044941) +
                                    getResources().getString(2115044940)
                                    + getResources().getString(2115044942),
                            null);
                    return;
                } else {
                    PrivacyPolicyPrefs.setFlag("com.vivo.browser.user.request_audio_record_permission_by_theirselves", true);
                    // Passing 0 and 0 turns off the enter and exit animations of the next
                    // transition.
                    overridePendingTransition(0, 0);
                    return;
                }
            case 5:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.e("BaseBrowserActivity", "ACCESS_FINE_LOCATION onRequestPermissionsResult, denied");
                    PermissionHelper.showPermissionDeniedDialog(this,
                            getResources().getString(2115044941) +
                                    getResources().getString(2115044939)
                                    + getResources().getString(2115044942),
                            null);
                    return;
                } else {
                    PrivacyPolicyPrefs.setFlag("com.vivo.browser.user.request_location_permission_by_theirselves", true);
                }
                return;
            // Code 7 only reacts to a denial; a grant sets no flag.
            case 7:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.e("BaseBrowserActivity", "CAMERA onRequestPermissionsResult, denied");
                    PermissionHelper.showPermissionDeniedDialog(this,
                            getResources().getString(2115044941) +
                                    getResources().getString(2115044936)
                                    + getResources().getString(2115044942),
                            null);
                }
                return;
            // Any other request code is only logged above.
            default:
                return;
        }
    }
}
