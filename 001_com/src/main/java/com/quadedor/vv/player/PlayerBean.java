/*
 * Describes one playable video for the play engine and carries it between components as a
 * Parcelable. The engine reads identity, cache and buffer settings and the player type through the
 * IPlayModel overrides, most of them derived from the public fields. Before playback, checkValid
 * decides whether the stored address is still usable. If it is not, checkValid shares one play-URL
 * request per videoId through PlayUrlConfig.pendingRequests and answers its callback once that
 * LiveData delivers a non-null bean. applyVideoInfo loads a fetched VideoInfo into the bean and
 * resets its quality and cache fields, and sendPcdnIfNeeded reports the address to the download
 * cache at most once per instance.
 */
package com.quadedor.vv.player;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.transition.UiUtils;

import com.quadedor.vv.VvStringRegistry;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.message.MessageConfig;
import com.quadedor.vv.commonconfig.onlineswitch.SourceConfig;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.RequestConfig;
import com.quadedor.vv.netlibrary.internal.ByteArrayCallback;
import com.quadedor.vv.netlibrary.internal.Connector;
import com.quadedor.vv.netlibrary.internal.RequestParams;
import com.quadedor.vv.netlibrary.internal.StringCallback;
import com.quadedor.vv.player.model.BrowserPlayUrlRequest;
import com.quadedor.vv.player.model.LongVideoModel;
import com.quadedor.vv.player.model.OnlineVideoPlayRetryInput;
import com.quadedor.vv.player.model.OnlineVideoRetryModel;
import com.quadedor.vv.player.model.PlayUrlConfig;
import com.quadedor.vv.player.model.PlayerBeanForwarder;
import com.quadedor.vv.player.search.PlayerEntry;
import com.quadedor.vv.player.search.SearchPlayerCache;
import okhttp3.HttpUrl;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.provider.PlayerTypeProvider;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.cache.DownloadCacheCenter;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A mutable bean whose fields are public and set by callers. Three fields are not written by
 * writeToParcel: pcdnSent, playerType and preloadStrategy. A bean rebuilt from a parcel therefore
 * starts with their default values.
 */
public class PlayerBean implements IPlayModel, Parcelable, Cloneable, PlayerTypeProvider {

    private static final String TAG = "PlayerBean";

    /**
     * checkValid skips the address expiry check when this equals 100.
     */
    public int type;

    public int videoType;

    public String title;

    public String subTitle;

    public String videoId;

    public String category;

    public int source;

    /**
     * When non-empty, this takes precedence over videoId as the cache key; see playVideoUniqId.
     */
    public String videoUniqueKey;

    public String tag;

    public int cacheStatus;

    public Uri videoUri;

    public Uri fallbackUri;

    /**
     * The remaining default-initialised fields keep their initial values only for beans built with
     * the no-argument constructor, because the Parcel constructor overwrites each of them.
     */
    public int retryTimes = 0;

    public int errorCount = 0;

    /**
     * A positive value lets getCurrentPosition prefer the live position of a shared player found
     * in SearchPlayerCache.
     */
    public int currentPosition;

    public int loadStatus = 0;
    //过期时间 单位毫秒
    public long expireTime;

    public double fileSize;

    public LongVideoModel longVideoModel;

    public int partnerType;

    public String partnerName;

    public boolean isOnline;

    public boolean isDownloaded;

    /**
     * Defaults to true for new beans; the Parcel constructor restores the sent value.
     */
    public boolean autoPlay = true;

    public int sequence;

    public String channelName;

    public String channelId;

    public String appId;

    public String pkgName;

    public String openudid;

    public String pageId;

    public int pageSource;


    public int width;

    public int height;

    public int codecType;

    /**
     * Treated as kbps: getBitrateKbps truncates it to a long, and checkValid logs it with that
     * unit.
     */
    public float bitrate;

    public int priority;

    public String fileUniqueKey;

    /**
     * -1 means unknown. applyVideoInfo sets 0 for an "ORIGINAL" label and 1 for "TRANSCODING".
     */
    public int qualityType = -1;

    /**
     * Cleared by applyVideoInfo whenever new video info is applied.
     */
    public String pendingUrl;

    public String sourceId;

    public int dpVideoFlag;

    public boolean hdEnabled;

    public String meanVolumeText;

    public String maxVolumeText;

    public String loudness;

    /**
     * canCache returns this flag once its other checks pass; setUseProxy overwrites it.
     */
    public boolean useProxy = true;

    public int gapMs;

    public String extraParams;

    /**
     * Stored in seconds; durationMs widens it to a long before scaling.
     */
    public int durationSeconds;

    public String requestUrl;

    public String redirectUrl;

    public String sessionToken;

