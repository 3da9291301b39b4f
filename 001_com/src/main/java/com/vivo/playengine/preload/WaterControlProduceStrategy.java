/*
 * Keeps a queue of cache resources waiting to be preloaded and allows production only while a
 * water-level flag, driven by player buffering notices, is high. Resources enter through offer or
 * offerToFront and leave through poll, remove or stopAllTask, while mProduceIndex mirrors the
 * queue by address. onConsumeResource records what the player is using. notifyWaterControl sets
 * the flag: a high level with nothing consumed asks CacheControl to pull a resource, and a low
 * level stops and requeues a consumed resource other than the notified one.
 */
package com.vivo.playengine.preload;

import android.text.TextUtils;

import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.preload.CacheSlidingWindow.CacheResource;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentSkipListSet;

public class WaterControlProduceStrategy implements CacheControl.ProduceStrategy {

    private static final String TAG = "WaterControlProduceStrategy";

    private ConcurrentLinkedDeque<CacheResource> mProduceResouces =
        new ConcurrentLinkedDeque<>();

    /**
     * Address-to-resource lookup kept alongside mProduceResouces. Each method that adds to or
     * drains the deque updates it too.
     */
    private Map<String, CacheResource> mProduceIndex = new ConcurrentHashMap<>();

    private Map<String, CacheResource> mConsumeResources =
        new ConcurrentHashMap<>();

    /**
     * Holds the addresses reported finished by canProduceWithNotify. A skip-list set rejects null,
     * so null uuids are never added.
     */
    private Set<String> mFinishedUrls = new ConcurrentSkipListSet<>();

    private CacheControl mControl;

    private volatile CacheResource mCurrentConsumeResource;

    public WaterControlProduceStrategy(CacheControl control) {
        mControl = control;
    }

    @Override
    public boolean canPreloadNext(String lastUuid, boolean checkFinished) {
        return CacheControl.ProduceStrategy.super.canPreloadNext(lastUuid, checkFinished);
    }

    @Override
    public CacheResource removeFromIndex(String address) {
        BBKLog.d("CacheControl", "removeFromIndex,uuid:" + address);
        // Only the index and the consume map are cleared here; the deque entry stays in place.
        if (address == null) {
            return null;
        }
        CacheResource resource = mProduceIndex.remove(address);
        mConsumeResources.remove(address);
        return resource;
    }

    @Override
    public void notifyWaterControl(String lastUuid, boolean isBegin) {
        // A finished address forces the level high whatever isBegin says. For example, lastUuid
        // "a" in mFinishedUrls with isBegin false still sets true.
        if (mFinishedUrls.contains(lastUuid)) {
            mWaterLevelHigh = true;
        } else {
            mWaterLevelHigh = isBegin;
        }

        BBKLog.d(
            "CacheControl",
            "water buffer level changed received:" + mWaterLevelHigh
        );

        // The volatile field is read once, so the checks and recoverResource below see the same
        // reference.
        CacheResource resource = mCurrentConsumeResource;
        // A high level with no consumed resource pulls a resource and returns early, skipping the
        // final log. A low level with current address "b" and notice "a" stops b's cache task and
        // requeues it at the head.
        if (mWaterLevelHigh && mConsumeResources.size() <= 0) {
            BBKLog.d("CacheControl", "pull resource by water control, uuid:" + lastUuid);
            mControl.pullResource(lastUuid);
            return;
        } else if (!mWaterLevelHigh && resource != null && !TextUtils.isEmpty(lastUuid)) {
            if (!TextUtils.isEmpty(resource.address()) && !lastUuid.equals(resource.address())) {
                BBKLog.d(
                    "CacheControl",
                    "recover resource uuid:" + resource.address() + ", notify uuid:" + lastUuid
                );
                recoverResource(resource);
            }
        }
        BBKLog.d(
            "CacheControl",
            "water is high:" + mWaterLevelHigh + ", consume size:" + mConsumeResources.size()
        );
    }

    @Override
    public void cancelPreload(String address) {
        CacheControl.ProduceStrategy.super.cancelPreload(address);
    }

