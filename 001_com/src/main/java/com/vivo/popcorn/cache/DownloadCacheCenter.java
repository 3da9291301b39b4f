/*
 * Tracks, per resource, whether a PCDN proxy can serve it and whether it is flagged high-water,
 * and counts PCDN versus CDN downloads for logging. sendPcdnResource probes the proxy on a
 * background task thread and records the result in a concurrent map that hasPcdnResource reads.
 * setWater and isHighWater share a small LRU map. All state is static and shared by every caller
 * in the process.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.xyvodsdk.PCDNService;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.config.SdkConfig;
import com.vivo.popcorn.io.DataSourceFactory;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadCacheCenter {

    private static final String TAG = "DownloadCacheCenter";
    /**
     * Keyed by the id from Utils.makeDiskId. FALSE means the probe found nothing or is still
     * running; TRUE means the proxy answered with a 2xx status.
     */
    private static Map<String, Boolean> sPcnResources = new ConcurrentHashMap();
    /**
     * Holds only the ten most recently used ids, so older water flags fall back to false.
     */
    private static LruCache<String, Boolean> sWaterManager = new LruCache(10);
    private static AtomicInteger sPcdn_Downlaod_Count = new AtomicInteger(0);
    private static AtomicInteger sCdn_Downlaod_Count =  new AtomicInteger(0);

    public static void addCdnCount() {
        sCdn_Downlaod_Count.addAndGet(1);
    }

    public static void addPcdnCount() {
        sPcdn_Downlaod_Count.addAndGet(1);
    }

    public static void dumpInfo() {
        LogEx.i(TAG, "download pcdn count:" +sPcdn_Downlaod_Count.get() + ",cnd count:" + sCdn_Downlaod_Count.get());
    }

    /**
     * Returns false for ids never probed. The lookup uses the key exactly as given, so callers
     * must pass the disk id that the probe stored.
     */
    public static boolean hasPcdnResource(String resourceId) {
        Boolean has = sPcnResources.get(resourceId);
        return has == null ? false : has;
    }

    /**
     * Empty ids and ids evicted from the LRU both read as false.
     */
    public static boolean isHighWater(String resourceId) {
        if (TextUtils.isEmpty(resourceId)) {
            return false;
        }
        Boolean highWater = sWaterManager.get(resourceId);
        return highWater == null ? false : highWater;
    }

    public static void sendPcdnResource(String appId, String resourceId, String originUrl) {
        if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(originUrl) || TextUtils.isEmpty(resourceId)) {
            return;
        }

        // Only origin URLs starting with "http" are probed, which covers both http and https.
        if(!originUrl.startsWith("http")) {
            return;
        }
        PCDNService service = PCdnSdkManager.getInstance().getPcdnService(appId);
        // Skips when there is no service, or when PCDN is off and the service supports sniffing;
        // in every other case the probe goes ahead.
        if(service == null || (!canUsePcdn(appId) && service.supportSniffer())) {
            return;
        }

        ThreadUtils.getTaskThread().execute(() -> {
            String id = Utils.makeDiskId(resourceId);
            LogEx.i(TAG, "send request pcdn:" + id);
            // Any entry, even FALSE, means a probe already ran or is running, so a later request
            // for the same id returns without probing again.
            if (sPcnResources.get(id) != null)
                return;
            // Marked before the network call so that repeat requests for this id stop at the check
            // above.
            sPcnResources.put(id, Boolean.FALSE);
            String proxyUrl = service.getProxyUrl(originUrl);
            if (TextUtils.isEmpty(proxyUrl))
                return;
            HttpDataSource dataSource = DataSourceFactory.http();
            try {
                HttpDataSpec httpDataSpec = DataSourceFactory.Specs.http(appId);
                httpDataSpec.addHeader(new ValuePair("User-Agent",
                    PlaySDKConfig.getInstance().getDefaultUserAgent(SdkConfig.getInstance(appId).getRealAppId())));
                // probe the proxy with a one-byte range request
                httpDataSpec.setUrl(proxyUrl).setOffset(0, 1);
                httpDataSpec.setIgnoreRedirect(true);
                dataSource.open(httpDataSpec);
                int code = dataSource.info().statusCode();
                // Any status outside 200..299, such as a 3xx or 404, leaves the entry FALSE.
                if (code < 200 || code > 299) {
                    BBKLog.d(TAG, "pcdn no res, id:" + id + ",url:" + proxyUrl);
                }
                else {
                    BBKLog.d(TAG, "pcdn has res, id:" + id + ",code:" + code + ",url:" + proxyUrl);
                    sPcnResources.put(id, Boolean.TRUE);
                }
            } finally {
                // Closed in finally so the connection is released even when open or info throws.
                dataSource.close();
            }
        });
    }

    public static boolean canUsePcdn(String appId) {
        return PCdnSdkManager.getInstance().isUsePCdn(appId);
    }

    /**
     * Empty ids are ignored, and a put may evict the least recently used entry.
     */
    public static void setWater(String resourceId, boolean isWater) {
        if (TextUtils.isEmpty(resourceId)) {
            return;
        }
        sWaterManager.put(resourceId, isWater);
    }
}
