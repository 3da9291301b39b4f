package com.vivo.ad.adsdk.video.player.model;

import com.vivo.ad.adsdk.lifecycle.LifecycleAware;
import com.vivo.ad.adsdk.model.AdRequestInfo;
import com.vivo.ad.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;

/**
 * 激励视频、插屏 播放广告对象
 *
 */
public class AdVideoModel extends VideoDataBase {

    /**
     * Long.MAX_VALUE means the ad does not expire until a real time is assigned.
     */
    public long expireTime = Long.MAX_VALUE;
    public AdRequestInfo adInfo;
    public VivoAdModel adModel2;
    public String appName;
    public VivoAdAppInfo appInfo;
    public LifecycleAware lifecycle;


    public boolean finished;
    public boolean started;
    /** The ad feedback reasons the server configured (JSON), for the dislike dialog. */
    public String feedbackConfig;
    /** Server switches: a tap on the shade, or on the detail area, counts as an ad click. */
    public boolean clickShadeSwitch;
    public boolean clickDetailSwitch;
    /** Where the video is shown, sent as "scene" with its click reports; empty when not set. */
    public String scene = "";
    /** Which page plays the ad (7 the reward page), and where that page was opened from. */
    public int fromType;
    /** Set by the pages that show the ad: its kind, style and display type, and the scene id. */
    public int adType;
    public String adStyle;
    public int displayType;
    public String sceneId;
    /** The video's total duration, as its reports send it ("totduration"). */
    public String totalDuration;
    public String source;

    /**
     * Returns "1" when adInfo is null. Otherwise it returns adInfo.source as is, which may itself
     * be null.
     */
    public String getAdStyle() {
        return adInfo != null ? adInfo.source : "1";
    }
}
