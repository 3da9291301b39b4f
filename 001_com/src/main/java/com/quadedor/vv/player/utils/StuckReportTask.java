/*
 * Captures one play's stall figures when it is built. When run, it turns them into a string map
 * and sends the map as a delayed player_stuck event to the ReportManager of the bean's module. The
 * numbers are fixed in final fields, so the report shows the values at construction, not at run
 * time.
 */
package com.quadedor.vv.player.utils;

import com.quadedor.vv.player.PlayerBean;
import com.vivo.mediabase.report.ReportManager;
import com.vivo.playersdk.player.UnitedPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the stalls (loading) of one play: counts and times with and without the seeks, codec
 * exceptions, and the player's buffer and extra info. Runs off the main thread.
 */
public final class StuckReportTask implements Runnable {
    public final UnitedPlayer player;
    public final PlayerBean bean;
    /**
     * Sent as the text "true" or "false".
     */
    public final boolean isExit;
    public final String traceId;
    /**
     * Intervals and counts are sent as decimal strings; for example, 1500 becomes "1500".
     */
    public final int loadingInterval;
    public final int loadingCount;
    public final int noSeekLoadingInterval;
    public final int noSeekLoadingCount;
    public final int codecExceptionCount;
    public final String bufferInfo;
    public final String extraInfo;

    public StuckReportTask(UnitedPlayer player, PlayerBean bean, boolean isExit, String traceId,
                           int loadingInterval, int loadingCount, int noSeekLoadingInterval,
                           int noSeekLoadingCount, int codecExceptionCount, String bufferInfo,
                           String extraInfo) {
        this.player = player;
        this.bean = bean;
        this.isExit = isExit;
        this.traceId = traceId;
        this.loadingInterval = loadingInterval;
        this.loadingCount = loadingCount;
        this.noSeekLoadingInterval = noSeekLoadingInterval;
        this.noSeekLoadingCount = noSeekLoadingCount;
        this.codecExceptionCount = codecExceptionCount;
        this.bufferInfo = bufferInfo;
        this.extraInfo = extraInfo;
    }

    @Override
    public void run() {
        // bean must not be null, since its videoId is read first. HashMap accepts null values, so
        // a null traceId, bufferInfo or extraInfo goes into the map as null without failing here.
        Map<String, String> params = new HashMap<>();
        params.put("video_id", bean.videoId);
        params.put("trace_id", traceId);
        params.put("is_exit", String.valueOf(isExit));
        params.put("loading_interval", String.valueOf(loadingInterval));
        params.put("loading_count", String.valueOf(loadingCount));
        params.put("loading_interval_no_seek", String.valueOf(noSeekLoadingInterval));
        params.put("loading_count_no_seek", String.valueOf(noSeekLoadingCount));
        params.put("codec_exception_count", String.valueOf(codecExceptionCount));
        params.put("buffer_info", bufferInfo);
        params.put("extra_info", extraInfo);
        // ReportManager.get is keyed by the bean's module, and the event carries the name
        // player_stuck with the map as its parameters.
        ReportManager.get(bean.module()).onSingleDelayEvent(new ReportManager.ReportInfo("player_stuck", params));
    }
}
