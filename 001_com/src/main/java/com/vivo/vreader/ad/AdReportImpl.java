/*
 * Routes the ad SDK's statistics calls into the app's reporting. Each report method first logs the
 * event with VLog, then hands it to a DataReportUtil variant (trace or single; delayed, default or
 * immediate), to StrictUploader for a single url, or to CarrierInfo for a url array. getParam
 * fetches a request parameter from the Wave security library for the SDK core context.
 */
package com.vivo.vreader.ad;

import android.text.TextUtils;

import com.vivo.ad.adsdk.report.StatisticsReporter;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VLog;
import com.vivo.security.Wave;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.dataanalytics.strictuploader.StrictUploader;
import com.vivo.vreader.weex.dataanalytics.cpd.CarrierInfo;

import java.util.Map;

public class AdReportImpl implements StatisticsReporter {
    @Override
    public String getParam(String key) {
        return Wave.getValueForGetRequest(AdSdkUtils.getCoreContext(), key);
    }

    @Override
    public void reportCustom(String event, Map<String, String> data) {
        VLog.d("AdDataAnalyticsUtil", "onTraceDelayEvent key=" + event + ",params =" + data);
         // Trace events sent here carry a fixed task type of 1; reportWithCode is the variant that
         // passes the caller's own type.
         DataReportUtil.reportTraceDelayed(event, 1, data);
    }

    @Override
    public void reportClick(String str, Map<String, String> map) {
        VLog.d("AdDataAnalyticsUtil", "onTraceImmediateEvent key=" + str + ",params =" + map);
        DataReportUtil.reportTraceImmediate(str, 1, map);
    }

    @Override
    public void reportDownload(String str, Map<String, String> map) {
        VLog.d("AdDataAnalyticsUtil", "onSingleDelayEvent key=" + str + ",params =" + map);
        DataReportUtil.reportSingleDefault(str, map);
    }

    @Override
    public void reportExposure(String str, Map<String, String> map) {
        VLog.d("AdDataAnalyticsUtil", "onSingleImmediateEvent key=" + str + ",params =" + map);
        // The second argument is null here, unlike the other DataReportUtil calls in this class.
        DataReportUtil.reportSingleImmediate(str, null, map);
    }

    @Override
    public void reportWithCode(String eventId, int taskType, Map<String, String> params) {
        VLog.d("AdDataAnalyticsUtil", "onTraceImmediateEvent eventId=" + eventId + ",taskType =" + taskType + ",params =" + params);
        DataReportUtil.reportTraceImmediate(eventId, taskType, params);
    }

    @Override
    public void reportCommon(Map<String, String> postParams) {
        VLog.d("AdDataAnalyticsUtil", "sendReqIgnoreResponse postParams=" + postParams);
    }

    @Override
    public void reportUrl(String url) {
        VLog.d("AdDataAnalyticsUtil", "reportMonitorUrl url=" + url);
        // Null or empty urls are dropped after logging, so StrictUploader never receives them.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        StrictUploader.getInstance().upload(url);
    }

    @Override
    public void reportUrls(String[] urls) {
        VLog.d("AdDataAnalyticsUtil", "reportH5CpcMonitorUrl url=" + urls);
        // urls must not be null, since length is read without a check; an empty array sends
        // nothing.
        if (urls.length > 0) {
            CarrierInfo.reportUrls(urls, "");
        }
    }

    @Override
    public void reportSimpleUrl(String url) {
        // Same path as reportUrl: empty urls are dropped and others go to StrictUploader.
        VLog.d("AdDataAnalyticsUtil", "strictUploader url=" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        StrictUploader.getInstance().upload(url);
    }
}
