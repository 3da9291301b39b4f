/*
 * Holds one playback report as a flat bean whose public fields each carry a Gson @SerializedName
 * key. Many fields start at the sentinels -1, "-1" (DEFAULT_STRING) or "ALL", so an unfilled value
 * can be told from a real one. The int constants give the codes for preloadType, playerType and
 * videoType. Free-form data goes through addExtra into a transient map, and finishExtra must run
 * after the last addExtra to encode that map into extraContent, the field written under the
 * "extra" key. The transient extra and failList are skipped by Gson's default serialization.
 */
package com.vivo.playengine.engine;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.vivo.playengine.engine.util.base.JsonUtils;
import com.vivo.playengine.model.ErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@Keep
public class VivoEngineReportBean {

    /**
     * Sentinel for unset String fields, the text form of DEFAULT_INT.
     */
    public static final String DEFAULT_STRING= "-1";

    /**
     * Default for def1, def2 and def3 instead of DEFAULT_STRING.
     */
    public static final String FIELD_ALL = "ALL";

    /**
     * Sentinel for unset numeric fields; the field initializers below write the literal -1 rather
     * than naming this constant.
     */
    public static final int DEFAULT_INT = -1;

    /**
     * Codes for preloadType, in the same 0 to 3 order as that field's comment; preloadType itself
     * starts at -1, outside this range, until it is set.
     */
    public static final int PRELOAD_TYPE_DEFAULT = 0;

    public static final int PRELOAD_TYPE_ONLY_DATA = 1;

    public static final int PRELOAD_TYPE_ONLY_PLAYER = 2;

    public static final int PRELOAD_TYPE_ALL = 3;

    /**
     * Codes for playerType, matching the 0 to 4 list in that field's comment; playerType also
     * starts at -1 until set.
     */
    public static final int PLAYER_TYPE_DEFAULT = 0;

    public static final int PLAYER_TYPE_ORI_MEDIA_PLAYER = 1;

    public static final int PLAYER_TYPE_MEDIA_PLAYER = 2;

    public static final int PLAYER_TYPE_EXO_PLAYER = 3;

    public static final int PLAYER_TYPE_IJK_PLAYER = 4;

    /**
     * Codes for videoType: -1 for unknown, then 1 to 4; no code uses 0.
     */
    public static final int UNKNOW_VIDEO = -1;

    public static final int V_VIDEO = 1;

    public static final int H_VIDEO = 2;

    public static final int LONG_VIDEO = 3;

    public static final int LIVE_VIDEO = 4;

    /**
     * Annotations with no members and default retention; of the three, only VIDEO_TYPE is applied
     * in this class, on videoType.
     */
    public @interface PLAYER_TYPE {}

    public @interface PRELOAD_TYPE {}

    public @interface VIDEO_TYPE {}

    /**
     * 视频唯一id
     */
    @SerializedName("content_id")
    public String contentId = DEFAULT_STRING;

    /**
     * 播放触发场景
     */
    @SerializedName("play_scene")
    public String playScene;

    /**
     * 是否播放失败
     */
    @SerializedName("is_fail")
    public int isFailed = -1;


    /**
     * 播放时长
     */
    @SerializedName("p_duration")
    public long playDuration = -1;

    /**
     * 失败信息
     */
    @SerializedName("fail_list")
    public String faileInfo;

    /**
     * 是否退出
     */
    @SerializedName("is_exit")
    public boolean isExit;

    /**
     * 视频格式
     */
    @SerializedName("format")
    public String videoFormat = DEFAULT_STRING;

    /**
     * 播放源
     */
    @SerializedName("up_source")
    public String upSource;

    /**
     * moov box大小
     */
    @SerializedName("moov_size")
    public long moovSize = -1;

    /**
     * moov box位置
     */
    @SerializedName("moov_position")
    public long moovPosition = -1;

    /**
     * 视频分辨率
     */
    @SerializedName("resolution")
    public String resolution = DEFAULT_STRING;

    /**
     * 视频码率 kbps
     */
    @SerializedName("v_bitrate")
    public float bitrate = -1;

