/*
 * Preloads video data in the background. Callers queue resources with addPreloadTask into a
 * water-control produce strategy. startProduce and pullResource take batches from that strategy
 * and put them on a blocking queue. A single consumer thread drains the queue and starts a proxy
 * cache task for each resource. Completion and error notifications come back through notifyPreload
 * and notifyPreloadWithError, re-enter startProduce with the finished address, and let the
 * strategy decide whether the next batch may be pulled. mCallbackMode records that a batch is out
 * and waiting for such a callback, a 20-second check message on its own handler thread restarts
 * production when no callback arrives, and the video-id sets feed calHitRate.
 */
package com.vivo.playengine.preload.v1;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playengine.preload.CacheControl;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.playengine.preload.PreloadSizeRecorder;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;

public class CacheControlV1 implements CacheControl {
    @SuppressWarnings("unused")
    public static final String TAG = "CacheControlV1";
    private static final int MSG_CHECK_PLAYER_CALLBACK = 0;
    /**
     * Once the strategy holds this many resources or more, checkReduceQueue trims it before the
     * next pull.
     */
    private static final int LIMIT_PRODUCE_QUEUE_SIZE = 12;
    /**
     * reduce to size when need
     */
    private static final int REDUCE_TO_SIZE = 2;
    /**
     * Delay of the watchdog message in milliseconds (20 s), re-armed by each successful pull and
     * cancelled when a completion allows the next batch.
     */
    private static final int DELAY_CHECK_MSG = 20 * 1000;
    /**
     * Addresses accepted by addPreloadTask, capped at 100 entries. Together with mAlreadyCache and
     * mFinished it makes a repeated address return false.
     */
    private final LruCache<String, Boolean> mPreparedCache;
    /**
     * Address to resource for every resource the consumer has started. The notify methods use it
     * to find the resource's callback, so lookups fail once an entry is evicted past 100.
     */
    private final LruCache<String, CacheSlidingWindow.CacheResource> mAlreadyCache;

    //if the start preload and finish preload both callback then in.
    private final Set<String> mFinished;
    /**
     * Video-id sets that calHitRate counts. They are copy-on-write because the consumer thread and
     * caller threads add to them concurrently, and nothing in this class removes from them.
     */
    private final Set<String> mWantCacheVideoIds;
    private final Set<String> mPrepareCacheVideoIds;
    private final Set<String> mFinishCacheVideoIds;
    private final Set<String> mPlayVideoIds;

    /**
     * Hand-off from producer to the consumer thread. Being an unbounded LinkedBlockingQueue, put
     * does not block.
     */
    private BlockingQueue<CacheSlidingWindow.CacheResource> mConsumerResources;
    /**
     * Written from caller threads and from the check handler thread, hence volatile. True means a
     * batch was queued and production waits for a completion callback.
     */
    private volatile boolean mCallbackMode;
    /**
     * Cleared by pause and set by resume. While false, pullResource queues nothing.
     */
    private boolean mCanProduce;
    private ProduceStrategy mStrategy;
    private Handler mCheckHandler;