    public boolean isPreloaded = false;
    /** How the preload size is chosen: 1 = from the bitrate, otherwise the cache control default. */
    public int preloadStrategy;

    public String referer;

    public boolean isLocal = false;

    /**
     * When set, isImage reports true and checkValid skips the address expiry check.
     */
    public boolean imageFlag = false;

    public int imageIndex;

    public boolean needsRefresh = false;

    public String authToken;

    public String cdnHost;

    public int retryInterval;

    public String userAgent;

    public String origin;

    public int sessionCount;

    public String deviceModel;

    public String networkType;

    public String clientIp;

    public int rangeOffset;

    public String subtitleUrl;

    public String audioUrl;

    public String lyricUrl;

    /**
     * Nullable. The parcel stores a presence byte before the int, so null survives the round trip.
     */
    public Integer videoReqFrom;

    public String requestAppId;

    public String requestVideoAppId;

    public String requestOpenudid;

    public String browserRequestString;

    public String shareUrl;

    public String streamFormat;

    /**
     * When true, uuid() returns null instead of videoId.
     */
    public boolean uuidHidden;

    public String dataSourceTag;

    public boolean encrypted;

    public String qualityLabel;

    /**
     * 0 means checkValid has not yet run its first-time speed estimate; the first call stores the
     * current time here.
     */
    public long lastCheckTime;

    public boolean lowLatency;

    public boolean silentMode;

    public boolean smoothMode;

    public boolean hasAudio;

    public boolean hasVideo;

    public String segmentTag;

    /**
     * Set by checkValid to the engine's speed estimate times 8. For example, 250 KB/s becomes
     * 2000, which matches bitrate in kbps. It is forced to 1 under the mobile traffic-saving
     * conditions.
     */
    public float estimatedSpeed;

    public String preConnectHost;

    public String dnsSeed;

    public String protocolVersion;

    public int renderMode;

    public String manifestUrl;

    public String keyUrl;

    public boolean isRepeat;

    /**
     * Reset to 0 by applyVideoInfo and returned unchanged by getTargetCacheSize.
     */
    public long targetCacheSize;

    public float cacheRateWifi;

    public float cacheRateMobile;

    public float bufferRateWifi;

    public float bufferRateMobile;

    public int cacheCountWifi;

    public int cacheCountMobile;

    /**
     * A millisecond wall-clock deadline checked by isExpired. It is separate from expireTime,
     * which governs address validity in checkValid.
     */
    public long expireAt;

    public String cdnTag;

    public boolean isDisabled;

    /**
     * Guards sendPcdnIfNeeded so the resource is reported only once. It is not parceled, so it is
     * false after unparcelling, but clone copies it.
     */
    public boolean pcdnSent = false;
    /**
     * Cached result of getPlayerType. Being transient and unparceled, it is recomputed after a
     * parcel round trip.
     */
    public transient PlayerType playerType;

    public PlayerBean() {
    }

