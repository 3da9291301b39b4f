/*
 * Serves a byte range from an in-process cache entry to the proxy client as a raw HTTP response.
 * writeResponse resolves the cache key and app id from the request, opens a reader at rangeStart,
 * and copies 4 KiB chunks, writing the status line and headers only after the first successful
 * read. release may be called from another thread: it sets cancelled and closes the reader under
 * lock, and the copy loop checks that flag before each read.
 */
package com.vivo.popcorn.thirdparty;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.cache.CacheStream;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.ChainableCache;
import com.vivo.popcorn.export.proxycache.ProxyCacheEntry;
import com.vivo.popcorn.proxy.ProxyRequest;
import com.vivo.popcorn.proxy.StreamHandler;

import java.io.OutputStream;

/**
 * 从内部缓存读取数据，并以HTTP响应的形式写回给代理请求方
 */
public class ThirdPartyCacheWriter extends StreamHandler {

    public Object lock = new Object();
    public boolean cancelled = false;
    public CacheStream source = null;

    @Override
    public void release() {
        synchronized (lock) {
            cancelled = true;
            Utils.closeQuietly(source);
        }
    }

    @Override
    public void writeResponse(ProxyRequest request, OutputStream output) throws Exception {
        String url = AdSdkUtils.getCacheKeyFromHolder(request);
        String appId = AdSdkUtils.getAppIdFromHolder(request);
        PlayerService service = PlayerService.get(appId);
        long offset = request.rangeStart;

        ChainableCache cache = service.proxyCache().innerCache(url);
        synchronized (lock) {
            if (cancelled) {
                // Returns before opening a reader if release has already run.
                return;
            }
        }

        // The entry returned for this key must be a ProxyCacheEntry, or the cast throws.
        ProxyCacheEntry cacheEntry = (ProxyCacheEntry)cache;
        source = cacheEntry.openReader(offset, -1L, 0);
        String mime = "";
        long sourceLength = 0;
        long contentLength = 0;
        try {
            byte[] buffer = new byte[1024 * 4];
            boolean firstRead = true;
            int readCount;
            while (true) {
                synchronized (lock) {
                    if (cancelled) {
                        break;
                    }
                }
                readCount = source.read(buffer);
                // If the first read returns nothing, no status line or headers are written.
                if (readCount <= 0) {
                    break;
                }

                if (firstRead) {

                    firstRead = false;
                    // A missing or non-increasing rangeEnd means read to the end. With totalSize
                    // 1000 and offset 200 this gives rangeEnd 999 and contentLength 800, while a
                    // rangeEnd of 499 gives 300. The status is 206 whenever offset is greater than
                    // 0.
                    long rangeEnd = request.rangeEnd > offset ? request.rangeEnd : cacheEntry.totalSize() - 1;
                    contentLength = Math.min(cacheEntry.totalSize(), rangeEnd + 1) - offset;
                    Files cacheFiles = cacheEntry.files;
                    String mimeType = null;
                    if (cacheFiles != null) {
                        mimeType = cacheFiles.contentType();
                    }
                    mime = "HTTP/1.1"
                        + (offset > 0 ? " 206 PARTIAL CONTENT\n" : " 200 OK\n")
                        + "Accept-Ranges: bytes\n"
                        + (contentLength > 0 ? Utils.format("Content-Length: %d\n", contentLength) : "")
                        + (TextUtils.isEmpty(mimeType) ? "" : Utils.format("Content-Type: %s\n", mimeType))
                        + (cacheEntry.totalSize() > 0 ? Utils.format("Content-Range: bytes %s-%s/%s\n", offset, rangeEnd, cacheEntry.totalSize()) : "")
                        + "\n";

                    LogProxy.debug("DiskBytes", "header " + mime);
                    output.write(mime.getBytes("UTF-8"));
                }

                // Clamps the last chunk to the remaining length; for example, with 100 bytes left
                // of a 4096-byte read, only 100 are written. Without a known length, each full
                // read is written until the source ends.
                int writeCount = contentLength > 0 ? (int) Math.min(readCount, contentLength - sourceLength) : readCount;
                output.write(buffer, 0, writeCount);

                sourceLength = sourceLength + writeCount;
                if (contentLength > 0 && sourceLength >= contentLength) {
                    break;
                }
            }
            output.flush();
        } finally {
            LogProxy.info("ThirdPartyProxyCache", " cache finished sum = " + sourceLength);
            Utils.closeQuietly(source);
        }
    }
}
