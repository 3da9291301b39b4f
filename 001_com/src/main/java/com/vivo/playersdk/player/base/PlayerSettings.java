/*
 * Playback settings copied from PlayerParams by applyParams at each startPlayback, plus the
 * loudness gain that calcVolumeChange derives, which updateVolume recomputes when the mean volume
 * changes.
 */
package com.vivo.playersdk.player.base;

import android.text.TextUtils;

import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.PlaybackUtil;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.popcorn.config.SdkConfig;

import java.util.Map;

/*
* 播放参数配置
*/
public class PlayerSettings {
    public long bookmarkPosition = 0;
    public int preloadMode = 2;
    public int selectedTrack = -1;
    public float meanVolume;
    public float baseVolume;
    public float volumeChange = 1;
    public boolean localFile;
    public boolean cacheMedia = false;
    public boolean useProxyDataSource;
    public int continueLoadingCheckInterval;
    public String userAgent = PlaySDKConfig.getInstance().getUserAgent();
    public int readTimeout;
    public int connectTimeout;
    public Map<String, String> requestProperties;
    public boolean useMpdContent = false;
    public float volumeRatio = 1.0f;
    public boolean enabled = true;
    public boolean disableProxy = false;

    /**
     * Null params leave every field unchanged.
     */
    public void applyParams(PlayerParams params) {
        if (params == null) {
            return;
        }
        cacheMedia = params.isCacheMedia();
        disableProxy = params.isDisableProxy();
        useMpdContent = params.isUseMpdContent();
        localFile = PlaybackUtil.isLocalFile(params);
        useProxyDataSource = params.useProxyDataSource();
        // Caching is switched off for local files and for any non-empty URL not starting with
        // "http"; "https" URLs pass this check.
        if (localFile || (!TextUtils.isEmpty(params.getPlayUrl()) && !params.getPlayUrl().startsWith("http"))) {
            cacheMedia = false;
        }
        // Only a positive bookmark replaces the stored one, so a zero bookmark keeps any earlier
        // position.
        if (params.getBookmarkPoint() > 0) {
            bookmarkPosition = params.getBookmarkPoint();
        }

        meanVolume = params.getMeanAudioVolume();
        baseVolume = params.getBaseAudioVolume();
        volumeChange = calcVolumeChange();

        LogEx.i("MediaBaseSetting_VolumeChanged", "MeanVolume = " + meanVolume + ", BaseVolume = " + baseVolume +
                        ", ChangeVolume = " + (baseVolume - meanVolume) + " this = " + this);

        connectTimeout = params.getConnectTimeOutMillis();
        readTimeout = params.getReadTimeOutMillis();
        continueLoadingCheckInterval = params.getContinueLoadingCheckIntervalBytes();
        // The user agent is resolved in order: an explicit agent, then the default agent for the
        // real app id, then the global agent.
        if (!TextUtils.isEmpty(params.getUserAgent())) {
            userAgent = params.getUserAgent();
        } else if (!TextUtils.isEmpty(params.appId())) {
            String realAppId = SdkConfig.getInstance(params.appId()).getRealAppId();
            userAgent = PlaySDKConfig.getInstance().getDefaultUserAgent(realAppId);
        } else {
            userAgent = PlaySDKConfig.getInstance().getUserAgent();
        }

        requestProperties = params.getRequestProperties();
    }

    /**
     * Treats base minus mean as decibels and returns the linear gain 10^(diff/20). A difference of
     * 0.01 or less gives exactly 1.0. For example, base -20 and mean -14 gives 10^(-0.3), about
     * 0.5.
     */
    public final float calcVolumeChange() {
        // 改变阈值
        float factor = 0.01f;
        if (Math.abs(baseVolume - meanVolume) > factor) {
            return (float) Math.pow(10, (baseVolume - meanVolume) / 20f);
        }

        return 1.0f;
    }
}
