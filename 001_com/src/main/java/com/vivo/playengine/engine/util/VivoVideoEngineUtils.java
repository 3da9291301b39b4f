package com.vivo.playengine.engine.util;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Small helpers of the engines: the network speed the cache layer measured, the cached size of a
 * video, and the folders of local files that are played.
 */
public class VivoVideoEngineUtils {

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
     * Bytes of the video cached under the key; 0 when nothing is known.
     */
    public static long getCacheSize(VideoProxyCacheManager manager, String key) {
        if (manager == null || TextUtils.isEmpty(key)) {
            return 0;
        }
        return manager.getVideoCacheSize(key);
    }

    /**
     * Records the folder of a model that plays a local file.
     */
    public static void addSharedFileDir(IPlayModel model) {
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
}
