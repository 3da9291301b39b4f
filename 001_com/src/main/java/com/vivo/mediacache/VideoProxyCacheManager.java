/*
 * Gives each app id its own facade over the PlayerService proxy cache: the static get() hands out
 * one manager per app id, and most instance calls go through PlayerService.get(mAppId). initConfig
 * copies a VideoCacheConfig, made by the nested Build, into that app's shared cache and network
 * settings. Lookups turn a URL or cache key into a disk id with Utils.makeDiskId and then query
 * the matching cache entry. startCacheTask and stopCacheTask preload the first bytes of a resource
 * or stop that preload. setGlobalProxyCacheListener registers a wrapper that turns cache callbacks
 * into numbered state events carrying a map of task details, delivered through
 * notifyProxyCacheInfo on the notify handler; the wrapper also feeds finished range downloads into
 * the shared bandwidth meter that getBitrateEstimate() reads.
 */
package com.vivo.mediacache;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.exoplayer2.util.Log;
import com.vivo.mediabase.LogEx;
import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.mediacache.listener.IProxyCacheListener;
import com.vivo.network.okhttp3.vivo.networkquality.BandwidthEvaluateManager;
import com.vivo.network.okhttp3.vivo.networkquality.NetworkQualityOutParameter;
import com.vivo.network.okhttp3.vivo.utils.NetworkUtils;
import com.vivo.popcorn.bandwidth.meter.BandwidthMeter;
import com.vivo.popcorn.cache2.CacheManager;
import com.vivo.popcorn.bandwidth.meter.DefaultBandwidthMeter;
import com.vivo.popcorn.base.FileUtils;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.thread.HandlerManager;
import com.vivo.popcorn.base.thread.DelayedPost;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.events.ProxyListenerBroadcaster;
import com.vivo.popcorn.export.events.EventHub;
import com.vivo.popcorn.export.events.stats.StatsListener;
import com.vivo.popcorn.export.proxycache.CacheRequest;
import com.vivo.popcorn.export.proxycache.CacheUser;
import com.vivo.popcorn.export.proxycache.PreloadTask;
import com.vivo.popcorn.export.proxycache.ProxyCacheListener;
import com.vivo.popcorn.export.settings.CacheSettings;
import com.vivo.popcorn.export.settings.NetworkSettings;
import com.vivo.popcorn.export.settings.ProxySettings;
import com.vivo.popcorn.export.settings.RangeFetchConfig;
import com.vivo.popcorn.export.settings.SourceRecord;
import com.vivo.popcorn.io.network.ClientFactory;
import com.vivo.popcorn.io.network.ClientRegistry;
import com.vivo.popcorn.io.network.PreConnectListener;
import com.vivo.popcorn.io.cache.CronetManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import vivo.util.VLog;

/**
 * Proxy cache manager, one instance per app id.
 */
public class VideoProxyCacheManager {
    private static final String TAG = "VideoProxyCacheManager";
    /**
     * One manager per app id; the ConcurrentHashMap lets get() read without a lock, and get() does
     * its writes under the class lock.
     */
    private static final Map<String, VideoProxyCacheManager> sManagers = new ConcurrentHashMap<>();
    private VideoCacheConfig mCacheConfig;
    /**
     * May be null; the broadcaster wrapper reaches it only through notifyProxyCacheInfo.
     */
    private IProxyCacheListener mGlobalProxyCacheListener;
    /**
     * The wrapper now in the shared broadcaster list, kept so the next setGlobalProxyCacheListener
     * call can remove it before it adds its own.
     */
    private ProxyCacheListener mRegisteredCacheListener;
    /**
     * Passed to WorkerThreadHandler.runOnThread to pick the thread that delivers events; set
     * through setNotifyHandler.
     */
    private Handler mNotifyHandler;
    /**
     * Default app id, kept when the constructor or get() receives null or an empty string.
     */
    private String mAppId = "com.vivo.popcorn";

    private VideoProxyCacheManager(String appId) {
        mAppId = TextUtils.isEmpty(appId) ? mAppId : appId;
    }