    /**
     * Removing first means this call moves an existing entry to the head rather than adding a
     * second copy.
     */
    private void offerToFront(CacheResource resource) {
        mProduceResouces.remove(resource);
        mProduceResouces.addFirst(resource);
        mProduceIndex.put(resource.address(), resource);
    }

    private void recoverResource(CacheResource resource) {
        String address = resource.address();
        resource.ctx().getVideoProxyCacheManager().stopCacheTask(resource.cacheKey());
        mConsumeResources.remove(address);
        offerToFront(resource);
    }

    @Override
    public List wrap(CacheResource source) {
        return CacheControl.ProduceStrategy.super.wrap(source);
    }

    @Override
    public int size() {
        return mProduceResouces.size();
    }

    // water control related
    private volatile boolean mWaterLevelHigh = true;

    @Override
    public boolean canProduceWithNotify(String lastUuid, boolean isFinished) {
        // A finished report records the address, posts a FinishedUrlNotifier to the main thread
        // even for a null uuid, and always refuses production.
        if (isFinished) {
            if (lastUuid != null) {
                mFinishedUrls.add(lastUuid);
            }
            ThreadUtils
                .getMainThread()
                .execute(new FinishedUrlNotifier(this, lastUuid));
            return false;
        }

        if (!mWaterLevelHigh) {
            BBKLog.d(
                "CacheControl",
                "block preload next uuid because water is low, lastUuid:" + lastUuid
            );
        }
        return mWaterLevelHigh;
    }

    @Override
    public boolean canProduceWithoutNotify() {
        if (!mWaterLevelHigh) {
            BBKLog.d(
                "CacheControl",
                "block preload next uuid when without notify because water is low"
            );
        }
        return mWaterLevelHigh;
    }

    @Override
    public void offer(CacheResource resource) {
        mProduceResouces.offer(resource);
        mProduceIndex.put(resource.address(), resource);
    }

    @Override
    public void onConsumeResource(CacheResource resource) {
        if (resource != null && resource.address() != null) {
            mCurrentConsumeResource = resource;
            BBKLog.d("CacheControl", "onConsumeResource, uuid:" + resource.address());
            mConsumeResources.put(resource.address(), resource);
        }
    }

    @Override
    public void onCheckPlayerCallbackTimeout() {
        BBKLog.w("CacheControl", "clear consume resource when timeout");
        mConsumeResources.clear();
    }

    @Override
    public void remove(CacheResource resource) {
        if (resource != null) {
            mProduceResouces.remove(resource);
            String uuid = resource.address();
            if (uuid != null) {
                mProduceIndex.remove(uuid);
            }
        }
    }

    @Override
    public List<CacheResource> poll(String lastUuid) {
        // lastUuid is not read. The head of the queue is removed, dropped from the index and
        // returned through wrap, or null is returned when the queue is empty.
        CacheResource poll = mProduceResouces.poll();
        if (poll != null) {
            mProduceIndex.remove(poll.address());
            return wrap(poll);
        }
        return null;
    }

    /**
     * Buffer bounds in milliseconds: 20000 and 10000. Both are public and non-final.
     */
    public static int MAX_BUFFER_MS = 20 * 1000;
    public static int MIN_BUFFER_MS = 10 * 1000;

    @Override
    public void stopAllTask() {
        CacheResource resource;
        while ((resource = mProduceResouces.poll()) != null) {
            // The two-argument remove drops the index entry only if it still maps to this exact
            // resource. The resource matching the current play model's address keeps its cache
            // running, and every other one is cancelled through its own CacheControl.
            mProduceIndex.remove(resource.address(), resource);
            //正在播放视频的缓存不能停止
            if (resource != null && VivoVideoEngineUtils.getCurrentPlayModel() != null && TextUtils.equals(resource.address(), VivoVideoEngineUtils.getCurrentPlayModel().address())) {
                BBKLog.i("WaterControlProduceStrategy", "正在播放的任务不能取消 ： " + resource.address());
            } else {
                resource.ctx().getCacheControl().cancelPreload(resource);
            }
        }
    }
}