    /**
     * 视频宽
     */
    @SerializedName("v_width")
    public int width = -1;

    /**
     * 视频高
     */
    @SerializedName("v_height")
    public int height = -1;

    /**
     * 视频编码类型
     */
    @SerializedName("v_codec")
    public String codec = DEFAULT_STRING;

    /**
     * 视频帧率
     */
    @SerializedName("v_frame")
    public int frame = -1;

    /**
     * 视频编码配置
     */
    @SerializedName("v_profile")
    public String profile = DEFAULT_STRING;

    /**
     * 视频编码等级
     */
    @SerializedName("v_level")
    public String level = DEFAULT_STRING;

    /**
     * 视频编码层级
     */
    @SerializedName("v_tier")
    public String tier = DEFAULT_STRING;

    /**
     * 视频编码深度
     */
    @SerializedName("v_bit_depth")
    public String bitDepth = DEFAULT_STRING;

    /**
     * 视频色域
     */
    @SerializedName("v_color_gamut")
    public String colorGamut = DEFAULT_STRING;

    /**
     * 视频时长
     */
    @SerializedName("v_duration")
    public long vidoeDuration = -1;

    /**
     * 视频第一帧pts信息
     */
    @SerializedName("v_first_pts")
    public String firstVideoPts = DEFAULT_STRING;

    /**
     * 视频第一帧的偏移
     */
    @SerializedName("v_first_offset")
    public long firstVideoOffset = -1;

    /**
     * 音频mime类型
     */
    @SerializedName("a_mime_type")
    public String audioMimeType = DEFAULT_STRING;

    /**
     * 音频采样率
     */
    @SerializedName("a_sample_rate")
    public String audioSampleRate = DEFAULT_STRING;

    /**
     * 音频位深
     */
    @SerializedName("a_bit_depth")
    public String audioBitDepth = DEFAULT_STRING;

    /**
     * 音频通道数
     */
    @SerializedName("a_channel_count")
    public String audioChannelCount = DEFAULT_STRING;

    /**
     * 音频时长
     */
    @SerializedName("a_duration")
    public long audioDuration = -1;

    /**
     * 音频第一帧pts信息
     */
    @SerializedName("a_first_pts")
    public String firstAudioPts = DEFAULT_STRING;

    /**
     * 音频第一帧的偏移
     */
    @SerializedName("a_first_offset")
    public long firstAudioOffset = -1;

    /**
     * 起播位置
     */
    @SerializedName("start_pos")
    public int startPosition = -1;

    /**
     * 已下载size byte
     */
    @SerializedName("download_size")
    public long downloadSize;

    /**
     * 文件总大小
     */
    @SerializedName("file_size")
    public long fileSize;

    /**
     * 已播放大小
     */
    @SerializedName("played_size")
    public long playedSize;

    /**
     * 播放进度
     */
    @SerializedName("buffer_position")
    public long bufferPosition;

    /**
     * 已播放position
     */
    @SerializedName("end_position")
    public long endPosition;

    /**
     * 点击位置
     */
    @SerializedName("list_pos")
    public String listPos;

    /**
     * 预加载策略
     * 0-无预加载
     * 1-只预加载视频数据
     * 2-只预加载播放器
     * 3-预加载视频和播放器
     */
    @SerializedName("preload_type")
    public int preloadType = -1;

    /**
     * 当前缓冲大小
     */
    @SerializedName("cache_size")
    public long cacheSize = -1;

    /**
     * 播放器类型
     * 0-默认
     * 1-MediaPlayer
     * 2-播放引擎MediaPlayer
     * 3-ExoPlayer
     * 4-IjkPlayer
     */
    @SerializedName("player_type")
    public int playerType = -1;

    /**
     * 开始播放时间戳
     */
    @SerializedName("start_play_ts")
    public long startPlayTime = -1;

    /**
     * 首帧渲染时间戳
     */
    @SerializedName("first_render_ts")
    public long firstRenderTs = -1;

    /**
     * 播放器准备时间戳
     */
    @SerializedName("prepared_ts")
    public long preparedTs = -1;

