/*
 * Immutable holder of the video cache settings. The constructor takes every value by position and
 * stores it in a final field, and each getter returns one field unchanged, so a config never
 * changes after it is built. No value is checked or defaulted here: null references are kept as
 * null, and zero or negative sizes, timeouts and ports are stored as given.
 */
package com.vivo.mediacache;

import android.content.Context;

import com.vivo.popcorn.export.settings.RangeFetchConfig;

import java.io.File;

/**
 * The settings of the video cache, made by VideoProxyCacheManager.Build: where and how much it
 * caches, its timeouts (milliseconds), and how it connects.
 */
public class VideoCacheConfig {
    /**
     * Whatever Context is passed is held for as long as the config lives.
     */
    private final Context mContext;
    private final File mCacheRoot;
    private final long mCacheSize;
    private final boolean mFlowControl;
    private final boolean mAutoClean;
    private final boolean mSupportRedirect;
    /**
     * The three timeouts are separate ints that are not converted or compared here.
     */
    private final int mReadTimeOut;
    private final int mConnTimeOut;
    private final int mSocketTimeOut;
    /**
     * Stored as a long, like the cache sizes; nothing here gives it a unit beyond that.
     */
    private final long mExpiredTime;
    private final long mLimitBufferSize;
    /**
     * Stored as given; 0 or a negative number is not rejected here.
     */
    private final int mPort;
    private final boolean mUseOkHttp;
    private final boolean mIgnoreHeader;
    private final boolean mMp4Enable;
    private final boolean mUseBlockingProxy;
    private final boolean mSupportHttp2;
    private final boolean mSupportProxy;
    private final boolean mSupportDnsResolveFailedRetry;
    /**
     * May be null; it is stored without a check.
     */
    private final String mHttpdnsAccountId;
    private final int mPingInterval;
    private final int mStreamWindowSize;
    private final boolean mSupportQuic;
    private final boolean mEvaluateNetworkSpeedEnable;
    /**
     * The reference passed in is kept as it is, not copied.
     */
    private final RangeFetchConfig mRangeFetchConfig;
    /**
     * These two sizes are kept apart from mCacheSize; this class neither relates nor sums the
     * three.
     */
    private final long mPlayedCacheSize;
    private final long mNotPlayedCacheSize;
    /**
     * A boolean despite its name; it is read through getCacheMode.
     */
    private final boolean mCacheMode;
    private final boolean mRetryWhenFailed;

    /**
     * Takes twenty-nine parameters, with long runs of the same type (booleans, ints, longs).
     * Swapping two neighbours still compiles, so every caller must keep this exact order.
     */
    public VideoCacheConfig(Context context, File cacheRoot, long cacheSize, boolean flowControl, boolean autoClean, boolean supportRedirect, int readTimeOut, int connTimeOut, int socketTimeOut, long expiredTime, long limitBufferSize, int port, boolean useOkHttp, boolean ignoreHeader, boolean mp4Enable, boolean useBlockingProxy, boolean supportHttp2, boolean supportProxy, boolean supportDnsResolveFailedRetry, String httpdnsAccountId, int pingInterval, int streamWindowSize, boolean supportQuic, boolean evaluateNetworkSpeedEnable, RangeFetchConfig rangeFetchConfig, long playedCacheSize, long notPlayedCacheSize, boolean cacheMode, boolean retryWhenFailed) {
        mContext = context;
        mCacheRoot = cacheRoot;
        mCacheSize = cacheSize;
        mFlowControl = flowControl;
        mAutoClean = autoClean;
        mSupportRedirect = supportRedirect;
        mReadTimeOut = readTimeOut;
        mConnTimeOut = connTimeOut;
        mSocketTimeOut = socketTimeOut;
        mExpiredTime = expiredTime;
        mLimitBufferSize = limitBufferSize;
        mPort = port;
        mUseOkHttp = useOkHttp;
        mIgnoreHeader = ignoreHeader;
        mMp4Enable = mp4Enable;
        mUseBlockingProxy = useBlockingProxy;
        mSupportHttp2 = supportHttp2;
        mSupportProxy = supportProxy;
        mSupportDnsResolveFailedRetry = supportDnsResolveFailedRetry;
        mHttpdnsAccountId = httpdnsAccountId;
        mPingInterval = pingInterval;
        mStreamWindowSize = streamWindowSize;
        mSupportQuic = supportQuic;
        mEvaluateNetworkSpeedEnable = evaluateNetworkSpeedEnable;
        mRangeFetchConfig = rangeFetchConfig;
        mPlayedCacheSize = playedCacheSize;
        mNotPlayedCacheSize = notPlayedCacheSize;
        mCacheMode = cacheMode;
        mRetryWhenFailed = retryWhenFailed;
    }

    public Context getContext() {
        return mContext;
    }

    public File getCacheRoot() {
        return mCacheRoot;
    }

    public long getCacheSize() {
        return mCacheSize;
    }

    public boolean isFlowControl() {
        return mFlowControl;
    }

    public boolean isAutoClean() {
        return mAutoClean;
    }

    /**
     * Several flag getters drop the is or get prefix (supportRedirect, useOkHttp, ignoreHeader and
     * others), so look them up by field name.
     */
    public boolean supportRedirect() {
        return mSupportRedirect;
    }

    public int getReadTimeOut() {
        return mReadTimeOut;
    }

    public int getConnTimeOut() {
        return mConnTimeOut;
    }

    public int getSocketTimeOut() {
        return mSocketTimeOut;
    }

    public long getExpiredTime() {
        return mExpiredTime;
    }

    public long getLimitBufferSize() {
        return mLimitBufferSize;
    }

    public int getPort() {
        return mPort;
    }

    public boolean useOkHttp() {
        return mUseOkHttp;
    }

    public boolean ignoreHeader() {
        return mIgnoreHeader;
    }

    public boolean isMp4Enable() {
        return mMp4Enable;
    }

    public boolean useBlockingProxy() {
        return mUseBlockingProxy;
    }

    public boolean supportHttp2() {
        return mSupportHttp2;
    }

    public boolean supportProxy() {
        return mSupportProxy;
    }

    public boolean supportDnsResolveFailedRetry() {
        return mSupportDnsResolveFailedRetry;
    }

    public String httpdnsAccountId() {
        return mHttpdnsAccountId;
    }

    public int getPingInterval() {
        return mPingInterval;
    }

    public int getStreamWindowSize() {
        return mStreamWindowSize;
    }

    public boolean supportQuic() {
        return mSupportQuic;
    }

    public boolean isEvaluateNetworkSpeedEnabled() {
        return mEvaluateNetworkSpeedEnable;
    }

    /**
     * Returns the stored reference, not a copy.
     */
    public RangeFetchConfig getRangeFetchConfig() {
        return mRangeFetchConfig;
    }

    public long getPlayedCacheSize() {
        return mPlayedCacheSize;
    }

    public long getNotPlayedCacheSize() {
        return mNotPlayedCacheSize;
    }

    /**
     * Returns a boolean despite the get prefix.
     */
    public boolean getCacheMode() {
        return mCacheMode;
    }

    public boolean retryWhenFailed() {
        return mRetryWhenFailed;
    }
}
