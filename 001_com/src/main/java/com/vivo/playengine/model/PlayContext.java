/*
 * Holds per-module playback settings and the services built from them, in a static registry keyed
 * by module name that always starts with a default entry. A Builder gathers options into an
 * uninitialised PlayContext; getCtxByModule looks one up and calls init, which builds the proxy
 * cache manager, cache control, player factory and report manager, and may start PCdn and
 * preconnection. setAppCtx must run before the first lookup, or init throws. Proxy cache events
 * reach handleCacheEventV1 or handleCacheEventV2, which store first-seen timestamps per video id
 * and notify the cache control and the optional CacheActionListener. Pause, resume and destroy are
 * passed on to every registered component in the order they were added.
 */
package com.vivo.playengine.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.vivo.mediabase.report.ReportManager;
import com.vivo.mediacache.VideoCacheConfig;
import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.RealPlayerFactory;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.util.PreConnectionManger;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.model.report.PlayerSdkProxyBean;
import com.vivo.playengine.preload.CacheControl;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.UrlErrorVideos;
import com.vivo.playengine.preload.v1.CacheControlV1;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.config.SdkConfig;
import com.vivo.popcorn.export.settings.RangeFetchConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayContext implements PlayComponentLifecycle {
    private static final String TAG = "PlayContext";
    public static final String PROXY_CACHE_DIR = ".proxy-cache";

    /**
     * Public and not final, so it can be changed at runtime; it is read when the class loads for
     * the default context and whenever a new Builder is created.
     */
    public static float DEFAULT_BASE_AUDIO_VOLUME = -12;

    /**
     * Application context shared by every module, set by setAppCtx; init throws while it is null,
     * and the network receiver also depends on it.
     */
    private static Context sBaseAppCtx;

    /**
     * Registry of contexts by module; regsiterPlayCtx replaces any entry with the same key, and
     * init re-registers each context once it is ready.
     */
    private static Map<String, PlayContext> mPlayCtxs = new HashMap<>();
    //************-------------- default module name
    private static final String DEFAULT_CTX = "default_ctx";
    /**
     * Set only at the end of a successful init, so later calls return at once; the lifecycle
     * observer also reads it.
     */
    private boolean isInit;
    /**
     * VideoProxy管理, 一个业务一套
     */
    private VideoProxyCacheManager mVideoProxyCacheManager;
    private VideoCacheConfig mVideoCacheConfig;
    /**
     * Per video id timing bean filled by update and handed out once by getProxyInfo, which removes
     * the entry.
     */
    private Map<String, PlayerSdkProxyBean> mProxyMap = new ConcurrentHashMap<>();
    private RealPlayerFactory mRealPlayerFactory;
    /**
     * Stays null unless preconnect is enabled and Permissions.enableNetwork() returns true during
     * init.
     */
    private PreConnectionManger mPreConnectionManger;
    /**
     * 800 * 1024 = 819200 bytes; passed to the proxy as the limit buffer size, and V1 treats a
     * finished file smaller than this as also having reached the limit.
     */
    public static final long PRELOAD_LIMIT_SIZE = 800 * 1024;
    private ReportManager mReportManager;
    /**
     * Created in init by CacheControlFactory from mCacheControlType; the cache event handlers use
     * it without a null check, so they must not run before init.
     */
    private CacheControl mCacheControl;
    /**
     * 业务标识
     */
    private String module;
    /**
     * 是否支持混合码率即时切换
     */
    private boolean mEnalbeMultiBitrate;
    /**
     * 是否开启QUIC功能
     */
    private boolean mEnableQuic;
    /**
     * QUIC域名列表，以逗号分隔
     */
    private String mQuickHosts;

    /**
     * HTTP/2 support: Enable
     */
    private boolean mEnableH2;

    /**
     * evaluate network speed : Enable
     */
    private boolean mEnableEvaluateNetworkSpeed;
    /**
     * 是否开启PlayEngine内部的卡顿监控
     */
    private boolean mEnablePlayerTimeout;
    /**
     * Copied from the builder and only returned by getCatonTime; the checks that use it are not in
     * this class.
     */
    private long mCatonTime;
    private boolean mCatonCheckWhenStart;

    private boolean mEnableQuickSeek;
    /**
     * 缓存路径
     */
    private File mCacheDir;
    /**
     * 是否进行预连接
     */
    private boolean mEnablePreconnect;

    /**
     * Told only about events 8 and 6, and only when both the video id and the cache path are
     * non-empty.
     */
    private CacheActionListener mCacheActionListener;
    /**
     * 是否开启音量优化
     */
    private boolean mEnableOptVolume;
    private float mBaseAudioVolume;
    /**
     * Gates network work in init: preconnection and SDK info reporting need enableNetwork, while
     * capture of private info and the automatic PCdn start need enableProtocolAccess.
     */
    private Permissions mPermissions;
    private PlayRuntimeConfig mPlayRuntimeConfig;
    /**
     * The only option besides the cache action listener with a public setter, so it can change
     * after build.
     */
    private boolean mFlowControlState;
    private boolean mDebuggable;
    /**
     * 使用proxy作为播放数据源
     */
    private boolean mUseProxyDataSource;
    private RangeFetchConfig mRangeFetchConfig;

    /**
     * Chooses the CacheControl implementation; the proxy listener is then picked from the type of
     * the object actually created, not from this number.
     */
    private int mCacheControlType;
    private int mEnableMemInfoRange;
    private boolean mEnableDynamicBuffer;
    private SlideRateListener mSlideRateListener;
    private float mQuickRate;
    private float mSlowRate;
    private boolean mSurfaceRunInWorkthread;
    private boolean mUsePlayerAsyncApi;
    private boolean mFFmpegSoftDecode;
    /**
     * Created in init only when the async player API is enabled; otherwise it stays null and is
     * passed as null to the proxy manager as its notify handler.
     */
    private Handler mAsyncHandler;

    private long mPlayedCacheSize;
    private long mNotPlayedCacheSize;
    /**
     * True only after Builder.useSeparateCache; the played and not-played sizes are passed to the
     * proxy config along with it.
     */
    private boolean mCacheMode;
    private boolean mRetryWhenFailed;

    /**
     * Created lazily by addComponent; init adds the cache control, the player factory and a
     * shared-data cleaner, and startPcdn may add a network receiver component after them.
     */
    private List<PlayComponentLifecycle> components;
    /**
     * Held weakly so the context does not keep the owner alive; setLifecycle replaces it on each
     * call.
     */
    private WeakReference<LifecycleOwner> mOwner;

    /**
     * PCdn provider
     */
    private int mPcdnProvider;
    private PCdnSdkManager.PCDNParams mPCDNParams;
    /**
     * Set once startPcdn has actually started PCdn; it stops later calls from starting it again.
     */
    private boolean isPcdnInit;
    private boolean mDelayStartPcdn;
    /**
     * Non-null only while registered; registerNetReceiver and unRegNetReciver use it to avoid
     * registering twice or unregistering nothing.
     */
    private BroadcastReceiver mNetBroadcastReceiver;
    private boolean isEnableKeepAlive;

    static {
        // The fallback context returned for unknown modules; unlike a plain Builder it turns
        // keepalive off, and it has no cache dir, so init later picks the external cache path.
        Builder builder = new Builder();
        builder.enalbeMultiBitrate(false)
                .enableQuic(false)
                .enableOptVolume(false)
                .baseAudioVolume(DEFAULT_BASE_AUDIO_VOLUME)
                .quickHosts("")
                .enableH2(true)
                .isEnableKeepAlive(false)
                .enablePlayerTimeout(true)
                .catonTime(1000)
                .catonCheckWhenStart(false)
                .module(DEFAULT_CTX);
        // Runs when the class loads, so getCtxByModule always has a default entry to fall back on
        // unless some code registers another context under that key.
        PlayContext.regsiterPlayCtx(builder.build());
    }

    /**
     * Every setter stores its value and returns the same builder; nothing is checked until the
     * context is registered or initialised.
     */
    public static final class Builder {
        private String module;
        private boolean mEnableOptVolume;
        private float mBaseAudioVolume = DEFAULT_BASE_AUDIO_VOLUME;
        private boolean mEnalbeMultiBitrate;
        private boolean mEnableQuic;
        private String mQuickHosts = "";

        private boolean mEnableH2 = true;
        private boolean mEnableEvaluateNetworkSpeed = false;
        /**
         * Defaults to true here, while the static default context explicitly passes false.
         */
        private boolean isEnableKeepAlive = true;

        private boolean mEnablePlayerTimeout = true;
        private long mCatonTime = 1000;
        private boolean mCatonCheckWhenStart = false;
        private boolean mEnableQuickSeek = false;
        private File mCacheDir;

        private boolean mEnablePreconnect;

        /**
         * Anonymous implementation with no overrides, so both permission checks return false and
         * init skips every network or protocol step gated on them.
         */
        private Permissions mPermissions = new Permissions() {};
        /**
         * Uses every default of PlayRuntimeConfig: preload allowed, proxy disabled, monitor off
         * and the 5000/10000 buffer pairs.
         */
        private PlayRuntimeConfig mPlayRuntimeConfig = new PlayRuntimeConfig() {};
        private boolean mFlowControlState = true;
        private boolean mDebuggable = false;
        private boolean mUseProxyDataSource = false;
        /**
         * Anonymous subclass with no overrides, handed as-is to the proxy config.
         */
        private RangeFetchConfig mRangeFetchConfig = new RangeFetchConfig() {};

        private int cacheControlType = CacheControlFactory.CACHE_CONTROL_TYPE_V1;
        private int enableMemInfoRange = 5;
        private boolean enableDynamicBuffer = false;
        private SlideRateListener slideRateListener = null;
        private boolean mSurfaceRunInWorkthread = false;
        private boolean mUsePlayerAsyncApi = false;
        private boolean mFFmpegSoftDecode = false;

        /**
         * Provider 0 makes startPcdn a no-op, and only provider 1 makes the network receiver
         * register.
         */
        private int mPcdnProvider = 0;
        /**
         * Returned by quickRate() and slowRate(); setSlideRange replaces both together.
         */
        private float quickRate = 0.3f;
        private float slowRate = 0.9f;
        private boolean cacheMode = false;
        private long playedCacheSize = 0;
        private long notPlayedCacheSize = 0;
        private boolean retryWhenFailed = false;
        private PCdnSdkManager.PCDNParams mPCDNParams = null;
        private boolean mDelayStartPcdn = false;

        /**
         * Each call creates a new context from the builder's current values; it is not registered
         * until regsiterPlayCtx or init is called on it.
         */
        public PlayContext build() {
            return new PlayContext(this);
        }

        public Builder baseAudioVolume(float mBaseAudioVolume) {
            this.mBaseAudioVolume = mBaseAudioVolume;
            return this;
        }

        public Builder cacheControlType(int type) {
            cacheControlType = type;
            return this;
        }

        public Builder cacheDir(File dir) {
            this.mCacheDir = dir;
            return this;
        }

        public Builder catonCheckWhenStart(boolean catonCheckWhenStart) {
            this.mCatonCheckWhenStart = catonCheckWhenStart;
            return this;
        }

        public Builder catonTime(long catonTime) {
            this.mCatonTime = catonTime;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.mDebuggable = debuggable;
            return this;
        }

        public Builder delayStartPcdn(boolean delayStartPcdn) {
            this.mDelayStartPcdn = delayStartPcdn;
            return this;
        }

        public Builder enableDynamicBuffer(boolean enableDynamicBuffer) {
            this.enableDynamicBuffer = enableDynamicBuffer;
            return this;
        }

        public Builder enableEvaluateNetworkSpeed(boolean enableEvaluateNetworkSpeed) {
            this.mEnableEvaluateNetworkSpeed = enableEvaluateNetworkSpeed;
            return this;
        }

        public Builder enableH2(boolean enableH2) {
            this.mEnableH2 = enableH2;
            return this;
        }

        public Builder enableMemInfoRange(int val) {
            enableMemInfoRange = val;
            return this;
        }

        public Builder enableOptVolume(boolean enableOptVolume) {
            mEnableOptVolume = enableOptVolume;
            return this;
        }

        public Builder enablePlayerTimeout(boolean enablePlayerTimeout) {
            this.mEnablePlayerTimeout = enablePlayerTimeout;
            return this;
        }

        public Builder enablePreconnect(boolean val) {
            mEnablePreconnect = val;
            return this;
        }

        public Builder enableQuic(boolean enableQuic) {
            this.mEnableQuic = enableQuic;
            return this;
        }

        public Builder enableQuickSeek(boolean enableQuickSeek) {
            this.mEnableQuickSeek = enableQuickSeek;
            return this;
        }

        public Builder enalbeMultiBitrate(boolean enalbeMultiBitrate) {
            this.mEnalbeMultiBitrate = enalbeMultiBitrate;
            return this;
        }

        public Builder ffmpegSoftDecode(boolean flag) {
            this.mFFmpegSoftDecode = flag;
            return this;
        }

        public Builder flowControlState(boolean val) {
            mFlowControlState = val;
            return this;
        }

        public Builder isEnableKeepAlive(boolean isEnableKeepAlive) {
            this.isEnableKeepAlive = isEnableKeepAlive;
            return this;
        }

        public Builder module(String module) {
            this.module = module;
            return this;
        }

        /**
         * Stores the provider and its parameters together; the parameters go to
         * PCdnSdkManager.startPcdn unchanged.
         */
        public Builder pcdnProvider(int provider, PCdnSdkManager.PCDNParams params) {
            mPcdnProvider = provider;
            mPCDNParams = params;
            return this;
        }

        public Builder permissions(Permissions permissions) {
            this.mPermissions = permissions;
            return this;
        }

        public Builder playRuntimeConfig(PlayRuntimeConfig config) {
            mPlayRuntimeConfig = config;
            return this;
        }

        public Builder quickHosts(String quickHosts) {
            this.mQuickHosts = quickHosts;
            return this;
        }

        public Builder rangeFetchConfig(RangeFetchConfig config) {
            mRangeFetchConfig = config;
            return this;
        }

        public Builder setRetryWhenFailed(boolean retryWhenFailed){
            this.retryWhenFailed = retryWhenFailed;
            return this;
        }

        /**
         * Sets both rates in one call; no ordering or range between them is enforced.
         */
        public Builder setSlideRange(float quickRate, float slowRate) {
            this.quickRate = quickRate;
            this.slowRate = slowRate;
            return this;
        }

        public Builder slideRateListener(SlideRateListener listener) {
            slideRateListener = listener;
            return this;
        }

        /**
         * Kept only to set the flag that the deprecated isSurfaceRunInWorkthread returns.
         */
        @Deprecated
        public Builder surfaceRunInWorkthread(boolean surfaceRunInWorkthread) {
            mSurfaceRunInWorkthread = surfaceRunInWorkthread;
            return this;
        }

        public Builder usePlayerAsyncApi(boolean usePlayerAsyncApi) {
            mUsePlayerAsyncApi = usePlayerAsyncApi;
            return this;
        }

        public Builder useProxyDataSource(boolean useProxyDataSource) {
            this.mUseProxyDataSource = useProxyDataSource;
            return this;
        }

        /**
         * Turns separate-cache mode on for good: no builder method turns cacheMode off again.
         */
        public Builder useSeparateCache(long playedCacheSize, long notPlayedCacheSize) {
            cacheMode = true;
            this.playedCacheSize = playedCacheSize;
            this.notPlayedCacheSize = notPlayedCacheSize;
            return this;
        }
    }

    // 该接口的实现，需要检查和权限的所有操作
    public interface Permissions {
        /**
         * Both checks return false unless overridden, so a Permissions that overrides nothing
         * blocks the gated network and protocol steps in init.
         */
        default boolean enableNetwork() {
            return false;
        }

        default boolean enableProtocolAccess() {
            return false;
        }
    }

    // 该接口的实现，需要有运行时策略控制的所有操作
    public interface PlayRuntimeConfig {
        /**
         * Default policy: preloading is always allowed, the proxy is disabled, and the caton
         * monitor is off because catonTime returns -1.
         */
        default boolean canPreloadPlayer(IPlayModel playModel, IRealPlayer player) {
            return true;
        }

        /**
         * catonTime in ms, return -1 to disable monitor
         */
        default long catonTime(IPlayModel playModel) {
            return -1;
        }

        default boolean disableProxy() {
            return true;
        }

        /**
         * The default pair returned regardless of the model or player arguments.
         */
        default Pair<Integer, Integer> getWaterBufferLevel(IPlayModel playModel, IRealPlayer player) {
            return new Pair<>(5000, 10000);
        }

        default Pair<Integer, Integer> getWaterBufferRange(IPlayModel playModel, IRealPlayer player) {
            // Goes through playModel.ctx(), so the wider 30000/33000 pair is returned only when
            // the model can cache and its own context plays from the proxy; otherwise it is the
            // same as the level default.
            if (playModel.canCache() && playModel.ctx().isUseProxyDataSource()) {
                return new Pair<>(30000, 33000);
            }
            return new Pair<>(5000, 10000);
        }
    }

    /**
     * Copies every builder value as-is; a null module passes here but makes regsiterPlayCtx throw
     * when the context is registered.
     */
    private PlayContext(Builder builder) {
        module = builder.module;
        mEnableOptVolume = builder.mEnableOptVolume;
        mBaseAudioVolume = builder.mBaseAudioVolume;
        mEnalbeMultiBitrate = builder.mEnalbeMultiBitrate;
        mEnableQuic = builder.mEnableQuic;
        mQuickHosts = builder.mQuickHosts;

        mEnableH2 = builder.mEnableH2;
        mEnableEvaluateNetworkSpeed = builder.mEnableEvaluateNetworkSpeed;
        isEnableKeepAlive = builder.isEnableKeepAlive;
        mCatonTime = builder.mCatonTime;
        mCatonCheckWhenStart = builder.mCatonCheckWhenStart;

        mEnablePlayerTimeout = builder.mEnablePlayerTimeout;
        mCacheDir = builder.mCacheDir;
        mEnablePreconnect = builder.mEnablePreconnect;
        mEnableQuickSeek = builder.mEnableQuickSeek;
        mPermissions = builder.mPermissions;
        mPlayRuntimeConfig = builder.mPlayRuntimeConfig;
        mFlowControlState = builder.mFlowControlState;
        mDebuggable = builder.mDebuggable;
        mUseProxyDataSource = builder.mUseProxyDataSource;
        mRangeFetchConfig = builder.mRangeFetchConfig;

        mCacheControlType = builder.cacheControlType;
        mEnableMemInfoRange = builder.enableMemInfoRange;
        mEnableDynamicBuffer = builder.enableDynamicBuffer;
        mSlideRateListener = builder.slideRateListener;
        mQuickRate = builder.quickRate;
        mSlowRate = builder.slowRate;
        mSurfaceRunInWorkthread = builder.mSurfaceRunInWorkthread;
        mUsePlayerAsyncApi = builder.mUsePlayerAsyncApi;
        mFFmpegSoftDecode = builder.mFFmpegSoftDecode;

        mPlayedCacheSize = builder.playedCacheSize;
        mNotPlayedCacheSize = builder.notPlayedCacheSize;
        mCacheMode = builder.cacheMode;

        mRetryWhenFailed = builder.retryWhenFailed;

        mPcdnProvider = builder.mPcdnProvider;
        mPCDNParams = builder.mPCDNParams;
        mDelayStartPcdn = builder.mDelayStartPcdn;
    }

    /**
     * V1 cache control gets a ProxyCacheInfoUpdater as the proxy manager's global listener; this
     * context is passed to it.
     */
    private void addCacheControlV1() {
        mVideoProxyCacheManager.setGlobalProxyCacheListener(new ProxyCacheInfoUpdater(this));
    }

    /**
     * Any other cache control gets a ProxyCacheInfoRelay instead; only one global listener is set
     * per init.
     */
    private void addCacheControlV2() {
        mVideoProxyCacheManager.setGlobalProxyCacheListener(new ProxyCacheInfoRelay(this));
    }

    public static Context getAppCtx() {
        return sBaseAppCtx;
    }

    /**
     * An empty name throws, and an unknown name falls back to the default context, e.g. an
     * unregistered "feed" returns the default one, initialised. Since init is called on every
     * lookup, the first lookup does all the setup and needs setAppCtx to have run.
     */
    public static PlayContext getCtxByModule(String module) {
        if (TextUtils.isEmpty(module)) {
            throw new IllegalArgumentException("module is empty");
        }
        PlayContext ctx1 = mPlayCtxs.get(module);
        if (ctx1 == null) {
            ctx1 = mPlayCtxs.get(DEFAULT_CTX);
        }
        ctx1.init();
        return ctx1;
    }

    /**
     * Replaces any earlier context with the same module name; the replaced one stays usable
     * through references already held.
     */
    public static void regsiterPlayCtx(PlayContext ctx) {
        String module = ctx.getModule();
        if (TextUtils.isEmpty(module)) {
            throw new IllegalArgumentException("module id empty");
        }
        mPlayCtxs.put(module, ctx);
    }

    /**
     * Triggers init through getCtxByModule, so the returned manager is already configured.
     */
    public static VideoProxyCacheManager getVideoProxyManagerByModule(String module) {
        PlayContext ctx = getCtxByModule(module);
        return ctx.getVideoProxyCacheManager();
    }

    public static void preloadCodec() {
        VivoVideoEngineUtils.preloadPlayerSdk();
    }

    /**
     * Stores the application context rather than the caller's context, so an Activity passed here
     * is not kept.
     */
    public static void setAppCtx(Context c) {
        sBaseAppCtx = c.getApplicationContext();
    }

    /**
     * Does nothing unless PCdn provider 1 is in use and the app context is set; the null check on
     * the receiver keeps resume from registering it twice.
     */
    private void registerNetReceiver() {
        if (mPcdnProvider == 1 && sBaseAppCtx != null) {
            if (mNetBroadcastReceiver == null) {
                mNetBroadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (sBaseAppCtx != null) {
                            // 1: active network available, 0: otherwise
                            int netState = 0;
                            // Looks up the service at each broadcast, so the reported state is the
                            // one at the moment of the change.
                            ConnectivityManager connectivityManager =
                                    (ConnectivityManager) sBaseAppCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connectivityManager != null) {
                                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                                if (activeNetworkInfo != null) {
                                    netState = activeNetworkInfo.isAvailable() ? 1 : 0;
                                }
                            }
                            // Reports the state for this module only; other modules have their own
                            // receivers.
                            PCdnSdkManager.getInstance().netWorkChange(module, netState);
                        }
                    }
                };
                IntentFilter mfilter = new IntentFilter();
                mfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                sBaseAppCtx.registerReceiver(mNetBroadcastReceiver, mfilter);
                BBKLog.d(TAG, "register net receiver");
            }
        }
    }

    /**
     * Clears the field after unregistering, so a later resume can register a new receiver.
     */
    private void unRegNetReciver() {
        if (mPcdnProvider == 1 && sBaseAppCtx != null && mNetBroadcastReceiver != null) {
            sBaseAppCtx.unregisterReceiver(mNetBroadcastReceiver);
            mNetBroadcastReceiver = null;
            BBKLog.d(TAG, "unregister net receiver");
        }
    }

    /**
     * Keeps the first timestamp of each proxy event kind per video id: a field is written only
     * while it still holds "-1", so repeated events of the same kind keep the earliest time. Event
     * 9, for example, fills proxyAddTask once. An empty id is ignored.
     */
    private void update(String id, final int type, final long ts, final Map<String, Object> data) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        BBKLog.i("PlayContext-proxy", "id: " + id + ", status: " + type + ", ts: " + ts);
        // Timestamps are kept as strings; when the event data has no "ts" the callers pass 0,
        // stored as "0".
        String sTs = String.valueOf(ts);
        PlayerSdkProxyBean proxyBean = mProxyMap.get(id);
        if (proxyBean == null) {
            // A new bean is used when the id has no entry yet; the put at the end stores it even
            // for event kinds that change no field.
            proxyBean = new PlayerSdkProxyBean();
        }
        if (type == 8) {
            if ("-1".equals(proxyBean.proxyFinished)) {
                proxyBean.proxyFinished = sTs;
            }
        } else if (type == 6) {
            if ("-1".equals(proxyBean.proxyReady)) {
                proxyBean.proxyReady = sTs;
            }
        } else if (type == 7) {
            if ("-1".equals(proxyBean.proxyError)) {
                proxyBean.proxyError = sTs;
                // Builds "code|message", e.g. code 3404 with message "gone" gives "3404|gone"; the
                // casts need an Integer code and a String message in the data.
                proxyBean.proxyErrorMsg = ((Integer) data.get("cache_err_code")).intValue() + "|"
                        + ((String) data.get("cache_err_msg"));
            }
        } else if (type == 4) {
            if ("-1".equals(proxyBean.proxyForbidden)) {
                proxyBean.proxyForbidden = sTs;
            }
        } else if (type == 300) {
            if ("-1".equals(proxyBean.proxyPlayError)) {
                proxyBean.proxyPlayError = sTs;
            }
        } else if (type == 1) {
            if ("-1".equals(proxyBean.proxyStartTask)) {
                proxyBean.proxyStartTask = sTs;
            }
        } else if (type == 9) {
            if ("-1".equals(proxyBean.proxyAddTask)) {
                proxyBean.proxyAddTask = sTs;
            }
        }
        mProxyMap.put(id, proxyBean);
    }

    /**
     * Handles proxy cache events for the V1 cache control. It records the event in the timing map,
     * reads url, content_id, cache_path, cache_key and total_length from the data, and then
     * notifies mCacheControl by event kind. Event 212 is checked on its own after that.
     */
    public void handleCacheEventV1(Map data, int what) {
        String cacheUrl = (String) data.get("url");
        String videoId = (String) data.get("content_id");

        // The timestamp is cast straight to long, so a "ts" entry must hold a Long.
        update(videoId, what, data.containsKey("ts") ? (long) data.get("ts") : 0, data);

        String path = data.get("cache_path") == null ? null
                : (String) data.get("cache_path");
        String cacheKey = data.get("cache_key") == null ? null
                : ((String) data.get("cache_key"));
        long totalLength = data.get("total_length") == null ? 0
                : ((Long) data.get("total_length"));
        BBKLog.i("PlayContext-cache-v1", String.format("action:%d, id:%s, path:%s, extra:%s",
                what, videoId, path, totalLength + ": " + cacheKey));

        if (what == 8) {
            // A known length below the limit, e.g. 500000 < 819200, first reports the limit as
            // reached (false) and then the full cache (true), so waiters on the limit are told
            // too; a length of 0 means unknown and skips the first call.
            if (totalLength != 0 && totalLength < PRELOAD_LIMIT_SIZE) {
                BBKLog.d("CacheControlV1", "fake limit cache finished for url:" + cacheUrl);
                mCacheControl.notifyPreload(videoId, cacheKey, cacheUrl, false);
            }
            BBKLog.d("CacheControlV1", "cache finished for url:" + cacheUrl + ",total length:" + totalLength);
            mCacheControl.notifyPreload(videoId, cacheKey, cacheUrl, true);
            // The listener gets the total length as text and the cache key; events without an id
            // or path are not passed on.
            if (mCacheActionListener != null && !TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(path)) {
                Map<String, String> params = new HashMap<>();
                params.put("cache_size", String.valueOf(totalLength));
                params.put("cache_key", cacheKey);
                mCacheActionListener.onCacheAction(what, videoId, path, params);
            }
        } else if (what == 6) {
            BBKLog.d("CacheControlV1", "limit cache finished for url:" + cacheUrl + ",videoId:" + videoId);
            // Event 6 reports only the limit (false), not a full cache.
            mCacheControl.notifyPreload(videoId, cacheKey, cacheUrl, false);
            if (mCacheActionListener != null && !TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(path)) {
                Map<String, String> params = new HashMap<>();
                params.put("cache_size", String.valueOf(totalLength));
                params.put("cache_key", cacheKey);
                mCacheActionListener.onCacheAction(what, videoId, path, params);
            }
        } else if (what == 7) {
            String cacheErrorMsg = (String) data.get("cache_err_msg");
            int cacheErrorCode = (int) data.get("cache_err_code");
            BBKLog.d("CacheControlV1",
                    "cache error for url:" + cacheUrl + "," + "videoId" + " = " + videoId + ",errorCode: "
                            + cacheErrorCode);
            mCacheControl.notifyPreloadWithError(videoId, cacheKey, cacheUrl, cacheErrorMsg, cacheErrorCode);
            // Error codes 3404 and 3403 mark the video id in UrlErrorVideos, and only once per id.
            if ((3404 == cacheErrorCode || 3403 == cacheErrorCode) && !UrlErrorVideos.isSavedErrorVideo(videoId)) {
                UrlErrorVideos.saveErrorVideos(videoId);
            }
        } else if (4 == what) {
            // Events 4 and 300 are reported as a full cache (true), so callers waiting on this
            // video do not keep waiting.
            mCacheControl.notifyPreload(videoId, cacheKey, cacheUrl, true);
        } else if (300 == what) {
            BBKLog.d("CacheControlV1", "cache internal error for url:" + cacheUrl);
            mCacheControl.notifyPreload(videoId, cacheKey, cacheUrl, true);
        }

        // 212: protocol used for the url
        if (what == 212) {
            String protocol = (String) data.get("protocol");
            // The manager can be null when preconnect is off; it is passed to the static
            // notifyProtocal as is.
            PreConnectionManger.notifyProtocal(getPreConnectionManger(), (String) data.get("url"), protocol);
        }
    }

    /**
     * No check for duplicates: each call appends, so a component added twice gets every lifecycle
     * call twice.
     */
    public void addComponent(PlayComponentLifecycle component) {
        if (components == null) {
            components = new ArrayList<>();
        }
        components.add(component);
    }

    /**
     * Handles proxy cache events for the non-V1 cache control. It differs from V1 in three ways:
     * events 8, 6 and 7 return early without a cache key, although update has already recorded
     * them. Event 8 always sends both notifications, and cache_size is read only for logging.
     */
    public void handleCacheEventV2(Map data, int what) {
        String cacheUrl = (String) data.get("url");
        String videoId = (String) data.get("content_id");
        String cacheKey = (String) data.get("cache_key");
        Object videoSize = data.get("cache_size");
        long cacheSize = 0;
        // Any non-Long value, or none, leaves the size at 0 instead of failing a cast.
        if (videoSize instanceof Long) {
            cacheSize = (Long) videoSize;
        }
        long ts = data.containsKey("ts") ? (long) data.get("ts") : 0;

        BBKLog.d("PlayContext", "cache_key:" + cacheKey + ",cachesize:" + cacheSize + ",videoId:" + videoId
                + ",what:" + what + ",url:" + cacheUrl);

        update(videoId, what, ts, data);

        String path = data.get("cache_path") == null ? null
                : (String) data.get("cache_path");
        long totalLength = data.get("total_length") == null ? 0
                : ((Long) data.get("total_length"));
        BBKLog.i("PlayContext-cache-v2", String.format("action:%d, id:%s, path:%s, extra:%s",
                what, videoId, path, totalLength + ": " + cacheKey));
        if (what == 8) {
            if (TextUtils.isEmpty(cacheKey)) {
                return;
            }
            // Unlike V1 there is no size test: the limit and the full notifications are always
            // both sent.
            mCacheControl.notifyPreload(videoId, cacheKey, cacheUrl, false);
            BBKLog.d("CacheControlV2", "cache finished for url:" + cacheUrl);
            mCacheControl.notifyPreload(videoId, cacheKey, cacheUrl, true);
            if (mCacheActionListener != null && !TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(path)) {
                Map<String, String> params = new HashMap<>();
                params.put("cache_size", String.valueOf(totalLength));
                params.put("cache_key", cacheKey);
                mCacheActionListener.onCacheAction(what, videoId, path, params);
            }
        } else if (what == 6) {
            if (TextUtils.isEmpty(cacheKey)) {
                return;
            }
            BBKLog.d("CacheControlV2", "limit cache finished for url:" + cacheUrl + ",videoId:" + videoId);
            mCacheControl.notifyPreload(videoId, cacheKey, cacheUrl, false);
            if (mCacheActionListener != null && !TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(path)) {
                Map<String, String> params = new HashMap<>();
                params.put("cache_size", String.valueOf(totalLength));
                params.put("cache_key", cacheKey);
                mCacheActionListener.onCacheAction(what, videoId, path, params);
            }
        } else if (what == 7) {
            if (TextUtils.isEmpty(cacheKey)) {
                return;
            }
            String cacheErrorMsg = (String) data.get("cache_err_msg");
            int cacheErrorCode = (int) data.get("cache_err_code");
            BBKLog.d("CacheControlV2",
                    "cache error for url:" + cacheUrl + "," + "videoId" + " = " + videoId + ",errorCode: "
                            + cacheErrorCode);
            mCacheControl.notifyPreloadWithError(videoId, cacheKey, cacheUrl, cacheErrorMsg, cacheErrorCode);
            // Same error-code rule as V1: 3404 and 3403 mark the id as an error video once.
            if ((3404 == cacheErrorCode || 3403 == cacheErrorCode) && !UrlErrorVideos.isSavedErrorVideo(videoId)) {
                UrlErrorVideos.saveErrorVideos(videoId);
            }
        } else if (4 == what) {
            mCacheControl.notifyPreload(videoId, cacheKey, cacheUrl, true);
        } else if (300 == what) {
            BBKLog.d("CacheControlV2", "cache internal error for url:" + cacheUrl);
            mCacheControl.notifyPreload(videoId, cacheKey, cacheUrl, true);
        }

        // 212: protocol used for the url
        if (what == 212) {
            String protocol = (String) data.get("protocol");
            PreConnectionManger.notifyProtocal(getPreConnectionManger(), (String) data.get("url"), protocol);
        }
    }

    @Override
    public void destroy() {
        // Calls each component in the order it was added; the list and isInit are left unchanged,
        // so the components can receive later calls.
        int count = components == null ? 0 : components.size();
        for (int i = 0; i < count; i++) {
            PlayComponentLifecycle c = components.get(i);
            c.destroy();
        }
    }

    public boolean enableDynamicBuffer() {
        return mEnableDynamicBuffer;
    }

    public int enableMemInfoRange() {
        return mEnableMemInfoRange;
    }

    public boolean flowControlState() {
        return mFlowControlState;
    }

    /**
     * Returns -1 when no listener is set or the id is empty; otherwise the listener's value is
     * returned unchecked.
     */
    public float getAISlideRate(String videoId) {
        if (mSlideRateListener != null && !TextUtils.isEmpty(videoId)) {
            return mSlideRateListener.getAISlideRate(videoId);
        }
        return -1;
    }

    public Handler getAsyncHandler() {
        return mAsyncHandler;
    }

    public float getBaseAudioVolume() {
        return mBaseAudioVolume;
    }

    public CacheControl getCacheControl() {
        return mCacheControl;
    }

    public int getCacheControlType() {
        return mCacheControlType;
    }

    /**
     * Prefers the directory the proxy manager actually uses after init; before init it returns the
     * configured directory, which may still be null.
     */
    public File getCacheDir() {
        if (mVideoProxyCacheManager != null) {
            return mVideoProxyCacheManager.cacheDir();
        }
        return mCacheDir;
    }

    public long getCatonTime() {
        return mCatonTime;
    }

    public String getModule() {
        return module;
    }

    public int getPcdnProvider() {
        return mPcdnProvider;
    }

    public Permissions getPermissions() {
        return mPermissions;
    }

    public PlayRuntimeConfig getPlayRuntimeConfig() {
        return mPlayRuntimeConfig;
    }

    public PreConnectionManger getPreConnectionManger() {
        return mPreConnectionManger;
    }

    /**
     * Read-once: a found bean is removed, so a second call for the same id returns null until new
     * events arrive.
     */
    public PlayerSdkProxyBean getProxyInfo(String id) {
        if (TextUtils.isEmpty(id) || !mProxyMap.containsKey(id)) {
            return null;
        }
        PlayerSdkProxyBean bean = mProxyMap.get(id);
        if (bean != null) {
            mProxyMap.remove(id);
        }
        return bean;
    }

    public String getQuickHosts() {
        return mQuickHosts;
    }

    public RangeFetchConfig getRangeFetchConfig() {
        return mRangeFetchConfig;
    }

    public RealPlayerFactory getRealPlayerFactory() {
        return mRealPlayerFactory;
    }

    public ReportManager getReportManager() {
        return mReportManager;
    }

    public VideoProxyCacheManager getVideoProxyCacheManager() {
        return mVideoProxyCacheManager;
    }

    /**
     * Builds all the services for this module once. The step order matters: the async handler must
     * exist before the proxy manager gets its notify handler, and mCacheControl must exist before
     * the listener is chosen from its type. Failing steps leave isInit false, so the next call
     * runs from the start and adds the components again.
     */
    public PlayContext init() {
        if (isInit) {
            return this;
        }
        if (sBaseAppCtx == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (mUsePlayerAsyncApi && mAsyncHandler == null) {
            // The handler thread is started before its looper is read, so getLooper returns a
            // ready looper.
            HandlerThread handlerThread = new HandlerThread("Player Async Handler");
            handlerThread.start();
            mAsyncHandler = new AsyncHandler(handlerThread.getLooper());
        }

        if (mCacheDir == null) {
            // Without a configured directory the cache goes into ".proxy-cache" under the app's
            // external cache directory.
            mCacheDir = new File(sBaseAppCtx.getExternalCacheDir(), PROXY_CACHE_DIR);
        }
        ArrayList<String> quicHosts = null;
        if (isEnableQuic()) {
            String quicHost = getQuickHosts();
            if (!TextUtils.isEmpty(quicHost)) {
                // The list is split on commas and trimmed, dropping empty items, e.g. "a.com,
                // ,b.com " becomes [a.com, b.com]; if nothing is left the list is empty and is not
                // sent.
                String[] array = quicHost.split(",");
                if (array != null && array.length > 0) {
                    quicHosts = new ArrayList<>(array.length);
                    for (String host : array) {
                        if (!TextUtils.isEmpty(host)) {
                            String value = host.trim();
                            if (!TextUtils.isEmpty(value)) {
                                quicHosts.add(value);
                            }
                        }
                    }
                }
            }
        }

        BBKLog.d(TAG, "enableH2:" + isEnableH2() +
                "enable keepalive:" + isEnableKeepAlive() +
                ",enable player timeout:" + isEnablePlayerTimeout() + ", enable multi bitrate:" + isEnalbeMultiBitrate()
                + ", enable quic:" + isEnableQuic() + ", quic host size:" + (quicHosts == null ? 0 : quicHosts.size()));
        // Cache size is 500 * 1024 * 1024 = 524288000 bytes, and the limit buffer is
        // PRELOAD_LIMIT_SIZE. QUIC, HTTP/2, separate-cache, retry, speed evaluation and range
        // fetch come from this context; the rest, including three 8 * 1000 timeouts, is fixed.
        VideoProxyCacheManager.Build buildConfig= new VideoProxyCacheManager.Build(sBaseAppCtx)
                .setCacheRoot(mCacheDir)
                .setCacheSize(500 * 1024 * 1024)
                .setFlowControl(true)
                .setLimitBufferSize(PRELOAD_LIMIT_SIZE)
                .setAutoClean(true)
                .setUseBlockingProxy(true)
                .setExpiredTime(1471228928L)
                .setSupportQuic(isEnableQuic())
                .setMp4Enable(true)
                .setIgnoreHeader(true)
                .setUseOkHttp(true)
                .setSupportHttp2(isEnableH2())
                .setSupportProxy(false)
                .setCacheMode(mCacheMode)
                .setPlayedCacheSize(mPlayedCacheSize)
                .setNotPlayedCacheSize(mNotPlayedCacheSize)
                .setRetryWhenFailed(mRetryWhenFailed)
                .setEvaluateNetworkSpeedEnable(isEnableEvaluateNetworkSpeed())
                .setTimeOut(8 * 1000, 8 * 1000, 8 * 1000)
                .setRangeFetchConfig(mRangeFetchConfig);

        if (isEnableH2()) {
            // HTTP/2 also gets a stream window of 1048576 bytes (1 MiB) and a ping interval of 90
            // * 1000.
            buildConfig.setStreamWindowSize(1048576).setPingInterval(90 * 1000);
        }
        mVideoCacheConfig = buildConfig.buildConfig();
        // The manager is fetched by module, so contexts with the same module name share one
        // manager and the last initConfig applies.
        mVideoProxyCacheManager = VideoProxyCacheManager.get(module);
        mVideoProxyCacheManager.setNotifyHandler(getAsyncHandler());
        mVideoProxyCacheManager.initConfig(mVideoCacheConfig);
        // Registered as components in this order, so destroy runs the cache control first, then
        // the player factory, then the shared-data cleanup.
        mCacheControl = CacheControlFactory.create(mCacheControlType);
        addComponent(mCacheControl);
        mRealPlayerFactory = new RealPlayerFactory(this);
        addComponent(mRealPlayerFactory);
        addComponent(new PlayComponentLifecycle() {
            @Override
            public void destroy() {
                VivoVideoEngineShareData.destroy();
            }
        });

        mReportManager = ReportManager.create(module);

        if (quicHosts != null && quicHosts.size() > 0) {
            mVideoProxyCacheManager.setQuicHostList(quicHosts);
        }
        // These settings are process-wide: every context's init writes the same values again.
        PlaySDKConfig.getInstance().setDebugLogEnabled(BBKLog.isDLoggable);
        PlaySDKConfig.getInstance().setReusePlayer(true);
        PlaySDKConfig.getInstance().setUseBlockingProxy(true);
        if (mPermissions.enableProtocolAccess()) {
            mVideoProxyCacheManager.setCapturePrivateInfoEnable(true);
        }

        if (isEnableKeepAlive()) {
            // The "*" host pattern is configured with a count of 15 and a time of 20000 from
            // KEEPALIVE_CONFIG.
            mVideoProxyCacheManager.setKeepAliveSwitch("*", KEEPALIVE_CONFIG.KEEPALIVE_COUNT, KEEPALIVE_CONFIG.KEEPALIVE_TIME);
        }

        if (mCacheControl instanceof CacheControlV1) {
            addCacheControlV1();
        } else {
            addCacheControlV2();
        }

        // Preconnection needs both the builder flag and network permission.
        if (isEnablePreconnect() && mPermissions.enableNetwork()) {
            mPreConnectionManger = PreConnectionManger.create();
            mPreConnectionManger.init(this);
        }

        if (mPermissions.enableNetwork()) {
            // SDK info is reported only with network permission.
            SdkConfig.getInstance(module).reportSdkInfo(module);
        }

        // With delayStartPcdn set, or without protocol access, PCdn does not start here and
        // startPcdn must be called separately.
        if(mPermissions != null && mPermissions.enableProtocolAccess() && !mDelayStartPcdn)  {
            startPcdn();
        }

        isInit = true;
        // Registers under this context's module, so a context built and initialised directly can
        // later be found by getCtxByModule.
        regsiterPlayCtx(this);
        return this;
    }

    public boolean isCatonCheckWhenStart() {
        return mCatonCheckWhenStart;
    }

    public boolean isDebuggable() {
        return mDebuggable;
    }

    public boolean isDelayStartPcdn() {
        return mDelayStartPcdn;
    }

    public boolean isEnableEvaluateNetworkSpeed() {
        return mEnableEvaluateNetworkSpeed;
    }

    public boolean isEnableH2() {
        return mEnableH2;
    }

    public boolean isEnableKeepAlive() {
        return isEnableKeepAlive;
    }

    public boolean isEnableOptVolume() {
        return mEnableOptVolume;
    }

    public boolean isEnablePlayerTimeout() {
        return mEnablePlayerTimeout;
    }

    public boolean isEnablePreconnect() {
        return mEnablePreconnect;
    }

    public boolean isEnableQuic() {
        return mEnableQuic;
    }

    public boolean isEnableQuickSeek() {
        return mEnableQuickSeek;
    }

    public boolean isEnalbeMultiBitrate() {
        return mEnalbeMultiBitrate;
    }

    public boolean isFFmpegSoftDecode() {
        return mFFmpegSoftDecode;
    }

    @Deprecated
    public boolean isSurfaceRunInWorkthread() {
        return mSurfaceRunInWorkthread;
    }

    public boolean isUsePlayerAsyncApi() {
        return mUsePlayerAsyncApi;
    }

    public boolean isUseProxyDataSource() {
        return mUseProxyDataSource;
    }

    /**
     * 响应onPause回调
     */
    @Override
    public void pause() {
        // Passes pause to each component in the order it was added.
        int count = components == null ? 0 : components.size();
        for (int i = 0; i < count; i++) {
            PlayComponentLifecycle c = components.get(i);
            c.pause();
        }
    }

    public float quickRate() {
        return mQuickRate;
    }

    /**
     * 响应onResume回调
     */
    @Override
    public void resume() {
        // Passes resume in the same order; the PCdn component re-registers its network receiver
        // here.
        int count = components == null ? 0 : components.size();
        for (int i = 0; i < count; i++) {
            PlayComponentLifecycle c = components.get(i);
            c.resume();
        }
    }

    public void setCacheActionListener(CacheActionListener mCacheActionListener) {
        this.mCacheActionListener = mCacheActionListener;
    }

    public void setFlowControlState(boolean mFlowControlState) {
        this.mFlowControlState = mFlowControlState;
    }

    /**
     * Forwards ON_RESUME, ON_PAUSE and ON_DESTROY from the owner to resume, pause and destroy.
     * Events from any owner other than the latest one given here are logged and ignored, so an
     * observer left on an earlier owner does nothing.
     */
    public void setLifecycle(LifecycleOwner owner) {
        mOwner = new WeakReference<>(owner);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (t, event) -> {
            if (mOwner == null || mOwner.get() == null || t != mOwner.get()) {
                BBKLog.d(TAG, "error owner");
                return;
            }
            // Other events also pass this test once isInit is true, but the branches below act
            // only on resume, pause and destroy, so they are just logged.
            if (event == Lifecycle.Event.ON_RESUME
                    || event == Lifecycle.Event.ON_PAUSE
                    || event == Lifecycle.Event.ON_DESTROY || isInit) {
                BBKLog.d(TAG, "handle lifcycle : " + event);
                if (event == Lifecycle.Event.ON_RESUME) {
                    resume();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    pause();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    destroy();
                }
            }
        });
    }

    public float slowRate() {
        return mSlowRate;
    }

    /**
     * Starts PCdn for this module at most once. With provider 0 it does nothing and leaves
     * isPcdnInit false, so a later call can still start it; otherwise it registers the network
     * receiver and adds a component that drops the receiver on destroy and registers it again on
     * resume.
     */
    public void startPcdn() {
        if (isPcdnInit) {
            return;
        }
        if(mPcdnProvider != 0){
            PCdnSdkManager.getInstance().startPcdn(module, mPcdnProvider, sBaseAppCtx, mPCDNParams);
            registerNetReceiver();
            // Only destroy and resume are overridden, so the other PlayComponentLifecycle methods
            // keep their default behaviour.
            addComponent(new PlayComponentLifecycle() {
                @Override
                public void destroy() {
                    unRegNetReciver();
                }
                @Override
                public void resume() {
                    registerNetReceiver();
                }
            });
            isPcdnInit = true;
        }
    }

    /**
     * Receives cache events 8 and 6 with the video id, the cache path in the url argument, and
     * params holding cache_size and cache_key.
     */
    public interface CacheActionListener {
        void onCacheAction(int action, String id, String url, Map<String, String> params);
    }

    /**
     * Values for the keepalive switch set in init.
     */
    public interface KEEPALIVE_CONFIG {
        int KEEPALIVE_COUNT = 15;
        int KEEPALIVE_TIME = 20000;
        int KEEPALIVE_DATA = 4 * 1024;
    }

    /**
     * Supplies the value returned by getAISlideRate; it is called only for non-empty video ids.
     */
    public interface SlideRateListener {
        float getAISlideRate(String videoId);
    }
}
