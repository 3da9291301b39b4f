package com.vivo.content.ui.module.networkui;

import android.content.Context;

import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.utils.WindowUtils;

/**
 * The network state the video players ask before playing: whether mobile data is in use and
 * whether play on mobile data is allowed, and which hint layout or icon to show. A resource id
 * of 0 means "no override": the callers then use their own default.
 */
public class NetworkStateHolder {

    private static Context context() {
        return AppContextProxy.getAppContext();
    }

    public boolean isMobileNetConnected() {
        return AppContextProxy.isMobileConnected(context());
    }

    /** Allowed on Wi-Fi, or on mobile data once the pause-on-mobile setting is off. */
    public boolean isMobileNetPlayAllowed() {
        return !isMobileNetConnected() || !WindowUtils.getInstance().isMobilePauseEnabled();
    }

    public boolean shouldShowMobileNetHint() {
        return isMobileNetConnected() && WindowUtils.getInstance().isMobilePauseEnabled();
    }

    private static int resource(String name, String type) {
        Context c = context();
        return c == null ? 0 : c.getResources().getIdentifier(name, type, c.getPackageName());
    }

    /** The play icon; on mobile data the "mobile" variant when the app has one. */
    public int getPlayIconRes(boolean fullScreen) {
        int id = isMobileNetConnected() ? resource("video_play_mobile", "drawable") : 0;
        return id != 0 ? id : resource(fullScreen ? "video_play_fullscreen" : "video_play", "drawable");
    }

    public int getPlayButtonDrawable(boolean fullScreen) {
        return getPlayIconRes(fullScreen);
    }

    public int getMobileNetHintLayoutId() {
        return resource("video_network_change_hint", "layout");
    }

    public int getTryFreeDataLayoutId() {
        return 0;
    }

    public int getDownloadTextResId() {
        return 0;
    }

    public int getDownloadTextRes() {
        return 0;
    }
}
