/*
 * Reports a small-video ad exposure. The monitor-URL show report fires once per template through
 * its hasExposure flag. A trace event with the ad's token, ids and a client timestamp is sent on
 * every call.
 */
package com.vivo.adsdk.report.smallvideo;

import android.text.TextUtils;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.report.AdMonitorUrlReportManger;
import com.vivo.adsdk.vivo.model.VivoAdModel;

import java.util.HashMap;
import java.util.Map;

public class AdSmallVideoReportUtils {

    public static final String TAG = "AdSmallVideoReportUtils";

    public static void reportSmallVideoAdExposed(VivoAdTemplate vivoAdTemplate) {
        if (vivoAdTemplate == null) {
            return;
        }
        VivoAdModel vivoAdModel = vivoAdTemplate.getAdModel();
        if (vivoAdModel == null) {
            return;
        }
        // Only this monitor report is guarded by the flag; the trace event below still goes out on
        // repeated calls.
        if (!vivoAdTemplate.hasExposure) {
            AdMonitorUrlReportManger.reportAdShow(vivoAdModel);
            vivoAdTemplate.hasExposure = true;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", vivoAdModel.token);
        params.put("uuid", vivoAdModel.docId);
        // muuid is never null: null or empty material ids become "".
        params.put("muuid", !TextUtils.isEmpty(vivoAdModel.materialids) ? vivoAdModel.materialids : "");
        params.put("puuid", vivoAdModel.positionId);
        // Wall-clock milliseconds, unlike the elapsed-realtime durations used on detail pages.
        String currentTime = String.valueOf(System.currentTimeMillis());
        params.put("clientTimestamp", currentTime);
        AdSdk.getInstance().getAnalyticsUtil().onTraceImmediateEvent("120|008|02|216", params);
    }

}
