/*
 * Builds one analytics event for an image load and sends it through DataReportUtil under a fixed
 * event id. Optional fields are added only when non-empty, and the current network name is mapped
 * to a numeric type.
 */
package com.vivo.vreader.common.glide.ImageReport;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.utils.NetworkUtilities;

import java.util.HashMap;

public class ImageLoadReporter {

    /**
     * Static and kept between calls. It starts at -1, and a network name that matches no case
     * leaves the previous value in place, so the last recognised type is carried forward.
     */
    public static int netType = -1;

    public static void reportLoading(String buriedPoint, String loadingResult, String errorReason, String picUrl, String picSize, long netTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("loading_frame", buriedPoint);
        params.put("loading_result", loadingResult);

        // An empty or null string leaves the key out entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(errorReason)) {
            params.put("error_reason", errorReason);
        }

        if (!TextUtils.isEmpty(picUrl)) {
            params.put("pic_url", picUrl);
        }

        if (!TextUtils.isEmpty(picSize)) {
            params.put("pic_size", picSize);
        }
        String netTypeStr = NetworkUtilities.getNetworkTypeName(AdSdkUtils.getAppContext());
        switch (netTypeStr) {
            case "wifi":
                netType = 0;
                break;
            case "2g":
                netType = 2;
                break;
            case "3g":
                netType = 3;
                break;
            case "4g":
                netType = 4;
                break;
            case "5g":
                netType = 5;
                break;
            case "unknown":
                netType = -1;
                break;
            default:
                break;
        }
        params.put("net_type", String.valueOf(netType));

        // The caller's measured duration in milliseconds, sent as a decimal string.
        params.put("loading_duration", "" + netTime);

        DataReportUtil.reportSingleDefault("00366|216", params);
    }
}
