/*
 * Holds the activity and the shared state used by three companion listeners, one each for tilt,
 * player state and display changes, all created here with this helper as their back-reference. The
 * listeners read the activity, the current orientation value and the flags below. The tilt
 * listener both reads and writes orientation and isFullScreenAd. isVideoEnabled is read from
 * config once, at construction.
 */
package com.vivo.ad.adsdk.video.player.utils;

import android.app.Activity;
import android.hardware.display.DisplayManager;
import android.view.OrientationEventListener;

import com.vivo.ad.adsdk.core.config.AdsdkConfig;
import com.vivo.ad.adsdk.video.VideoPlayManager;
import com.vivo.ad.adsdk.view.swipeback.activity.SwipeBackActivity;

public class VideoOrientationHelper {

    public Activity activity;

    public VideoPlayManager.PlayStateListener playStateListener;

    public DisplayManager.DisplayListener displayListener;

    public DisplayManager displayManager;

    public OrientationEventListener orientationListener;

    /**
     * Starts at 1, the value the tilt listener uses for near-upright readings, and changes only
     * when the tilt listener accepts a reading.
     */
    public int orientation = 1;

    public boolean isFullScreenAd = false;

    public boolean isVideoEnabled;

    public VideoOrientationHelper(Activity activity) {
        this.activity = activity;
        this.orientationListener = new OrientationListener(this, this.activity.getApplicationContext(), 3);
        this.playStateListener = new PlayerStateListener(this);
        this.displayListener = new DisplayChangeListener(this);
        this.displayManager = (DisplayManager) this.activity.getSystemService("display");
        this.isVideoEnabled = AdsdkConfig.getInstance().isVideoEnabled();
    }

    public final boolean isActivityFinished() {
        Activity activity = this.activity;
        // A missing activity counts as finished, so the listeners return early.
        return activity == null || activity.isFinishing();
    }

    public final boolean isSwipeBackActive() {
        Activity activity = this.activity;
        return (activity instanceof SwipeBackActivity) && ((SwipeBackActivity) activity).getSwipeBackLayout() != null && ((SwipeBackActivity) this.activity).getSwipeBackLayout().getDragState() != 0;
    }

    /** True while the system auto-rotate setting is off. */
    public boolean isOrientationLocked() {
        // A missing activity counts as locked, and so does an absent setting, which reads as 0.
        return activity == null || android.provider.Settings.System.getInt(activity.getContentResolver(),
                android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }

    public boolean isMultiWindow() {
        // False without an activity.
        return activity != null && activity.isInMultiWindowMode();
    }
}
