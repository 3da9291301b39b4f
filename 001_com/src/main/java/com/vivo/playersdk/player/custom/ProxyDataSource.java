/*
 * Serves media bytes for URLs routed through the local proxy. open strips the proxy server's base
 * URL, parses the rest into a ProxyRequest, looks up its ProxyCacheEntry and works out how many
 * bytes remain. read pulls from one CacheStream at a time. Whenever the read position reaches
 * mCheckCachePosition, openNextSource picks a cache reader for stored bytes or a network reader at
 * the download frontier. Before open and before each read, the thread waits while a
 * CustomBandwidthMeter listener has transfers suspended.
 */
package com.vivo.playersdk.player.custom;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.mediabase.LogEx;
import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.popcorn.cache.CacheStream;
import com.vivo.popcorn.cache.Fetcher;
import com.vivo.popcorn.cache.NetBytesReader;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.ChainableCache;
import com.vivo.popcorn.export.proxycache.ProxyCacheEntry;
import com.vivo.popcorn.proxy.ProxyRequest;
import com.vivo.popcorn.proxy.ProxyServer;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProxyDataSource extends BaseDataSource {
    public static final String TAG = "ProxyDataSource";
    /**
     * Poll interval in milliseconds while transfers are suspended.
     */
    public static final int DEFAULT_SLEEP_TIME_MILLIS = 500;

    private ChainableCache mCacheInternal;
    private ProxyRequest mProxyRequest;
    private DataSpec mRequestDataSpec;
    private Uri mActualUri;
    private boolean mOpened;
    private String mRealUrl;
    private CacheStream mBytesReader;
    /**
     * Absolute offset of the next byte that read returns.
     */
    private long mReadPosition;
    /**
     * Bytes left to serve, or C.LENGTH_UNSET while the length is unknown; openNextSource fills in
     * an unknown value.
     */
    private long mBytesRemaining;

    /**
     * Absolute offset where the current reader's range ends; read opens the next reader when
     * mReadPosition reaches it.
     */
    private long mCheckCachePosition;
    /**
     * Set once the share URL has gone to a network reader, so later readers of this instance don't
     * send it again; close leaves it set.
     */
    private boolean mShareRequested;
    /** The transfer listener the factory gave; a CustomBandwidthMeter among them may suspend. */
    private TransferListener mTransferListener;

    private ProxyDataSource(boolean isNetwork) {
        super(isNetwork);
    }

    /**
     * Factory for {@link ProxyDataSource}
     */
    public static final class Factory implements DataSource.Factory {
        private TransferListener mTransferListener;

        public Factory setTransferListener(TransferListener transferListener) {
            mTransferListener = transferListener;
            return this;
        }

        @Override
        public ProxyDataSource createDataSource() {
            // Created as a network source; the listener is registered for transfer events and also
            // kept for the suspension check.
            ProxyDataSource dataSource = new ProxyDataSource(true);
            if (mTransferListener != null) {
                dataSource.addTransferListener(mTransferListener);
                dataSource.mTransferListener = mTransferListener;
            }
            return dataSource;
        }
    }

    /**
     * Looks up the cache for the request's cache key under its appId. The result is cast to
     * ProxyCacheEntry, so any other implementation throws ClassCastException.
     */
    public ChainableCache cacheForRequest(ProxyRequest proxyRequest) {
        String cacheKey = AdSdkUtils.getCacheKeyFromHolder(proxyRequest);
        String appId = AdSdkUtils.getAppIdFromHolder(proxyRequest);

        PlayerService service = PlayerService.get(appId);
        ChainableCache chainableCache = service.proxyCache().innerCache(cacheKey);
        if (((ProxyCacheEntry) chainableCache).files != null) {
            ProxyCacheEntry cacheImpl = (ProxyCacheEntry) chainableCache;
            // A file URI is set only when none is stored yet, while the seed URI is replaced on
            // every lookup.
            if (TextUtils.isEmpty(cacheImpl.files.uri())) {
                cacheImpl.setFileUri(proxyRequest.url);
            }
        }
        String seelUrl = AdSdkUtils.getSeelUrl(proxyRequest);
        ((ProxyCacheEntry) chainableCache).setSeedUri(seelUrl);

        return chainableCache;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // The wait comes before transferInitializing; any error it throws carries the previous
        // mRequestDataSpec, or null on the first open.
        suspendTransferIfNeeded();
        transferInitializing(dataSpec);
        try {
            LogEx.i(TAG, " open dataSpec = " + dataSpec.position + " " + dataSpec.length + " this = ");
            mRequestDataSpec = dataSpec;
            mActualUri = dataSpec.uri;
            mReadPosition = dataSpec.position;
            ProxyServer proxyServer = ProxyServer.getInstance();
            String url = dataSpec.uri.toString();
            String realUrl = url;
            // Example: with baseUrl B and a url of B followed by a request string, realUrl is that
            // request string; a url without the prefix is parsed as is.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(proxyServer.baseUrl)) {
                if (url.startsWith(proxyServer.baseUrl)) {
                    realUrl = url.substring(proxyServer.baseUrl.length());
                }
            }
            mProxyRequest = ProxyRequest.fromUrl(realUrl);
            mRealUrl = mProxyRequest.url;
            mCacheInternal = cacheForRequest(mProxyRequest);
            // Example: totalSize 1000 and position 200 give 800 remaining, and a requested length
            // of 300 then narrows this to 300; position 1200 gives -200 and fails as out of range.
            if (((ProxyCacheEntry) mCacheInternal).totalSize() > 0) {
                mBytesRemaining = ((ProxyCacheEntry) mCacheInternal).totalSize();
                mBytesRemaining -= dataSpec.position;
                if (mBytesRemaining < 0) {
                    throw new DataSourceException(DataSourceException.POSITION_OUT_OF_RANGE);
                }
            } else {
                mBytesRemaining = C.LENGTH_UNSET;
            }
            if (dataSpec.length != C.LENGTH_UNSET) {
                mBytesRemaining = mBytesRemaining == C.LENGTH_UNSET ? dataSpec.length
                        : Math.min(mBytesRemaining, dataSpec.length);
            }
            // With zero remaining, for example a position equal to the total size, no reader is
            // opened and read returns end of input.
            if (mBytesRemaining > 0 || mBytesRemaining == C.LENGTH_UNSET) {
                openNextSource(mRequestDataSpec);
            }
            transferStarted(dataSpec);
            // Records that transferEnded is owed, so close reports it once.
            mOpened = true;
            // The value returned may have been filled in by openNextSource when both the cache
            // size and the requested length were unknown.
            if (dataSpec.length == C.LENGTH_UNSET) {
                return mBytesRemaining;
            }
            return mBytesRemaining;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        suspendTransferIfNeeded();
        if (readLength == 0) {
            return 0;
        } else if (mBytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int bytesRead = 0;
        try {
            // Reaching the current reader's range end switches to the next cache or network
            // reader.
            if (mReadPosition >= mCheckCachePosition) {
                openNextSource(mRequestDataSpec);
            }
            // Example: position 500, range end 600, readLength 4096 and 1000 remaining allow at
            // most 100 bytes, so one call never spans two readers.
            long readRemaining = mCheckCachePosition - mReadPosition;
            long readBytes = readRemaining > readLength ? readLength : readRemaining;
            if (mBytesRemaining != C.LENGTH_UNSET) {
                readBytes = Math.min(readBytes, mBytesRemaining);
            }
            bytesRead = mBytesReader.read(buffer, offset, (int) readBytes);
            // End of stream before the range or the remaining count is used up is treated as an
            // error, not as end of input.
            if (bytesRead == -1) {
                throw new ProtocolException("unexpected end of stream");
            }
            mReadPosition += bytesRead;
            if (mBytesRemaining != C.LENGTH_UNSET) {
                mBytesRemaining -= bytesRead;
            }
            bytesTransferred(bytesRead);
            return bytesRead;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public Uri getUri() {
        return mActualUri;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        Map<String, List<String>> map;
        if (mBytesReader instanceof NetBytesReader) {
            NetBytesReader netReader = (NetBytesReader) mBytesReader;
            Fetcher fetcher = netReader.fetcher;
            // Headers exist only for a network reader that has a fetcher and a data source; every
            // other case gives an empty map, never null.
            map = fetcher != null && fetcher.getDataSource() != null
                    ? netReader.fetcher.getDataSource().info().responseHeaders()
                    : Collections.<String, List<String>>emptyMap();
        } else {
            map = null;
        }
        return map == null ? Collections.<String, List<String>>emptyMap() : map;
    }

    @Override
    public void close() throws IOException {
        mRequestDataSpec = null;
        mActualUri = null;
        mReadPosition = 0;
        if (mBytesReader != null) {
            mBytesReader.close();
        }
        // transferEnded fires only after a completed open, matching its transferStarted.
        if (mOpened) {
            mOpened = false;
            transferEnded();
        }
    }

    private void openNextSource(DataSpec sourceSpec) throws IOException {
        // The spec is rebuilt from the current position and remaining count, so each new reader
        // continues where the last one stopped.
        sourceSpec = sourceSpec.buildUpon().setPosition(mReadPosition).setLength(mBytesRemaining).build();
        // Number of bytes the cache files report as stored from that position onward.
        long cachedBytes = ((ProxyCacheEntry) mCacheInternal).files.available(sourceSpec.position);

        LogEx.i(TAG, " openNextSource = " + mReadPosition + " " + cachedBytes + " this = " + this);
        if (mBytesReader != null) {
            mBytesReader.close();
        }
        String appId = AdSdkUtils.getAppIdFromHolder(mProxyRequest);
        ProxyCacheEntry cacheEntry = (ProxyCacheEntry) mCacheInternal;
        CacheStream seecKeepReader;
        // The entry's active reader is taken under the entry lock; its downloaded count marks how
        // far the live download has got.
        synchronized (cacheEntry.lock) {
            seecKeepReader = cacheEntry.activeReader;
        }
        long totalDownloadBytes = seecKeepReader != null ? seecKeepReader.getDownloaded() : C.LENGTH_UNSET;
        // A read exactly at the download frontier goes to the network, since no stored bytes lie
        // ahead of it.
        if (mReadPosition == totalDownloadBytes) {
            openNetReader(sourceSpec, appId);
        } else if (cachedBytes > 0) {
            PlayerService.get(appId).proxyCache().cleaner().checkAndCleanAsync(new File(((ProxyCacheEntry) mCacheInternal).files.path()), true);
            mBytesReader = ((ProxyCacheEntry) mCacheInternal).openReader(sourceSpec.position, -1, 0);
            // Example: position 1000 and 5000 cached bytes give a range end of 6000; if the
            // download has reached 3000, the end drops to 3000.
            mCheckCachePosition = sourceSpec.position + cachedBytes;
            // don't read past the point the active download has reached
            if (totalDownloadBytes > sourceSpec.position && totalDownloadBytes < mCheckCachePosition) {
                mCheckCachePosition = totalDownloadBytes;
            }
            // An unknown remaining count is filled in from the entry's total size.
            if (mBytesRemaining == C.LENGTH_UNSET) {
                mBytesRemaining = ((ProxyCacheEntry) mCacheInternal).totalSize() - sourceSpec.position;
            }
            // A complete entry is reported to the cache manager with the URL (or the request URI
            // when the URL is empty) and the total length.
            if (((ProxyCacheEntry) mCacheInternal).complete()) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("url", TextUtils.isEmpty(mRealUrl) ? mActualUri.toString() : mRealUrl);
                params.put("total_length", ((ProxyCacheEntry) mCacheInternal).totalSize());
                VideoProxyCacheManager.get(appId).notifyProxyCacheInfo(8, params);
            }
        } else {
            // Nothing is cached at this position, so a network reader is used.
            openNetReader(sourceSpec, appId);
        }
    }

    private void openNetReader(DataSpec sourceSpec, String appId) throws IOException {
        mBytesReader = ((ProxyCacheEntry) mCacheInternal).openReader(sourceSpec.position, C.LENGTH_UNSET, 3);
        // The request extras supply the share URL, transfer parameters and range-request flag; a
        // null request passes null extras.
        String shareUrl = AdSdkUtils.getShareUrl(mProxyRequest != null ? mProxyRequest.params.extras : null);
        String cacheKey = AdSdkUtils.getCacheKeyFromHolder(mProxyRequest);
        String uniqueKey = AdSdkUtils.getUniqueKey(mProxyRequest);
        if (!TextUtils.isEmpty(shareUrl) && !mShareRequested) {
            mShareRequested = true;
            LogEx.i(TAG, " shareUrl = " + shareUrl);
            mBytesReader.putExtra("share_url", shareUrl);
        }
        mBytesReader.putExtra("keepAliveCtrl", PlayerService.get(appId).proxyCache().keepAliveSwitch(uniqueKey));
        mBytesReader.putExtra("cache_key", cacheKey);
        mBytesReader.putExtra("unique_key", uniqueKey);
        mBytesReader.putExtra("trans_params", AdSdkUtils.getTransParams(mProxyRequest != null ? mProxyRequest.params.extras : null));
        mBytesReader.putExtra("appId", appId);
        mBytesReader.putExtra("use_range_request", AdSdkUtils.isUseRangeRequest(mProxyRequest != null ? mProxyRequest.params.extras : null));
        // seekTo returns the byte count the reader opened from this position; that count sets the
        // range end and fills in an unknown remaining count.
        long open = mBytesReader.seekTo(sourceSpec.position, mBytesRemaining);
        mCheckCachePosition = sourceSpec.position + open;
        if (mBytesRemaining == C.LENGTH_UNSET) {
            mBytesRemaining = open;
        }
    }

    /** True while the player's bandwidth meter has the transfers suspended. */
    private boolean shouldSuspendTransfer() {
        TransferListener listener = mTransferListener;
        // Any other listener type never suspends.
        return listener instanceof CustomBandwidthMeter && ((CustomBandwidthMeter) listener).getSuspendTransfer();
    }

    private void suspendTransferIfNeeded() throws HttpDataSource.HttpDataSourceException {
        boolean isInterrupted = false;
        try {
            // Polls every 500 ms, with no upper bound, for as long as the meter keeps transfers
            // suspended.
            while (shouldSuspendTransfer()) {
                Thread.sleep(DEFAULT_SLEEP_TIME_MILLIS);
            }
        } catch (Exception e) {
            // An interrupted sleep, or any exception from the check, ends the wait.
            isInterrupted = true;
        }
        if (isInterrupted) {
            // This is always reported as an open-type HTTP error wrapping InterruptedIOException,
            // even when the wait came from read.
            throw new HttpDataSource.HttpDataSourceException(
                    new InterruptedIOException(), mRequestDataSpec, HttpDataSource.HttpDataSourceException.TYPE_OPEN);
        }
    }
}
