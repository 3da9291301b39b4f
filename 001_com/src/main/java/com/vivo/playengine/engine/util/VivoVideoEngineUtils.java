package com.vivo.playengine.engine.util;

import android.media.MediaCodecList;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.network.okhttp3.vivo.networkquality.NetworkQualityOutParameter;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Small helpers of the engines: the network speed the cache layer measured, the cached size of a
 * video, and the folders of local files that are played.
 */
public class VivoVideoEngineUtils {

    /**
     * Implemented by the parts that pause a play for a reason of their own (focus, page, user).
     */
    public interface PauseReasonCode {
    }

    /** Folders of the local files that have been played. */
    public static final Set<String> SHARED_FILE_DIRS = new CopyOnWriteArraySet<>();

    /**
     * The cache layer's estimate of the download speed; -1 when there is no cache layer.
     */
    public static float getBitrateEstimate(PlayContext context) {
        if (context == null) {
            return -1;
        }
        VideoProxyCacheManager manager = context.getVideoProxyCacheManager();
        return manager == null ? -1 : manager.getBitrateEstimate();
    }

    /**
     * The network speed measured over the last limit milliseconds; null when there is no cache
     * layer.
     */
    public static NetworkQualityOutParameter getBitrateEstimate(PlayContext context, int limit) {
        VideoProxyCacheManager manager = context == null ? null : context.getVideoProxyCacheManager();
        return manager == null ? null : manager.getBitrateEstimate(limit);
    }

    /**
     * Bytes of the video cached under the key; 0 when nothing is known.
     */
    public static long getCacheSize(VideoProxyCacheManager manager, String key) {
        if (manager == null || TextUtils.isEmpty(key)) {
            return 0;
        }
        return manager.getVideoCacheSize(key);
    }

    /**
     * Records the folder of a model (or cache resource) that plays a local file.
     */
    public static void addSharedFileDir(CacheSlidingWindow.CacheResource model) {
        if (model == null || TextUtils.isEmpty(model.address())) {
            return;
        }
        String address = model.address();
        String path = address.startsWith("file") ? Uri.parse(address).getPath() : address;
        if (path == null || !path.startsWith("/")) {
            return;
        }
        File parent = new File(path).getParentFile();
        if (parent != null) {
            SHARED_FILE_DIRS.add(parent.getAbsolutePath());
        }
    }

    /**
     * How much of a video the cache holds: whether it is complete, the bytes cached, and the
     * whole size (known only when complete, else -1).
     */
    public static class CompleteResult {
        private final boolean mCompleted;
        private final long mLength;
        private final long mTotal;

        public CompleteResult(boolean completed, long length, long total) {
            mCompleted = completed;
            mLength = length;
            mTotal = total;
        }

        public boolean completed() {
            return mCompleted;
        }

        public long length() {
            return mLength;
        }

        public long total() {
            return mTotal;
        }
    }

    public static CompleteResult isVideoCompleteByComplex(VideoProxyCacheManager manager, String key) {
        if (manager == null || TextUtils.isEmpty(key)) {
            return new CompleteResult(false, 0, -1);
        }
        long length = manager.getVideoCacheSize(key);
        boolean completed = manager.isCacheCompleted(key);
        return new CompleteResult(completed, length, completed ? length : -1);
    }

    /**
     * Reads the device's codec list once on a worker thread, so the first play finds it loaded.
     */
    public static void preloadPlayerSdk() {
        new Thread(() -> new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos(),
                "preload_player_sdk").start();
    }

    /**
     * The model of the engine that opened a play last, or null.
     */
    public static IPlayModel getCurrentPlayModel() {
        IRealPlayer player = VivoVideoEngineShareData.getLastOpenPlaySdk();
        return player == null ? null : player.getCurrentBean();
    }
}
