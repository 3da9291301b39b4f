/*
 * Plays media through a local proxy cache server instead of the direct URL. openPlay first tears
 * down any earlier proxy session. It then derives a cache key and a per-player unique key, and
 * builds the proxy URLs. Next it registers a processor with ProxyServer and a listener entry in
 * its download-state tracker, opens a keep-alive reader on the cache entry, and sets a download
 * ceiling before passing the proxy URL to the superclass. When buffering starts, a check runs two
 * seconds later and reopens the proxy URL at the current position if the tracker reports a
 * download error for this key. start and setPlayWhenReady(true) lift the download ceiling, and
 * release and reset undo every registration keyed by the unique key.
 */
package com.vivo.playersdk.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.mediabase.trace.TraceManager;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.common.PlaybackUtil;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.base.ILocalProxyListener;
import com.vivo.playersdk.player.exoplayer.ExoPlayerImpl;
import com.vivo.playersdk.report.MediaLoadingInfo;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.cache.CacheStream;
import com.vivo.popcorn.cache.Fetcher;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.config.SdkConfig;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.KeepAliveSwitch;
import com.vivo.popcorn.export.proxycache.ProxyCacheEntry;
import com.vivo.popcorn.export.settings.ProxySettings;
import com.vivo.popcorn.export.settings.SourceRecord;
import com.vivo.popcorn.proxy.DownloadStateTracker;
import com.vivo.popcorn.proxy.ProcessorFactory;
import com.vivo.popcorn.proxy.ProxyServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProxyPlayer extends UnitedPlayer {
    private static final String TAG = "ProxyPlayer";

    /**
     * Cache key plus "_" plus this instance's hashCode, so two players on the same media keep
     * separate ProxyServer handlers, tracker states and keep-alive switches; empty while no proxy
     * session is active.
     */
    private String mUniqueKey = "";
    /**
     * Disk id from Utils.makeDiskId, taken from the params' cache key or, when that is empty, from
     * the play URL; it selects the proxy cache entry.
     */
    private String mCacheKey = "";

    /**
     * Proxy URL handed to the superclass through params.setProxyUrl; the replay runnable does
     * nothing while it is empty.
     */
    private String mProxyUrl = "";
    /**
     * Same as the proxy URL but built with the extra option third_party set to "1".
     */
    private String mThirdPartyUrl = "";

    /**
     * Runs the delayed replay check; it is either the handler given to the constructor or one on
     * the main looper.
     */
    private Handler mHandler;

    private boolean mUseProxyCache;
    /**
     * Set and cleared by the local proxy listener; the replay runnable reopens the stream only
     * while this is still true.
     */
    public boolean mIsBuffering = false;
    
    private boolean mRetryWhenPreloadTimeOut = true;

    private String mOriginalPlayUrl = "";
    /**
     * Selects the PlayerService and SdkConfig instance; initProxyInfo replaces this default with
     * params.appId().
     */
    private String mAppId = "com.vivo.popcorn";

    /**
     * Registered in openPlay only when the proxy is used. Buffering start arms the delayed replay
     * check, and buffering end, completion or error cancel it.
     */
    private ILocalProxyListener mLocalProxyListener = new ILocalProxyListener() {

        @Override
        public void onStateChanged(Constants.PlayerState playerState) {
            if (playerState == Constants.PlayerState.BUFFERING_START) {
                mIsBuffering = true;
                mayReplay();
            } else if (playerState == Constants.PlayerState.BUFFERING_END || playerState == Constants.PlayerState.PLAYBACK_COMPLETED || playerState == Constants.PlayerState.ERROR) {
                mIsBuffering = false;
                removeReplayRunnable();
            }
        }
    };


    /**
     * Runs on mHandler 2000 ms after the latest buffering start. It reads the tracker entry under
     * the tracker's monitor, the same lock openPlay and resetProxyInfo hold while changing the
     * map, and keeps only a flag, so replay runs outside that lock.
     */
    private Runnable mReplayRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mUseProxyCache || TextUtils.isEmpty(mProxyUrl)) {
                return;
            }
            String uniqueKey = mUniqueKey;
            DownloadStateTracker tracker = ProxyServer.getInstance().stats;
            boolean hasError = false;
            synchronized (tracker) {
                if (!TextUtils.isEmpty(uniqueKey)) {
                    DownloadStateTracker.State entry = tracker.states.get(uniqueKey);
                    if (entry != null && entry.error != null) {
                        hasError = true;
                    }
                }
            }
            // Both conditions must hold: an error recorded for this key and buffering not yet
            // ended. The tracker record for the key is restarted before the stream is reopened.
            if (hasError && mIsBuffering) {
                ProxyServer.getInstance().recordStart(mUniqueKey, -1L, -1L, null);
                replay();
                TraceManager.getInstance().addPlaybackPathTrace(mUniqueKey, "r_pl");
            }
        }
    };

    /** Download state callback of this player; the tracker reaches the player through it. */
    public abstract class ProxyPlaybackListener implements DownloadStateTracker.PlaybackListener {
        /**
         * Gives code that holds the listener a reference to the owning player.
         */
        public final ProxyPlayer player = ProxyPlayer.this;
    }

    public ProxyPlayer(Context context) {
        this(context, Constants.PlayerType.EXO_PLAYER);
    }

    public ProxyPlayer(Context context, Constants.PlayerType type) {
        this(context, type, null);
    }

    public ProxyPlayer(Context context, PlayerParams playerParams) {
        this(context, Constants.PlayerType.EXO_PLAYER, playerParams);
    }

    public ProxyPlayer(Context context, Constants.PlayerType type, PlayerParams playerParams) {
        this(context, type, playerParams, null);
    }
    
    /**
     * The handler also goes to the superclass; only the replay scheduling here falls back to the
     * main looper when it is null.
     */
    public ProxyPlayer(Context context, Constants.PlayerType type, PlayerParams playerParams, Handler handler) {
        super(context, type, playerParams, handler);
        if (handler != null) {
            mHandler = handler;
        } else {
            mHandler = new Handler(context.getMainLooper());
        }
    }

    @Override
    public MediaLoadingInfo getLoadingInfo() {
        MediaLoadingInfo loadingInfo = super.getLoadingInfo();
        if (loadingInfo != null) {
            // Uses the current unique key, so after reset or release the trace is looked up with
            // an empty key.
            loadingInfo.addExtraInfo("playback_trace", TraceManager.getInstance().getPlaybackPathTrace(mUniqueKey));
        }
        return loadingInfo;
    }

    /**
     * 获取代理链接
     */
    @Override
    public String getProxyUrl() {
        return mProxyUrl;
    }

    /**
     * 获取给第三方使用的链接，默认是不需要代理
     */
    @Override
    public String getSharedThirdPartyUrl() {
        // resetProxyInfo turns mUseProxyCache off, so after a reset this returns "" even though
        // the field keeps its old URL.
        return mUseProxyCache ? mThirdPartyUrl : "";
    }


    public void mayReplay() {
        // Removing before posting keeps at most one pending check, and each buffering start pushes
        // its deadline to 2000 ms later.
        mHandler.removeCallbacks(mReplayRunnable);
        mHandler.postDelayed(mReplayRunnable, 2000);

    }

    /**
     * 播放
     *
     * @param params 播放相关参数
     */
    @Override
    public void openPlay(PlayerParams params) {
        // 重置
        resetProxyInfo();

        // True only when the proxy is used, the params say not to start the proxy cache, and
        // playback is not set to start when ready; it limits downloading and marks the player as
        // preloading.
        boolean shouldStartProxyCache = false;
        mUseProxyCache = PlaybackUtil.shouldUseProxyCache(params);
        if (mUseProxyCache && params != null && !params.shouldStartProxyCache()) {
            shouldStartProxyCache = !getPlayWhenReady();
        }
        if (mUseProxyCache) {
            initProxyInfo(params);
            mRetryWhenPreloadTimeOut = params.getRetryWhenPreloadTimeOut();
            setRetryWhenPreloadTimeOut(mRetryWhenPreloadTimeOut);
            addLocalProxyListener(mLocalProxyListener);

            TraceManager.getInstance().createPlaybackTrace(mUniqueKey);
            Map<String, Object> transParams = new HashMap<>();
            putObjectToMap(transParams, "private_trace_id", params.getTraceId());
            putObjectToMap(transParams, "content_id", params.getContentId());
            putObjectToMap(transParams, "use_pcdn", params.isUsePcdn());
            putObjectToMap(transParams, "seel_url", params.getSeedUrl());
            // Read before runPreload so that fetcherIsFinished reflects a preload that had already
            // finished.
            Fetcher fetcher = PlayerService.get(mAppId).proxyCache().cache(mCacheKey, false).preload().fetcher;
            boolean fetcherIsFinished = fetcher != null && fetcher.isFinished();

            PlayerService.get(mAppId).proxyCache().cache(mCacheKey, false).preload().runPreload();

            // Example: when limited and the fetcher is finished, the ceiling is 2048 * 400 =
            // 819200; when limited and not finished, it is 0; otherwise it is Long.MAX_VALUE.
            // updateFlowPolicy only ever raises the value.
            updateFlowPolicy(shouldStartProxyCache ? (fetcherIsFinished ? 2048 * 400 : 0) : Long.MAX_VALUE);
            // 创建 Processor
            ProxyServer proxyServer = ProxyServer.getInstance();
            if (!TextUtils.isEmpty(mUniqueKey)) {
                // Removal and insertion happen under the server lock, so no other holder of that
                // lock sees the key without a handler in between.
                synchronized (proxyServer.lock) {
                    proxyServer.removeHandler(mUniqueKey);
                    ProcessorFactory processor = new ProcessorFactory();
                    proxyServer.handlers.put(mUniqueKey, processor);
                }
            }

            // Copies the caller's headers so that adding User-Agent does not change the params'
            // own map.
            Map<String, String> requestProperties = new HashMap<>();
            if (params.getRequestProperties() != null) {
                requestProperties.putAll(params.getRequestProperties());
            }

            String cacheAppId = SdkConfig.getInstance(mAppId).getRealAppId();
            // The caller's user agent wins; otherwise the default for the real app id from
            // SdkConfig is used.
            requestProperties.put("User-Agent", TextUtils.isEmpty(params.getUserAgent()) ? PlaySDKConfig.getInstance().getDefaultUserAgent(cacheAppId) : params.getUserAgent());

            Files files = ((ProxyCacheEntry) PlayerService.get(mAppId).proxyCache()
                    .innerCache(mCacheKey)).files;
            if (files != null) {
                files.setCacheKey(params.getCacheKey());
            }

            boolean useRangeRequest = params.useRangeRequest();
            // A seed URL disables range requests, the same rule initProxyInfo applies to the
            // use_range_request option.
            if (!TextUtils.isEmpty(params.getSeedUrl())) {
                useRangeRequest = false;
            }
            // The keep-alive reader is opened only when no share URL is given.
            if (TextUtils.isEmpty(params.getShareUrl())) {
                ProxyCacheEntry proxyCacheEntry = (ProxyCacheEntry) ((ProxyCacheEntry) ((ProxyCacheEntry) PlayerService.get(mAppId).proxyCache().innerCache(mCacheKey))
                        .setSeedUri(params.getSeedUrl()))
                        .setFileUri(params.getPlayUrl());
                proxyCacheEntry.useRangeRequest = useRangeRequest;
                // The value passed as source to openKeepAliveReader is 3 when the params ask for
                // the proxy data source and 1 otherwise.
                int source = params.useProxyDataSource() ? 3 : 1;
                // Under the entry lock that resetProxyInfo also takes, the old reader is closed
                // before the new one is stored, so the entry holds at most one active reader.
                synchronized (proxyCacheEntry.lock) {
                    // 关闭旧的保活读取器后重新打开
                    CacheStream oldReader = proxyCacheEntry.activeReader;
                    if (oldReader != null) {
                        Utils.closeQuietly(oldReader);
                        proxyCacheEntry.activeReader = null;
                    }
                    proxyCacheEntry.activeReader = proxyCacheEntry.openKeepAliveReader(0L, -1L, source, mUniqueKey, transParams, requestProperties);
                }
            }

            // 设置回调
            DownloadStateTracker.PlaybackListener playbackListener = new ProxyPlaybackListener() {
                @Override
                public void onStateUpdate(long startTS, long endTS, long dlDuration, long dlOffset, long dlSize, List<String> playUrls) {
                    if (getLoadingInfo() != null) {
                        getLoadingInfo().updateProxyCacheStats(startTS, endTS, dlDuration, dlOffset, dlSize, playUrls);
                    }
                }
                @Override
                public void onPlayStateChanged(int code, String message) {
                    onError(code, message);
                }
            };
            DownloadStateTracker tracker = ProxyServer.getInstance().stats;
            // The entry is stored under the unique key; the replay runnable later reads its error
            // field.
            synchronized (tracker) {
                if (!TextUtils.isEmpty(mUniqueKey)) {
                    DownloadStateTracker.State entry = new DownloadStateTracker.State();
                    entry.listener = playbackListener;
                    tracker.states.put(mUniqueKey, entry);
                }
            }
            params.setProxyUrl(mProxyUrl);
        }

        // Reached with or without the proxy; with it, params now carry the proxy URL.
        super.openPlay(params);

        // Only in the limited case; start or setPlayWhenReady(true) later clears the preload flag
        // again.
        if (shouldStartProxyCache) {
            setIsPreload(true);
        }
    }

    /**
     * 释放播放器组件
     */
    @Override
    public void release() {
        super.release();
        // Runs after super.release; it returns early when no proxy session is active.
        resetProxyInfo();
    }

    /**
     * 设置参数
     */
    @Override
    public void replacePlayerParams(PlayerParams params) {
        // Only the URL of the current cache entry is updated, and only when the new params map to
        // the same disk id; the open stream is not reopened.
        if (params != null && mUseProxyCache) {
            String cacheKey = Utils.makeDiskId(params.getCacheKey());
            if (!TextUtils.isEmpty(cacheKey) && cacheKey.equals(mCacheKey)) {
                if (!TextUtils.isEmpty(params.getPlayUrl())) {
                    PlayerService.get(mAppId).proxyCache().cache(mCacheKey).setUri(params.getPlayUrl());
                }
            }
        }
    }

    /**
     * 播放
     */
    @Override
    public void start() throws IllegalStateException {
        // The ceiling is lifted before playback starts.
        unfreezePreloadLimit();
        super.start();
    }

    /**
     * 暂停
     */
    @Override
    public void pause() throws IllegalStateException {
        super.pause();
    }

    @Override
    public void setSuspendBuffering(boolean suspend) {
        super.setSuspendBuffering(suspend);
    }

    @Override
    public void setPlayWhenReady(boolean media) {
        // Only true lifts the ceiling; false leaves the download policy as it is.
        if (media) {
            unfreezePreloadLimit();
        }
        super.setPlayWhenReady(media);
    }

    public void replay() {
        // Only for ExoPlayerImpl: the current position is stored as a bookmark so that reopening
        // the proxy URL resumes where playback was. Other implementations do nothing.
        if (mPlayerImpl instanceof ExoPlayerImpl) {
            long currentPosition = getCurrentPosition();
            ((ExoPlayerImpl) mPlayerImpl).playerSettings.bookmarkPosition = currentPosition;
            ((ExoPlayerImpl) mPlayerImpl).openUrl(mProxyUrl);
        }

    }

    /**
     * 重置播放器
     */
    @Override
    public void reset() {
        super.reset();
        resetProxyInfo();
    }

    public void removeReplayRunnable() {
        mHandler.removeCallbacks(mReplayRunnable);
    }

    /**
     * Example: a cache key "abc" and hash "123" give "abc_123".
     */
    private static String generateUniquekey(String cacheKey, String playerHashCode) {
        // 根据cacheKey生成一个唯一Key
        return cacheKey + "_" + playerHashCode;
    }

    private void initProxyInfo(PlayerParams playerParams) {
        mOriginalPlayUrl = playerParams.getPlayUrl();
        mAppId = playerParams.appId();
        // Stays empty; both URLs are built with it.
        final Map<String, String> headers = new HashMap<>();

        final Map<String, Object> options = new HashMap<>();
        mCacheKey = Utils.makeDiskId(TextUtils.isEmpty(playerParams.getCacheKey()) ? mOriginalPlayUrl : playerParams.getCacheKey());
        putObjectToMap(options, "cache_key", mCacheKey);

        if (!playerParams.shouldStartProxyCache()) {
            // The return value is not used.
            getPlayWhenReady();
        }
        // 根据cacheKey生成一个唯一Key
        mUniqueKey = generateUniquekey(mCacheKey, String.valueOf(hashCode()));
        // 组装Url
        boolean useRangeRequest = playerParams.useRangeRequest();
        if (!TextUtils.isEmpty(playerParams.getSeedUrl())) {
            useRangeRequest = false;
        }
        putObjectToMap(options, "unique_key", mUniqueKey);
        putObjectToMap(options, "share_url", playerParams.getShareUrl());
        putObjectToMap(options, "use_range_request", useRangeRequest);
        final Map<String, Object> transParams = new HashMap<>();
        putObjectToMap(transParams, "private_trace_id", playerParams.getTraceId());
        putObjectToMap(transParams, "content_id", playerParams.getContentId());
        putObjectToMap(transParams, "use_pcdn", playerParams.isUsePcdn());
        putObjectToMap(transParams, "seel_url", playerParams.getSeedUrl());
        putObjectToMap(options, "trans_params", transParams);
        
        // 生成代理Url
        mProxyUrl = ProxyServer.getInstance().buildUrl(mAppId, mOriginalPlayUrl, headers, options);

        // 传递给第三方使用的代理Url中添加 key third party
        putObjectToMap(options, "third_party", "1");

        mThirdPartyUrl = ProxyServer.getInstance().buildUrl(mAppId, mOriginalPlayUrl, headers, options);
    }

    /**
     * A null value removes the key instead of storing null; a null map or empty key leaves the map
     * unchanged.
     */
    private static void putObjectToMap(Map<String, Object> map, String key, Object value) {
        if (map == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            map.remove(key);
            return;
        }
        map.put(key, value);
    }
    /**
     * Called from start and setPlayWhenReady(true).
     */
    private void unfreezePreloadLimit() {
        // 播放不必限制预加载进程
        setIsPreload(false);
        // 更新下载策略
        if (mUseProxyCache) {
            updateFlowPolicy(Long.MAX_VALUE);
        }
    }

    private void resetProxyInfo() {
        // No-op unless a proxy session with a key exists, so repeated reset or release calls are
        // harmless.
        if (!mUseProxyCache || TextUtils.isEmpty(mUniqueKey)) {
            return;
        }

        // 调用Proxy，停止下载
        ProxyCacheEntry entry = (ProxyCacheEntry) PlayerService.get(mAppId).proxyCache().innerCache(mCacheKey);
        synchronized (entry.lock) {
            Utils.closeQuietly(entry.activeReader);
            entry.activeReader = null;
        }

        ProxyServer.getInstance().removeHandler(mUniqueKey);
        removeReplayRunnable();
        // 移除主动Key
        PlayerService.get(mAppId).proxyCache().setKeepAliveSwitch(mUniqueKey, null);
        TraceManager.getInstance().removePlaybackPathTrace(mUniqueKey);

        // 移除回调
        DownloadStateTracker tracker = ProxyServer.getInstance().stats;
        synchronized (tracker) {
            if (!TextUtils.isEmpty(mUniqueKey)) {
                tracker.states.remove(mUniqueKey);
            }
        }

        // The fields are cleared last because every step above looks things up by mUniqueKey,
        // mAppId or mCacheKey.
        mUniqueKey = "";
        mProxyUrl = "";
        mUseProxyCache = false;
        mCacheKey = "";
        mOriginalPlayUrl = "";
        mRetryWhenPreloadTimeOut = true;
    }

    /**
     * 更新下载策略
     * @param hightSpot 高峰期设值
     */
    private void updateFlowPolicy(long hightSpot) {
        // Creates the keep-alive switch for this key on first use, with per-host settings. Later
        // calls only raise alertPosition, never lower it, and signal its lock whenever it grows.
        KeepAliveSwitch keepAliveSwitch = PlayerService.get(mAppId).proxyCache().keepAliveSwitch(mUniqueKey);
        if (keepAliveSwitch == null) {
            keepAliveSwitch = new KeepAliveSwitch(mUniqueKey, mOriginalPlayUrl);
            ProxySettings settings = PlayerService.get(mAppId).settings();
            SourceRecord settingsRecord = null;
            String host = null;
            try {
                // A parse failure leaves host null, so the switch gets no settings record.
                host = Uri.parse(mOriginalPlayUrl).getHost();
            } catch (Exception ignored) {
            }
            if (!TextUtils.isEmpty(host)) {
                // 没有该域名的配置时使用通配配置
                SourceRecord hostRecord = settings.sourceRecords.get(host);
                // Falls back to the "*" record when the host has no record of its own.
                settingsRecord = hostRecord == null ? settings.sourceRecords.get("*") : hostRecord;
            }
            keepAliveSwitch.settings = settingsRecord;
            if (hightSpot > keepAliveSwitch.alertPosition) {
                keepAliveSwitch.alertPosition = hightSpot;
                keepAliveSwitch.lock.signal();
            }
            PlayerService.get(mAppId).proxyCache().setKeepAliveSwitch(mUniqueKey, keepAliveSwitch);
        } else if (hightSpot > keepAliveSwitch.alertPosition) {
            keepAliveSwitch.alertPosition = hightSpot;
            keepAliveSwitch.lock.signal();
        }
    }
}
