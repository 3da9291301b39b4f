package com.vivo.ad.adsdk.common.delegate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.vivo.ad.adsdk.AdEnvironment;
import com.vivo.ad.adsdk.expose.adinterface.AdExposeActions;
import com.vivo.ad.adsdk.video.AdBrowserVideoPlayer;
import com.vivo.ad.adsdk.video.VideoPlayManager;
import com.vivo.ad.adsdk.video.player.model.VideoData;

/**
 * What the ad video player asks of its host: the event reporter and the UI delegate that finds the
 * fullscreen container, tells whether a video can play without mobile data, shows the mobile-data
 * tip of the playing video and leaves fullscreen.
 */
public final class AdManager {
    private static final UiDelegate UI_DELEGATE = new UiDelegate();

    private AdManager() {
    }

    public static AdEnvironment.DataReporter getReporter() {
        return AdEnvironment.getDataReporter();
    }

    public static UiDelegate getUiDelegate() {
        return UI_DELEGATE;
    }

    public static final class UiDelegate {
        /** The host's fullscreen container for the activity, or null for the content view. */
        public ViewGroup findContainer(Activity activity) {
            AdExposeActions actions = AdEnvironment.getAdActions();
            return actions == null ? null : actions.getContainer(activity);
        }

        /** True when the video plays from a local file, so no mobile data is needed. */
        public boolean isVideoReady(VideoData videoData) {
            return com.vivo.ad.adsdk.utils.AdSdkUtils.getVideoType(videoData) == 2;
        }

        /** Lets the playing video's controls show the mobile-data tip. */
        public void showVideoPage(Context context, VideoData videoData) {
            AdBrowserVideoPlayer session = VideoPlayManager.getInstance().session;
            if (session != null && session.mVideoItem == videoData && session.mActivePresenter != null) {
                session.mActivePresenter.updateNetworkState();
            }
        }

        /** Playback in an activity keeps the screen on. */
        public boolean shouldKeepScreenOn(Context context) {
            return com.vivo.ad.adsdk.utils.AdSdkUtils.findActivityOrNull(context) != null;
        }

        /** A player opened only for fullscreen (reserved flag TRUE) stays fullscreen after an error. */
        public boolean shouldStayFullscreen(Object reserved) {
            return Boolean.TRUE.equals(reserved);
        }

        /** Gives the activity its status bar back after fullscreen playback. */
        public void exitFullScreen(Activity activity) {
            if (activity != null && activity.getWindow() != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }
}
