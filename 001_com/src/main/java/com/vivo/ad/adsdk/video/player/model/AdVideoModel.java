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

    /**
     * Returns "1" when adInfo is null. Otherwise it returns adInfo.source as is, which may itself
     * be null.
     */
    public String getAdStyle() {
        return adInfo != null ? adInfo.source : "1";
    }
}
