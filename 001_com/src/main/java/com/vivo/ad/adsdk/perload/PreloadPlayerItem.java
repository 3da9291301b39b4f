/*
 * Pairs a video model with a player built from that model at construction, so each preloaded entry
 * carries both its data and an already created player.
 */
package com.vivo.ad.adsdk.perload;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.video.AdBrowserVideoPlayer;
import com.vivo.ad.adsdk.video.player.model.VideoDataBase;

public class PreloadPlayerItem {

    //保存的view的model数据
    public VideoDataBase playerModel;

    public AdBrowserVideoPlayer browserPlayer;

    public PreloadPlayerItem(VideoDataBase videoData) {
        playerModel = videoData;
        browserPlayer = new AdBrowserVideoPlayer(playerModel);
        AdLog.info("PreloadPlayerController", "new preload browserPlayer:" + browserPlayer);
    }
}
