/*
 * Queues cache resources for preloading and gates their production on a buffer water level.
 * Resources wait in a deque indexed by cache key; poll hands out the head, and mWaterLevelHigh
 * decides whether the cache control may start the next one. Water-level reports arrive through
 * notifyWaterControl. A high level with nothing being consumed pulls the reported key through the
 * cache control. A low level stops caching of the currently consumed resource and requeues it at
 * the front. Consumed resources are tracked separately because any entry there suppresses that
 * pull.
 */
package com.vivo.playengine.preload.v2;

import android.text.TextUtils;

import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.preload.CacheControl;
import com.vivo.playengine.preload.CacheSlidingWindow.CacheResource;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 水位控制的生产策略：水位高时拉取资源，水位低时回收当前消费的资源
 */
public class WaterControlProduceStrategyV2 implements CacheControl.ProduceStrategy {
    private static final String TAG = "WaterControlProduceStrategy";
    /**
     * 要进行缓存的资源，会在这个队列中转动
     */
    private ConcurrentLinkedDeque<CacheResource> mProduceResouces = new ConcurrentLinkedDeque();
    /**
     * 这个请求的索引，与mProduceResouces 中的请求保存一致
     */
    private Map<String, CacheResource> mProduceIndex = new ConcurrentHashMap();

    /**
     * 管理消费过程中的资源，主要是为了进行水位线计算
     */
    private Map<String, CacheResource> mConsumeResources = new ConcurrentHashMap();

    /**
     * 当前消费的资源
     */
    private volatile CacheResource mCurrentConsumeResource;

    /**
     * 记录完成或者进行中的资源
     */
    private Set<String> mFinishedUUids = new ConcurrentSkipListSet();

    /**
     * Starts high, so production is allowed until the first low-level report arrives.
     */
    private volatile boolean mWaterLevelHigh = true;

    private CacheControl mControl;

    public WaterControlProduceStrategyV2(CacheControl cacheControl) {
        mControl = cacheControl;
    }

    @Override
    public boolean canProduceWithNotify(String lastUuid, boolean waterLevelHigh) {
        // A high report does not allow production directly. The key is recorded and a notification
        // is deferred to the main thread, which may then pull the next resource.
        if (waterLevelHigh) {
            if (null != lastUuid) {
                // The null check is needed because a ConcurrentSkipListSet rejects null elements.
                mFinishedUUids.add(lastUuid);
            }

            WaterControlNotifyTask task = new WaterControlNotifyTask(this, lastUuid);
            ThreadUtils.getMainThread().execute(task);
            return false;
        }
        if (!mWaterLevelHigh) {
            BBKLog.d("CacheControlV2", "block preload next uuid because water is low, lastUuid:" + lastUuid);
        }
        return mWaterLevelHigh;
    }

    @Override
    public boolean canProduceWithoutNotify() {
        if (!mWaterLevelHigh) {
            BBKLog.d("CacheControlV2", "block preload next uuid when without notify because water is low");
        }
        return mWaterLevelHigh;
    }

    private void offerToFront(CacheResource task) {
        // Removing first keeps the resource from appearing twice when it was already queued.
        mProduceResouces.remove(task);
        mProduceResouces.addFirst(task);
        mProduceIndex.put(task.cacheKey(), task);
    }

    /**
     * cacheKey对应的水位线变化通知
     * @param cacheKey
     */

    @Override
    public void notifyWaterControl(String cacheKey, boolean waterLevelChanged) {
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        // A key that has already reported high keeps the level high, whatever the argument says.
        if (mFinishedUUids.contains(cacheKey)) {
            mWaterLevelHigh = true;
        } else {
            mWaterLevelHigh = waterLevelChanged;
        }
        BBKLog.d("CacheControlV2", new StringBuilder()
                .append("water buffer level changed received:").append(mWaterLevelHigh).toString());
        CacheResource currentConsumeResource = mCurrentConsumeResource;
        // With the level high and nothing being consumed, the reported key is pulled and the
        // method returns before the trailing log.
        if (mWaterLevelHigh && mConsumeResources.size() <= 0) {
            BBKLog.d("CacheControlV2", "pull resource by water control, uuid:" + cacheKey);
            mControl.pullResource(cacheKey);
            return;
        } else if (!mWaterLevelHigh && currentConsumeResource != null
                && !TextUtils.isEmpty(cacheKey)
                && !TextUtils.isEmpty(currentConsumeResource.cacheKey())
                && !cacheKey.equals(currentConsumeResource.cacheKey())) {
            // The level is low while a different resource is being consumed. That resource's
            // caching is stopped and it is requeued at the front, so it is polled first when
            // production resumes.
            BBKLog.d("CacheControlV2", new StringBuilder()
                    .append("recover resource uuid:")
                    .append(currentConsumeResource.cacheKey()).append(", notify uuid:")
                    .append(cacheKey).toString());
            recoverResource(currentConsumeResource);
        }

        BBKLog.d("CacheControlV2", new StringBuilder().append("water is high:")
                .append(mWaterLevelHigh).append(", consume size:")
                .append(mConsumeResources.size()).toString());
    }

