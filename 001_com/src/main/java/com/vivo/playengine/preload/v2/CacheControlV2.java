/*
 * Runs video preloading as a producer–consumer pipeline. addPreloadTask drops duplicate requests
 * and offers the rest to a ProduceStrategy. pullResource polls the strategy and puts each resource
 * on an unbounded queue that one background thread drains: if the video is already cached it is
 * reported back through notifyPreloadByLocal on the main thread, otherwise a proxy cache task is
 * started. Player notifications (notifyPreload, notifyPreloadWithError) go to startProduce, which
 * cancels the reported entry and, when the strategy allows, pulls the next batch, so production
 * moves forward as a callback chain tracked by mCallbackMode. A handler thread checks again 20 s
 * after each pull and forces production if the chain stalled while items remain.
 */
package com.vivo.playengine.preload.v2;

import androidx.collection.LruCache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils.CompleteResult;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playengine.preload.CacheControl;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.playengine.preload.CacheSlidingWindow.CacheResource;
import com.vivo.playengine.preload.CacheSlidingWindow.CacheResourceResult;
import com.vivo.playengine.preload.CacheSlidingWindow.Callback;
import com.vivo.playengine.preload.PreloadSizeRecorder;
import com.vivo.playengine.preload.v1.CacheControlV1.HitResult;
import com.vivo.popcorn.base.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;

public class CacheControlV2 implements CacheControl {
    public static final String TAG = "CacheControlV2";

    /**
     * The handler's single message. pullResource removes any pending copy before queueing it, and
     * startProduce removes it before a preload-next pull, so only the latest pull's timeout is
     * ever pending.
     */
    private static final int MSG_CHECK_PLAYER_CALLBACK = 0;

    // 每队列消费超过20s,player未正常拉取，则强制拉取
    private static final int DELAY_CHECK_MSG = 20 * 1000;
    // 如果队列中的缓存请求达到此值，则将队列清理至2条
    private static final int LIMIT_PRODUCE_QUEUE_SIZE = 12;
    private static final int REDUCE_TO_SIZE = 2;

    /**
     * Hand-off queue between pullResource and the single thread started by startConsume. It is
     * unbounded, so put never blocks and pullResource returns promptly.
     */
    private BlockingQueue<CacheResource> mConsumerResources;
    private Handler mCheckHandler;

    /**
     * Volatile because it is written by whoever calls pullResource, by the check-handler thread
     * and by main-thread notifications. addPreloadTask and resume start production only while it
     * is false, so a second pull chain is not started next to a running one.
     */
    private volatile boolean mCallbackMode = false; // 是否回调模式，即触发拉取模式
    /**
     * Set by pause and resume. pullResource checks it before every poll, so a paused controller
     * leaves queued resources in the strategy.
     */
    private boolean mCanProduce = true;

    // 已经提交的任务Map
    private final LruCache<String, Boolean> mPreparedCache = new LruCache<>(100);
    /**
     * Resources handed to the consumer, keyed by cache key. The notification methods look them up
     * here to reach each resource's notify callback, so a key evicted after 100 newer entries gets
     * no callback.
     */
    private final LruCache<String, CacheResource> mAlreadyCache = new LruCache<>(100);
    private final Set<String> mFinished = new CopyOnWriteArraySet<>();

    /**
     * Distinct uuids per stage, read by calHitRate. An id is wanted when addPreloadTask accepts
     * it, prepared when the consumer takes it, and finished or played through the add* methods;
     * none of these sets is ever cleared.
     */
    private final Set<String> mWantCacheVideoIds = new CopyOnWriteArraySet<>();
    private final Set<String> mPrepareCacheVideoIds = new CopyOnWriteArraySet<>();
    private final Set<String> mFinishCacheVideoIds = new CopyOnWriteArraySet<>();
    private final Set<String> mPlayVideoIds = new CopyOnWriteArraySet<>();

