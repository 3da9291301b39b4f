/*
 * Static configuration built once when the class loads. It exposes the play-URL v2 request
 * configuration and a shared map of pending requests. API_HOST is the base of the absolute API
 * paths. The map is keyed by video id, and OnlineVideoRetryModel removes an entry when a retry
 * finishes.
 */
package com.quadedor.vv.player.model;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import com.quadedor.vv.baselibrary.env.EnvConfig;
import com.quadedor.vv.commonconfig.network.NetworkConfig;
import com.quadedor.vv.netlibrary.RequestConfig;
import com.quadedor.vv.player.PlayerBean;

import java.util.HashMap;
import java.util.Map;

public class PlayUrlConfig {
    public static final String API_HOST;
    /**
     * Keyed by videoId; entries are removed by OnlineVideoRetryModel on success or failure.
     */
    public static final Map<String, MutableLiveData<Object>> pendingRequests;

    public static final RequestConfig playUrlRequest;

    static {
        // values are read but not used
        int domainType = NetworkConfig.domainType;
        int envType = EnvConfig.DEFAULT_ENV;
        API_HOST = "https://media-service.example";
        pendingRequests = new HashMap<>();
        // 短视频
        RequestConfig shortVideoRequest = new RequestConfig("shortvideo/playurl");
        shortVideoRequest.cacheOnly = true;
        shortVideoRequest.resolveUrl();

        // 小视频
        RequestConfig smallVideoRequest = new RequestConfig("smallvideo/playurl");
        smallVideoRequest.cacheOnly = true;
        smallVideoRequest.resolveUrl();

        // Unlike the relative paths above, this path is a full URL built from API_HOST, and
        // useDefaultHost is turned off for it.
        RequestConfig playUrlV2Request = new RequestConfig(API_HOST + "/api/video/playUrl/v2");
        playUrlV2Request.useDefaultHost = false;
        playUrlV2Request.cacheOnly = true;
        playUrlV2Request.openApi = true;
        playUrlV2Request.resolveUrl();
        // Only the v2 configuration is kept in a field for other code to use.
        playUrlRequest = playUrlV2Request;

        RequestConfig safeUrlRequest = new RequestConfig(API_HOST + "/api/video/safeUrl");
        safeUrlRequest.useDefaultHost = false;
        safeUrlRequest.cacheOnly = true;
        safeUrlRequest.openApi = true;
        safeUrlRequest.resolveUrl();
    }

    public static class PlayerBeanLiveDataObserver implements Observer<PlayerBean> {

        @Override
        public void onChanged(PlayerBean playerBean) {
        }
    }
}
