/*
 * Queues preload resources and decides, from a water-level flag, whether the next one may be
 * produced. Resources join at the tail through offer or at the head through recovery, and leave
 * through poll, remove or removeFromIndex, while mProduceIndex mirrors the queue by address.
 * Resources being consumed are tracked in mConsumeResources and mCurrentConsumeResource.
 * notifyWaterControl sets the flag: when it is high and nothing is consumed it asks CacheControl
 * to pull, and when it is low while a different uuid is being consumed it stops that cache task
 * and requeues it at the head.
 */
package com.vivo.playengine.preload.v1;

import android.text.TextUtils;

import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.preload.CacheControl;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentSkipListSet;

public class WaterControlProduceStrategyV1 implements CacheControl.ProduceStrategy {
    private static final String TAG = "WaterControlProduceStrategy";
    /**
     * Production order; poll takes the head.
     */
    private ConcurrentLinkedDeque<CacheSlidingWindow.CacheResource> mProduceResouces = new ConcurrentLinkedDeque<>();
    /**
     * Address to queued resource, kept in step with the deque by offer, poll, remove and
     * offerToFront.
     */
    private Map<String, CacheSlidingWindow.CacheResource> mProduceIndex = new ConcurrentHashMap<>();
    private Map<String, CacheSlidingWindow.CacheResource> mConsumeResources = new ConcurrentHashMap<>();
    private volatile CacheSlidingWindow.CacheResource mCurrentConsumeResource;
    private CacheControl mControl;
    /**
     * Uuids reported finished; notifyWaterControl treats these as high whatever flag it is passed.
     */
    private Set<String> mFinishedUrls = new ConcurrentSkipListSet<>();
    /**
     * Starts high, so production is allowed until a low notification arrives.
     */
    private volatile boolean mWaterLevelHigh = true;

    public WaterControlProduceStrategyV1(CacheControl control) {
        mControl = control;
    }

    @Override
    public boolean canProduceWithNotify(String lastUUID, boolean waterLevelHigh) {
        // A high report never lets the caller produce directly. It records the uuid and posts a
        // main-thread task, which calls notifyWaterControl(uuid, true) only for the current play
        // url; that call then pulls if nothing is being consumed.
        if (waterLevelHigh) {
            if (lastUUID != null) {
                // mark download complete
                mFinishedUrls.add(lastUUID);
            }
            ThreadUtils.getMainThread().execute(new WaterControlDownloadFinishTask(this, lastUUID));
            return false;
        } else {
            if (!mWaterLevelHigh) {
                BBKLog.d("CacheControlV1", "block preload next uuid because water is low, lastUuid:" + lastUUID);
            }
            // A low report does not change the flag here; the answer is whatever
            // notifyWaterControl last set.
            return mWaterLevelHigh;
        }
    }

    @Override
    public boolean canProduceWithoutNotify() {
        if (!mWaterLevelHigh) {
            BBKLog.d("CacheControlV1", "block preload next uuid when without notify because water is low");
        }
        return mWaterLevelHigh;
    }

    @Override
    public void notifyWaterControl(String lastUuid, boolean waterLevelHigh) {
        // lastUuid must not be null, since ConcurrentSkipListSet.contains throws
        // NullPointerException on null. Example: after canProduceWithNotify("a", true),
        // notifyWaterControl("a", false) still sets the flag high.
        if (mFinishedUrls.contains(lastUuid)) {
            // current download finish
            mWaterLevelHigh = true;
        } else {
            mWaterLevelHigh = waterLevelHigh;
        }
        BBKLog.d("CacheControlV1", "water buffer level changed received:" + mWaterLevelHigh);
        // Read the volatile field once so the checks and the recovery all see the same resource
        // even if onConsumeResource replaces it meanwhile.
        CacheSlidingWindow.CacheResource currentConsumeResource = this.mCurrentConsumeResource;
        // Pull only when no resource is being consumed; returning early skips the closing log.
        if (mWaterLevelHigh && mConsumeResources.size() <= 0) {
            BBKLog.d("CacheControlV1", "pull resource by water control, uuid:" + lastUuid);
            mControl.pullResource(lastUuid);
            return;
        } else if (!mWaterLevelHigh && currentConsumeResource != null && !TextUtils.isEmpty(lastUuid) && !TextUtils.isEmpty(currentConsumeResource.address()) && !lastUuid.equals(currentConsumeResource.address())) {
            // notified uuid differs from the resource being consumed
            // recover the current preload task
            BBKLog.d("CacheControlV1", "recover resource uuid:" + currentConsumeResource.address() + ", notify uuid:" + lastUuid);
            // Clear the field only if onConsumeResource has not set a newer resource since the
            // snapshot.
            if (this.mCurrentConsumeResource == currentConsumeResource) {
                this.mCurrentConsumeResource = null;
            }
            // Example: low level, consuming "b", notified "a". The cache task for "b" stops, "b"
            // leaves the consume map, and the next poll returns "b".
            recoverResource(currentConsumeResource);
        }
        BBKLog.d("CacheControlV1", "water is high:" + mWaterLevelHigh + ", consume size:" + mConsumeResources.size());
    }