    /**
     * All queue state lives in the strategy. The helpers that offer, poll, remove or trim it are
     * synchronized on this controller because they are reached from several threads: callers, the
     * main thread and the check handler.
     */
    private ProduceStrategy mStrategy = new WaterControlProduceStrategyV2(this);

    private CacheControlV2() {
        mConsumerResources = new LinkedBlockingQueue<>();
        // Dedicated looper thread, so the timeout check does not depend on the main thread being
        // free.
        HandlerThread handlerThread = new HandlerThread("Cache Check Thread");
        handlerThread.start();
        mCheckHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_CHECK_PLAYER_CALLBACK:
                        // The strategy is told about the timeout first, then its size decides the
                        // branch. When items remain, startProduce(null) forces a pull, and that
                        // pull also re-arms this check.
                        mStrategy.onCheckPlayerCallbackTimeout();
                        if (mStrategy.size() == 0) {
                            // 拉取队列为空，未拉取到资源，则关掉callback模式
                            BBKLog.e(TAG, "check queue is empty, wait for data");
                            mCallbackMode = false;
                        } else {
                            // 触发强制拉取
                            BBKLog.e(TAG, "player callback died, now restart");
                            startProduce(null, false);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // The consumer thread starts with the controller, so preloads run as soon as the first
        // pull happens.
        startConsume();
    }

    public static CacheControlV2 create() {
        return new CacheControlV2();
    }

    /**
     * Removes the key from the strategy's index. If a pending resource is found, it reports code 2
     * to that resource's callback and removes it from the produce queue. The strategy's
     * cancelPreload runs even when nothing was found.
     */
    private void cancelPreloadInternal(String cacheKey) {
        CacheResource cacheResource = null;
        cacheResource = mStrategy.removeFromIndex(cacheKey);
        if (cacheResource != null) {
            BBKLog.d(TAG, "cancel preload success:" + cacheKey);
            Callback<CacheResourceResult> notify = cacheResource.getNotify();
            if (notify != null) {
                notify.callback(CacheResourceResult.create(2, cacheResource));
            }
            // 从拉取队列中移除
            removeResFromProduce(cacheResource);
        }
        // 从预加载缓存记录中删除
        mStrategy.cancelPreload(cacheKey);
    }

    /**
     * Synchronized with offer and poll so the size checks and polls see one consistent queue.
     * Example: with 12 pending the loop polls until at most 2 remain; with 11 it returns at once.
     */
    private synchronized void checkReduceQueue() {
        int count = mStrategy.size();
        boolean check = count >= LIMIT_PRODUCE_QUEUE_SIZE;
        BBKLog.d(TAG, "checkReduceQueue, now queue size:" + count);
        if (!check) {
            return;
        } else {
            BBKLog.e(TAG, "product queue is too large, need to reduce");
        }

        while (mStrategy.size() > REDUCE_TO_SIZE) {
            // Resources polled here are dropped: they never reach the consumer queue and their
            // callbacks are not called.
            pollResFromProduce(null);
        }
    }

    /**
     * Used by the consumer when the cache already holds enough data. It reports code 1 to the
     * known resource, then advances the chain as a non-finished notification, and a second time as
     * finished when the whole video is cached. The cache key is passed where startProduce expects
     * an id.
     */
    private void notifyPreloadByLocal(String cacheKey, String url,  boolean finish) {
        CacheResource resource = mAlreadyCache.get(cacheKey);
        if (resource != null) {
            Callback<CacheResourceResult> callback = resource.getNotify();
            if (callback != null) {
                callback.callback(
                        CacheResourceResult.create(1, resource));
            }
        }
        notifyPreloadInternal(cacheKey, false);
        if (finish) {
            notifyPreloadInternal(cacheKey, true);
        }

    }

    /**
     * Empty ids are ignored, so a notification can never turn into startProduce(null), the
     * unconditional pull.
     */
    private void notifyPreloadInternal(String videoId, boolean force) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        startProduce(videoId, force);

    }

    private synchronized void offerResToProduce(CacheResource resource) {
        mStrategy.offer(resource);
    }

    private synchronized List<CacheResource> pollResFromProduce(String videoId) {
        return mStrategy.poll(videoId);
    }

