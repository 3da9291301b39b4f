/*
 * Passes playback events of a custom-rendered Pangle feed video to the SDK's CustomizeVideo and
 * also reports each event to the ad logs. Break, finish and pause build a parameter map sent
 * through ReportUtils, while start, continue and load are reported through AdClickReporter. adType
 * is fixed in the constructor: 2 for a draw response and 1 otherwise. A finish marks every later
 * start as a replay.
 */
package com.vivo.adsdk.ads.group.tt.base;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.vivo.adsdk.ads.group.tt.draw.DrawResponseExt;
import com.vivo.adsdk.ads.group.tt.nativead.NativeResponseExt;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.reportsdk.report.video.AdClickReporter;

import java.util.HashMap;

public class VCustomVideo {

    public final static int LOAD_RESULT_SUCCESS = 1;
    public final static int LOAD_RESULT_FAIL = 0;

    /**
     * Set by reportVideoFinish and never cleared, so every start after the first finish is
     * reported with state 2 instead of 0.
     */
    private boolean hasReplay = false;

    private final int adType;
    private final TTFeedAd.CustomizeVideo customizeVideo;
    private final NativeResponseExt mNativeResponseExt;

    public VCustomVideo(TTFeedAd.CustomizeVideo customizeVideo, NativeResponseExt nativeResponseExt) {
        this.customizeVideo = customizeVideo;
        this.mNativeResponseExt = nativeResponseExt;

        // A null response fails the instanceof check and gets type 1.
        if (nativeResponseExt instanceof DrawResponseExt) {
            adType = 2;
        } else {
            adType = 1;
        }
    }

    public String getVideoUrl() {
        return customizeVideo.getVideoUrl();
    }

    public void reportVideoBreak(long playDuration, long totalDuration) {
        // The SDK receives only playDuration; totalDuration goes only into the log parameters.
        customizeVideo.reportVideoBreak(playDuration);
        NativeResponseExt nativeResponseExt = mNativeResponseExt;
        int adType = this.adType;
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_type", "" + adType);
        params.put("call_type", "2");
        params.put("play_duration", "" + playDuration);
        params.put("total_duration", totalDuration + "");
        // The cfrom value tells the events apart: 014 for a break, 013 for a finish and 012 for a
        // pause.
        params.put("cfrom", "014");
        // Position id and token are added only when a response was supplied; otherwise the report
        // is sent without them.
        if (nativeResponseExt != null) {
            params.put("puuid", nativeResponseExt.getPositionId());
            params.put("token", nativeResponseExt.getToken());
        }
        ReportUtils.sendReporter("https://adlog.example", params);
    }

    public void reportVideoContinue(long totalDuration) {
        customizeVideo.reportVideoContinue(totalDuration);
        AdClickReporter.reportVideoState(mNativeResponseExt, adType, 1, 2);
    }

    public void reportVideoFinish() {
        customizeVideo.reportVideoFinish();
        NativeResponseExt nativeResponseExt = mNativeResponseExt;
        int adType = this.adType;
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_type", "" + adType);
        params.put("call_type", "2");
        params.put("cfrom", "013");
        if (nativeResponseExt != null) {
            params.put("puuid", nativeResponseExt.getPositionId());
            params.put("token", nativeResponseExt.getToken());
        }
        ReportUtils.sendReporter("https://adlog.example", params);
        hasReplay = true;

    }


    public void reportVideoLoadSuccess(int result, String msg) {
        AdClickReporter.reportVideoLoad(mNativeResponseExt, adType, result, "", 2);
    }

    public void reportVideoPause(long totalDuration) {
        customizeVideo.reportVideoPause(totalDuration);
        NativeResponseExt nativeResponseExt = mNativeResponseExt;
        int adType = this.adType;
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_type", "" + adType);
        params.put("call_type", "2");
        params.put("cfrom", "012");
        if (nativeResponseExt != null) {
            params.put("puuid", nativeResponseExt.getPositionId());
            params.put("token", nativeResponseExt.getToken());
        }
        ReportUtils.sendReporter("https://adlog.example", params);
    }

    public void reportVideoStart() {
        customizeVideo.reportVideoStart();
        // The first play reports state 0, and any start after a finish reports state 2; continue
        // uses state 1.
        if (!hasReplay) {
            AdClickReporter.reportVideoState(mNativeResponseExt, adType, 0, 2);
        } else {
            AdClickReporter.reportVideoState(mNativeResponseExt, adType, 2, 2);
        }
    }


}
