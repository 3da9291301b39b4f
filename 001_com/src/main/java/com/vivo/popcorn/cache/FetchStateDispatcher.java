/*
 * Builds a CacheRequest that describes a fetch task and broadcasts it as a start event to the
 * proxy listeners of the PlayerService registered for appId. dispatchStart fills the request from
 * the task's segments and extras the first time it runs, and later calls resend the same request.
 * dispatchUrlStart adds the task's URL and resends it, but does nothing until dispatchStart has
 * created the request. Every broadcast calls deepCopy on the shared request first.
 */
package com.vivo.popcorn.cache;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.consts.StateDetail;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.CacheRequest;

public class FetchStateDispatcher<T extends Fetcher> {

    /**
     * The constructor leaves this null; the request carries whatever it holds when dispatchStart
     * first runs.
     */
    public Files files;
    public T task;
    public String appId;

    /**
     * Created by the first dispatchStart and reused by every later dispatch.
     */
    public CacheRequest cacheInfo;

    public FetchStateDispatcher(T task, String appId) {
        this.task = task;
        this.appId = appId;
    }

    public void onPrepare(T task) {
        throw null;
    }

    public void dispatchStart(T task) {
        if (cacheInfo == null) {
            cacheInfo = new CacheRequest();
            cacheInfo.files = files;
            Segment segment = task.getRequestedSegment();
            if (segment != null) {
                // Stores a clone, not the task's own segment object; a null requested segment
                // leaves the request's segment unset.
                cacheInfo.segment = segment.clone();
            }
            cacheInfo.setPreloadSegment(task.getFetchedSegment());
            cacheInfo.localPath = AdSdkUtils.getCacheKey(task.extras());
            cacheInfo.cacheKey = AdSdkUtils.getStringParam(task.extras(), "unique_key");
            cacheInfo.params = AdSdkUtils.getTransParams(task.extras());
            // The range-request flag is read from the "is_preload" extra of the task.
            cacheInfo.useRangeRequest = AdSdkUtils.getTypedParam(Boolean.class,
                    "is_preload", task.extras());

            cacheInfo.deepCopy();
            PlayerService.get(appId).listeners().proxyListenerBroadcaster.onStart(cacheInfo);
        } else {
            // Later calls do not refresh any field from the task; they resend the request built on
            // the first call.
            cacheInfo.deepCopy();
            PlayerService.get(appId).listeners().proxyListenerBroadcaster.onStart(cacheInfo);
        }
    }

    public void dispatchUrlStart(T task) {
        if (cacheInfo == null) {
            return;
        }
        // The URL is filled in only here, so start events sent before this call carry no uri.
        cacheInfo.uri = task.info().url();
        cacheInfo.deepCopy();
        PlayerService.get(appId).listeners().proxyListenerBroadcaster.onStart(cacheInfo);
    }

    public void onStateChanged(T task, final StateDetail stateDetail) {
        throw null;
    }

    public void onPause(T task) {
        throw null;
    }

    public void onResume(T task) {
        throw null;
    }

    public void onStop(T task) {
        throw null;
    }

    public void onComplete(T task) {
        throw null;
    }
}
