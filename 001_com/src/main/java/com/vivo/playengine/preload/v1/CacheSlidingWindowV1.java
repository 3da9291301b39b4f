/*
 * Chooses which list items to preload as the user scrolls. exposedItem records the position,
 * fetches the list from the control on first use, and, when moving down or exposing position 0
 * first, preloads a window of items starting at that position. A uuid kept in a 20-entry LRU is
 * not preloaded twice. Each preload is validated asynchronously, pre-connects the host and is
 * handed to the context's CacheControl. exposedDataChanged drops the list so the next exposure
 * fetches it again.
 */
package com.vivo.playengine.preload.v1;

import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.Utils;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.List;

public class CacheSlidingWindowV1 implements CacheSlidingWindow {
    public static final int NEGATIVE_ONE = -1;
    public static final int DEFAULT_CACHE_SIZE = 5;
    private static final String TAG = "CacheSlidingWindowV1";
    private CacheSlidingWindowControl mControl;
    private List<CacheResource> mCacheResources;
    private int mSize;
    private int mLastExposedPosition;

    /**
     * Holds 20 uuids, so an evicted uuid can be preloaded again; CacheControlV1 still rejects
     * addresses it has already seen.
     */
    private LruCache<String, Boolean> mHit = new LruCache<>(20);

    public CacheSlidingWindowV1(CacheSlidingWindowControl control) {
        this(control, DEFAULT_CACHE_SIZE);
    }

    /**
     * Zero is accepted and negative sizes throw. The window length comes from
     * BufferControl.calcCacheCount with this size and the item's own cache count.
     */
    public CacheSlidingWindowV1(CacheSlidingWindowControl control, int size) {
        mControl = control;
        mSize = size;
        if (mSize < 0) {
            throw new IllegalArgumentException("size param invalid!");
        }
    }

    /**
     * The uuid is marked before canCache is checked, so a resource that cannot be cached records
     * error 5 once and is not retried while it stays in mHit.
     */
    private void cacheIfNotHit(int pos, CacheResource resource) {
        if (resource == null) {
            BBKLog.e(TAG, "resource is null");
            return;
        }
        String uniqueKey = resource.uuid();
        if (TextUtils.isEmpty(uniqueKey)) {
            BBKLog.e(TAG, "uuid is empty for resource:" + resource);
            return;
        }
        if (mHit.get(uniqueKey) == null) {
            mHit.put(uniqueKey, Boolean.TRUE);
            if (resource.canCache()) {
                preloadResource(pos, resource);
            } else {
                PreLoadErrorManager.getInstance().setValue("proxy_error", resource.uuid(), 5);
            }
        }
    }

    /**
     * Linear search by uuid over the list, fetched first when it is empty. A missing id, an empty
     * list or any exception gives -1.
     */
    private int fetchPos(String preloadId) {
        if (TextUtils.isEmpty(preloadId)) {
            return NEGATIVE_ONE;
        }
        try {
            if (Utils.isEmpty(mCacheResources)) {
                mCacheResources = mControl.fetchResources();
            }
            if (Utils.isEmpty(mCacheResources)) {
                return NEGATIVE_ONE;
            }
            int size = mCacheResources.size();
            for (int i = 0; i < size; i++) {
                CacheResource resource = mCacheResources.get(i);
                if (TextUtils.equals(resource.uuid(), preloadId)) {
                    return i;
                }
            }
        } catch (Exception exception) {
            return NEGATIVE_ONE;
        }

        return NEGATIVE_ONE;
    }

    private void moveDownCacheWindow(int position) {
        if (mCacheResources == null) {
            return;
        }
        if (position >= mCacheResources.size()) {
            return;
        }
        int size = mCacheResources.size();
        if (size <= position) {
            return;
        }
        // Example: position 3, a window of 5 and 6 items give maxPos 8, clamped to 6, so items 3,
        // 4 and 5 are tried.
        int maxPos = position + BufferControl.calcCacheCount(mSize, mCacheResources.get(position).cacheCount());
        maxPos = maxPos > size ? size : maxPos;
        for (int i = position; i < maxPos; i++) {
            CacheResource resource = mCacheResources.get(i);
            cacheIfNotHit(i, resource);
        }
    }

    private void moveUpCacheWindow() {

    }

    public static void preloadCacheResource(CacheResource resource) {
        preloadResource(0, resource);
    }

    private static void preloadResource(int pos, CacheResource resource) {
        if (TextUtils.isEmpty(resource.uuid())) {
            return;
        }
        resource.checkValid(result -> preloadResourceFinal(pos, resource));
    }

    /**
     * Registers the scheme and host for pre-connection before queuing; the resource's context must
     * be non-null.
     */
    private static void preloadResourceFinal(int pos, CacheResource resource) {
        BBKLog.d(TAG, "want to cache index:" + pos + ",address:" + resource.address());
        String address = resource.address();
        if (!TextUtils.isEmpty(address)) {
            Uri uri = Uri.parse(address);
            if (uri != null && resource.ctx().getPreConnectionManger() != null) {
                resource.ctx().getPreConnectionManger().addHost(uri.getScheme(), uri.getHost());
            }
        }
        resource.ctx().getCacheControl().addPreloadTask(resource);
    }

    private void reset() {
        BBKLog.d(TAG, "reset data");
        mCacheResources = null;
        mLastExposedPosition = 0;
    }

    @Override
    public void exposedDataChanged() {
        exposedDataChanged(-2);
    }

    @Override
    public void exposedItem(int pos, String preloadId) {
        BBKLog.d(TAG, "exposed item position:" + pos + ", this:" + this);
        PreLoadErrorManager.getInstance().setValue("position", preloadId, pos);

        // The new position is stored before the control and list checks, so even an exposure that
        // fails becomes the reference for the next direction test.
        int lastExposedPosition = mLastExposedPosition;
        mLastExposedPosition = pos;
        if (mControl == null) {
            PreLoadErrorManager.getInstance().setValue("proxy_error", preloadId, 2);
            return;
        }

        if (mCacheResources == null) {
            mCacheResources = mControl.fetchResources();
            if (mCacheResources == null) {
                BBKLog.w(TAG, "fetch data empty");
                PreLoadErrorManager.getInstance().setValue("proxy_error", preloadId, 3);
                return;
            }
            BBKLog.d(TAG, "fetch data size:" + mCacheResources.size() + ",this:" + this);
        }

        // Moving down means a larger position; the first exposure at 0 after construction or reset
        // also counts. Example: from 4 to 5 the window starts at 5, while from 5 to 3 it goes to
        // moveUpCacheWindow.
        if (pos > lastExposedPosition || pos == 0 && lastExposedPosition == 0) {
            moveDownCacheWindow(pos);
        } else {
            moveUpCacheWindow();
        }
    }

    @Override
    public void exposedDataChanged(int lastExposedPosition) {
        int position = mLastExposedPosition;

        reset();

        // -1 asks to re-expose the position seen before the reset
        if (lastExposedPosition != -1) {
            return;
        }
        BBKLog.d(TAG, "exposedDataChanged by POSITION_UNCHANGED");

        exposedItem(position);
    }

    @Override
    @Deprecated
    public void exposedItem(int pos) {
        exposedItem(pos, null);
    }

    @Override
    public void exposedItem(String preloadId) {
        int pos = fetchPos(preloadId);
        if (pos != NEGATIVE_ONE) {
            exposedItem(pos, preloadId);
        } else {
            PreLoadErrorManager.getInstance().setValue("proxy_error", preloadId, 1);
        }
    }
}