    @Override
    public boolean isLive() {
        // An empty or null videoId marks the bean as live, which in turn makes getPlayerType
        // choose the IJK player.
        return TextUtils.isEmpty(videoId);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read.
     */
    public PlayerBean(Parcel in) {
        type = in.readInt();
        videoType = in.readInt();
        title = in.readString();
        subTitle = in.readString();
        videoId = in.readString();
        category = in.readString();
        source = in.readInt();
        videoUniqueKey = in.readString();
        tag = in.readString();
        cacheStatus = in.readInt();
        videoUri = in.readParcelable(Uri.class.getClassLoader());
        fallbackUri = in.readParcelable(Uri.class.getClassLoader());
        retryTimes = in.readInt();
        errorCount = in.readInt();
        currentPosition = in.readInt();
        loadStatus = in.readInt();
        expireTime = in.readLong();
        fileSize = in.readDouble();
        longVideoModel = in.readParcelable(LongVideoModel.class.getClassLoader());
        partnerType = in.readInt();
        partnerName = in.readString();
        isOnline = in.readByte() != 0;
        isDownloaded = in.readByte() != 0;
        autoPlay = in.readByte() != 0;
        sequence = in.readInt();
        channelName = in.readString();
        channelId = in.readString();
        appId = in.readString();
        pkgName = in.readString();
        openudid = in.readString();
        pageId = in.readString();
        pageSource = in.readInt();
        width = in.readInt();
        height = in.readInt();
        codecType = in.readInt();
        bitrate = in.readFloat();
        priority = in.readInt();
        fileUniqueKey = in.readString();
        qualityType = in.readInt();
        pendingUrl = in.readString();
        sourceId = in.readString();
        dpVideoFlag = in.readInt();
        hdEnabled = in.readByte() != 0;
        meanVolumeText = in.readString();
        maxVolumeText = in.readString();
        loudness = in.readString();
        useProxy = in.readByte() != 0;
        gapMs = in.readInt();
        extraParams = in.readString();
        durationSeconds = in.readInt();
        requestUrl = in.readString();
        redirectUrl = in.readString();
        sessionToken = in.readString();
        isPreloaded = in.readByte() != 0;
        referer = in.readString();
        isLocal = in.readByte() != 0;
        imageFlag = in.readByte() != 0;
        imageIndex = in.readInt();
        needsRefresh = in.readByte() != 0;
        authToken = in.readString();
        cdnHost = in.readString();
        retryInterval = in.readInt();
        userAgent = in.readString();
        origin = in.readString();
        sessionCount = in.readInt();
        deviceModel = in.readString();
        networkType = in.readString();
        clientIp = in.readString();
        rangeOffset = in.readInt();
        subtitleUrl = in.readString();
        audioUrl = in.readString();
        lyricUrl = in.readString();
        // A zero presence byte means the sender had null; otherwise the int follows.
        if (in.readByte() == 0) {
            videoReqFrom = null;
        } else {
            videoReqFrom = in.readInt();
        }
        requestAppId = in.readString();
        requestVideoAppId = in.readString();
        requestOpenudid = in.readString();
        browserRequestString = in.readString();
        shareUrl = in.readString();
        streamFormat = in.readString();
        uuidHidden = in.readByte() != 0;
        dataSourceTag = in.readString();
        encrypted = in.readByte() != 0;
        qualityLabel = in.readString();
        lastCheckTime = in.readLong();
        lowLatency = in.readByte() != 0;
        silentMode = in.readByte() != 0;
        smoothMode = in.readByte() != 0;
        hasAudio = in.readByte() != 0;
        hasVideo = in.readByte() != 0;
        segmentTag = in.readString();
        estimatedSpeed = in.readFloat();
        preConnectHost = in.readString();
        dnsSeed = in.readString();
        protocolVersion = in.readString();
        renderMode = in.readInt();
        manifestUrl = in.readString();
        keyUrl = in.readString();
        isRepeat = in.readByte() != 0;
        targetCacheSize = in.readLong();
        cacheRateWifi = in.readFloat();
        cacheRateMobile = in.readFloat();
        bufferRateWifi = in.readFloat();
        bufferRateMobile = in.readFloat();
        cacheCountWifi = in.readInt();
        cacheCountMobile = in.readInt();
        expireAt = in.readLong();
        cdnTag = in.readString();
        isDisabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor field by field. Booleans are written as
        // single bytes of 1 or 0.
        dest.writeInt(type);
        dest.writeInt(videoType);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(videoId);
        dest.writeString(category);
        dest.writeInt(source);
        dest.writeString(videoUniqueKey);
        dest.writeString(tag);
        dest.writeInt(cacheStatus);
        dest.writeParcelable(videoUri, flags);
        dest.writeParcelable(fallbackUri, flags);
        dest.writeInt(retryTimes);
        dest.writeInt(errorCount);
        dest.writeInt(currentPosition);
        dest.writeInt(loadStatus);
        dest.writeLong(expireTime);
        dest.writeDouble(fileSize);
        dest.writeParcelable(longVideoModel, flags);
        dest.writeInt(partnerType);
        dest.writeString(partnerName);
        dest.writeByte((byte) (isOnline ? 1 : 0));
        dest.writeByte((byte) (isDownloaded ? 1 : 0));
        dest.writeByte((byte) (autoPlay ? 1 : 0));
        dest.writeInt(sequence);
        dest.writeString(channelName);
        dest.writeString(channelId);
        dest.writeString(appId);
        dest.writeString(pkgName);
        dest.writeString(openudid);
        dest.writeString(pageId);
        dest.writeInt(pageSource);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(codecType);
        dest.writeFloat(bitrate);
        dest.writeInt(priority);
        dest.writeString(fileUniqueKey);
        dest.writeInt(qualityType);
        dest.writeString(pendingUrl);
        dest.writeString(sourceId);
        dest.writeInt(dpVideoFlag);
        dest.writeByte((byte) (hdEnabled ? 1 : 0));
        dest.writeString(meanVolumeText);
        dest.writeString(maxVolumeText);
        dest.writeString(loudness);
        dest.writeByte((byte) (useProxy ? 1 : 0));
        dest.writeInt(gapMs);
        dest.writeString(extraParams);
        dest.writeInt(durationSeconds);
        dest.writeString(requestUrl);
        dest.writeString(redirectUrl);
        dest.writeString(sessionToken);
        dest.writeByte((byte) (isPreloaded ? 1 : 0));
        dest.writeString(referer);
        dest.writeByte((byte) (isLocal ? 1 : 0));
        dest.writeByte((byte) (imageFlag ? 1 : 0));
        dest.writeInt(imageIndex);
        dest.writeByte((byte) (needsRefresh ? 1 : 0));
        dest.writeString(authToken);
        dest.writeString(cdnHost);
        dest.writeInt(retryInterval);
        dest.writeString(userAgent);
        dest.writeString(origin);
        dest.writeInt(sessionCount);
        dest.writeString(deviceModel);
        dest.writeString(networkType);
        dest.writeString(clientIp);
        dest.writeInt(rangeOffset);
        dest.writeString(subtitleUrl);
        dest.writeString(audioUrl);
        dest.writeString(lyricUrl);
        // Writes a presence byte first so that the reader can tell null apart from any int value.
        if (videoReqFrom == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(videoReqFrom);
        }
        dest.writeString(requestAppId);
        dest.writeString(requestVideoAppId);
        dest.writeString(requestOpenudid);
        dest.writeString(browserRequestString);
        dest.writeString(shareUrl);
        dest.writeString(streamFormat);
        dest.writeByte((byte) (uuidHidden ? 1 : 0));
        dest.writeString(dataSourceTag);
        dest.writeByte((byte) (encrypted ? 1 : 0));
        dest.writeString(qualityLabel);
        dest.writeLong(lastCheckTime);
        dest.writeByte((byte) (lowLatency ? 1 : 0));
        dest.writeByte((byte) (silentMode ? 1 : 0));
        dest.writeByte((byte) (smoothMode ? 1 : 0));
        dest.writeByte((byte) (hasAudio ? 1 : 0));
        dest.writeByte((byte) (hasVideo ? 1 : 0));
        dest.writeString(segmentTag);
        dest.writeFloat(estimatedSpeed);
        dest.writeString(preConnectHost);
        dest.writeString(dnsSeed);
        dest.writeString(protocolVersion);
        dest.writeInt(renderMode);
        dest.writeString(manifestUrl);
        dest.writeString(keyUrl);
        dest.writeByte((byte) (isRepeat ? 1 : 0));
        dest.writeLong(targetCacheSize);
        dest.writeFloat(cacheRateWifi);
        dest.writeFloat(cacheRateMobile);
        dest.writeFloat(bufferRateWifi);
        dest.writeFloat(bufferRateMobile);
        dest.writeInt(cacheCountWifi);
        dest.writeInt(cacheCountMobile);
        dest.writeLong(expireAt);
        dest.writeString(cdnTag);
        dest.writeByte((byte) (isDisabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String cacheKey() {
        // The engine's cache key is the same id as playVideoUniqId, so caches are keyed by
        // videoUniqueKey when present and by videoId otherwise.
        return playVideoUniqId();
    }

    @Override
    public String seedAddress() {
        return null;
    }

    @Override
    public long durationMs() {
        // Multiplies by a long literal so the product is computed in long. For example, 90 seconds
        // gives 90000 ms.
        return durationSeconds * 1000L;
    }

    @Override
    public boolean canCache() {
        // Reports to the download cache before any rejection below, so even a bean that cannot be
        // cached may still send its resource.
        sendPcdnIfNeeded();

        // Any URI not beginning with "http" is refused, which still admits "https". A null
        // videoUri passes this check.
        if (videoUri != null && !videoUri.toString().startsWith("http")) {
            VvStringRegistry.getInstance().showDebugToast(UiUtils.getStringResourceSafe(R.string.not_http_url_debug_toast));
            return false;
        }
        if (TextUtils.isEmpty(videoId)) {
            VvStringRegistry.getInstance().showDebugToast(UiUtils.getStringResourceSafe(R.string.no_id_debug_toast));
            return false;
        }
        boolean isM3u8Video = false;
        // A stream is treated as HLS when streamFormat is exactly "m3u8" or the URI contains
        // ".m3u8", and HLS is never cached here.
        if (!TextUtils.isEmpty(streamFormat) && "m3u8".equals(streamFormat)) {
            isM3u8Video = true;
        } else if (videoUri != null && videoUri.toString().contains(".m3u8")) {
            isM3u8Video = true;
        }

        if (isM3u8Video) {
            VvStringRegistry.getInstance().showDebugToast(UiUtils.getStringResourceSafe(R.string.use_m3u8_debug_toast));
            return false;
        }
        // Reached only after the URI, id and format checks have passed, so the result is simply
        // the proxy flag.
        if (!useProxy) {
            VvStringRegistry.getInstance().showDebugToast(UiUtils.getStringResourceSafe(R.string.use_cache_false_debug_toast));
        }
        return useProxy;
    }

    @Override
    public boolean isImage() {
        return imageFlag;
    }

    @Override
    public long getTargetCacheSize() {
        return targetCacheSize;
    }

    @Override
    public String address() {
        // Returns an empty string rather than null, which is how sendPcdnIfNeeded detects a
        // missing address.
        return videoUri != null ? videoUri.toString() : "";
    }

    @Override
    public String uuid() {
        // Hides the id from the engine when uuidHidden is set.
        if (uuidHidden) {
            return null;
        } else {
            return videoId;
        }
    }

    @Override
    public long getBitrateKbps() {
        return (long) bitrate;
    }

    @Override
    public String playVideoUniqId() {
        // Prefers videoUniqueKey over videoId. For example, videoId "a1" with videoUniqueKey
        // "a1_hd" yields "a1_hd". With an empty key, "a1" is returned, which may be null.
        String videoUniqId = videoId;

        if (!TextUtils.isEmpty(videoUniqueKey)) {
            videoUniqId = videoUniqueKey;
        }

        return videoUniqId;
    }

    @Override
    public String module() {
        String moduleId = null;
        // The resulting module id is the fixed string that ctx(), checkValid and sendPcdnIfNeeded
        // also use to find the play context and proxy manager.
        if (TextUtils.isEmpty(moduleId)) {
            moduleId = "com.kaixinkan.ugc.video";
        }
        return moduleId;
    }

    @Override
    public String maxVolume() {
        return maxVolumeText;
    }

    @Override
    public String meanVolume() {
        return meanVolumeText;
    }

    @Override
    public boolean useFixedCacheSize() {
        return true;
    }

    @Override
    public long getVideoDurationSeconds() {
        return durationSeconds;
    }

    @Override
    public long getPreloadDurationSeconds() {
        return 0;
    }

    @Override
    public String browserReqString() {
        return browserRequestString;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public boolean useMultiBitrate() {
        return false;
    }

    @Override
    public boolean useRangeDownload() {
        PlayContext ctx = ctx();
        // Range download needs a play context, a non-empty videoId, a range fetch config that
        // enables the fetcher, and an id not prefixed "st04_".
        return ctx != null && !TextUtils.isEmpty(videoId) && ctx.getRangeFetchConfig() != null
                && ctx.getRangeFetchConfig().useRangeFetcher() && !videoId.startsWith("st04_");
    }

    /**
     * The count is 0 once expired. Otherwise it is the Wifi or Mobile count, chosen by UiUtils.isWifiConnected().
     */
    @Override
    public int cacheCount() {
        if (isExpired()) {
            return 0;
        }

        return UiUtils.isWifiConnected() ? cacheCountWifi : cacheCountMobile;
    }

    @Override
    public int getImagePosition() {
        return imageIndex;
    }

    @Override
    public void checkValid(CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResource> callback) {
        String currentHost = PlayUrlConfig.API_HOST;
        // The speed estimate and PCDN report run only on the first call, since lastCheckTime is
        // set at once and never cleared here.
        if (lastCheckTime == 0) {
            lastCheckTime = System.currentTimeMillis();
            PlayerType type = getPlayerType();
            PlayContext ctx = this.ctx();
            if (ctx == null) {
                VideoLog.debug(TAG, "play ctx is null, type: " + type);
            } else {
                if (ctx.isEnalbeMultiBitrate()) {
                    // The engine estimate is in KB/s; multiplying by 8 converts it to kbps.
                    float speed = VivoVideoEngineUtils.getBitrateEstimate(ctx, 5).networkSpeed;
                    VideoLog.debug(TAG, "selectPlayInfoBySpeed videoId:" + videoId + ",videoUniqueKey:" + videoUniqueKey + ",bitrate:" + bitrate + " kbps" + ",speed:" + speed + "KB/s");
                    estimatedSpeed = speed * 8;
                    // Network types 1 and 5 count as mobile. Traffic saving pins the estimate to 1
                    // only when the network is mobile, the preference equals 1, the video source
                    // is "st00" and MessageConfig.enabled is TRUE.
                    int activeNetType = PlayerRuntime.getInstance().getActiveNetType();
                    // 1、5 为移动网络类型
                    boolean isMobileActiveNetwork = activeNetType == 1
                            || activeNetType == 5;
                    // 移动网络下开启省流时，将估计网速置为最低值
                    boolean trafficSaveOn = UiUtils.getIntPreference("key_mobile_traffic_save_switch", 0) == 1;
                    boolean trafficSaveSourceOn = TextUtils.equals("st00", SourceConfig.videoSource);
                    boolean trafficSaveMode = Boolean.TRUE.equals(MessageConfig.enabled);
                    if (isMobileActiveNetwork && trafficSaveOn && trafficSaveSourceOn && trafficSaveMode) {
                        estimatedSpeed = 1;
                    }
                }
            }
            sendPcdnIfNeeded();
        }
        // The check stays true unless the address has expired. Expiry is only tested when type is
        // not 100, the bean is not an image, and expireTime is set. An expired address is still
        // accepted when the video is already fully cached under playVideoUniqId in the module's
        // proxy manager.
        boolean checkFlag = true;
        // 校验播放地址是否过期
        if (type != 100 && !imageFlag && expireTime != 0) {
            if (PlayerRuntime.getInstance().currentTimeMillis() >= expireTime) {
                // Without an id or URI there is nothing to look up in the cache, so an expired
                // bean of that kind always goes to a refresh.
                if (TextUtils.isEmpty(videoId) || videoUri == null) {
                    checkFlag = false;
                } else {
                    boolean isCached = VivoVideoEngineUtils.isVideoCompleteByComplex(
                            PlayContext.getVideoProxyManagerByModule("com.kaixinkan.ugc.video"), playVideoUniqId()).completed();
                    // 缓存了就认为是正确的
                    if (!isCached) {
                        checkFlag = false;
                    }
                }
            }
        }

        // The callback receives this bean at once when it passes; otherwise the callback runs
        // later, from the LiveData observer.
        if (checkFlag) {
            // 内容校验通过
            callback.callback(this);
        } else {
            // 内容校验不通过，重新请求新地址
            PlayUrlConfig.PlayerBeanLiveDataObserver targetObserver = new PlayUrlConfig.PlayerBeanLiveDataObserver() {
                // Runs on each non-null or null value of the shared LiveData. Null values skip the
                // callback, so the caller waits for a real bean.
                @Override
                public void onChanged(PlayerBean value) {
                    // 预连接新地址的域名
                    PlayerBean playerBean = value;
                    // Registers the scheme and host of the new address with the pre-connection
                    // manager, so its connection can be opened before playback.
                    if (playerBean != null && playerBean.videoUri != null) {
                        String uri = playerBean.videoUri.toString();
                        if (!TextUtils.isEmpty(uri) && (uri.startsWith("http") || uri.startsWith("https"))) {
                            VideoLog.debug("OnlineVideoRetryModel", "preConnectByUrl videoId:"
                                    + playerBean.videoId);
                            HttpUrl httpUrl = HttpUrl.parse(uri);
                            if (httpUrl != null && playerBean.ctx() != null && playerBean.ctx().getPreConnectionManger() != null) {
                                playerBean.ctx().getPreConnectionManger().addHost(httpUrl.scheme(), httpUrl.host());
                            }
                        }
                    }
                    // The report is retried here because the new address may differ from the one
                    // that was checked before.
                    sendPcdnIfNeeded();
                    // The callback is given this bean, not the emitted value. The retry model was
                    // constructed with this bean and the LiveData.
                    if (playerBean != null) {
                        callback.callback(PlayerBean.this);
                    }
                }
            };

            // Requests are shared per videoId through pendingRequests. A new request is started
            // only when there is no entry, or when the entry already holds a value (getValue is null
            // while none is set). Otherwise this bean attaches to the request still in flight, so the
            // same videoId is never fetched twice at once.
            Map<String, MutableLiveData<Object>> pendingRequests = PlayUrlConfig.pendingRequests;
            MutableLiveData<Object> targetLiveData = pendingRequests.get(videoId);
            Object currentValue = targetLiveData == null ? null : targetLiveData.getValue();
            // A LiveData that already holds a value belongs to a finished request, so it is
            // replaced by a fresh one and a new fetch starts.
            if (targetLiveData == null || currentValue != null) {
                VideoLog.debug("OnlineVideoRetryModel", "create observable for videoId:"
                        + videoId + ",tag:" + TAG);
                targetLiveData = new MutableLiveData<>();
                pendingRequests.put(videoId, targetLiveData);
                // The retry input carries the videoId and unique key, with tag sent as the partner
                // video id.
                OnlineVideoPlayRetryInput onlineVideoPlayRetryInput = new OnlineVideoPlayRetryInput(videoId, videoUniqueKey);
                onlineVideoPlayRetryInput.partnerVideoId = tag;
                RequestConfig requestConfig = PlayUrlConfig.playUrlRequest;
                Uri uri = videoUri;
                String uriTemp = uri == null ? "" : uri.toString();
                TextUtils.isEmpty(uriTemp);

                String errorCode = null;
                int errorType = TextUtils.isEmpty(errorCode) ? OnlineVideoPlayRetryInput.ERROR_TYPE_INVALID
                        : OnlineVideoPlayRetryInput.ERROR_TYPE_PLAY;
                int httpCode = 0;
                if ("203403".equals(errorCode)) {
                    httpCode = 403;
                } else if ("203404".equals(errorCode)) {
                    httpCode = 404;
                }
                Pair<Integer, Integer> errorTypeAndCode = Pair.create(errorType, httpCode);
                onlineVideoPlayRetryInput.errorType = errorTypeAndCode.first;
                onlineVideoPlayRetryInput.httpCode = errorTypeAndCode.second;

                // The browser request fields come from the request* fields of this bean and are
                // sent as JSON inside the retry input.
                BrowserPlayUrlRequest request = new BrowserPlayUrlRequest();
                request.videoReqFrom = videoReqFrom;
                request.partnerVideoId = tag;
                request.appId = requestAppId;
                request.videoAppId = requestVideoAppId;
                request.openudid= requestOpenudid;
                onlineVideoPlayRetryInput.browserRequestString = JsonUtils.toJson(request);

                // The retry model receives both this bean and the shared LiveData, so it can
                // publish the outcome to every observer of the same videoId.
                OnlineVideoRetryModel retryModel = new OnlineVideoRetryModel(onlineVideoPlayRetryInput, this, targetLiveData);
                RequestConfig config = new RequestConfig(requestConfig);
                RequestParams params = new RequestParams<>(config, onlineVideoPlayRetryInput, retryModel);

                // The callback type follows the response type of the params: a type name
                // containing "byte[]" uses the byte-array callback, and any other uses the string
                // callback.
                if (params.typeName.contains("byte[]")) {
                    Connector.instance.execute(params.config, params.tag, new ByteArrayCallback(params));
                } else {
                    Connector.instance.execute(params.config, params.tag, new StringCallback(params));
                }
            }
            // Every caller observes, whether it started the request or joined one in flight. The
            // forwarder adapts LiveData values to targetObserver.
            targetLiveData.observeForever(new PlayerBeanForwarder(targetObserver));
        }
    }

    @Override
    public boolean isUsePcdn() {
        return false;
    }

    /**
     * The rate is 0 once expired. Otherwise it is the Wifi or Mobile rate, chosen by UiUtils.isWifiConnected().
     */
    @Override
    public float bufferRate() {
        return isExpired() ? 0 : (UiUtils.isWifiConnected() ? bufferRateWifi : bufferRateMobile);
    }

    /**
     * The rate is 0 once expired. Otherwise it is the Wifi or Mobile rate, chosen by UiUtils.isWifiConnected().
     */
    @Override
    public float cacheRate() {
        return isExpired() ? 0 : (UiUtils.isWifiConnected() ? cacheRateWifi : cacheRateMobile);
    }

    @Override
    public String toString() {
        // Lists only identifying and quality fields, followed by the identity hash in hex, to tell
        // apart equal beans in logs.
        return "PlayerBean{" +
                "type=" + type +
                ", videoType=" + videoType +
                ", title='" + title + '\'' +
                ", videoId='" + videoId + '\'' +
                ", videoUri=" + videoUri +
                '\'' +
                ", videoUniqueKey=" +videoUniqueKey + '\'' +
                ", urlType=" +qualityLabel + '\'' + ", bitrate:" + bitrate +
                ", isDpVideo:" + dpVideoFlag +
                '}' + "@0x" + Integer.toHexString(hashCode());
    }

    @Override
    public int getCurrentPosition() {
        // Only a positive stored position triggers the lookup. A bean at 0 always reports 0, even
        // if a shared player exists.
        if (currentPosition > 0) {
            String videoUniqId = playVideoUniqId();
            if (SearchPlayerCache.getInstance().entries.containsKey(videoUniqId)) {
                VideoLog.debug(TAG, "share_player user last position");
                // The entry is fetched again after containsKey, and both it and its player are
                // null-checked; any miss falls back to the stored position.
                PlayerEntry entry = SearchPlayerCache.getInstance().entries.get(videoUniqId);
                IRealPlayer player = entry != null ? entry.player : null;
                if (player != null) {
                    return player.getCurrentPosition();
                }
            }
        }

        return currentPosition;
    }

    /**
     * An unset deadline (0 or negative) counts as expired. For that reason cacheCount, bufferRate
     * and cacheRate return 0 until expireAt is given a future time.
     */
    public final boolean isExpired() {
        return expireAt <= 0 || System.currentTimeMillis() >= expireAt;
    }

    @Override
    public Object clone() {
        PlayerBean playerBean = null;
        try {
            // Object.clone makes a shallow copy. Uri, LongVideoModel and the cached playerType are
            // shared with the original, and pcdnSent is copied as is.
            playerBean = (PlayerBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Returns null on this path, so callers receive either a full copy or null.
            VideoLog.logThrowable(e);
        }
        return playerBean;
    }

    @Override
    public PlayContext ctx() {
        // Looked up afresh on each call by the module id, so the result is null whenever no
        // context is registered for it.
        return PlayContext.getCtxByModule(module());
    }

    /**
     * videoInfo must be non-null because it is dereferenced at once. Both videoUniqueKey and
     * fileUniqueKey take the same uniqueKey.
     */
    public void applyVideoInfo(VideoInfo videoInfo) {
        videoUniqueKey = videoInfo.uniqueKey;
        width = videoInfo.width;
        height = videoInfo.height;
        // 有效期
        expireTime = videoInfo.ttlSeconds * 1000 + PlayerRuntime.getInstance().currentTimeMillis();
        String url = videoInfo.getFirstUrl();
        // Only the first URL is used. An empty or null list leaves videoUri null, which makes
        // checkValid treat an expired address as invalid.
        videoUri = url == null ? null : Uri.parse(url);
        bitrate = videoInfo.bitrate;
        qualityLabel = videoInfo.urlType;
        // sourceId takes the id reported by the info, leaving this bean's own videoId unchanged.
        sourceId = videoInfo.videoId;
        fileUniqueKey = videoInfo.uniqueKey;
        // reset
        qualityType = -1;
        // Cached-size and quality state from an earlier address is cleared, so they are never
        // carried over to the new one.
        targetCacheSize = 0L;
        // 画质类型
        if ("ORIGINAL".equals(qualityLabel)) {
            // Any label other than the two recognised ones leaves qualityType at -1.
            qualityType = 0;
        } else if ("TRANSCODING".equals(qualityLabel)) {
            qualityType = 1;
        }
        //清空pendingUrl
        pendingUrl = null;
    }

    public final void sendPcdnIfNeeded() {
        String address = address();
        // Without an address there is nothing to report, and pcdnSent stays false so a later call
        // can try again.
        if (TextUtils.isEmpty(address)) {
            return;
        }

        if (!pcdnSent) {
            PCdnSdkManager pCdnSdkManager;
            pCdnSdkManager = PCdnSdkManager.getInstance();
            boolean isUsePcdn = pCdnSdkManager.isUsePCdn("com.kaixinkan.ugc.video");
            // Requires both the SDK switch for the module and this bean's isUsePcdn. pcdnSent is
            // set only after an actual send.
            if (isUsePcdn && isUsePcdn()) {
                DownloadCacheCenter.sendPcdnResource("com.kaixinkan.ugc.video", playVideoUniqId(), address());
                pcdnSent = true;
            }
        }
    }

    /**
     * Plain data holder for the play-URL info consumed by applyVideoInfo and isInfoIncomplete.
     */
    public static class VideoInfo {

        public String videoId;

        public List<String> urls;

        public float bitrate;

        public String uniqueKey;

        public String urlType;

        /**
         * Lifetime of the address in seconds; applyVideoInfo converts it into the absolute
         * expireTime.
         */
        public long ttlSeconds;

        public int width;

        public int height;

        public String getFirstUrl() {
            // Returns null for both a null list and an empty list.
            if (urls != null && urls.size() > 0) {
                return urls.get(0);
            }
            return null;
        }

    }

    public static boolean isInfoIncomplete(VideoInfo videoInfo) {
        // Any single missing piece makes the info incomplete. For example, bitrate 800 with width
        // 0 returns true even when every other field is set.
        return videoInfo.bitrate == 0
                || videoInfo.width == 0
                || videoInfo.height == 0
                || TextUtils.isEmpty(videoInfo.uniqueKey)
                || TextUtils.isEmpty(videoInfo.videoId);
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only title, videoId, videoUri and fallbackUri, matching hashCode. Beans
        // that differ only in bitrate or position compare equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlayerBean that = (PlayerBean) o;
        return Objects.equals(title, that.title)
                && Objects.equals(videoId, that.videoId)
                && Objects.equals(videoUri, that.videoUri)
                && Objects.equals(fallbackUri, that.fallbackUri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, videoId, videoUri, fallbackUri);
    }


    @Override
    public void setUseProxy(boolean useProxy) {
        this.useProxy = useProxy;
    }

    @Override
    public PlayerType getPlayerType() {
        // Computed once and cached in the transient field; a cleared or unparcelled bean
        // recomputes it from isLive.
        if (playerType != null) {
            return playerType;
        }

        if (isLive()) {
            playerType = PlayerType.IJK_PLAYER;
        } else {
            playerType = PlayerType.UNITED_PLAYER;
        }

        return playerType;
    }

    /**
     * Rebuilds beans through the Parcel constructor, so its read order governs what comes back.
     */
    public static final Creator<PlayerBean> CREATOR = new Creator<PlayerBean>() {
        @Override
        public PlayerBean createFromParcel(Parcel in) {
            return new PlayerBean(in);
        }

        @Override
        public PlayerBean[] newArray(int size) {
            return new PlayerBean[size];
        }
    };
}
