/*
 * Builds the common parameter map for novel ad video analytics from a NovelAdInfo and sends a
 * delayed trace event when an incentive video fails to play.
 */
package com.vivo.adsdk.video.player.report;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.video.player.model.FeedsAdVideoItem;
import com.vivo.android.base.log.LogUtils;
import com.vivo.content.common.download.novel.NovelAdInfo;

import java.util.HashMap;
import java.util.Map;

public class VideoReportUtils {
    public static final String TAG = "VideoReportUtils";

    /**
     * Event id for incentive-video play failure, sent by reportNovelIncentiveVideoPlayFail.
     */
    public static final String KEY_INCENTIVE_VIDEO_EXPOSURE_FAIL = "025|010|02|216";

    public static Map<String, String> getCommonReportParams(NovelAdInfo adInfo,
                                                             boolean isIncentiveVideo) {
        LogUtils.i(TAG, "getCommonReportParams");
        HashMap<String, String> reportParams = new HashMap<>();
        // A null adInfo yields an empty but mutable map, so callers can still add keys such as
        // "reason".
        if (adInfo == null) return reportParams;
        reportParams.put("id", adInfo.id);
        reportParams.put("positionid", adInfo.positionId);
        reportParams.put("token", adInfo.token);
        // Only materialIds is defaulted to ""; id, positionid and token go in as they are and may
        // be null, since HashMap accepts null values.
        String materialIds = adInfo.materialIds == null ? "" : adInfo.materialIds;
        // The key name depends on the flag: "materialid" for incentive video, "materialids"
        // otherwise.
        if (isIncentiveVideo) {
            reportParams.put("materialid", materialIds);
        } else {
            reportParams.put("materialids", materialIds);
        }
        return reportParams;
    }

    /**
     * Always builds incentive-style parameters, then adds the failure reason. adItem itself must
     * be non-null, but a null ad info still sends a map holding only "reason".
     */
    public static void reportNovelIncentiveVideoPlayFail(FeedsAdVideoItem adItem, String reason) {
        Map<String, String> reportParams = VideoReportUtils.getCommonReportParams(adItem.getAdInfo(), true);
        reportParams.put("reason", reason);
        AdSdk.getInstance().getAnalyticsUtil().onTraceDelayEvent(KEY_INCENTIVE_VIDEO_EXPOSURE_FAIL,
                reportParams);
    }
}
