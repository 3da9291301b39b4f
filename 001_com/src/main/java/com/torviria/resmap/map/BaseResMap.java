package com.torviria.resmap.map;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.torviria.core.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Base class of {@link ResMap} object to support resource mapping.
 */
public abstract class BaseResMap implements ResMap {
    public final SparseIntArray idCache = new SparseIntArray();

    public final Set<Integer> skippedIds = new HashSet<>();

    @Override
    public final int getMapId(Resources resources, int originalId) {
        // Only a DeviceResMap can use this method. Any other subclass fails this cast with
        // ClassCastException.
        final DeviceResMap deviceResMap = (DeviceResMap) this;
        if (deviceResMap.isSpecialDevice && androidx.transition.UiUtils.isValidResourceId(originalId)) {
            // check skipped
            if (skippedIds.contains(originalId)) {
                return originalId;
            }

            // check cache
            int targetId = idCache.get(originalId);
            // SparseIntArray returns 0 for a missing key, and 0 is never a valid id, so 0 means
            // not cached.
            if (targetId != 0) {
                return targetId;
            }

            final String resName = resources.getResourceEntryName(originalId);
            // For example, entry title_size with suffix _4_pad looks for title_size_4_pad of the
            // same type and package. An empty suffix finds the original entry itself, which is
            // then cached as a mapping to itself.
            final String deviceResName = resName + deviceResMap.deviceSuffix;
            if (TextUtils.isEmpty(deviceResName)) {
                skippedIds.add(originalId);
                return originalId;
            }
            targetId = resources.getIdentifier(deviceResName, resources.getResourceTypeName(originalId),
                    resources.getResourcePackageName(originalId));

            if (targetId != 0) {
                // Add to cache so that this device resource will be used next time.
                idCache.put(originalId, targetId);
            } else {
                // Add to skip list so that this id can be skipped for optimizing next time.
                skippedIds.add(originalId);
                targetId = originalId;
            }

            if (LogUtils.debugEnabled) {
                LogUtils.logD("BaseResMap", "getMapId(), resName:" + resName +
                        ", target:" + deviceResName + ",  find?:" + (targetId != originalId));
            }

            return targetId;
        } else {
            return originalId;
        }
    }
}
