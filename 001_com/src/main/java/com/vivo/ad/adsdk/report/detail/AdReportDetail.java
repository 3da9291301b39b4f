/*
 * Holds one ad's reporting context and sends its duration, click and download events. The
 * constructor fixes the ad, position and click area, and startTime anchors every duration;
 * resume() moves that anchor to now. reportExposure and reportClick build fresh maps from the ad
 * model and hand them to the shared reporter. reportEvent sends each named download event at most
 * once per object through QCrashUtils. All three return without sending when the ad model is
 * missing.
 */
package com.vivo.ad.adsdk.report.detail;

import android.os.SystemClock;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.AdEnvironment;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AdReportDetail {

    public int adType;
    public int source;
    public String positionId;
    public AdButtonModel adInfo;
    /**
     * Sent as from_clickarea with each click report.
     */
    public String clickArea;

    public boolean clicked = false; // 是否点击
    /**
     * reportEvent and resume treat this as SystemClock.elapsedRealtime() time, so callers of
     * reportExposure must pass currentTime on that same clock.
     */
    public long startTime; // 起始时间
    /** True while the page is in the background; resume() restarts the duration clock. */
    public boolean paused;
    /**
     * Names already sent by reportEvent; a name is added before it is reported, so it is never
     * retried during this object's life.
     */
    public Set<String> reportedEvents = new HashSet<>();

    public AdReportDetail(int adType, int source, String positionId,
                          AdButtonModel adInfo, long startTime, String clickArea) {
        this.adType = adType;
        this.source = source;
        this.positionId = positionId;
        this.adInfo = adInfo;
        this.startTime = startTime;
        this.clickArea = clickArea;
    }

    /**
     * 上报时长
     */
    public void reportExposure(long currentTime) {
        // adInfo must be non-null here and in the other report methods, since each dereferences it
        // before any check.
        VivoAdModel model = adInfo.getModel();
        if (model == null) {
            return;
        }

        // Styles 110 and 111 report source1 "3"; any other style, for example 105, reports "1".
        String source1 = adInfo.adStyle != 111 && adInfo.adStyle != 110 ? "1" : "3";

        HashMap map = com.android.tools.r8.a_2.m0("id", model.getAdId(), "positionid", model.positionId);
        map.put("token", model.token);
        map.put("materialids", model.materialids);
        // Duration in the caller's clock units: startTime 1000 and currentTime 4500 give "3500".
        map.put("duration", String.valueOf(currentTime - startTime));
        AdEnvironment.AdManagerHolder.instance.getReporter()
                .reportEvent("00345|216", map);

        // The same fields are built again in a separate map for the second event, which alone
        // carries source1.
        HashMap mapWithSource = com.android.tools.r8.a_2.m0("id", model.getAdId(), "positionid", model.positionId);
        mapWithSource.put("token", model.token);
        mapWithSource.put("materialids", model.materialids);
        mapWithSource.put("duration", String.valueOf(currentTime - startTime));
        mapWithSource.put("source1", source1);
        AdEnvironment.AdManagerHolder.instance.getReporter()
                .reportEvent("001|002|30|216", mapWithSource);
    }

    /**
     * 上报点击
     */
    public void reportClick() {
        VivoAdModel model = adInfo.getModel();
        if (model == null) {
            return;
        }

        HashMap map = com.android.tools.r8.a_2.m0("id", model.getAdId(), "positionid", model.positionId);
        map.put("token", model.token);
        map.put("materialids", model.materialids);
        map.put("from_clickarea", clickArea);
        // clicked is set only after the click event is handed to the reporter, and not at all when
        // the model is null.
        AdEnvironment.AdManagerHolder.instance.getReporter()
                .reportEvent("00347|216", map);
        // 标记点击过
        this.clicked = true;

    }

    /**
     * Also requires the model's appInfo, whose package is reported; the duration here runs from
     * startTime to now on elapsedRealtime.
     */
    public final void reportEvent(String event, int errorCode, String reason) {
        VivoAdModel model = adInfo.getModel();
        if (model == null || model.appInfo == null) {
            return;
        }
        // The duplicate check is keyed by event name only, so a repeat with a different errorCode
        // or reason is dropped.
        if (reportedEvents.contains(event)) {
            return;
        }
        reportedEvents.add(event);
        // The style comes from the adModel field, not from getModel(), and is sent as an empty
        // string when that field is null.
        VivoAdModel adModel = adInfo.adModel;
        QCrashUtils.reportDownloadEvent(event, model.appInfo.appPackage,
                adType, positionId,
                source, adModel == null ? "" : adModel.adStyle,
                false, false,
                SystemClock.elapsedRealtime() - startTime, errorCode, reason);
    }

    /**
     * Clears paused and restarts the clock, so later durations count from the resume rather than
     * from construction.
     */
    public void resume() {
        paused = false;
        startTime = SystemClock.elapsedRealtime();
    }

}