    private CacheControlV1() {
        mPreparedCache = new LruCache<>(100);
        mAlreadyCache = new LruCache<>(100);
        mFinished = new CopyOnWriteArraySet<>();
        mWantCacheVideoIds = new CopyOnWriteArraySet<>();
        mPrepareCacheVideoIds = new CopyOnWriteArraySet<>();
        mFinishCacheVideoIds = new CopyOnWriteArraySet<>();
        mPlayVideoIds = new CopyOnWriteArraySet<>();
        mConsumerResources = new LinkedBlockingQueue<>();
        mCanProduce = true;
        mStrategy = new WaterControlProduceStrategyV1(this);
        HandlerThread thread = new HandlerThread("Cache Check Thread");
        thread.start();
        mCheckHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // On timeout the strategy is told first. If it is then empty, callback mode is
                // left so the next addPreloadTask restarts production; otherwise production
                // restarts from the head as on a first start.
                if (msg.what == MSG_CHECK_PLAYER_CALLBACK) {
                    mStrategy.onCheckPlayerCallbackTimeout();
                    if (mStrategy.size() == 0) {
                        BBKLog.e(TAG, "check queue is empty, wait for data");
                        mCallbackMode = false;
                        return;
                    }
                    BBKLog.e(TAG, "player callback died, now restart");
                    startProduce(null, false);
                }
            }
        };
        // The consumer thread exists from construction on, blocked on the empty queue until the
        // first pull.
        startConsume();
    }

    /**
     * Unindexes the address. Only if the strategy still had it indexed is result code 2 sent to
     * its callback and the resource dropped from the produce queue; cancelPreload on the strategy
     * runs in either case.
     */
    private void cancelPreloadInternal(String address) {
        CacheSlidingWindow.CacheResource resource = mStrategy.removeFromIndex(address);
        if (resource != null) {
            BBKLog.d(TAG, "cancel preload success:" + address);
            CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> callback = resource.getNotify();
            if (callback != null) {
                CacheSlidingWindow.CacheResourceResult result =
                        CacheSlidingWindow.CacheResourceResult.create(2, resource);
                callback.callback(result);
            }
            removeResFromProduce(resource);
        }
        mStrategy.cancelPreload(address);
    }

    /**
     * Synchronized on this object, like offer, poll and remove, so trimming does not interleave
     * with them. Example: with 12 queued it polls and discards batches until 2 or fewer remain;
     * the polled resources never reach the consumer.
     */
    private synchronized void checkReduceQueue() {
        int size = mStrategy.size();
        boolean needCheck = size >= LIMIT_PRODUCE_QUEUE_SIZE;
        BBKLog.d(TAG, "checkReduceQueue, now queue size:" + size);
        if (!needCheck) {
            return;
        }
        BBKLog.e(TAG, "product queue is too large, need to reduce");
        while (mStrategy.size() > REDUCE_TO_SIZE) {
            pollResFromProduce(null);
        }
    }

    public static CacheControlV1 create() {
        return new CacheControlV1();
    }

    /**
     * Runs on the main thread when the proxy cache already holds enough data. It reports result
     * code 1, then treats the address as finished without force; when the whole file is cached it
     * also repeats that with force.
     */
    private void notifyPreloadByLocal(final String address, boolean cache) {
        CacheSlidingWindow.CacheResource resource = mAlreadyCache.get(address);
        if (resource != null) {
            CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> callback = resource.getNotify();
            if (callback != null) {
                CacheSlidingWindow.CacheResourceResult result = CacheSlidingWindow.CacheResourceResult.create(1, resource);
                callback.callback(result);
            }
        }
        notifyPreloadInternal(address, false);
        if (cache) {
            notifyPreloadInternal(address, true);
        }
    }

    private void notifyPreloadInternal(String address, boolean force) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        startProduce(address, force);
    }

    private synchronized void offerResToProduce(CacheSlidingWindow.CacheResource resource) {
        mStrategy.offer(resource);
    }

    private synchronized List<CacheSlidingWindow.CacheResource> pollResFromProduce(String consumed) {
        return mStrategy.poll(consumed);
    }

    /**
     * Runs on the consumer thread. The resource goes into mAlreadyCache before the task starts so
     * later notifications can reach its callback. The cast requires a PreloadItem, and a
     * ClassCastException is caught by the consume loop.
     */
    private void preloadResource(CacheSlidingWindow.CacheResource resource) {
        mAlreadyCache.put(resource.address(), resource);
        String videoId = resource.uuid();
        if (!TextUtils.isEmpty(videoId)) {
            mPrepareCacheVideoIds.add(videoId);
        }
        BBKLog.d(TAG, "start preload video,uri:" + resource.address());
        preloadVideo((CacheSlidingWindow.PreloadItem) resource);
    }

    private void preloadVideo(CacheSlidingWindow.CacheResource resource) {
        if (resource == null) {
            return;
        }
        VideoProxyCacheManager manager = resource.ctx().getVideoProxyCacheManager();
        String videoId = resource.uuid();
        String cacheKey = resource.cacheKey();
        String url = resource.address();
        // Target bytes are the default preload size scaled by the resource's cache rate through
        // BufferControl, and are recorded per address.
        long originalSize = CacheControlFactory.getDefaultPreloadSize(resource);
        long size = BufferControl.getCacheSizeWithRate(originalSize, resource.cacheRate());
        PreloadSizeRecorder.getInstance().update(resource.address(), size);
        StringBuilder builder = new StringBuilder();
        builder.append("preloadVideo, original cache size = ").append(originalSize);
        builder.append(", new size = ").append(size);
        builder.append(", videoId: ").append(videoId);
        builder.append(", cache key: ").append(cacheKey);
        builder.append("url: ").append(url);
        BBKLog.i(TAG,builder.toString());
        // Resources with an empty URL or cache key, a non-http URL, or a non-positive size are
        // dropped here with no callback and no proxy notification.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cacheKey) || !url.startsWith("http") || size <= 0) {
            return;
        }
        // Two short-cuts avoid a network task. A fully cached file finishes with the extra forced
        // notify. Example: a 1 MB target with 1.5 MB already cached takes the second branch and
        // finishes without it.
        VivoVideoEngineUtils.CompleteResult completeResult = VivoVideoEngineUtils.isVideoCompleteByComplex(manager, cacheKey);
        if (completeResult.completed()) {
            BBKLog.d(TAG, "preloadVideo already finish for uri:" + url);
            ThreadUtils.getMainThread().execute(() -> notifyPreloadByLocal(url, true));
            return;
        }

        if (completeResult.length() >= size) {
            BBKLog.d(TAG, "preloadVideo already ready for uri:" + url);
            ThreadUtils.getMainThread().execute(() -> notifyPreloadByLocal(url, false));
            return;
        }
        HashMap cacheInfo = new HashMap();
        cacheInfo.put("content_id", videoId);
        String seedAddress = resource.seedAddress();
        boolean useRangeDownload = resource.useRangeDownload();
        // A seed address travels in cacheInfo and turns range download off, whatever the resource
        // asked for.
        if (!TextUtils.isEmpty(seedAddress)) {
            cacheInfo.put("seel_url", seedAddress);
            useRangeDownload = false;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (!(size == 0)) {
            params.put("cache_size", size);
        }
        HashMap<String, String> headers = new HashMap<>();
        String userAgent = null;
        if (resource.extras() != null) {
            userAgent = resource.extras().get("User-Agent");
        }
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }
        params.put("cache_key", cacheKey);
        params.put("use_range_request", useRangeDownload);
        VivoVideoEngineUtils.addSharedFileDir(resource);
        // Result code 0 goes to the callback before the cache task is started.
        CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> callback = resource.getNotify();
        if (callback != null) {
            CacheSlidingWindow.CacheResourceResult result = CacheSlidingWindow.CacheResourceResult.create(0, resource);
            callback.callback(result);
        }
        resource.ctx().getVideoProxyCacheManager().startCacheTask(url, headers, params, cacheInfo);
        HashMap<String, Object> message = new HashMap<>();
        message.put("url", resource.address());
        message.put("content_id", resource.uuid());
        message.put("ts", System.currentTimeMillis());
        // Tells the proxy manager, with type 1, that this URL's task has started, along with the
        // content id and a timestamp.
        resource.ctx().getVideoProxyCacheManager().notifyProxyCacheInfo(1, message);
    }

    private synchronized void removeResFromProduce(CacheSlidingWindow.CacheResource resource) {
        mStrategy.remove(resource);
    }

    /**
     * A single consumer thread, so preloads start one at a time in queue order. An exception from
     * one preload is printed and the loop goes on; any other exception ends the thread.
     */
    private void startConsume() {
        new Thread(() -> {
            try {
                for (;;) {
                    // take blocks until pullResource puts a resource, so the thread idles while
                    // nothing is queued.
                    CacheSlidingWindow.CacheResource resource = mConsumerResources.take();
                    if (resource == null) {
                        break;
                    }
                    try {
                        preloadResource(resource);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }).start();
    }

    /**
     * A null address is a first start or a restart and pulls from the head of the strategy. A
     * non-null address is a completion: the address is marked finished so addPreloadTask rejects
     * it later, its index entry is cancelled, and the strategy decides whether the next batch may
     * follow. Every refusal clears callback mode so that addPreloadTask or resume can restart
     * production.
     */
    private void startProduce(String address, boolean delivery) {
        //First into queue
        if (address == null) {
            boolean success = mStrategy.canProduceWithoutNotify();
            if (success) {
                pullResource(null);
            } else {
                mCallbackMode = false;
            }
            return;
        }
        mFinished.add(address);
        //unregister from index
        cancelPreloadInternal(address);
        //can produce
        boolean can = mStrategy.canProduceWithNotify(address, delivery);
        if (!can) {
            mCallbackMode = false;
            return;
        }
        boolean canPreload = mStrategy.canPreloadNext(address, delivery);
        if (canPreload) {
            BBKLog.d(TAG, "prepare to load next,lastUuid:" + address);
            //can produce next
            //remove check handler
            mCheckHandler.removeMessages(MSG_CHECK_PLAYER_CALLBACK);
            pullResource(address);
        } else {
            mCallbackMode = false;
        }
    }

    @Override
    public void addFinishCacheVideoId(CacheSlidingWindow.CacheResource resource) {
        if (resource != null && !TextUtils.isEmpty(resource.uuid())) {
            mFinishCacheVideoIds.add(resource.uuid());
        }
    }

    @Override
    public void addPlayVideoId(CacheSlidingWindow.CacheResource resource) {
        if (resource != null && !TextUtils.isEmpty(resource.uuid())) {
            mPlayVideoIds.add(resource.uuid());
        }
    }

    @Override
    public boolean addPreloadTask(CacheSlidingWindow.CacheResource resource) {
        if (resource == null || TextUtils.isEmpty(resource.uuid())) {
            return false;
        }
        String address = resource.address();
        String videoId = resource.address();
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(videoId)) {
            PreLoadErrorManager.getInstance().setValue("proxy_error", resource.uuid(), 6);
            return false;
        }
        if (mPreparedCache.get(address) != null || mAlreadyCache.get(address) != null || mFinished.contains(address)) {
            BBKLog.d(TAG, "resource is exist,uuid:" + address);
            return false;
        }
        mPreparedCache.put(address, Boolean.TRUE);
        mWantCacheVideoIds.add(resource.uuid());
        // Measured before the offer, so it tells whether this resource is the first in the queue.
        boolean newQueue = mStrategy.size() == 0;
        BBKLog.d(TAG, "put resource to produce,uuid:" + resource.address());
        offerResToProduce(resource);
        if (newQueue && !mCallbackMode) {
            startProduce(null, false);
        } else {
            BBKLog.w(TAG, "push resource not work,empty:" + newQueue + ",mCallbackMode:" + mCallbackMode);
        }
        if (resource.ctx() != null && resource.ctx().getVideoProxyCacheManager() != null) {
            HashMap<String, Object> message = new HashMap<>();
            message.put("url", resource.address());
            message.put("content_id", resource.uuid());
            message.put("ts", System.currentTimeMillis());
            // Type 9 reports the queued URL to the proxy manager. Without a context or manager,
            // error 7 is recorded instead, and the task still counts as added.
            resource.ctx().getVideoProxyCacheManager().notifyProxyCacheInfo(9, message);
        } else {
            PreLoadErrorManager.getInstance().setValue("proxy_error", resource.uuid(), 7);
        }
        return true;
    }

    @Override
    public HitResult calHitRate() {
        HitResult result = new HitResult();
        result.playSize = mPlayVideoIds.size();
        result.cacheSize = mPrepareCacheVideoIds.size();
        result.finishSize = mFinishCacheVideoIds.size();
        result.wantSize = mWantCacheVideoIds.size();
        if (result.playSize == 0) {
            result.hitRate = 0f;
            result.finishHitRate = 0f;
            result.wantRate = 0f;
        } else {
            result.wantRate = result.wantSize / (float) result.playSize;
            result.hitRate = result.cacheSize / (float) result.playSize;
            result.finishHitRate = result.finishSize / (float) result.playSize;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("finish rate:").append(result.finishHitRate);
        builder.append(",hit rate:").append(result.hitRate);
        builder.append(", want rate:").append(result.wantRate);
        builder.append(",finish size:").append(result.finishSize);
        builder.append(",cacheSize:").append(result.cacheSize);
        builder.append(",wantSize:").append(result.wantSize);
        builder.append(",playSize:").append(result.playSize);
        BBKLog.d(TAG, builder.toString());
        return result;
    }

    @Override
    public void cancelPreload(CacheSlidingWindow.CacheResource resource) {
        String address = resource.address();
        BBKLog.d(TAG, "cancel preload:" + address);
        cancelPreloadInternal(address);
        resource.ctx().getVideoProxyCacheManager().stopCacheTask(resource.cacheKey());
    }

    @Override
    public void notifyPreload(String fromVideoId, String sessionId, String address, boolean force) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        CacheSlidingWindow.CacheResource resource = mAlreadyCache.get(address);
        if (!force && resource != null) {
            CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> callback = resource.getNotify();
            if (callback != null) {
                CacheSlidingWindow.CacheResourceResult result = CacheSlidingWindow.CacheResourceResult.create(1, resource);
                callback.callback(result);
            }
        }
        notifyPreloadInternal(address, force);
    }

    @Override
    public void notifyPreloadWithError(String fromVideoId, String sessionId, String address, String exception, int code) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        CacheSlidingWindow.CacheResource resource = mAlreadyCache.get(address);
        if (resource != null) {
            CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> callback = resource.getNotify();
            if (callback != null) {
                CacheSlidingWindow.CacheResourceResult result = CacheSlidingWindow.CacheResourceResult.create(3, resource);
                callback.callback(result);
            }
        }
        notifyPreloadInternal(address, true);
    }

    @Override
    public void notifyWaterLevel(String fromVideoId, String sessionId, boolean overWater) {
        if (!(mStrategy instanceof WaterControlProduceStrategyV1)) {
            return;
        }
        mStrategy.notifyWaterControl(sessionId, overWater);
    }

    @Override
    public void pause() {
        BBKLog.d(TAG, "call pause");
        mCanProduce = false;
    }

    @Override
    public void pullResource(String address) {
        if (!mCanProduce) {
            mCallbackMode = false;
            return;
        }
        checkReduceQueue();
        List<CacheSlidingWindow.CacheResource> resources = pollResFromProduce(address);
        if (resources != null && resources.size() > 0) {
            try {
                mCallbackMode = true;
                for (CacheSlidingWindow.CacheResource resource : resources) {
                    BBKLog.d(TAG, "put resource to consume,uuid:" + resource.address());
                    mConsumerResources.put(resource);
                    mStrategy.onConsumeResource(resource);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (mCheckHandler.hasMessages(MSG_CHECK_PLAYER_CALLBACK)) {
                mCheckHandler.removeMessages(MSG_CHECK_PLAYER_CALLBACK);
            }
            BBKLog.d(TAG, "send messge to check callback");
            mCheckHandler.sendEmptyMessageDelayed(MSG_CHECK_PLAYER_CALLBACK, DELAY_CHECK_MSG);
        } else {
            mCallbackMode = false;
            BBKLog.d(TAG, "no resource to pull");
        }
    }

    @Override
    public void resume() {
        BBKLog.d(TAG, "call resume");
        mCanProduce = true;
        if (mCallbackMode) {
            return;
        }
        BBKLog.d(TAG, "resume to start produce");
        startProduce(null, false);
    }

    @Override
    public void stopAllTask() {
        if (mStrategy != null) {
            mStrategy.stopAllTask();
        }
        mCallbackMode = false;
    }

    @Deprecated
    public void setCurPlayBean(CacheSlidingWindow.CacheResource resource) {
    }

    /**
     * Counts of distinct video ids and the ratios that calHitRate derives from them.
     */
    public static class HitResult {
        public float hitRate;
        public float finishHitRate;
        public float wantRate;
        public int cacheSize;
        public int finishSize;
        public int playSize;
        public int wantSize;
    }
}
