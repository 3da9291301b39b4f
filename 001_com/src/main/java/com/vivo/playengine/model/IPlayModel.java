package com.vivo.playengine.model;

import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.Map;

/**
 * One video the engine can preload and play: where it is, how it is cached, and how it is to be
 * played. Members some models do not have answer "none" by default.
 */
public interface IPlayModel extends CacheSlidingWindow.CacheResource {
    boolean isLive();

    boolean isImage();

    String seedAddress();

    long durationMs();

    String playVideoUniqId();

    String maxVolume();

    String meanVolume();

    long getVideoDurationSeconds();

    long getPreloadDurationSeconds();

    String browserReqString();

    String getShareUrl();

    boolean useMultiBitrate();

    boolean useRangeDownload();

    int getImagePosition();

    boolean isUsePcdn();

    float bufferRate();

    float cacheRate();

    int getCurrentPosition();

    void setUseProxy(boolean useProxy);

    /** Content id of the video; the unique id unless the model has its own. */
    default String videoId() {
        return uuid();
    }

    /** Extra request values (e.g. "User-Agent"); null when none. */
    default Map<String, String> extras() {
        return null;
    }

    default boolean useMpdContent() {
        return false;
    }

    default String getMpdContent() {
        return null;
    }

    default DashManifest getDashManifest() {
        return null;
    }

    default int getFormatIndex() {
        return 0;
    }
}