    /**
     * Double-checked lookup: the unlocked read serves the common case, and the second read under
     * the class lock stops two threads that both missed from creating two managers for one id.
     * Null and "" both map to the default id, so they share one manager.
     */
    public static VideoProxyCacheManager get(String appId) {
        if (TextUtils.isEmpty(appId)) {
            appId = "com.vivo.popcorn";
        }

        VideoProxyCacheManager manager = sManagers.get(appId);

        if (manager == null) {
            synchronized (VideoProxyCacheManager.class) {
                manager = sManagers.get(appId);
                if (manager == null) {
                    manager = new VideoProxyCacheManager(appId);
                    sManagers.put(appId, manager);
                }
            }
        }

        return manager;
    }

    /**
     * Returns the "cache_key" entry only when it is a String; a null map, a missing entry or a
     * value of another type gives null, which startCacheTask still hashes and stores.
     */
    public static String getCacheKey(Map<String, Object> cacheInfo) {
        String mCacheKey = null;
        if (cacheInfo == null) {
            return mCacheKey;
        }
        Object obj = cacheInfo.get("cache_key");
        if (obj instanceof String) {
            mCacheKey = (String) obj;
        }
        return mCacheKey;
    }

    /**
     * Gives 0 for a null map, a missing entry or any value that is not a Long, so a boxed Integer
     * such as 1024 also yields 0; startCacheTask treats 0 as "use the limit buffer size".
     */
    public static long getCacheSize(Map<String, Object> cacheInfo) {
        long mCacheSize = 0;
        if (cacheInfo == null) {
            return mCacheSize;
        }
        Object obj = cacheInfo.get("cache_size");
        if (obj instanceof Long) {
            mCacheSize = (long) obj;
        }
        return mCacheSize;
    }

    /**
     * Flattens a cache task into the string-keyed map sent to the global listener: the task's own
     * params go in first, then fixed keys overwrite any param with the same name.
     */
    private Map<String, Object> transferCacheInfoToMap(CacheRequest task) {
        Map<String, Object> cacheInfo = new HashMap<>();
        if (task.params != null) {
            cacheInfo.putAll(task.params);
        }
        cacheInfo.put("url", task.files == null ? "" : task.files.uri());
        cacheInfo.put("cache_key", task.files != null ? task.files.cacheKey() : "");
        cacheInfo.put("total_length", task.files == null ? -1L : task.files.totalSize());
        // Error fields are added only for state codes of 1001 and above; a code of 1000 or a null
        // stateDetail gives a map without cache_err_msg or cache_err_code.
        if (task.stateDetail != null && task.stateDetail.code >= 1001) {
            cacheInfo.put("cache_err_msg", (task.stateDetail.error == null ? null : task.stateDetail.error.getMessage()));
            cacheInfo.put("cache_err_code", task.stateDetail.code);
        }
        if (!TextUtils.isEmpty(task.mimeType)) {
            cacheInfo.put("protocol", task.mimeType);
        }
        cacheInfo.put("ts", System.currentTimeMillis());
        // Looks up the cache entry by the task's localPath; the put on the next line replaces the
        // total_length set above with that entry's length.
        cacheInfo.put("cache_path", PlayerService.get(mAppId).proxyCache().cache(task.localPath, false).path());
        cacheInfo.put("total_length", PlayerService.get(mAppId).proxyCache().cache(task.localPath, false).length());
        return cacheInfo;
    }

    /**
     * monitor network connection
     *
     * @param listener Listener
     */
    public void addConnectionListener(StatsListener listener) {
        // The factory is picked by the app's netsdk setting value, the same lookup preconnect
        // uses.
        ClientFactory holder = ClientRegistry.getFactory(PlayerService.get(mAppId).netsdk().value);
        PreConnectListener connectionListener = new PreConnectListener(holder, listener);
        // OkHttp 3.14.9's ConnectionPool takes no connection-change listener, so the idle counts
        // cannot be registered for here; the listener is built but hears nothing.
    }

    public File cacheDir(){
        return PlayerService.get(mAppId).proxyCache().cacheDir();
    }

    /**
     * clear cache.
     *
     * @param file    The directory to be cleared or the cache file.
     * @param delayed The delay time.
     */
    public void clearCache(final File file, int delayed) {
        // The delete is posted to a handler thread through DelayedPost, so the caller does not
        // wait for a large directory to be removed.
        HandlerManager manager = HandlerManager.getInstance();
        Runnable deleteTask = new Runnable() {
            @Override
            public void run() {
                FileUtils.delete(file);
            }
        };
        // The delay value goes to DelayedPost as given, together with the target thread name.
        HandlerManager.wrapperHandler.post(new DelayedPost(manager, "VHandlerThread", deleteTask, delayed));
    }