    /**
     * 结束时间戳
     */
    @SerializedName("end_ts")
    public long endTs = -1;

    /**
     * 渲染控件类型
     */
    @SerializedName("surface_type")
    public int surfaceType;

    /**
     * 首帧耗时 ms
     */
    @SerializedName("first_render_time")
    public long firstRenderCostTime;

    /**
     * 播放器释放时间戳
     */
    @SerializedName("release_ts")
    public String releaseTs;

    /**
     * 失败信息 包含errorcode和errormsg
     */
    public transient List<ErrorInfo> failList = new ArrayList<>(3);

    /**
     * 码率边界信息
     */
    @SerializedName("state_list")
    public String stateList = DEFAULT_STRING;

    /**
     * 本地文件信息,json格式
     */
    @SerializedName("av_info")
    public String avInfo = DEFAULT_STRING;

    /**
     * location and operator are reported as text and stay "-1" when unset.
     */
    @SerializedName("location")
    public String location = DEFAULT_STRING;

    @SerializedName("operator")
    public String operator = DEFAULT_STRING;

    /**
     * Plain boolean flags start false, so unlike the -1 fields an unset value cannot be told apart
     * from a real false.
     */
    @SerializedName("is_play")
    public boolean isPlay;

    @SerializedName("is_hard")
    public boolean isHard;

    @SerializedName("pkg_name")
    public String pkgName;

    /**
     * The ten caton counters and times are ints that stay -1 until filled, which keeps "not
     * measured" apart from a measured 0.
     */
    @SerializedName("caton_count_noseek_1s")
    public int catonCountOfNoSeekPerSecond = -1;

    @SerializedName("caton_time_noseek_1s")
    public int catonTimeOfNoSeekPerSecond = -1;

    @SerializedName("caton_count_replay_1s")
    public int catonCountOfReplayPerSecond = -1;

    @SerializedName("caton_time_replay_1s")
    public int catonTimeOfReplayPerSecond = -1;

    @SerializedName("caton_count_seek_1s")
    public int catonCountOfSeekPerSecond = -1;

    @SerializedName("caton_time_seek_1s")
    public int catonTimeOfSeekPerSecond = -1;

    @SerializedName("caton_time_1s")
    public int catonTimePerSecond = -1;

    @SerializedName("caton_count_1s")
    public int catonCountPerSecond = -1;

    @SerializedName("caton_time")
    public int catonTime = -1;

    @SerializedName("caton_count")
    public int catonCount = -1;

    /**
     * def1 to def3 default to FIELD_ALL ("ALL") rather than DEFAULT_STRING.
     */
    @SerializedName("def1")
    public String def1 = FIELD_ALL;

    @SerializedName("def2")
    public String def2 = FIELD_ALL;

    @SerializedName("def3")
    public String def3 = FIELD_ALL;

    /**
     * requestTs and the other long timestamp fields hold -1 when unset; some timestamps, such as
     * releaseTs and exposeTime, are Strings instead and default to null.
     */
    @SerializedName("request_id")
    public String requestId = DEFAULT_STRING;

    @SerializedName("request_ts")
    public long requestTs = -1;

    @SerializedName("alg_id")
    public String algId = DEFAULT_STRING;

    @SerializedName("up_id")
    public String upSourceId = DEFAULT_STRING;

    @SerializedName("play_url")
    public String playUrl = DEFAULT_STRING;

    @SerializedName("v_time")
    public long videoTime = -1;

    @SerializedName("video_detail_id")
    public String videoDetailId = DEFAULT_STRING;

    /**
     * is_transCoding is a String, not a boolean, so it carries "-1" when unset.
     */
    @SerializedName("is_transCoding")
    public String isTransCoding = DEFAULT_STRING;

    /**
     * 清晰度
     */
    @SerializedName("definition")
    public String definition = DEFAULT_STRING;

    /**
     * sWidth, sHeight, sBitrate, sCodec and sFrame are Strings written under the plain keys width,
     * height, bitrate, codec and frame. These keys differ from the v_-prefixed keys of width,
     * height, bitrate, codec and frame above, so one report can carry both forms.
     */
    @SerializedName("width")
    public String sWidth = DEFAULT_STRING;

