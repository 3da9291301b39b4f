/*
 * Fans download-state changes out to registered listeners through one process-wide instance, which
 * is held in the nested Manger class. Listeners are added and removed through static calls.
 * downloadChange passes its five arguments unchanged to each listener, on the caller's thread.
 */
package com.vivo.adsdk.download;

import com.vivo.adsdk.utils.LogUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AdDownloadObserver {
    public static final String TAG = "AdDownloadObserver";
    /**
     * Copy-on-write set: registering the same listener twice keeps one entry. A listener may also
     * add or remove listeners while being notified without breaking the dispatch loop, because
     * iteration walks a snapshot.
     */
    public Set<IAdDownloadObserver> mObservers = new CopyOnWriteArraySet<>();

    public static class Manger {
        public static AdDownloadObserver manger = new AdDownloadObserver();
    }

    public static void addDownloadObserver(IAdDownloadObserver iObserver) {
        // Null listeners are ignored on both add and remove.
        if (iObserver != null) {
            Manger.manger.mObservers.add(iObserver);
        }
    }

    public static void removeObserver(IAdDownloadObserver iObserver) {
        if (iObserver != null) {
            Manger.manger.mObservers.remove(iObserver);
        }
    }

    public static void downloadChange(String packageName, String downloadPackageName, int adPosition, int downloadPosition, Map<String, Object> downloadProgress) {
        LogUtils.d(TAG, "downloadChange, downloadPkg=" + downloadPackageName + ",downloadProgress=" + adPosition);
        Iterator<IAdDownloadObserver> iterator = Manger.manger.mObservers.iterator();

        while (iterator.hasNext()) {
            IAdDownloadObserver observer = iterator.next();
            if (observer != null) {
                observer.downloadChange(packageName, downloadPackageName, adPosition, downloadPosition, downloadProgress);
            }
        }

    }

    private AdDownloadObserver() {
    }
}
