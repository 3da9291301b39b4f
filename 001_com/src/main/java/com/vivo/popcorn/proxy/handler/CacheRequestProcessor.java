/*
 * Serves one proxied request from the disk cache. It finds the ProxyCacheEntry for the request's
 * disk id in the app's PlayerService and opens a CacheStream at rangeStart. It writes a hand-built
 * HTTP header with the first chunk read, then copies at most the computed content length. The lock
 * and the cancelled flag are shared with release, which another thread can call to stop the copy
 * and close the reader.
 */
package com.vivo.popcorn.proxy.handler;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.cache.CacheStream;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.ProxyCacheEntry;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.proxy.ProxyRequest;
import com.vivo.popcorn.proxy.StreamHandler;

import java.io.EOFException;
import java.io.OutputStream;
import java.util.HashMap;

public class CacheRequestProcessor extends StreamHandler {
    public Object lock = new Object();
    public boolean cancelled = false;
    public CacheStream reader = null;

    @Override
    public void release() {
        // Sets cancelled and closes the reader under one lock. The copy loop checks the flag
        // before each read, and once the flag is set the final length check is skipped.
        synchronized (lock) {
            cancelled = true;
            Utils.closeQuietly(reader);
        }
    }

    @Override
    public void writeResponse(ProxyRequest request, OutputStream outputStream) throws Exception {
        // The disk id selects the cache entry, the app id selects the PlayerService, and the
        // unique key drives the keep-alive switch. All three are also handed to the reader as
        // extras.
        String diskId = AdSdkUtils.getCacheKeyFromHolder(request);
        String key = AdSdkUtils.getUniqueKey(request);
        String appId = AdSdkUtils.getAppIdFromHolder(request);
        boolean useRangeRequest = AdSdkUtils.isUseRangeRequest(request == null
                ? null : request.params.extras);
        String seedUri = AdSdkUtils.getSeelUrl(request);
        // Names the worker thread after the disk id and the range, so it can be told apart in
        // thread dumps.
        Thread.currentThread().setName("Proxy_processRequest_" + diskId + "_" + request.rangeStart
                + "_" + request.rangeEnd);
        LogProxy.error("HttpProxyCache", "processRequest start " + request.rangeStart + "-"
                + request.rangeEnd + " useRange " + useRangeRequest + " appId " + appId
                + " connKey " + key + " diskId " + diskId);
        long offset = request.rangeStart;
        ProxyCacheEntry entry = (ProxyCacheEntry) PlayerService.get(appId)
                .proxyCache().innerCache(diskId);
        // An entry whose file record has no uri yet takes the request url.
        if (entry.files != null && TextUtils.isEmpty(entry.files.uri())) {
            entry.setFileUri(request.url);
        }

        entry.setSeedUri(seedUri);

        long sum = 0;
        long contentLength = -1;

        String shareUrl = AdSdkUtils.getShareUrl(request.params.extras);
        // A release that happened before this point ends the request before any reader is opened.
        synchronized (lock) {
            if (cancelled) {
                return;
            }
        }
        // 有分享地址时以模式2打开，并带上share_url
        if (TextUtils.isEmpty(shareUrl)) {
            reader = entry.openReader(offset, -1, 1);
        } else {
            reader = entry.openReader(offset, -1, 2);
            reader.putExtra("share_url", shareUrl);
        }
        // These extras give the reader the request context, including the client's lowercased
        // headers and the range-request setting.
        reader.putExtra("keepAliveCtrl",
                PlayerService.get(appId).proxyCache().keepAliveSwitch(key));
        reader.putExtra("cache_key", diskId);
        reader.putExtra("unique_key", key);
        reader.putExtra("trans_params", AdSdkUtils
                .getTransParams(request.params.extras));
        reader.putExtra("appId", appId);
        reader.putExtra("map_headers", request.headers);
        reader.putExtra("use_range_request", useRangeRequest);
        // An entry that is already fully cached reports its url and total length to
        // VideoProxyCacheManager before the copy starts.
        if (entry.complete()) {
            HashMap<String, Object> info = new HashMap<>();
            info.put("url", request.url);
            info.put("total_length", entry.totalSize());
            VideoProxyCacheManager.get(appId).notifyProxyCacheInfo(8, info);
        }

        String head = "";
        try {
            byte[] buff = new byte[4096];
            int mybuffsize = 0;
            while (true) {
                synchronized (lock) {
                    if (cancelled) {
                        break;
                    }
                }

                mybuffsize = reader.read(buff);
                if (mybuffsize <= 0) {
                    break;
                }

                // The header goes out once, with the first chunk actually read, so a stream that
                // yields nothing writes no status line.
                if (TextUtils.isEmpty(head)) {
                    // A rangeEnd that is not past the offset means open-ended. With offset 100,
                    // rangeEnd 0 and a total of 1000, localRangeEnd becomes 999 and contentLength
                    // is min(1000, 1000) - 100 = 900. With rangeEnd 499 it is min(1000, 500) - 100
                    // = 400.
                    long localRangeEnd = request.rangeEnd;
                    if (localRangeEnd <= offset) {
                        localRangeEnd = entry.totalSize() - 1;
                    }
                    contentLength = Math.min(entry.totalSize(), localRangeEnd + 1) - offset;
                    String mine = null;
                    if (entry.files != null) {
                        mine = entry.files.contentType();
                    }

                    // A nonzero offset gives 206 and offset 0 gives 200. Content-Length and
                    // Content-Type are left out when the length is not positive or the type is
                    // empty. Content-Range is left out when the total size is not positive.
                    head = "HTTP/1.1" + (offset > 0 ? " 206 PARTIAL CONTENT\n" : " 200 OK\n")
                            + "Accept-Ranges: bytes\n"
                            + (contentLength > 0 ? Utils.format("Content-Length: %d\n", contentLength) : "")
                            + (!TextUtils.isEmpty(mine) ? Utils.format("Content-Type: %s\n", mine) : "")
                            + (entry.totalSize() > 0 ? Utils.format("Content-Range: bytes %s-%s/%s\n",
                            offset, localRangeEnd, entry.totalSize()) : "")
                            + "\n";

                    LogProxy.debug("DiskBytes", "header " + head);
                    outputStream.write(head.getBytes("UTF-8"));
                }
                // The last chunk is clipped to the bytes still owed. With contentLength 900 and
                // sum 800, a 4096-byte read writes only 100 bytes and then ends the loop.
                int toWrite = mybuffsize;
                if (contentLength > 0 && sum + toWrite > contentLength) {
                    toWrite = (int) (contentLength - sum);
                }
                sum += toWrite;
                outputStream.write(buff, 0, toWrite);
                if (contentLength > 0 && sum >= contentLength) {
                    break;
                }
            }
            outputStream.flush();
            // Unless cancelled, the body must equal the length of the served range. Nothing read leaves
            // contentLength at -1, which also throws.
            if (!cancelled && (contentLength == -1 || sum != contentLength)) {
                throw new EOFException(" the data is incomplete contentLength = " + contentLength + " sum = " + sum);
            }
        } finally {
            LogProxy.error("HttpProxyCache",
                    "processRequest end " + request.rangeStart + "-" + request.rangeEnd
                    + " appId " + appId + " connKey " + key + " diskId " + diskId);
            // The reader is closed on every exit, including a cancelled break and the thrown
            // EOFException.
            Utils.closeQuietly(reader);
        }
    }

}
