/*
 * Runnable that adds one preloaded player for a video model to the manager's list and starts
 * caching that video through the proxy cache. When the list already holds more than one item, the
 * oldest entry at index 0 is released before the new one is appended, so a list of two stays at
 * two.
 */
package com.vivo.ad.adsdk.perload;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.player.model.VideoData;
import com.vivo.ad.adsdk.video.player.model.VideoDataBase;
import com.vivo.mediacache.VideoProxyCacheManager;

import java.util.HashMap;

public class PreloadTask implements Runnable {

    public final PreloadPlayerManager manager;

    public final VideoDataBase playerModel;

    public PreloadTask(PreloadPlayerManager cardManager, VideoDataBase model) {
        manager = cardManager;
        playerModel = model;
    }

    @Override
    public void run() {
        PreloadPlayerManager manager = this.manager;
        // The new player is built before the oldest is removed, so for a moment one more player
        // than the list's usual size exists.
        PreloadPlayerItem item = new PreloadPlayerItem(playerModel);
        if (manager.preloadItems.size() > 1) {
            manager.removeItem(0);
        }
        manager.preloadItems.add(item);
        AdLog.d("PreloadPlayerController", "startPreload: title: " + item.playerModel.title);
        //预先缓存视频
        VideoData videoData = item.playerModel;
        // The video URL is read from the description field; an empty one skips caching, and the
        // same URL also serves as the cache key.
        String videoUrl = videoData.description;
        if (!TextUtils.isEmpty(videoUrl)) {
            HashMap<String, Object> cacheParams = new HashMap<>();
            cacheParams.put("cache_key", videoUrl);
            VideoProxyCacheManager.get(AdSdkUtils.getCoreContext().getPackageName())
                    .startCacheTask(videoUrl, new HashMap<>(), cacheParams, new HashMap<>());
        }
        AdLog.d("PreloadPlayerManager", "startPreload in add" + item.playerModel);
        AdLog.d("PreloadPlayerManager", "add" + playerModel);
    }
}
