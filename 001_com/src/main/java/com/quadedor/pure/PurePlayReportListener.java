/*
 * Handles report events from the play engine: it drops null events and any model that is not a
 * non-image PlayerBean, then branches on the event id and the type of its extra payload.
 * First-frame payloads set process-wide timing fields in StorageStats once, and only while they
 * are unset. Full-play payloads receive stall statistics from the buffer info, default ids and
 * durations, and JSON strings built from their sub-beans. VivoEngineReportBean payloads get the
 * package, source prefix, play scene, size and extras. Stuck payloads hand loading counters to a
 * StuckReportTask on a background executor.
 */
package com.quadedor.pure;

import android.os.SystemClock;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.common.FragmentParamRegistry;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.env.EnvConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.perf.PerfHandlerHolder;
import com.quadedor.vv.baselibrary.storage.StorageStats;
import com.quadedor.vv.baselibrary.utils.ThreadUtils;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.event.CatonAnalyzer;
import com.quadedor.vv.player.utils.PlayerConstants;
import com.quadedor.vv.player.utils.StuckReportTask;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.VivoEngineReportBean;
import com.vivo.playengine.engine.VivoVideoEngineAsync;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.ReportFirstFrameInfo;
import com.vivo.playengine.model.ReportFullPlayInfo;
import com.vivo.playengine.model.ReportPlayStuckInfo;
import com.vivo.playengine.model.ReportStartPlayInfo;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.report.MediaLoadingInfo;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;

/**
 * Holds no fields of its own, so one instance can serve every player; the only state it writes
 * lives in StorageStats and in the payload objects it is given.
 */
public final class PurePlayReportListener implements ReportEventListener {
    public static final PurePlayReportListener INSTANCE = new PurePlayReportListener();

