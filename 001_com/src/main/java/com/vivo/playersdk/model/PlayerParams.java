/*
 * Keeps the options for one playback as mutable fields behind plain getters and setters. No setter
 * checks or combines its input, so every range check falls to the players that read these values.
 * Several fields start at non-zero defaults, so an object built with either constructor is usable
 * with no further setup. Range requests, starting the proxy cache and retry on preload timeout are
 * on, and both network timeouts are 8000. The loading check interval and the probe size are each
 * 1024 * 1024 = 1048576. Setters may be called in any order because no field depends on another.
 */
package com.vivo.playersdk.model;

import com.google.android.exoplayer2.source.dash.manifest.DashManifest;

import java.util.Map;

/**
 * What one playback is opened with: the URL or file, caching and proxy options, timeouts, volume
 * normalisation and the options handed to the native player. Plain values; the players read them
 * when a playback opens.
 */
public class PlayerParams {
    /**
     * Null after the no-argument constructor; the one-argument constructor and setPlayUrl are the
     * only places that fill it.
     */
    private String playUrl;
    /**
     * Starts as an empty string rather than null, so appId() returns null only after
     * setAppId(null).
     */
    private String appId = "";
    private String proxyUrl;
    private String cacheKey;
    private String contentId;
    private String traceId;
    private String seedUrl;
    private String shareUrl;
    private String userAgent;
    private String title;
    /**
     * mpdContent, dashManifest, formatIndex and useMpdContent are set one by one, and nothing here
     * keeps them consistent with one another.
     */
    private String mpdContent;
    private DashManifest dashManifest;
    private int formatIndex;
    private boolean useMpdContent;
    /**
     * Only the reference is held; this class neither opens nor closes the descriptor.
     */
    private java.io.FileDescriptor fileDescriptor;
    /**
     * The caller's map object itself is stored and handed back, so later changes to that map show
     * through getRequestProperties.
     */
    private Map<String, String> requestProperties;
    private int bookmarkPoint;
    private boolean cacheMedia;
    private boolean disableProxy;
    private boolean useProxyCache;
    private boolean useProxyDataSource;
    /**
     * Defaults to true. Of all the boolean options, only this one, startProxyCache,
     * retryWhenPreloadTimeOut, flushPackets, packetBuffering and useMediaCodec start true; the
     * rest start false.
     */
    private boolean useRangeRequest = true;
    private boolean startProxyCache = true;
    private boolean retryWhenPreloadTimeOut = true;
    private boolean usePcdn;
    private boolean preload;
    private boolean supportUrlRedirect;
    private boolean openTrafficStat;
    /**
     * Both timeouts start at 8000. The getters spell TimeOut and the setters spell Timeout, so
     * search for both forms when tracing where they are used.
     */
    private int connectTimeOutMillis = 8000;
    private int readTimeOutMillis = 8000;
    /**
     * 1024 * 1024 = 1048576, held as an int; the setter accepts any int, including zero or
     * negative values.
     */
    private int continueLoadingCheckIntervalBytes = 1024 * 1024;
    /**
     * The three volume levels default to 0.0f and are set separately; no order between base, mean
     * and max is enforced here.
     */
    private float baseAudioVolume;
    private float meanAudioVolume;
    private float maxAudioVolume;
    /**
     * Defaults to 1.0f; setSpeed stores any float unchanged.
     */
    private float speed = 1.0f;
    private int callerType;
    private boolean mediaReportEnable;
    /**
     * Defaults to -1, the only option in this class with a negative default.
     */
    private int clearSurfaceSwitch = -1;
    private boolean useCustomLoadControl;
    private boolean useCustomTrackSelector;
    private boolean useFfmpegSoftDecoder;
    private boolean firstChunkLow;
    private int initFormat;
    private long minDuration;
    /**
     * Starts at 2 rather than 0; getPreloadMode and setPreloadMode pass the value through
     * unchanged.
     */
    private int preloadMode = 2;
    private boolean checkSurfaceTexture;
    private boolean runInWorkThread;
    /**
     * probeSize starts at 1024 * 1024 = 1048576. analyzeDuration, frameDropCount, skipLoopFilter
     * and timeout also start non-zero, and each default holds until its setter runs.
     */
    private long probeSize = 1024 * 1024;
    private long analyzeDuration = 1000000;
    private long analyzeFrameCount = 0;
    private boolean flushPackets = true;
    private boolean packetBuffering = true;
    private long frameDropCount = 1;
    private long firstFrameLoadCount = 0;
    private long skipLoopFilter = 48;
    /**
     * A long and separate from connectTimeOutMillis and readTimeOutMillis, with its own default,
     * so changing one of these timeouts leaves the others as they were.
     */
    private long timeout = 10000000;
    private boolean disableVideo;
    private boolean useMediaCodec = true;
    private long seiType = 0;
    private long noPktDurationAdjust = 0;