    @Override
    public void offer(CacheResource task) {
        // Appends to the tail, so offered resources are polled in order after any resource
        // requeued at the front.
        mProduceResouces.offer(task);
        mProduceIndex.put(task.cacheKey(), task);
    }

    @Override
    public void onCheckPlayerCallbackTimeout() {
        BBKLog.w("CacheControlV2", "clear consume resource when timeout");
        // Emptying the consume map lets the next high report pull again instead of being held
        // back.
        mConsumeResources.clear();
    }

    /**
     * 作为水位线的一部分，用于计算已经消费的资源处于缓存的状态，用于水位控制
     * @param consumeResource
     */

    @Override
    public void onConsumeResource(CacheResource consumeResource) {
        if (consumeResource == null || consumeResource.cacheKey() == null) {
            return;
        }
        // This becomes the resource that a later low report may recover.
        mCurrentConsumeResource = consumeResource;
        BBKLog.d("CacheControlV2", new StringBuilder()
                .append("onConsumeResource, uuid:")
                .append(consumeResource.uuid())
                .append(", cache key:").append(consumeResource.cacheKey()).append(", url:")
                .append(consumeResource.address()).toString());
        mConsumeResources.put(consumeResource.cacheKey(), consumeResource);
    }

    @Override
    public List<CacheResource> poll(String uuid) {
        // Returns null when nothing is queued. Otherwise the head leaves both the deque and the
        // index before being passed to wrap.
        CacheResource resource = mProduceResouces.poll();
        if (resource != null) {
            mProduceIndex.remove(resource.cacheKey());
            return wrap(resource);
        }
        return null;
    }

    @Override
    public void remove(CacheResource task) {
        if (task != null) {
            mProduceResouces.remove(task);
            String cacheKey = task.cacheKey();
            if (cacheKey != null) {
                mProduceIndex.remove(cacheKey);
            }
        }
    }

    @Override
    public CacheResource removeFromIndex(String uuid) {
        BBKLog.d("CacheControlV2", "removeFromIndex,uuid:" + uuid);
        if (uuid == null) {
            return null;
        }
        // The argument is used as a cache key for both maps; the deque itself is left unchanged,
        // unlike in remove.
        CacheResource resource = mProduceIndex.remove(uuid);
        mConsumeResources.remove(uuid);
        return resource;
    }

    @Override
    public int size() {
        return mProduceResouces.size();
    }

    /**
     * 可以复用此对象
     */

    @Override
    public void stopAllTask() {
        // Cancels every queued preload except one whose address matches the current play model. It
        // then swaps in new empty collections instead of clearing the old ones. The consume map,
        // the current resource and the recorded finished keys are kept.
        for (CacheResource cacheResource : mProduceResouces) {
            if (cacheResource != null
                    && VivoVideoEngineUtils.getCurrentPlayModel() != null
                    && TextUtils.equals(cacheResource.address(), VivoVideoEngineUtils.getCurrentPlayModel().address())) {
                continue;
            }
            cacheResource.ctx().getCacheControl().cancelPreload(cacheResource);
        }
        mProduceResouces = new ConcurrentLinkedDeque();
        mProduceIndex = new ConcurrentHashMap();
    }

    private void recoverResource(CacheResource target) {
        String cacheKey = target.cacheKey();
        // Stops the proxy's caching for this key and drops the resource from the consume map, so
        // it no longer blocks the pull check. It then puts the resource at the head of the queue.
        target.ctx().getVideoProxyCacheManager().stopCacheTask(cacheKey);
        mConsumeResources.remove(cacheKey);
        offerToFront(target);
    }
}