    @Override // com.vivo.playengine.engine.listener.ReportEventListener
    public final void onReport(ReportEvent reportEvent) {
        if (reportEvent == null) {
            return;
        }
        int eventId = reportEvent.getEventId();
        IRealPlayer engine = reportEvent.getEngine();
        IPlayModel model = reportEvent.getModel();
        // Every later cast to PlayerBean depends on this guard, and image models are never
        // reported on any branch.
        if (!(model instanceof PlayerBean) || model.isImage()) {
            return;
        }
        PlayerBean playerBean = (PlayerBean) model;
        Object extra = reportEvent.getExtra();
        // An id of 1 is acted on only when its extra is a ReportStartPlayInfo, and it returns
        // early when the video id is empty or the cost time is zero.
        if (eventId == 1) {
            if (extra instanceof ReportStartPlayInfo) {
                ReportStartPlayInfo reportStartPlayInfo = (ReportStartPlayInfo) extra;
                String videoId = model.videoId();
                long costTime = reportStartPlayInfo.getCostTime();
                int cacheSizeWhenOpen = reportStartPlayInfo.getCacheSizeWhenOpen();
                boolean isUsePreplayer = reportStartPlayInfo.isUsePreplayer();
                boolean isUseProxy = reportStartPlayInfo.isUseProxy();
                String traceId = reportStartPlayInfo.getTraceId();
                int defaultIndex = PlayerConstants.DEFAULT_INDEX;
                if (TextUtils.isEmpty(videoId) || costTime == 0) {
                    return;
                }
                int env = EnvConfig.DEFAULT_ENV;
                return;
            }
            return;
        }
        if (eventId == 2) {
            if (extra instanceof ReportFirstFrameInfo) {
                ReportFirstFrameInfo reportFirstFrameInfo = (ReportFirstFrameInfo) extra;
                // Time from creation to render, for example a render time of 1500 minus a cost
                // from creation of 300 gives 1200.
                long renderTime = reportFirstFrameInfo.getRenderTime() - reportFirstFrameInfo.getCostfromCreateTime();
                int playerCount = reportFirstFrameInfo.getPlayerCount();
                boolean disabled = StorageStats.statsDisabled;
                // StorageStats fields are static, so only the first first-frame event of the
                // process whose startupTime is still zero or negative sets it; later players leave
                // it unchanged.
                if (StorageStats.startupTime <= 0) {
                    StorageStats.startupTime = renderTime;
                    StringBuilder createLog = com.android.tools.r8.a_2.newStringBuilder("player create time : ");
                    createLog.append(StorageStats.startupTime);
                    VideoLog.debug("ReportMonitor", createLog.toString());
                }
                // Like startupTime, lastOpenTime is set only while it is unset, and statsDisabled
                // is switched on in that same step.
                if (StorageStats.lastOpenTime <= 0) {
                    long startRenderTime = reportFirstFrameInfo.getRenderTime();
                    StorageStats.statsDisabled = true;
                    StorageStats.lastOpenTime = startRenderTime;
                    HashMap<String, Long> readTimesByName = StorageStats.readTimesByName;
                    // The containsKey check keeps the first elapsed-realtime stamp for this key,
                    // and a null map is skipped rather than written.
                    if (readTimesByName != null && !readTimesByName.containsKey("k_player_started")) {
                        StorageStats.readTimesByName.put("k_player_started", Long.valueOf(SystemClock.elapsedRealtime()));
                    }
                    if (startRenderTime > 0) {
                        // Passing null clears every pending callback and message on the perf
                        // handler, and this happens only when the render time is positive.
                        PerfHandlerHolder.looper.handler.removeCallbacksAndMessages(null);
                    }
                    StringBuilder startLog = com.android.tools.r8.a_2.newStringBuilder("player start time : ");
                    startLog.append(StorageStats.lastOpenTime);
                    VideoLog.debug("ReportMonitor", startLog.toString());
                    VideoLog.debug("ReportMonitor", "player first video start time duration : 0");
                }
                String videoId = playerBean.videoId();
                long costfromCreateTime = reportFirstFrameInfo.getCostfromCreateTime();
                long costFromStartPlayTime = reportFirstFrameInfo.getCostFromStartPlayTime();
                long cacheSizeWhenOpen = reportFirstFrameInfo.getCacheSizeWhenOpen();
                boolean isUsePreplayer = reportFirstFrameInfo.isUsePreplayer();
                boolean isUseProxy = reportFirstFrameInfo.isUseProxy();
                String traceId = reportFirstFrameInfo.getTraceId();
                String codec = reportFirstFrameInfo.getCodec();
                String videoBiteRate = reportFirstFrameInfo.getVideoBiteRate();
                String videoResolution = reportFirstFrameInfo.getVideoResolution();
                int defaultIndex = PlayerConstants.DEFAULT_INDEX;
                TextUtils.isEmpty(videoId);
                return;
            }
            return;
        }
        if (eventId == 3) {
            if (extra instanceof ReportFullPlayInfo) {
                ReportFullPlayInfo reportFullPlayInfo = (ReportFullPlayInfo) extra;
                SinglePlayerFullBean fullBean = reportFullPlayInfo.getFullBean();
                boolean isExit = reportFullPlayInfo.isExit();
                String traceId = reportFullPlayInfo.getTraceId();
                int defaultIndex = PlayerConstants.DEFAULT_INDEX;
                // Stall analysis needs the async engine, so a missing full bean, any other engine
                // type or an image model ends the event here.
                if (fullBean == null || !(engine instanceof VivoVideoEngineAsync) || playerBean.isImage()) {
                    return;
                }
                VivoVideoEngineAsync vivoVideoEngineAsync = (VivoVideoEngineAsync) engine;
                UnitedPlayer player = vivoVideoEngineAsync.getPlayer();
                // When loading info or buffer info is missing, the stall fields keep whatever
                // values the full bean already had.
                if (player != null && player.getLoadingInfo() != null && player.getLoadingInfo().getBufferInfo() != null) {
                    // The analyzer is built from the buffer info and the window from the engine's
                    // first render time up to now; each statistic is then cast to int for the
                    // bean.
                    CatonAnalyzer.CatonStats stats = new CatonAnalyzer(player.getLoadingInfo().getBufferInfo(), vivoVideoEngineAsync.getFirstRenderTime(), System.currentTimeMillis()).stats;
                    fullBean.catonTime1s = (int) stats.catonTime;
                    fullBean.catonCount1s = (int) stats.catonCount;
                    fullBean.catonCountSeek1s = (int) stats.seekCatonCount;
                    fullBean.catonTimeSeek1s = (int) stats.seekCatonTime;
                    fullBean.catonCountNoSeek1s = (int) stats.noSeekCatonCount;
                    fullBean.catonTimeNoSeek1s = (int) stats.noSeekCatonTime;
                    fullBean.catonCountReplay1s = (int) stats.replayCatonCount;
                    fullBean.catonTimeReplay1s = (int) stats.replayCatonTime;
                }
                // An id already set on the bean is kept, and the video id only fills an empty one.
                if (TextUtils.isEmpty(fullBean.contentId)) {
                    fullBean.contentId = playerBean.videoId();
                }
                if (TextUtils.isEmpty(fullBean.traceId)) {
                    // An empty trace id is replaced by the literal text "null", so the bean's
                    // trace id is never left empty.
                    if (TextUtils.isEmpty(traceId)) {
                        traceId = "null";
                    }
                    fullBean.traceId = traceId;
                }
                // A zero leaveDuration counts as unset and becomes now minus the engine's first
                // start time, for example 25000 minus 10000 gives 15000.
                if (fullBean.leaveDuration == 0) {
                    fullBean.leaveDuration = System.currentTimeMillis() - vivoVideoEngineAsync.getFirstStartTime();
                }
                fullBean.isExit = isExit;
                // The sub-beans are serialized into their string fields each time this event
                // arrives, replacing any earlier strings.
                fullBean.netwokInfo = JsonUtils.toJson(fullBean.playSDKNetworkBeans);
                fullBean.avInfo = JsonUtils.toJson(fullBean.playerSdkAVBean);
                fullBean.proxyInfo = JsonUtils.toJson(fullBean.playerSdkProxyBean);
                fullBean.stateInfo = JsonUtils.toJson(fullBean.playerSdkStateBeans);
                fullBean.errMsg = JsonUtils.toJson(fullBean.errorMsgs);
                return;
            }
            return;
        }
        // Ids other than 4 arrive here; only id 7 with a VivoEngineReportBean extra is handled,
        // and any other id returns.
        if (eventId != 4) {
            if (eventId == 7 && (extra instanceof VivoEngineReportBean)) {
                String dataSourceTag = playerBean.dataSourceTag;
                VivoEngineReportBean vivoEngineReportBean = (VivoEngineReportBean) extra;
                int defaultIndex = PlayerConstants.DEFAULT_INDEX;
                // The video id must have at least three characters because the source prefix below
                // takes its first three, and beans with uuidHidden set are skipped.
                if (vivoEngineReportBean == null || TextUtils.isEmpty(playerBean.videoId) || playerBean.videoId.length() < 3 || playerBean.isImage() || playerBean.uuidHidden) {
                    return;
                }
                String packageName = GlobalContext.getContext().getPackageName();
                vivoEngineReportBean.pkgName = TextUtils.isEmpty(packageName) ? "UNKNOW" : packageName;
                // For example, a video id of "abc123" gives a source prefix of "abc".
                vivoEngineReportBean.upSource = playerBean.videoId.substring(0, 3);
                FragmentParamRegistry instance = FragmentParamRegistry.InstanceHolder.instance;
                // Throws NullPointerException if the registry singleton is null, before any tag is
                // parsed.
                Objects.requireNonNull(instance);
                String playScene = null;
                if (!TextUtils.isEmpty(dataSourceTag)) {
                    // A tag that starts with "pure_play" is used as the scene exactly as it is,
                    // with no registry lookup.
                    if (!TextUtils.isEmpty(dataSourceTag) && dataSourceTag.startsWith("pure_play")) {
                        playScene = dataSourceTag;
                    } else {
                        try {
                            // later parts of the tag take precedence
                            String[] parts = dataSourceTag.split("#");
                            // For a tag "a#b#c" the lookup order is c, then b, then a; the first
                            // registered FragmentParam with a non-empty hostEntrance wins.
                            for (int index = parts.length - 1; index >= 0; index--) {
                                FragmentParam fragmentParam = instance.fragmentParams.get(parts[index]);
                                if (fragmentParam != null && !TextUtils.isEmpty(fragmentParam.hostEntrance)) {
                                    playScene = fragmentParam.hostEntrance;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // A failure during the lookup is logged and leaves the scene null,
                            // which falls back to "other" below.
                            VideoLog.logThrowable(e);
                        }
                    }
                }
                // Any tag that yields no scene, including an empty tag, is reported as "other".
                vivoEngineReportBean.playScene = TextUtils.isEmpty(playScene) ? "other" : playScene;
                vivoEngineReportBean.def1 = "sdk";
                // Width and height are sent as their decimal string forms.
                vivoEngineReportBean.sWidth = String.valueOf(playerBean.width);
                vivoEngineReportBean.sHeight = String.valueOf(playerBean.height);
                vivoEngineReportBean.definition = playerBean.pendingUrl;
                vivoEngineReportBean.videoType = playerBean.videoType;
                try {
                    // finishExtra is called only after both extras are added; a JSONException from
                    // any of the three calls is logged, and the fields set above stay on the bean.
                    vivoEngineReportBean.addExtra("use_share_cache", String.valueOf(false));
                    vivoEngineReportBean.addExtra("playParamsTimeout", playerBean.expireAt);
                    vivoEngineReportBean.finishExtra();
                    return;
                } catch (JSONException e) {
                    VideoLog.logThrowable(e);
                    return;
                }
            }
            return;
        }
        // The stuck branch reads the bean from the engine's current bean, not from the event's
        // model, so it needs a non-null engine whose current bean is a PlayerBean.
        if (extra instanceof ReportPlayStuckInfo) {
            boolean isExit = ((ReportPlayStuckInfo) extra).isExit();
            int defaultIndex = PlayerConstants.DEFAULT_INDEX;
            if (engine != null && (engine.getCurrentBean() instanceof PlayerBean)) {
                UnitedPlayer player = engine.getPlayer();
                PlayerBean currentBean = (PlayerBean) engine.getCurrentBean();
                String traceId = engine.getTraceId();
                if (player != null) {
                    MediaLoadingInfo loadingInfo = player.getLoadingInfo();
                    // Only encrypted, non-image beans that have loading info are reported, and a
                    // null player skips the report without any check.
                    if (loadingInfo == null || currentBean == null || !currentBean.encrypted || currentBean.imageFlag) {
                        return;
                    }
                    int loadingInterval = loadingInfo.loadingInterval();
                    int loadingCount = loadingInfo.loadingCount();
                    // Non-seek loading values are the totals minus the seek parts, for example an
                    // interval of 900 with 300 from seeks gives 600. The task runs on the async
                    // executor rather than on the thread that delivered the event.
                    ThreadUtils.asyncExecutor.execute(new StuckReportTask(player, currentBean, isExit, traceId, loadingInterval, loadingCount, loadingInfo.loadingInterval() - loadingInfo.seekInterval(), loadingInfo.loadingCount() - loadingInfo.seekCount(), loadingInfo.codecExceptionCount(), loadingInfo.getBufferInfo(), loadingInfo.getExtraInfo()));
                }
            }
        }
    }
}