    /**
     * Both start at 0 and have no individual setters; setProxyBufferSizeBytes writes the pair
     * together.
     */
    private long proxyBufferMinBytes;
    private long proxyBufferMaxBytes;

    /**
     * Every field keeps its initializer, and playUrl stays null until set.
     */
    public PlayerParams() {
    }

    public PlayerParams(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * Getter without the get prefix; it returns the empty-string default until setAppId runs.
     */
    public String appId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public void setProxyUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getSeedUrl() {
        return seedUrl;
    }

    public void setSeedUrl(String seedUrl) {
        this.seedUrl = seedUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMpdContent() {
        return mpdContent;
    }

    public void setMpdContent(String mpdContent) {
        this.mpdContent = mpdContent;
    }

    public DashManifest getDashManifest() {
        return dashManifest;
    }

    public void setDashManifest(DashManifest dashManifest) {
        this.dashManifest = dashManifest;
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    public void setFormatIndex(int formatIndex) {
        this.formatIndex = formatIndex;
    }

    public boolean isUseMpdContent() {
        return useMpdContent;
    }

    public void setUseMpdContent(boolean useMpdContent) {
        this.useMpdContent = useMpdContent;
    }

    public java.io.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    public void setFileDescriptor(java.io.FileDescriptor fileDescriptor) {
        this.fileDescriptor = fileDescriptor;
    }

    public Map<String, String> getRequestProperties() {
        return requestProperties;
    }

    public void setRequestProperties(Map<String, String> requestProperties) {
        this.requestProperties = requestProperties;
    }

    public int getBookmarkPoint() {
        return bookmarkPoint;
    }

    public void setBookmarkPoint(int bookmarkPoint) {
        this.bookmarkPoint = bookmarkPoint;
    }

    public boolean isCacheMedia() {
        return cacheMedia;
    }

    public void setCacheMedia(boolean cacheMedia) {
        this.cacheMedia = cacheMedia;
    }

    public boolean isDisableProxy() {
        return disableProxy;
    }

    public void setDisableProxy(boolean disableProxy) {
        this.disableProxy = disableProxy;
    }

    /**
     * useProxyCache, useProxyDataSource and useRangeRequest read like actions but only return the
     * stored flags.
     */
    public boolean useProxyCache() {
        return useProxyCache;
    }

    public void setUseProxyCache(boolean useProxyCache) {
        this.useProxyCache = useProxyCache;
    }

    public boolean useProxyDataSource() {
        return useProxyDataSource;
    }

    public void setUseProxyDataSource(boolean useProxyDataSource) {
        this.useProxyDataSource = useProxyDataSource;
    }

    public boolean useRangeRequest() {
        return useRangeRequest;
    }

    public void setUseRangeRequest(boolean useRangeRequest) {
        this.useRangeRequest = useRangeRequest;
    }

    public boolean shouldStartProxyCache() {
        return startProxyCache;
    }

    public void setStartProxyCache(boolean startProxyCache) {
        this.startProxyCache = startProxyCache;
    }

    /**
     * Uses the get prefix, unlike most boolean getters here, and returns true unless the caller
     * has turned retry off.
     */
    public boolean getRetryWhenPreloadTimeOut() {
        return retryWhenPreloadTimeOut;
    }

    public void setRetryWhenPreloadTimeOut(boolean retryWhenPreloadTimeOut) {
        this.retryWhenPreloadTimeOut = retryWhenPreloadTimeOut;
    }

    public boolean isUsePcdn() {
        return usePcdn;
    }

    public void setUsePcdn(boolean usePcdn) {
        this.usePcdn = usePcdn;
    }

    public boolean isPreload() {
        return preload;
    }

    /**
     * Named setIsPreload while the getter is isPreload; both work on the preload field.
     */
    public void setIsPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isSupportUrlRedirect() {
        return supportUrlRedirect;
    }

    public void setSupportUrlRedirect(boolean supportUrlRedirect) {
        this.supportUrlRedirect = supportUrlRedirect;
    }

    public boolean isOpenTrafficStat() {
        return openTrafficStat;
    }

    public void setOpenTrafficStat(boolean openTrafficStat) {
        this.openTrafficStat = openTrafficStat;
    }

    public int getConnectTimeOutMillis() {
        return connectTimeOutMillis;
    }

    public void setConnectTimeoutMillis(int connectTimeOutMillis) {
        this.connectTimeOutMillis = connectTimeOutMillis;
    }

    public int getReadTimeOutMillis() {
        return readTimeOutMillis;
    }

    public void setReadTimeoutMillis(int readTimeOutMillis) {
        this.readTimeOutMillis = readTimeOutMillis;
    }

    public int getContinueLoadingCheckIntervalBytes() {
        return continueLoadingCheckIntervalBytes;
    }

    public void setContinueLoadingCheckIntervalBytes(int continueLoadingCheckIntervalBytes) {
        this.continueLoadingCheckIntervalBytes = continueLoadingCheckIntervalBytes;
    }

    public float getBaseAudioVolume() {
        return baseAudioVolume;
    }

    public void setBaseAudioVolume(float baseAudioVolume) {
        this.baseAudioVolume = baseAudioVolume;
    }

    public float getMeanAudioVolume() {
        return meanAudioVolume;
    }

    public void setMeanAudioVolume(float meanAudioVolume) {
        this.meanAudioVolume = meanAudioVolume;
    }

    public float getMaxAudioVolume() {
        return maxAudioVolume;
    }

    public void setMaxAudioVolume(float maxAudioVolume) {
        this.maxAudioVolume = maxAudioVolume;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getCallerType() {
        return callerType;
    }

    public void setCallerType(int callerType) {
        this.callerType = callerType;
    }

    public boolean mediaReportEnable() {
        return mediaReportEnable;
    }

    public void setMediaReportEnable(boolean mediaReportEnable) {
        this.mediaReportEnable = mediaReportEnable;
    }

    public int getClearSurfaceSwitch() {
        return clearSurfaceSwitch;
    }

    public void setClearSurfaceSwitch(int clearSurfaceSwitch) {
        this.clearSurfaceSwitch = clearSurfaceSwitch;
    }

    public boolean isUseCustomLoadControl() {
        return useCustomLoadControl;
    }

    public void setUseCustomLoadControl(boolean useCustomLoadControl) {
        this.useCustomLoadControl = useCustomLoadControl;
    }

    public boolean isUseCustomTrackSelector() {
        return useCustomTrackSelector;
    }

    public void setUseCustomTrackSelector(boolean useCustomTrackSelector) {
        this.useCustomTrackSelector = useCustomTrackSelector;
    }

    public boolean isUseFfmpegSoftDecoder() {
        return useFfmpegSoftDecoder;
    }

    public void setUseFfmpegSoftDecoder(boolean useFfmpegSoftDecoder) {
        this.useFfmpegSoftDecoder = useFfmpegSoftDecoder;
    }

    public boolean isFirstChunkLow() {
        return firstChunkLow;
    }

    public void setFirstChunkLow(boolean firstChunkLow) {
        this.firstChunkLow = firstChunkLow;
    }

    public int getInitFormat() {
        return initFormat;
    }

    public void setInitFormat(int initFormat) {
        this.initFormat = initFormat;
    }

    public long getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    public int getPreloadMode() {
        return preloadMode;
    }

    public void setPreloadMode(int preloadMode) {
        this.preloadMode = preloadMode;
    }

    public boolean checkSurfaceTexture() {
        return checkSurfaceTexture;
    }

    public void setCheckSurfaceTexture(boolean checkSurfaceTexture) {
        this.checkSurfaceTexture = checkSurfaceTexture;
    }

    public boolean runInWorkThread() {
        return runInWorkThread;
    }

    public void setRunInWorkThread(boolean runInWorkThread) {
        this.runInWorkThread = runInWorkThread;
    }

    public long getProbeSize() {
        return probeSize;
    }

    public void setProbeSize(long probeSize) {
        this.probeSize = probeSize;
    }

    public long getAnalyzeDuration() {
        return analyzeDuration;
    }

    public void setAnalyzeDuration(long analyzeDuration) {
        this.analyzeDuration = analyzeDuration;
    }

    public long getAnalyzeFrameCount() {
        return analyzeFrameCount;
    }

    public void setAnalyzeFrameCount(long analyzeFrameCount) {
        this.analyzeFrameCount = analyzeFrameCount;
    }

    public boolean shouldFlushPackets() {
        return flushPackets;
    }

    public void setFlushPackets(boolean flushPackets) {
        this.flushPackets = flushPackets;
    }

    public boolean shouldPacketBuffering() {
        return packetBuffering;
    }

    public void setPacketBuffering(boolean packetBuffering) {
        this.packetBuffering = packetBuffering;
    }

    /**
     * frameDropCount starts at 1 and firstFrameLoadCount at 0; both getters drop the get prefix.
     */
    public long frameDropCount() {
        return frameDropCount;
    }

    public void setFrameDropCount(long frameDropCount) {
        this.frameDropCount = frameDropCount;
    }

    public long firstFrameLoadCount() {
        return firstFrameLoadCount;
    }

    public void setFirstFrameLoadCount(long firstFrameLoadCount) {
        this.firstFrameLoadCount = firstFrameLoadCount;
    }

    public long getSkipLoopFilter() {
        return skipLoopFilter;
    }

    public void setSkipLoopFilter(long skipLoopFilter) {
        this.skipLoopFilter = skipLoopFilter;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public boolean getDisableVideo() {
        return disableVideo;
    }

    public void setDisableVideo(boolean disableVideo) {
        this.disableVideo = disableVideo;
    }

    public boolean useMediaCodec() {
        return useMediaCodec;
    }

    public void setUseMediaCodec(boolean useMediaCodec) {
        this.useMediaCodec = useMediaCodec;
    }

    public long getSeiType() {
        return seiType;
    }

    public void setSeiType(long seiType) {
        this.seiType = seiType;
    }

    public long getNoPktDurationAdjust() {
        return noPktDurationAdjust;
    }

    public void setNoPktDurationAdjust(long noPktDurationAdjust) {
        this.noPktDurationAdjust = noPktDurationAdjust;
    }

    /** Lower and upper size of the local proxy's read buffer. */
    public void setProxyBufferSizeBytes(long minBytes, long maxBytes) {
        // Both values are stored exactly as passed; keeping minBytes at or below maxBytes is left
        // to the caller.
        this.proxyBufferMinBytes = minBytes;
        this.proxyBufferMaxBytes = maxBytes;
    }

    public long getProxyBufferMinBytes() {
        return proxyBufferMinBytes;
    }

    public long getProxyBufferMaxBytes() {
        return proxyBufferMaxBytes;
    }
}