    /**
     * Removes the whole directory that holds the URL's cache file, not only the file. It does
     * nothing when the URL is empty, no path resolves or the file does not exist.
     */
    public void deleteCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String diskPathFile = getCachePath(url);
        if (TextUtils.isEmpty(diskPathFile)) {
            return;
        }
        final File path = new File(diskPathFile);
        if (!path.exists()) {
            return ;
        }

        // For a path such as /data/c/abc/video the last separator gives /data/c/abc, which is
        // deleted; a path with no separator, or whose only separator is at index 0, gives -1 or 0
        // and returns without deleting anything.
        final int lastIndex = diskPathFile.lastIndexOf(File.separator);
        if (lastIndex <= 0) {
            return;
        }
        String diskPath = diskPathFile.substring(0, lastIndex);
        FileUtils.delete(new File(diskPath));
        Log.i(TAG, "delete a invalid cache: " + diskPath);
    }

    /**
     * Get approximate bitrate, unit ： bit/s
     *
     * @return Bitrate.
     */
    public long getBitrateEstimate() {
        // Reads under the meter's monitor, the lock onSuccess holds while it updates
        // bitrateEstimate, so the long is read whole; with no meter the estimate is 0.
        BandwidthMeter meter = CacheManager.getInstance().bandwidthMeter;
        long bitrate;
        if (meter != null) {
            DefaultBandwidthMeter defaultMeter = (DefaultBandwidthMeter) meter;
            synchronized (defaultMeter) {
                bitrate = defaultMeter.bitrateEstimate;
            }
        } else {
            bitrate = 0L;
        }
        return bitrate;
    }

    /**
     * Uses the same disk id mapping as getVideoCacheSize, isCacheCompleted and stopCacheTask, so
     * all of them reach one entry for the same string.
     */
    public String getCachePath(String url) {
        String diskId = Utils.makeDiskId(url);
        return PlayerService.get(mAppId).proxyCache().cache(diskId, false).path();
    }

    /**
     * @return Limit buffer bytes size.
     */
    public long getLimitBufferSize() {
        // Falls back to 819200 bytes (800 KiB) until initConfig has stored a config.
        return mCacheConfig != null ? mCacheConfig.getLimitBufferSize() : 819200L;
    }

    /**
     * Obtain cache size.
     *
     * @param key Cache key.
     * @return Cached bytes.
     */
    public long getVideoCacheSize(String key) {
        String diskId = Utils.makeDiskId(key);
        return PlayerService.get(mAppId).proxyCache().cache(diskId, false).length();
    }

    public boolean hasCacheConfig() {
        return mCacheConfig != null;
    }

    /**
     * Initialize the configuration.
     *
     * @param config Configuration.
     */
    public void initConfig(VideoCacheConfig config) {
        // Only the first config is applied; later calls return at once and their config is
        // dropped, even when it differs.
        if (mCacheConfig != null)
            return;

        mCacheConfig = config;

        // QUIC setup writes the application context and the enabled flag into the process-wide
        // CronetManager singleton, so every manager in the process shares them.
        if (config.supportQuic()) {
            CronetManager cronet = CronetManager.getInstance();
            Context context = mCacheConfig.getContext();
            cronet.context = context.getApplicationContext();
            cronet.cronetEnabled = true;
        }

        // These writes go straight into the app's PlayerService settings objects, so later readers
        // of those settings see the values.
        CacheSettings cs = PlayerService.get(mAppId).settings().cacheSettings;
        cs.maxSize = mCacheConfig.getCacheSize();
        cs.enabled = mCacheConfig.getCacheMode();
        cs.currentSize = mCacheConfig.getPlayedCacheSize();
        cs.totalHits = mCacheConfig.getNotPlayedCacheSize();
        File cacheRoot = mCacheConfig.getCacheRoot();
        // When the root is a directory or does not exist yet, the cache file goes beside it in the
        // root's parent, named cacheName and cacheKey joined by an underscore; a root that is a
        // regular file leaves cacheFile as it was.
        if (cacheRoot != null && !cacheRoot.isFile()) {
            File proxyCache = cacheRoot.getParentFile();
            cs.cacheFile = new File(proxyCache, cs.cacheName + "_" + cs.cacheKey);
        }
        cs.maxAgeMillis = mCacheConfig.getExpiredTime();

        NetworkSettings ns = PlayerService.get(mAppId).settings().network;
        long readTimeOut = mCacheConfig.getReadTimeOut();
        long connTimeOut = mCacheConfig.getConnTimeOut();
        // A timeout of 0 or less keeps the value already in the network settings.
        if (readTimeOut > 0L) {
            ns.readTimeout = readTimeOut;
        }
        if (connTimeOut > 0L) {
            ns.connTimeout = connTimeOut;
        }
        ns.http2 = mCacheConfig.supportHttp2();
        ns.pingInterval = mCacheConfig.getPingInterval();
        ns.streamWindowSize = mCacheConfig.getStreamWindowSize();
        ns.dnsResolveFailedRetry = mCacheConfig.supportDnsResolveFailedRetry();
        ns.httpdnsAccountId = mCacheConfig.httpdnsAccountId();
        ns.proxy = mCacheConfig.supportProxy();
        mCacheConfig.retryWhenFailed();
        ns.evaluateNetworkSpeed = mCacheConfig.isEvaluateNetworkSpeedEnabled();
        ns.rangeFetchConfig = mCacheConfig.getRangeFetchConfig();

        // mkdir makes only the last directory level, and its boolean result is not read.
        if (cacheRoot != null && !cacheRoot.exists()) {
            cacheRoot.mkdir();
        }

    }

    /**
     * Whether the cache is completed.
     *
     * @param url Url
     * @return true if the whole resource is cached.
     */
    public boolean isCacheCompleted(String url) {
        // Hashes the URL into a disk id and answers from that entry's complete() flag.
        final String diskId = Utils.makeDiskId(url);
        CacheUser user = PlayerService.get(mAppId).proxyCache().cache(diskId, false);
        return user.complete();
    }

    /**
     * Returns the whole entry instead of a flag, so a caller can check completeness and read path
     * or length from one lookup.
     */
    public CacheUser isCacheCompletedByComplex(String url) {
        String diskId = Utils.makeDiskId(url);
        return PlayerService.get(mAppId).proxyCache().cache(diskId, false);
    }

    /**
     * The listener is read inside the queued task, not at call time: a task that runs after the
     * listener is cleared sends nothing, and one that runs after a swap reaches the new listener.
     */
    public void notifyProxyCacheInfo(int stateType, final Map<String, Object> info) {
        WorkerThreadHandler.runOnThread(() -> {
            IProxyCacheListener listener = mGlobalProxyCacheListener;
            if (listener != null) {
                listener.onProxyCacheInfo(stateType, info);
            }
        }, mNotifyHandler);
    }

    /**
     * Pre-connect
     *
     * @param preconnectUrl Host to connect to ahead of time.
     */
    public void preconnect(String preconnectUrl, String previousUrl) throws Exception {
        // OkHttp 3.14.9 has no preconnect call: a HEAD request opens the connection into the
        // client's pool, where the next request to that host finds it.
        String url = NetworkUtils.computeUrlString(previousUrl, preconnectUrl);
        // The HEAD call is enqueued, so this returns before any connection is opened.
        ClientRegistry.getFactory(PlayerService.get(mAppId).netsdk().value).buildClient(url)
                .newCall(new Request.Builder().url(url).head().build()).enqueue(new Callback() {
                    // A failed preconnect is dropped without any report.
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Closing the response frees its body and lets the client reuse the
                        // connection; an unclosed response would keep holding it.
                        response.close();
                    }
                });
    }

    /**
     * Writes straight into the shared network settings, so it takes effect for this app id whether
     * or not initConfig has run.
     */
    public void setCapturePrivateInfoEnable(boolean enable) {
        PlayerService.get(mAppId).settings().network.capturePrivateInfo = enable;
    }

    /**
     * Proxy cache listener.
     *
     * @param proxyCacheListener Receives the cache events.
     */
    public void setGlobalProxyCacheListener(IProxyCacheListener proxyCacheListener) {
        // The listener is stored before the wrapper is registered, so the first forwarded event
        // already finds it.
        mGlobalProxyCacheListener = proxyCacheListener;
        EventHub listeners = PlayerService.get(mAppId).listeners();
        ProxyCacheListener cacheListener = new ProxyCacheListener() {
            @Override
            public void onError(CacheRequest task) {
                if (task == null) {
                    return;
                }
                // Sends state 7 with the task map, then logs the task's local path.
                notifyProxyCacheInfo(7, transferCacheInfoToMap(task));
                LogProxy.info(TAG, " cache error !!! " + task.localPath);
            }

            // Stop events are not forwarded to the global listener.
            @Override
            public void onStop(CacheRequest task) {

            }

            @Override
            public void onStart(CacheRequest task) {
                if (task == null) {
                    return;
                }

                // Sends state 212 with the task map when caching starts.
                notifyProxyCacheInfo(212, transferCacheInfoToMap(task));
            }

            @Override
            public void onSuccess(CacheRequest task) {
                if (task == null) {
                    return;
                }

                // State 8 goes out only when the task has files that report complete; the
                // bandwidth update below runs either way.
                boolean isSuccess = task.files != null && task.files.complete();
                if (isSuccess) {
                    Map<String, Object> cacheInfo = transferCacheInfoToMap(task);
                    notifyProxyCacheInfo(8, cacheInfo);
                }

                if (task.useRangeRequest) {
                    // preloadSegment.end is inclusive, so a segment from 0 to 204799 is 204800
                    // bytes; task.offset is used as the elapsed milliseconds.
                    final Segment requestRange = task.preloadSegment;
                    final long resourceLength = requestRange.end - requestRange.start + 1;
                    final long timeTake = task.offset;
                    // Transfers of 102400 bytes or fewer, or with no elapsed time, leave the meter
                    // unchanged.
                    if (resourceLength > 100 * 1024 && timeTake > 0) {
                        BandwidthMeter meter = CacheManager.getInstance().bandwidthMeter;
                        if (meter != null) {
                            DefaultBandwidthMeter defaultMeter = (DefaultBandwidthMeter) meter;
                            // Holds the monitor that getBitrateEstimate() reads under, so totals,
                            // samples and the estimate change together.
                            synchronized (defaultMeter) {
                                defaultMeter.totalElapsedMs += timeTake;
                                defaultMeter.totalBytes += resourceLength;
                                if (timeTake > 0L) {
                                    // Bytes per millisecond times 8000 gives bits per second:
                                    // 204800 bytes in 400 ms is 8000 * 204800 / 400 = 4,096,000
                                    // bit/s. The division is done on longs before widening to
                                    // float, so any fraction is dropped.
                                    float bitsPerSecond = 8000L * resourceLength / timeTake;
                                    // The sample is weighted by the square root of its byte count,
                                    // 452 for 204800 bytes, so larger transfers count for more,
                                    // though not in proportion to their size.
                                    defaultMeter.slidingPercentile.add((int) Math.sqrt(resourceLength), bitsPerSecond);
                                    // The estimate stays as it was until at least 2000 ms or
                                    // 524288 bytes (512 KiB) have been recorded in total; after
                                    // that, each sample sets it to the median of the window.
                                    if (defaultMeter.totalElapsedMs >= 2000L || defaultMeter.totalBytes >= 524288L) {
                                        defaultMeter.bitrateEstimate = (long) defaultMeter.slidingPercentile.percentile(0.5F);
                                    }
                                }
                                // Logs the estimate in bit/s and again after dividing by 8 and by
                                // 1024, so 4,096,000 bit/s shows as 500 kB/s.
                                LogEx.i("DefaultBandwidthMeter", " bitrateEstimate = " + defaultMeter.bitrateEstimate
                                        + "bit/s  speed = " + defaultMeter.bitrateEstimate / 8L / 1024L + "kB/s");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish(CacheRequest task) {
                // Only logs the finished range; a task without a preload segment is ignored.
                if (task == null || task.preloadSegment == null) {
                    return;
                }
                LogProxy.info(TAG, "onFinish disk = " + task.localPath + " range = " + task.preloadSegment.start + "  - " + task.preloadSegment.end);
            }

            @Override
            public void onProgressChanged(CacheRequest task) {
                if (task == null) {
                    return;
                }
                // The crossing check below needs both segments.
                if (task.tailSegment == null || task.preloadSegment == null) {
                    return;
                }
                // Uses the task's own limit when it has files, otherwise 819200 bytes, the same
                // fallback getLimitBufferSize uses before any config is set.
                final long limitBufferSize = task.files != null ? task.files.limitBufferSize() : 819200L;
                // Fires state 6 when the preload end has reached the limit while tailSegment.end
                // is still below it: with a limit of 819200, a tail end of 700000 and a preload
                // end of 819200 fire it, but a tail end of 819200 does not.
                if (task.tailSegment.end < limitBufferSize && task.preloadSegment.end >= limitBufferSize) {
                    notifyProxyCacheInfo(6, transferCacheInfoToMap(task));
                    LogProxy.info(TAG, " limit cache finished !!! " + task.localPath);
                }
            }
        };
        // The broadcaster's listener list is shared by every wrapper added for this app id.
        ProxyListenerBroadcaster allListeners = listeners.proxyListenerBroadcaster;
        // Each call replaces the wrapper added by the previous call, and it forwards to whichever
        // global listener is current. Each event is therefore delivered once.
        if (cacheListener != allListeners) {
            if (mRegisteredCacheListener != null) {
                allListeners.listeners.remove(mRegisteredCacheListener);
            }
            allListeners.listeners.add(cacheListener);
            mRegisteredCacheListener = cacheListener;
        }
    }

    public void setKeepAliveSwitch(String host, int threshold, int keepAliveDuration) {
        // The record carries the threshold as count and the keep-alive duration as lastUsedTime;
        // it is stored only when the host is non-empty and equals the record's url, and it
        // replaces any earlier record for that host.
        SourceRecord nr = new SourceRecord(host);
        nr.count = threshold;
        nr.lastUsedTime = keepAliveDuration;
        ProxySettings ps = PlayerService.get(mAppId).settings();
        if (!TextUtils.isEmpty(host) && TextUtils.equals(host, nr.url)) {
            ps.sourceRecords.put(host, nr);
        }
    }

    public void setNotifyHandler(Handler handler) {
        mNotifyHandler = handler;
    }

    /**
     * Replaces the host list on the process-wide CronetManager under its monitor; the list object
     * is stored by reference.
     */
    public void setQuicHostList(final List<String> hostList) {
        CronetManager cronet = CronetManager.getInstance();
        synchronized (cronet) {
            cronet.quicHosts = hostList;
        }
    }

    /**
     * Start caching
     *
     * @param url                    Url
     * @param headers                Request headers
     * @param cacheInfo              Additional parameters
     * @param extraCacheInfoInfoType Extra parameters passed to the task
     */
    synchronized public void startCacheTask(final String url,
                                               final Map<String, String> headers,
                                               Map<String, Object> cacheInfo,
                                               Map<String, Object> extraCacheInfoInfoType) {
        // The method is synchronized on the manager, so starts and stops for one app id do not
        // interleave. A missing cache key gives null, which is still hashed into a disk id.
        String cacheKey = getCacheKey(cacheInfo);
        String diskId = Utils.makeDiskId(cacheKey);
        long defaultSize = getCacheSize(cacheInfo);
        // A size of 0 from cacheInfo means the limit buffer size, e.g. 819200 bytes before
        // initConfig or the configured value after it.
        defaultSize = defaultSize == 0 ? getLimitBufferSize() : defaultSize;

        // A true result from updateAlertPositionByUrl ends the call here, so no new preload is
        // built for this URL.
        boolean isCacheTaskEnd = PlayerService.get(mAppId).proxyCache().updateAlertPositionByUrl(url, defaultSize);
        LogProxy.info(TAG, " startCacheTask  diskId = " + diskId + " update = " + isCacheTaskEnd);
        if (isCacheTaskEnd) {
            return;
        }

        // Headers, extras, the cache key and the segment from 0 to defaultSize are all set on the
        // task before runPreload, so the run starts with them.
        PreloadTask pt = PlayerService.get(mAppId).proxyCache().cache(diskId).setUri(url).preload();
        pt.headers = headers;
        pt.transParams = extraCacheInfoInfoType;
        pt.extras = cacheInfo;
        pt.segment = new Segment(0, defaultSize);
        pt.cacheKey = cacheKey;
        pt.limitBufferSize = defaultSize;
        pt.runPreload();
    }

    /**
     * Stop caching.
     *
     * @param cacheKey cache id
     */
    synchronized public void stopCacheTask(String cacheKey) {
        // An empty key is logged with a new Throwable so the log shows the caller's stack, and
        // nothing is stopped.
        if(TextUtils.isEmpty(cacheKey)) {
            VLog.e("playersdk-proxy.VideoProxyCacheManager", " cacheKey is empty !!!!", new Throwable());
            return;
        }

        String id = Utils.makeDiskId(cacheKey);
        LogProxy.info(TAG, "stopCacheTask == " + id);
        // Looks up the entry by the same hashed id startCacheTask uses, then stops that entry's
        // preload fetcher.
        CacheUser cu = PlayerService.get(mAppId).proxyCache().cache(id, false);
        cu.preload().stopFetcher();
    }

    /**
     * Returns the process-wide speed for the given limit from BandwidthEvaluateManager; it does
     * not read the meter used by getBitrateEstimate().
     */
    public NetworkQualityOutParameter getBitrateEstimate(int limit) {
        return BandwidthEvaluateManager.getInstance().getGlobalNetworkSpeed(limit);
    }

    /**
     * Per-resource speed, keyed by the same disk id that names the resource's cache entry.
     */
    public NetworkQualityOutParameter getBitrateEstimate(String uri, int limit) {
        String diskId = Utils.makeDiskId(uri);
        return BandwidthEvaluateManager.getInstance().getCallNetworkSpeed(diskId, limit);
    }

    /**
     * Builder for VideoCacheConfig; each setter returns the builder so calls chain, and any field
     * left unset keeps the default below.
     */
    public static class Build {
        private boolean mFlowControl = false,
                mAutoClean = false,
                mSupportRedirect = false,
                mCacheMode = false,
                mRetryWhenFailed = false,
                mIgnoreHeader = false,
                mMp4Enable = false,
                mUseBlockingProxy = false,
                mSupportHttp2 = true,
                mSupportQuic = false,
                mSupportProxy = true,
                mSupportDnsResolveFailedRetry = false,
                mEvaluateNetworkSpeedEnable = false,
                mUseOkHttp = true;
        private File mCacheRoot;
        /**
         * Defaults: 2147483648 bytes (2 GiB) of cache, 86400000 ms (24 hours) before expiry, since
         * initConfig writes the expiry into maxAgeMillis, and a limit buffer of 2097152 bytes (2
         * MiB).
         */
        private long mCacheSize = 2147483648L,
                mPlayedCacheSize = 0L,
                mNotPlayedCacheSize = 0L,
                mExpiredTime = 86400000L,
                mLimitBufferSize = 2097152L;
        /**
         * Each timeout defaults to 60000 ms. Ping interval and stream window default to -1 and
         * reach the network settings unchanged.
         */
        private int mReadTimeOut = 60000,
                mConnTimeOut = 60000,
                mSocketTimeOut = 60000,
                mPort = 5555,
                mPingInterval = -1,
                mStreamWindowSize = -1;
        private String mHttpdnsAccountId = "";
        private Context mContext;
        /**
         * Defaults to an empty anonymous subclass, so the builder holds a config object unless
         * setRangeFetchConfig is passed null.
         */
        private RangeFetchConfig mRangeFetchConfig =  new RangeFetchConfig() {};


        public Build(Context context) {
            mContext = context;
        }

        /**
         * Each call builds a new config from the current field values; the arguments are
         * positional, so their order has to match the VideoCacheConfig constructor.
         */
        public VideoCacheConfig buildConfig() {
            return new VideoCacheConfig(mContext,
                    mCacheRoot,
                    mCacheSize,
                    mFlowControl,
                    mAutoClean,
                    mSupportRedirect,
                    mReadTimeOut,
                    mConnTimeOut,
                    mSocketTimeOut,
                    mExpiredTime,
                    mLimitBufferSize,
                    mPort,
                    mUseOkHttp,
                    mIgnoreHeader,
                    mMp4Enable,
                    mUseBlockingProxy,
                    mSupportHttp2,
                    mSupportProxy,
                    mSupportDnsResolveFailedRetry,
                    mHttpdnsAccountId,
                    mPingInterval,
                    mStreamWindowSize,
                    mSupportQuic,
                    mEvaluateNetworkSpeedEnable,
                    mRangeFetchConfig,
                    mPlayedCacheSize,
                    mNotPlayedCacheSize,
                    mCacheMode,
                    mRetryWhenFailed);
        }

        public Build setAutoClean(boolean autoClean) {
            this.mAutoClean = autoClean;
            return this;
        }

        /**
         * initConfig writes the config's cache mode into the cache settings' enabled flag.
         */
        public Build setCacheMode(boolean isFront) {
            mCacheMode = isFront;
            return this;
        }

        public Build setCacheRoot(File cacheRoot) {
            this.mCacheRoot = cacheRoot;
            return this;
        }

        public Build setCacheSize(long maxSize) {
            this.mCacheSize = maxSize;
            return this;
        }

        public Build setEvaluateNetworkSpeedEnable(boolean enable) {
            mEvaluateNetworkSpeedEnable = enable;
            return this;
        }

        public Build setExpiredTime(long expiredTime) {
            this.mExpiredTime = expiredTime;
            return this;
        }

        public Build setFlowControl(boolean flowControl) {
            this.mFlowControl = flowControl;
            return this;
        }

        public Build setHttpdnsAccountId(String accountId) {
            mHttpdnsAccountId = accountId;
            return this;
        }

        public Build setIgnoreHeader(boolean ignore) {
            mIgnoreHeader = ignore;
            return this;
        }

        public Build setLimitBufferSize(long bufferSize) {
            this.mLimitBufferSize = bufferSize;
            return this;
        }

        public Build setMp4Enable(boolean enable) {
            mMp4Enable = enable;
            return this;
        }

        /**
         * initConfig writes this value into the cache settings' totalHits field.
         */
        public Build setNotPlayedCacheSize(long defaultSize) {
            mNotPlayedCacheSize = defaultSize;
            return this;
        }

        public Build setPingInterval(int milliseconds) {
            mPingInterval = milliseconds;
            return this;
        }

        /**
         * initConfig writes this value into the cache settings' currentSize field.
         */
        public Build setPlayedCacheSize(long defaultSize) {
            mPlayedCacheSize = defaultSize;
            return this;
        }

        public Build setPort(int port) {
            mPort = port;
            return this;
        }

        public Build setRangeFetchConfig(RangeFetchConfig rangeFetchConfig) {
            this.mRangeFetchConfig = rangeFetchConfig;
            return this;
        }

        public Build setRetryWhenFailed(boolean retry) {
            mRetryWhenFailed = retry;
            return this;
        }

        public Build setStreamWindowSize(int bytes) {
            mStreamWindowSize = bytes;
            return this;
        }

        public Build setSupportDnsResolveFailedRetry(boolean retry) {
            mSupportDnsResolveFailedRetry = retry;
            return this;
        }

        public Build setSupportHttp2(boolean http2) {
            mSupportHttp2 = http2;
            return this;
        }

        public Build setSupportProxy(boolean supportProxy) {
            mSupportProxy = supportProxy;
            return this;
        }

        public Build setSupportQuic(boolean supportQuic) {
            mSupportQuic = supportQuic;
            return this;
        }

        public Build setSupportRedirect(boolean redirect) {
            this.mSupportRedirect = redirect;
            return this;
        }

        /**
         * All three values are stored together; a read or connect timeout of 0 or less leaves the
         * network settings' value in place when initConfig runs.
         */
        public Build setTimeOut(int readTimeOut, int connTimeOut, int socketTimeOut) {
            this.mReadTimeOut = readTimeOut;
            this.mConnTimeOut = connTimeOut;
            this.mSocketTimeOut = socketTimeOut;
            return this;
        }

        public Build setUseBlockingProxy(boolean useBlockingProxy) {
            mUseBlockingProxy = useBlockingProxy;
            return this;
        }

        public Build setUseOkHttp(boolean useOkHttp) {
            mUseOkHttp = useOkHttp;
            return this;
        }
    }
}