    /**
     * Runs on the consumer thread. The resource is stored under its cache key before work starts,
     * so notifications for that key can find it. The cast throws ClassCastException for a resource
     * that is not a PreloadItem; the consumer loop catches that exception and moves on.
     */
    private void preloadResource(CacheResource resource) {
        mAlreadyCache.put(resource.cacheKey(), resource);
        String uuid = resource.uuid();
        if (!TextUtils.isEmpty(uuid)) {
            mPrepareCacheVideoIds.add(uuid);
        }
        BBKLog.d(TAG, "start preload video," + "uuid:" + uuid + ",cache key:" + resource.cacheKey()
                + ", size:" + resource.getTargetCacheSize() + ","
                + "uri:" + resource.address());

        preloadVideo((CacheSlidingWindow.PreloadItem) resource);
    }

    private void preloadVideo(CacheResource resource) {
        if (resource == null) {
            return;
        }
        VideoProxyCacheManager videoProxyManagerCache = resource.ctx().getVideoProxyCacheManager();
        String videoId = resource.uuid();
        String cacheKey = resource.cacheKey();
        String uri = resource.address();

        // Target bytes are the resource's default preload size scaled by its cache rate in
        // BufferControl. The value is recorded per address even when no task is started.
        long cacheSize = BufferControl.getCacheSizeWithRate(CacheControlFactory.getDefaultPreloadSize(resource),
                resource.cacheRate());
        PreloadSizeRecorder.getInstance().update(resource.address(), cacheSize);
        BBKLog.i(TAG, "preloadVideo size: " + cacheSize + ", videoId: " + videoId
                + ", cache key: " + (TextUtils.isEmpty(cacheKey) ? "null" : Utils.makeDiskId(cacheKey)));
        // Work happens only for addresses starting with "http" that have a cache key and a
        // positive size. Anything else is skipped without a callback or a notification.
        if (!TextUtils.isEmpty(uri)
                && !TextUtils.isEmpty(cacheKey)
                && uri.startsWith("http")
                && cacheSize > 0) {
            CompleteResult completeResult;
            // Three outcomes. A fully cached file leads to a local finish notification, at least
            // cacheSize cached bytes lead to a local progress notification, and anything else
            // starts a proxy download. Example: with cacheSize 800000 and 900000 bytes of an
            // incomplete file cached, the second branch runs.
            completeResult = VivoVideoEngineUtils.isVideoCompleteByComplex(videoProxyManagerCache,
                    cacheKey);
            if (completeResult.completed()) {
                BBKLog.d(TAG, "preloadVideo already finish " + "videoId:" + videoId
                        + ", cache key:" + cacheKey
                        + ",target cache size:" + cacheSize
                        + ", total size:" + completeResult.total() + "," + "url:" + uri);

                // Posted to the main thread, so the chain continues there while the consumer
                // thread goes on taking resources.
                ThreadUtils.getMainThread().execute(() -> notifyPreloadByLocal(cacheKey, uri, true));
            } else if (completeResult.length() >= cacheSize) {
                BBKLog.d(TAG, "preloadVideo already ready for uri:" + uri);
                ThreadUtils.getMainThread().execute(() -> notifyPreloadByLocal(cacheKey, uri, false));
            } else {
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("content_id", videoId);
                extras.put("use_pcdn", resource.isUsePcdn());
                String seedAddress = resource.seedAddress();

                boolean useRangeDownload = resource.useRangeDownload();

                // 只要seedAddress不为空, 就使用seedAddress下载视频, 并且不使用range网络请求
                if (!TextUtils.isEmpty(seedAddress)) {
                    extras.put("seel_url", seedAddress);
                    useRangeDownload = false;
                }

                HashMap<String, Object> options = new HashMap<>();
                if (cacheSize != 0) {
                    options.put("cache_size", cacheSize);
                }
                HashMap<String, String> header = new HashMap<>();
                String userAgent = null;
                if (resource.extras() != null) {
                    // Only the User-Agent entry of the resource extras is forwarded as a request
                    // header.
                    userAgent = resource.extras().get("User-Agent");
                }
                if (!TextUtils.isEmpty(userAgent)) {
                    header.put("User-Agent", userAgent);
                }
                options.put("cache_key", cacheKey);
                options.put("use_range_request", useRangeDownload);
                VivoVideoEngineUtils.addSharedFileDir(resource);
                // Code 0 is reported before the task is started, so listeners see it before
                // anything the proxy reports for this task.
                Callback<CacheResourceResult> notify = resource.getNotify();
                if (notify != null) {
                    notify.callback(
                            CacheResourceResult.create(0, resource));
                }
                resource.ctx().getVideoProxyCacheManager().startCacheTask(uri, header,
                        options, extras);
                HashMap<String, Object> opts = new HashMap<>();
                opts.put("url", resource.address());
                opts.put("content_id", resource.uuid());
                opts.put("ts", System.currentTimeMillis());
                // After the task starts, event code 1 with the url, content id and a timestamp is
                // sent to the proxy; addPreloadTask sends code 9 when it accepts the request.
                resource.ctx().getVideoProxyCacheManager().notifyProxyCacheInfo(1, opts);
            }
        }
    }