    @SerializedName("height")
    public String sHeight = DEFAULT_STRING;

    @SerializedName("bitrate")
    public String sBitrate = DEFAULT_STRING;

    @SerializedName("codec")
    public String sCodec = DEFAULT_STRING;

    @SerializedName("frame")
    public String sFrame = DEFAULT_STRING;

    /**
     * Private and set only by finishExtra, which writes the encoded extra map here; without that
     * call it stays "-1".
     */
    @SerializedName("extra")
    private String extraContent = DEFAULT_STRING;

    /**
     * Proxy and prerender status fields default to "-1", except proxyPlayError and proxyForbidden,
     * which start null.
     */
    @SerializedName("prerender_add_err")
    public String prerenderAddError = DEFAULT_STRING;

    @SerializedName("proxy_add_err")
    public String proxyAddTaskError = DEFAULT_STRING;

    @SerializedName("proxy_play_error")
    public String proxyPlayError;

    @SerializedName("proxy_forbidden")
    public String proxyForbidden;

    @SerializedName("proxy_add_task")
    public String proxyAddTask = DEFAULT_STRING;

    @SerializedName("proxy_start_task")
    public String proxyStartTask = DEFAULT_STRING;

    @SerializedName("proxy_ready")
    public String proxyReady = DEFAULT_STRING;

    @SerializedName("proxy_finish")
    public String proxyFinished = DEFAULT_STRING;

    @SerializedName("proxy_error")
    public String proxyError = DEFAULT_STRING;

    @SerializedName("proxy_error_msg")
    public String proxyErrorMsg = DEFAULT_STRING;

    @SerializedName("play_time")
    public long playTime = -1;

    /**
     * preloadPattern, preloadSize and preloadDuration are separate from preloadType and also start
     * at -1.
     */
    @SerializedName("preload_pattern")
    public int preloadPattern = -1;

    @SerializedName("preload_size")
    public long preloadSize = -1;

    @SerializedName("preload_duration")
    public long preloadDuration = -1;

    @SerializedName("first_play")
    public boolean firstPlay;

    @SerializedName("click_ts")
    public long clickTs = -1;

    /**
     * 曝光时间戳
     */
    @SerializedName("expose_ts")
    public String exposeTime;

    /**
     * memInfo is text, while cpuInfo and the rate fields below are floats; all of them start at
     * -1.
     */
    @SerializedName("mem_info")
    public String memInfo = DEFAULT_STRING;

    @SerializedName("cpu_info")
    public float cpuInfo = -1;

    @SerializedName("infer_rate")
    public float inferRate = -1;

    @SerializedName("quick_rate")
    public float quickRate = -1;

    @SerializedName("slow_rate")
    public float slowRate = -1;

    @SerializedName("buffer_rate")
    public float bufferRate = -1;

    @SerializedName("cache_rate")
    public float cacheRate = -1;

    @SerializedName("cache_count")
    public int cacheCount = -1;

    /**
     * dynamicBuffer is set to false explicitly, which is also Java's default for a boolean.
     */
    @SerializedName("dynamic_buffer")
    public boolean dynamicBuffer = false;

    @SerializedName("start_buffer_pos")
    public long startBufferPos = -1L;

    /**
     * 宽高比
     */
    @SerializedName("v_sar")
    public float sar = -1;

    /**
     * 旋转角度
     */
    @SerializedName("v_degree")
    public int degree = -1;

    /**
     * The three prerender timestamps are Strings with no initializer, so they are null until set.
     */
    @SerializedName("prerender_call_ts")
    public String preRenderCallTs;

    @SerializedName("prerender_start_ts")
    public String preRenderStartTs;

    @SerializedName("prerender_end_ts")
    public String preRenderEndTs;

    /**
     * totalCache is a separate long from cacheSize above and also starts at -1.
     */
    @SerializedName("total_cache")
    public long totalCache = -1;

    @SerializedName("net_info")
    public String netInfo = DEFAULT_STRING;