    @Override
    public void offer(CacheSlidingWindow.CacheResource res) {
        mProduceResouces.offer(res);
        // The address is the key. A second resource with the same address overwrites the index
        // entry while both copies stay in the deque.
        mProduceIndex.put(res.address(), res);
    }

    @Override
    public List<CacheSlidingWindow.CacheResource> poll(String lastUUID) {
        // Returns null, not an empty list, when the queue is empty.
        CacheSlidingWindow.CacheResource resource = mProduceResouces.poll();
        if (resource != null) {
            mProduceIndex.remove(resource.address());
            return wrap(resource);
        } else {
            return null;
        }
    }

    @Override
    public void remove(CacheSlidingWindow.CacheResource res) {
        if (res != null) {
            mProduceResouces.remove(res);
            final String uuid = res.address();
            if (uuid != null) {
                mProduceIndex.remove(uuid);
            }
        }
    }

    @Override
    public void onCheckPlayerCallbackTimeout() {
        BBKLog.w("CacheControlV1", "clear consume resource when timeout");
        // Emptying the map lets the next high notification pull again.
        mConsumeResources.clear();
    }


    @Override
    public void onConsumeResource(CacheSlidingWindow.CacheResource resource) {
        // Resources without an address are ignored: they become neither current nor tracked.
        if (resource != null && resource.address() != null) {
            mCurrentConsumeResource = resource;
            BBKLog.d("CacheControlV1", "onConsumeResource, uuid:" + resource.address());
            mConsumeResources.put(resource.address(), resource);
        }
    }

    @Override
    public int size() {
        return mProduceResouces.size();
    }

    @Override
    public CacheSlidingWindow.CacheResource removeFromIndex(String uuid) {
        BBKLog.d("CacheControlV1", "removeFromIndex,uuid:" + uuid);
        if (uuid == null) {
            return null;
        }
        // Drops the uuid from the index and the consume map but leaves the deque as it is.
        CacheSlidingWindow.CacheResource r = mProduceIndex.remove(uuid);
        mConsumeResources.remove(uuid);
        return r;
    }

    @Override
    public void stopAllTask() {
        for (CacheSlidingWindow.CacheResource resource : mProduceResouces) {
            // The resource matching the current play model's address keeps its preload; with no
            // play model, every resource is cancelled.
            if (resource == null || VivoVideoEngineUtils.getCurrentPlayModel() == null
                    || !TextUtils.equals(resource.address(), VivoVideoEngineUtils.getCurrentPlayModel().address())) {
                resource.ctx().getCacheControl().cancelPreload(resource);
            }
        }
        // The collections are replaced rather than cleared, while the consume state stays as it
        // is.
        mProduceResouces = new ConcurrentLinkedDeque<>();
        mProduceIndex = new ConcurrentHashMap<>();
    }


    private void offerToFront(CacheSlidingWindow.CacheResource current) {
        // re-queue at the head so it is produced next
        mProduceResouces.addFirst(current);
        mProduceIndex.put(current.address(), current);
    }

    private void recoverResource(CacheSlidingWindow.CacheResource resource) {
        String resourceUuid = resource.address();
        // stop current consume task before consume from beginning
        resource.ctx().getVideoProxyCacheManager().stopCacheTask(resource.cacheKey());
        // Once this resource is off the consume map, a later high notification can pull again.
        mConsumeResources.remove(resourceUuid);
        offerToFront(resource);
    }
}