    private synchronized void removeResFromProduce(CacheResource resource) {
        mStrategy.remove(resource);
    }

    /**
     * Single consumer thread: take blocks until pullResource puts something. A RuntimeException
     * from one resource is printed and the loop goes on; any other exception, such as an
     * interrupt, ends the thread.
     */
    private void startConsume() {
        new Thread(() -> {
            try {
                while (true) {
                    CacheResource resource = mConsumerResources.take();
                    if (resource == null) {
                        break;
                    }
                    try {
                        preloadResource(resource);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * A null id asks for an unconditional pull if the strategy permits one. A non-null id stands
     * for a finished or progressing item: it is first cancelled in the index, then the strategy
     * decides whether the next batch may be pulled. Every path that does not pull clears
     * mCallbackMode, so a later addPreloadTask or resume can restart production.
     */
    private void startProduce(String videoId, boolean finish) {

        if (videoId == null) {
            // 无条件产生
            if (mStrategy.canProduceWithoutNotify()) {
                pullResource(null);
            } else {
                mCallbackMode = false;
            }
            return;
        }
        mFinished.add(videoId);
        cancelPreloadInternal(videoId);
        if (!mStrategy.canProduceWithNotify(videoId, finish)) {
            mCallbackMode = false;
            return;
        }

        if (mStrategy.canPreloadNext(videoId, finish)) {
            BBKLog.d(TAG, "prepare to load next,lastUuid:" + videoId);
            // The pending timeout is dropped first; pullResource re-arms it only if it polls
            // something.
            mCheckHandler.removeMessages(MSG_CHECK_PLAYER_CALLBACK);
            pullResource(videoId);
        } else {
            mCallbackMode = false;
        }
    }

    @Override
    public void addFinishCacheVideoId(CacheResource resource) {
        // Null resources and empty uuids are ignored, and a repeated uuid counts once because the
        // set keeps distinct ids.
        if (resource == null || TextUtils.isEmpty(resource.uuid())) {
            return;
        }
        mFinishCacheVideoIds.add(resource.uuid());
    }

    @Override
    public void addPlayVideoId(CacheResource resource) {
        if (resource == null || TextUtils.isEmpty(resource.uuid())) {
            return;
        }
        mPlayVideoIds.add(resource.uuid());
    }

    @Override
    public boolean addPreloadTask(CacheResource resource) {
        // Each rejection returns false. A missing address records proxy_error code 6 against the
        // uuid and a missing cache key records code 8.
        if (resource == null || TextUtils.isEmpty(resource.uuid())) {
            return false;
        }
        String url = resource.address();
        String cacheKey = resource.cacheKey();
        if (TextUtils.isEmpty(url)) {
            PreLoadErrorManager.getInstance().setValue("proxy_error", resource.uuid(),
                    6);
            return false;
        }
        if (TextUtils.isEmpty(cacheKey)) {
            PreLoadErrorManager.getInstance().setValue("proxy_error", resource.uuid(),
                    8);
            return false;
        }
        // Example: key "k1" with target size 1048576 gives "k1_1048576", so the same key with a
        // different target size counts as a new request. An entry falls out after 100 newer ones,
        // and the same request can then be accepted again.
        String resourceId = cacheKey + "_" + resource.getTargetCacheSize();//得到待下载数据的id，以此为判别依据
        Boolean result = mPreparedCache.get(resourceId);
        if (result != null) {
            BBKLog.d(TAG, "resource is exist,uuid:" + resourceId + ",url:" + url);
            return false;
        }

        mPreparedCache.put(resourceId, true);
        mWantCacheVideoIds.add(resource.uuid());
        boolean start = false;

        // Emptiness is read before the offer. Only the first resource into an empty queue may
        // start production, and only when no callback chain is running; later offers wait for the
        // chain or for the timeout check.
        if (mStrategy.size() == 0) {
            start = true;
        }

        BBKLog.d(TAG, "put resource to produce," + "uuid:" + resource.uuid()
                + ", cache key:" + cacheKey + ","
                + "cache size:" + resource.getTargetCacheSize() + ",url" + ":"
                + url);
        offerResToProduce(resource);
        if (start && !mCallbackMode) {
            // 首次Offer，直接拉取,需要判断Callback模式是否在运行
            startProduce(null, false);
        } else {
            BBKLog.w(TAG, "push resource not work,empty:" + start + ",mCallbackMode" +
                            ":" + mCallbackMode);
        }

        // A missing context or proxy manager records code 7, but the resource stays queued and
        // true is still returned.
        if (resource.ctx() == null || resource.ctx().getVideoProxyCacheManager() == null) {
            PreLoadErrorManager.getInstance().setValue("proxy_error", resource.uuid(),
                    7);
        } else {
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("url", resource.address());
            extras.put("content_id", resource.uuid());
            extras.put("ts", System.currentTimeMillis());
            resource.ctx().getVideoProxyCacheManager().
                    notifyProxyCacheInfo(9, extras);
        }
        return true;
    }

    @Override
    public HitResult calHitRate() {
        // Each rate divides a distinct-id count by the number of played ids. Example: 4 played, 3
        // prepared, 1 finished and 5 wanted give a hit rate of 0.75, a finish rate of 0.25 and a
        // want rate of 1.25. With no plays all rates are 0, which avoids Infinity or NaN from
        // float division.
        HitResult rate = new HitResult();
        rate.playSize = mPlayVideoIds.size();
        rate.cacheSize = mPrepareCacheVideoIds.size();
        rate.finishSize = mFinishCacheVideoIds.size();
        rate.wantSize = mWantCacheVideoIds.size();
        if (rate.playSize == 0) {
            rate.hitRate = 0;
            rate.finishHitRate = 0;
            rate.wantRate = 0.0f;
        } else {
            rate.wantRate = (float)rate.wantSize/rate.playSize;
            rate.hitRate = (float)rate.cacheSize/rate.playSize;
            rate.finishHitRate = (float)rate.finishSize/rate.playSize;
        }
        BBKLog.d(TAG, "finish rate:" + rate.finishHitRate + ",hit rate:" + rate.hitRate
            + ", want rate:" + rate.wantRate
                + ",finish size:" + rate.finishSize + ",cacheSize:" + rate.cacheSize
                + ",wantSize:" + rate.wantSize
                + ",playSize:" + rate.playSize);
        return rate;
    }

    @Override
    public void cancelPreload(CacheResource resource) {
        // Needs a non-null resource with a context and a proxy manager. The resource leaves the
        // produce side first, then the proxy task for the same cache key is stopped.
        String cacheKey = resource.cacheKey();
        BBKLog.d(TAG, "cancel preload, cache key:" + cacheKey
                + ",url:" + resource.address());
        cancelPreloadInternal(cacheKey);
        // 停止底下的任务
        resource.ctx().getVideoProxyCacheManager().stopCacheTask(resource.cacheKey());
    }

    @Override
    public void notifyPreload(String videoId, String cacheKey, String url, boolean finish) {
        // Progress (finish false) reports code 1 to the known resource, while a finish
        // notification skips the callback. In both cases the cache key then moves the chain
        // forward with the finish flag.
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        CacheResource resource = mAlreadyCache.get(cacheKey);
        if (!finish) {
            if (resource == null) {
                BBKLog.d(TAG, "resource == null" + ", vidoeId:" + videoId
                        + ",cacheKey:" + cacheKey
                        + ",url:" + url);
            }
            if (resource != null) {
                Callback<CacheResourceResult> callback = resource.getNotify();
                if (callback != null) {
                    callback.callback(
                            CacheResourceResult.create(1, resource));
                }
            }
        }
        notifyPreloadInternal(cacheKey, finish);
    }

    @Override
    public void notifyPreloadWithError(String videoId, String cacheKey, String url, String msg,
            int errCode) {
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        // An error reports code 3 and is then handled like a finished item, so the chain can move
        // on to the next resource.
        CacheResource resource = mAlreadyCache.get(cacheKey);
        if (resource != null) {
            Callback<CacheResourceResult> callback = resource.getNotify();
            if (callback != null) {
                callback.callback(
                        CacheResourceResult.create(3, resource));
            }
        }

        notifyPreloadInternal(cacheKey, true);
    }

    @Override
    public void notifyWaterLevel(String videoId, String cacheKey, boolean highWaterLevel) {
        // Water-level signals are forwarded only when the strategy is the water-control type.
        if (mStrategy instanceof WaterControlProduceStrategyV2) {
            mStrategy.notifyWaterControl(videoId, highWaterLevel);
        }
    }

    @Override
    public void pause() {
        BBKLog.d(TAG, "call pause");
        // Only stops new pulls; resources already in the consumer queue or running in the proxy go
        // on.
        mCanProduce = false;
    }

    @Override
    public void pullResource(String videoId) {
        // While paused, callback mode is cleared so that resume starts a fresh pull.
        if (!mCanProduce) {
            mCallbackMode = false;
            return;
        }
        // Trimming runs before the poll, so a backlog of 12 or more shrinks to at most 2 before
        // the batch is chosen.
        checkReduceQueue();
        List<CacheResource> resources = pollResFromProduce(videoId);
        if (resources == null || resources.size() <= 0) {
            mCallbackMode = false;
            BBKLog.d(TAG, "no resource to pull");
            return;
        }
        try {
            // Set before anything is enqueued, so an addPreloadTask running at the same time does
            // not start a second pull.
            mCallbackMode = true;
            for (CacheResource res : resources) {
                BBKLog.d(TAG, "put resource to consume,uuid:" + res.uuid()
                        + ",cache key:" + res.cacheKey()
                        + ",address:" + res.address());
                mConsumerResources.put(res);

                mStrategy.onConsumeResource(res);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Any earlier timeout is replaced, so the 20 s check counts from the latest pull that
        // returned resources.
        if (mCheckHandler.hasMessages(MSG_CHECK_PLAYER_CALLBACK)) {
            mCheckHandler.removeMessages(MSG_CHECK_PLAYER_CALLBACK);
        }
        BBKLog.d(TAG, "send messge to check callback");
        mCheckHandler.sendEmptyMessageDelayed(MSG_CHECK_PLAYER_CALLBACK,
                DELAY_CHECK_MSG);
    }


    @Override
    public void resume() {
        BBKLog.d(TAG, "call resume");
        mCanProduce = true;
        // A running callback chain will pull by itself; starting another pull here would run a
        // second chain.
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
        // With callback mode cleared, the next addPreloadTask on an empty queue, or the next
        // resume, starts production again.
        mCallbackMode = false;
    }

    @Deprecated
    public void setCurPlayBean(CacheResource bean) {
    }
}
