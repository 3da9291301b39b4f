/*
 * Holds the endpoints the SDK talks to: fixed reporting URLs on one logging host, and query URLs
 * for ads, config, whitelist and download that are built on SERVER_DOMAIN. The static initializer
 * lets a non-empty test server from VivoADSdkConfig replace the default domain and then derives
 * every query URL from it. The query URLs are computed once when the class loads, so assigning
 * SERVER_DOMAIN later does not change them.
 */
package com.vivo.adsdk.common.net;

import android.text.TextUtils;

import com.vivo.adsdk.common.util.VivoADSdkConfig;

public class ViVoADRequestUrl {
    public static final String HOT_SPLASH_AD_SHOW = "https://adlog.example/hotSplashAdShow";
    public static final String LOCKSCREEN_AD_GET = "https://adlog.example/lockscreenAdGet";
    public static final String LOCKSCREEN_AD_LOAD = "https://adlog.example/lockscreenAdLoad";
    public static final String LOCKSCREEN_AD_SHOW = "https://adlog.example/lockscreenAdShow";
    public static final String MATERIAL_DELETE = "https://adlog.example/materialDelete";
    public static final String MATERIAL_DOWNLOAD = "https://adlog.example/materialDownload";
    /**
     * These query URLs are non-final and stay null until the static block assigns them from
     * SERVER_DOMAIN.
     */
    public static String QUERY_BANNER_AD_URL = null;
    public static String QUERY_CONFIG_URL = null;
    public static String QUERY_DOWNLOAD_URL = null;
    public static String QUERY_INFO_STREAM_AD_URL = null;
    public static String QUERY_LOCKSCREEN_AD_URL = null;
    public static String QUERY_SPLASH_AD_URL = null;
    public static String QUERY_SPLASH_PRE_REQ_AD_URL = null;
    public static String QUERY_WHITELIST_URL = null;
    public static final String REPORT_AD_SKIP = "https://adlog.example/ggtganmd";
    public static final String REPORT_CLICK = "https://adlog.example/click";
    public static final String REPORT_DEEPLINK = "https://adlog.example/upDeeplink";
    public static final String REPORT_DOMAIN = "https://adlog.example";
    public static final String REPORT_EXPOSURE = "https://adlog.example/show";
    public static final String REPORT_H5_DOWNLOAD_APP = "https://adlog.example/h5_downloadApp";
    public static final String REPORT_H5_LOCK_INTECEPT = "https://adlog.example/h5_lock_intecept";
    public static final String REPORT_H5_OPEN = "https://adlog.example/h5_open";
    public static final String REPORT_H5_QUERY_PACKAGE_STATUS = "https://adlog.example/h5_queryPackageStatus";
    public static final String REPORT_H5_SELF_DOWNLOAD = "https://adlog.example/h5_SelfDownload";
    public static final String REPORT_H5_STREAM_DOWNLOAD_APP = "https://adlog.example/h5_streamDownloadApp";
    public static final String REPORT_JUMP_INTERACTION = "https://adlog.example/jumpInteraction";
    public static final String REPORT_LANDING_TOP_VIDEO_ERROR = "https://adlog.example/landingTopVideoError";
    public static final String REPORT_LANDING_TOP_VIDEO_PKGDOWNLOAD = "https://adlog.example/landingTopVideoPkgDownload";
    public static final String REPORT_LANDING_TOP_VIDEO_PLAY_ACTION = "https://adlog.example/landingTopVideoPlayAction";
    public static final String REPORT_LANDING_TOP_VIDEO_PROGRESS = "https://adlog.example/landingTopVideoProgress";
    public static final String REPORT_LANDING_TOP_VIDEO_START = "https://adlog.example/landingTopVideoStart";
    public static final String REPORT_MATERIAL = "https://adlog.example/material";
    public static final String REPORT_OUTSIDE_OF_BUTTON_CLICK = "https://adlog.example/nonbuttonclick";
    /**
     * REPORT_PROGRESS and REPORT_SPLASH_MOVIE_AD hold the same value, so both kinds of report
     * reach one endpoint.
     */
    public static final String REPORT_PROGRESS = "https://adlog.example/videoplay";
    public static final String REPORT_REALTIME_SHOW = "https://adlog.example/ggjzmd";
    public static final String REPORT_SPLASH_INFO_REQ = "https://adlog.example/splashInfoReq";
    public static final String REPORT_SPLASH_MOVIE_AD = "https://adlog.example/videoplay";
    public static final String REPORT_START_DL_URL = "https://adlog.example/startDownload";
    /**
     * Default request host, left mutable so the static block can replace it with a configured test
     * server.
     */
    public static String SERVER_DOMAIN = "https://adreq.example";
    public static final String SPLASH_AD_PRE_REQ = "https://adlog.example/splashAdPreReq";
    public static final String SPLASH_AD_SHOW = "https://adlog.example/splashAdShow";

    static {
        // A null or empty test server keeps the default. The override must run before the
        // concatenations below, which read SERVER_DOMAIN as it is at that moment.
        if (!TextUtils.isEmpty(VivoADSdkConfig.getInstance().getTestServer())) {
            SERVER_DOMAIN = VivoADSdkConfig.getInstance().getTestServer();
        }
        // Each query URL is the domain followed by a fixed path, so a test server replaces the
        // host of all eight query URLs at once.
        QUERY_INFO_STREAM_AD_URL = SERVER_DOMAIN + "/sdk/feeds/req";
        QUERY_SPLASH_AD_URL = SERVER_DOMAIN + "/sdk/screen/reqv2";
        QUERY_SPLASH_PRE_REQ_AD_URL = SERVER_DOMAIN + "/sdk/preReq";
        QUERY_BANNER_AD_URL = SERVER_DOMAIN + "/sdk/banner/req";
        QUERY_LOCKSCREEN_AD_URL = SERVER_DOMAIN + "/sdk/lockscreen/req";
        QUERY_CONFIG_URL = SERVER_DOMAIN + "/sdk/config/req";
        QUERY_WHITELIST_URL = SERVER_DOMAIN + "/sdk/webviewCtrl";
        QUERY_DOWNLOAD_URL = SERVER_DOMAIN + "/sdk/downloadInterceptor";
    }
}
