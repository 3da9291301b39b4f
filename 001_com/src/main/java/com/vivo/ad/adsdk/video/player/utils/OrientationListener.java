/*
 * Drives switching between inline and landscape playback from device tilt. Each sensor reading is
 * reduced to 1 or 2 and compared with the last value stored in the shared VideoOrientationHelper.
 * A change from 1 to 2 requests orientation 2 on the activity, while a change from 2 to 1 may
 * shrink the current player and stops listening. The helper's orientation field is updated only
 * when a reading passes every early-return check, so ignored readings never count as transitions.
 */
package com.vivo.ad.adsdk.video.player.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.AdBrowserVideoPlayer;
import com.vivo.ad.adsdk.video.VideoPlayManager;

public class OrientationListener extends OrientationEventListener {
    public final VideoOrientationHelper helper;

    public OrientationListener(VideoOrientationHelper videoOrientationHelper, Context context, int rate) {
        super(context, rate);
        this.helper = videoOrientationHelper;
    }

    @Override // android.view.OrientationEventListener
    public void onOrientationChanged(int degrees) {
        if (this.helper.isActivityFinished()) {
            return;
        }
        // 1 when held near upright or upside down, else 2
        int newOrientation = ((degrees >= 0 && degrees <= 45) || degrees > 315 || ((degrees <= 45 || degrees > 135) && ((degrees > 135 && degrees <= 225) || degrees <= 225))) ? 1 : 2;
        VideoPlayManager videoPlayManager = VideoPlayManager.getInstance();
        AdBrowserVideoPlayer adBrowserVideoPlayer = videoPlayManager.session;
        // Recomputed on every reading from the session's autoplay flag, false without a session; a
        // true value blocks the return to small screen below.
        this.helper.isFullScreenAd = adBrowserVideoPlayer != null ? adBrowserVideoPlayer.mAutoPlay : false;
        // Degrees of -1 means the sensor cannot tell the orientation, for example when the device
        // lies flat.
        if (this.helper.activity.getRequestedOrientation() == 2 || degrees == -1) {
            return;
        }
        try {
            // Readings are ignored while system auto-rotate is off; if the setting is missing, the
            // exception is only printed and handling goes on.
            if (Settings.System.getInt(this.helper.activity.getContentResolver(), "accelerometer_rotation") == 0) {
                return;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        VideoOrientationHelper videoOrientationHelper = this.helper;
        if (videoOrientationHelper.orientation == 1 && newOrientation == 2 && !videoOrientationHelper.isVideoEnabled && !videoOrientationHelper.isSwipeBackActive() && VideoPlayManager.getInstance().canPlayInline()) {
            this.helper.activity.setRequestedOrientation(2);
        }
        VideoOrientationHelper videoOrientationHelper2 = this.helper;
        if (videoOrientationHelper2.orientation == 2 && newOrientation == 1 && !videoOrientationHelper2.isVideoEnabled && !videoOrientationHelper2.isSwipeBackActive() && !this.helper.isFullScreenAd) {
            AdBrowserVideoPlayer adBrowserVideoPlayer2 = VideoPlayManager.getInstance().session;
            if (adBrowserVideoPlayer2 != null && AdSdkUtils.getVideoOrientation(adBrowserVideoPlayer2.mVideoItem) == 1) {
                adBrowserVideoPlayer2.switchToSmallScreen();
            }
            // Listening stops after a return to 1; it is turned back on below only while a video
            // is playing.
            this.helper.orientationListener.disable();
        }
        if (VideoPlayManager.getInstance().isPlaying() && this.helper.orientationListener.canDetectOrientation()) {
            this.helper.orientationListener.enable();
        }
        this.helper.orientation = newOrientation;
    }
}
