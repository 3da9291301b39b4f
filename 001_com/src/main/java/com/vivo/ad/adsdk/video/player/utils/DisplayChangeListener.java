/*
 * Reacts to display changes, such as a rotation, by re-laying out the current ad video player when
 * it is fullscreen. It reaches the activity through the VideoOrientationHelper that created it;
 * added and removed displays are ignored.
 */
package com.vivo.ad.adsdk.video.player.utils;

import android.hardware.display.DisplayManager;
import android.view.WindowManager;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.video.AdBrowserVideoPlayer;
import com.vivo.ad.adsdk.video.VideoPlayManager;

public class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final VideoOrientationHelper helper;

    public DisplayChangeListener(VideoOrientationHelper videoOrientationHelper) {
        this.helper = videoOrientationHelper;
    }

    @Override // android.hardware.display.DisplayManager.DisplayListener
    public void onDisplayAdded(int displayId) {
    }

    @Override // android.hardware.display.DisplayManager.DisplayListener
    public void onDisplayChanged(int displayId) {
        WindowManager windowManager = (WindowManager) this.helper.activity.getSystemService("window");
        if (windowManager != null) {
            // The rotation is only logged; the layout step does not depend on it.
            int rotation = windowManager.getDefaultDisplay().getRotation();
            VideoPlayManager videoPlayManager = VideoPlayManager.getInstance();
            AdLog.log("Video.AdNetworkVideoPlayManager", "On rotation change = " + rotation);
            AdBrowserVideoPlayer adBrowserVideoPlayer = videoPlayManager.session;
            // The session is the player held by the VideoPlayManager singleton; with no session,
            // or outside fullscreen, nothing changes.
            if (adBrowserVideoPlayer != null && adBrowserVideoPlayer.mIsNetFullscreen) {
                adBrowserVideoPlayer.adjustForNavigationBar(adBrowserVideoPlayer.mContext, false);
            }
        }
    }

    @Override // android.hardware.display.DisplayManager.DisplayListener
    public void onDisplayRemoved(int displayId) {
    }
}