    /**
     * Written under the key local_proxy and read back through isUseProxy.
     */
    @SerializedName("local_proxy")
    public boolean useProxy;

    /**
     * Starts at 0, not -1, so an unset value reads the same as code 0.
     */
    @SerializedName("cache_control_type")
    public int cacheControlType = 0;

    /**
     * Starts at the int default 0 rather than UNKNOW_VIDEO (-1).
     */
    @SerializedName("video_type")
    @VIDEO_TYPE
    public int videoType;

    /**
     * A one-method hook that turns any object into a JSON string.
     */
    public interface JSONConvert {
        String toJson(Object src);
    }

    /**
     * Creates the extra map on the first call, even when the pair is then dropped. A null key or
     * value is ignored, and a repeated key replaces the old value: addExtra("a", 1) followed by
     * addExtra("a", 2) leaves a=2. Nothing is encoded here, so finishExtra must follow.
     */
    public void addExtra(String key, Object value) throws JSONException {
        if (extra == null) {
            extra = new HashMap<>();
        }
        if (key != null && value != null) {
            extra.put(key, value);
        }
    }

    /**
     * Encodes the whole extra map into extraContent through JsonUtils.encode. If addExtra was
     * never called, the map is null and extraContent keeps "-1". If encoding throws, the stack
     * trace is printed and extraContent keeps its previous value. Calling it again re-encodes the
     * full map, which picks up entries added after an earlier call.
     */
    public void finishExtra() {
        try {
            if (extra == null) {
                return;
            }
            extraContent = JsonUtils.encode(extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * transient, so Gson skips it; its entries reach the report only as the string stored in
     * extraContent.
     */
    private transient Map<String, Object> extra;

    /**
     * Getters return the fields as stored, sentinels included, so callers must treat -1 or "-1" as
     * unset.
     */
    public String getAlgId() {
        return algId;
    }

    public String getAudioBitDepth() {
        return audioBitDepth;
    }

    public String getAudioChannelCount() {
        return audioChannelCount;
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public String getAudioMimeType() {
        return audioMimeType;
    }

    public String getAudioSampleRate() {
        return audioSampleRate;
    }

    public String getAvInfo() {
        return avInfo;
    }

    public String getBitDepth() {
        return bitDepth;
    }

    public float getBitrate() {
        return bitrate;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    /**
     * Each caton getter returns -1 when that counter was never filled.
     */
    public int getCatonCount() {
        return catonCount;
    }

    public int getCatonCountOfNoSeekPerSecond() {
        return catonCountOfNoSeekPerSecond;
    }

    public int getCatonCountOfReplayPerSecond() {
        return catonCountOfReplayPerSecond;
    }

    public int getCatonCountOfSeekPerSecond() {
        return catonCountOfSeekPerSecond;
    }

    public int getCatonCountPerSecond() {
        return catonCountPerSecond;
    }

    public int getCatonTime() {
        return catonTime;
    }

    public int getCatonTimeOfNoSeekPerSecond() {
        return catonTimeOfNoSeekPerSecond;
    }

    public int getCatonTimeOfReplayPerSecond() {
        return catonTimeOfReplayPerSecond;
    }

    public int getCatonTimeOfSeekPerSecond() {
        return catonTimeOfSeekPerSecond;
    }

    public int getCatonTimePerSecond() {
        return catonTimePerSecond;
    }

    public String getCodec() {
        return codec;
    }

    public String getColorGamut() {
        return colorGamut;
    }

    public String getContentId() {
        return contentId;
    }

    /**
     * def getters return "ALL" when unset, not "-1".
     */
    public String getDef1() {
        return def1;
    }

    public String getDef2() {
        return def2;
    }

    public String getDef3() {
        return def3;
    }

    public String getDefinition() {
        return definition;
    }

    public long getEndTs() {
        return endTs;
    }

    /**
     * Returns the live map, or null before the first addExtra; changes made through it are encoded
     * by the next finishExtra.
     */
    public Map<String, Object> getExtra() {
        return extra;
    }

    /**
     * Returns the list itself. The list is transient, so its ErrorInfo entries are not written
     * under fail_list; that key belongs to the separate String faileInfo.
     */
    public List<ErrorInfo> getFailList() {
        return failList;
    }

    public long getFirstAudioOffset() {
        return firstAudioOffset;
    }

    public String getFirstAudioPts() {
        return firstAudioPts;
    }

    /**
     * firstRenderCostTime has no initializer, so this returns 0, not -1, when unset.
     */
    public long getFirstRenderCostTime() {
        return firstRenderCostTime;
    }

    public long getFirstRenderTs() {
        return firstRenderTs;
    }

    public long getFirstVideoOffset() {
        return firstVideoOffset;
    }

    public String getFirstVideoPts() {
        return firstVideoPts;
    }

    public int getFrame() {
        return frame;
    }

    public int getHeight() {
        return height;
    }

    /**
     * isFailed is an int flag that reads -1 until set.
     */
    public int getIsFailed() {
        return isFailed;
    }

    public String getIsTransCoding() {
        return isTransCoding;
    }

    public String getLevel() {
        return level;
    }

    public String getLocation() {
        return location;
    }

    public long getMoovPosition() {
        return moovPosition;
    }

    public long getMoovSize() {
        return moovSize;
    }

    public String getOperator() {
        return operator;
    }

    public String getPkgName() {
        return pkgName;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public String getPlayScene() {
        return playScene;
    }

    public long getPlayTime() {
        return playTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getPlayerType() {
        return playerType;
    }

    /**
     * The prerender timestamp getters return null until the fields are set.
     */
    public String getPreRenderEndTs() {
        return preRenderEndTs;
    }

    public String getPreRenderStartTs() {
        return preRenderStartTs;
    }

    public int getPreloadType() {
        return preloadType;
    }

    public long getPreparedTs() {
        return preparedTs;
    }

    public String getProfile() {
        return profile;
    }

    public String getProxyAddTask() {
        return proxyAddTask;
    }

    public String getProxyError() {
        return proxyError;
    }

    public String getProxyFinished() {
        return proxyFinished;
    }

    /**
     * proxyForbidden and proxyPlayError return null when unset, unlike the other proxy getters,
     * which return "-1".
     */
    public String getProxyForbidden() {
        return proxyForbidden;
    }

    public String getProxyPlayError() {
        return proxyPlayError;
    }

    public String getProxyReady() {
        return proxyReady;
    }

    public String getProxyStartTask() {
        return proxyStartTask;
    }

    /**
     * releaseTs is a String and is null until set.
     */
    public String getReleaseTs() {
        return releaseTs;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getRequestTs() {
        return requestTs;
    }

    public String getResolution() {
        return resolution;
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public String getStateList() {
        return stateList;
    }

    public String getTier() {
        return tier;
    }

    public String getUpSource() {
        return upSource;
    }

    public String getUpSourceId() {
        return upSourceId;
    }

    public String getVideoDetailId() {
        return videoDetailId;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    public long getVideoTime() {
        return videoTime;
    }

    /**
     * Returns 0 until videoType is assigned.
     */
    public int getVideoType() {
        return videoType;
    }

    /**
     * Reads the field written under v_duration.
     */
    public long getVidoeDuration() {
        return vidoeDuration;
    }

    public int getWidth() {
        return width;
    }

    /**
     * The s-prefixed getters return the String fields written under the plain keys, not the values
     * of the v_ fields.
     */
    public String getsBitrate() {
        return sBitrate;
    }

    public String getsCodec() {
        return sCodec;
    }

    public String getsFrame() {
        return sFrame;
    }

    public String getsHeight() {
        return sHeight;
    }

    public String getsWidth() {
        return sWidth;
    }

    /**
     * Boolean getters return false when the field was never set; there is no separate unset state.
     */
    public boolean isExit() {
        return isExit;
    }

    public boolean isFirstPlay() {
        return firstPlay;
    }

    public boolean isHard() {
        return isHard;
    }

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * Reads the field written under local_proxy.
     */
    public boolean isUseProxy() {
        return useProxy;
    }

}
