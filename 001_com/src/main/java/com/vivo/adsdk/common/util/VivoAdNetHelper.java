/*
 * Sends ad tracking reports over HTTP and records how they turned out. Parameter reports build a
 * map and either hand it to ReportUtils or post it through ReportRequest. URL reports take a
 * ReporterInfo, add the retry count to the URL, build the final URL with HttpUtils.defineReplace,
 * optionally run HttpUtils.processUrl, and execute a ReportRequest whose Boolean result decides
 * success. For URL reports the shared AdDataManager singleton is updated after each send, and a
 * report that fails at retry time 0 is handed back to ReportUtils with retry time 1. Apart from
 * the log tag, no state is kept between calls.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.net.request.ReportRequest;
import com.vivo.ic.NetUtils;

import java.util.HashMap;

public class VivoAdNetHelper {
    private static final String TAG = "VivoAdNetHelper";

    /**
     * Adds the fields shared by splash reports; a null map or a null model adds nothing. When
     * ADModel.isTopView accepts the model's file tag, muuid takes the screen material id instead
     * of the material UUID.
     */
    private void appendCommonParams(HashMap<String, String> reqParams, ADModel mADModel) {
        if (reqParams == null || mADModel == null) {
            return;
        }
        reqParams.put("uuid", mADModel.getAdUUID());
        reqParams.put("token", mADModel.getToken());
        reqParams.put("puuid", mADModel.getPositionID());
        reqParams.put("muuid", ADModel.isTopView(mADModel.getFileTag()) ? mADModel.getMaterialIdOfScreen() : mADModel.getMaterialUUID());
        reqParams.put("reqTime", String.valueOf(mADModel.getLoadTimestamp()));
    }

    /**
     * Appends the retry count as adRetryMark, using & or ? depending on whether the URL already
     * has a query string. Example with times 2: "/r?a=1" becomes "/r?a=1&adRetryMark=2" and "/r"
     * becomes "/r?adRetryMark=2". A URL that already contains adRetryMark is returned unchanged.
     * reportUrl must not be null.
     */
    private String appendRequestTimes(String reportUrl, int times) {
        if (!reportUrl.contains("adRetryMark")) {
            if (reportUrl.contains("?")) {
                reportUrl += "&adRetryMark=" + times;
            } else {
                reportUrl += "?adRetryMark=" + times;
            }
        }
        return reportUrl;
    }

    /**
     * Reports the real display result of a splash ad as parameters. The fixed cfrom value and the
     * common fields go in first, then the caller's values. A null model only drops the common
     * fields; the report is still sent.
     */
    public void reportRealSplashADShowResult(ADModel mADModel, String result,
                                             int reason, String reqId, long loadTime, String launchType) {
        VADLog.d(TAG, "reportRealSplashADShowResult: " + reason + " loadTime:" + loadTime);
        if (mADModel != null) {
            VADLog.d(TAG, "reportRealSplashADDisplayResult: " + mADModel.getAdUUID() + " loadTime:" + loadTime);
        }
        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("cfrom", "112");
        appendCommonParams(reqParams, mADModel);
        reqParams.put("result", result);
        reqParams.put("reqId", reqId);
        reqParams.put("reason", String.valueOf(reason));
        reqParams.put("loadTime", String.valueOf(loadTime));
        reqParams.put("launchType", launchType);
        ReportUtils.sendReporter("https://adlog.example/ggjzmd", reqParams);
    }

    /**
     * Sends a dislike report to a templated URL. An empty URL or a connection type of 0 ends the
     * call without sending anything. Touch coordinates are fixed at -1. Unlike sendReportRequest,
     * the URL always goes through processUrl, and a failure is only logged, with no retry and no
     * stored record.
     */
    public void sendDislikeReport(Context context, String dislikeReportUrl, String dislikeId, int lockScreenState, int requestScene) {
        if (TextUtils.isEmpty(dislikeReportUrl)) {
            return;
        }
        int routerNetState = NetUtils.getConnectionType(context);
        if (routerNetState == 0) {
            return;
        }
        ReporterInfo reporterInfo = new ReporterInfo(0, -1, dislikeReportUrl, -1);
        reporterInfo.setDislike(dislikeId);
        reporterInfo.setLockscrnst(lockScreenState);
        reporterInfo.setOrder(requestScene);
        reporterInfo.setTouchX(-1.0f);
        reporterInfo.setTouchY(-1.0f);

        // The final URL is built from the template and reporterInfo, so the setters above must run
        // before this line.
        String formatedUrl = HttpUtils.defineReplace(dislikeReportUrl, reporterInfo);
        VADLog.w(TAG, "sendDislikeReport: " + formatedUrl);
        formatedUrl = HttpUtils.processUrl(formatedUrl);

        boolean success = false;
        // executeSilently returns an Object, and anything that is not a Boolean, including null,
        // counts as failure.
        Object result = ReportRequest.from().setUrl(formatedUrl).executeSilently();
        if (result instanceof Boolean)
            success = (Boolean) result;
        if (success) {
            VADLog.d(TAG, "sendDislikeReport success");
        } else {
            VADLog.d(TAG, "sendDislikeReport failure");
        }
    }

    /**
     * Posts a parameter map to reqUrl with general info appended. The result is only logged and
     * not returned, so callers cannot tell success from failure.
     */
    public void sendReportPoint(String reqUrl, HashMap<String, String> reqParams) {
        VADLog.w(TAG, "sendReportPoint, url: " + reqUrl);
        boolean success = false;
        Object result = ReportRequest.from()
                .setAppendGeneralInfo(true)
                .setUrl(reqUrl)
                .addPostParams(reqParams)
                .requestPost()
                .executeSilently();
        if (result instanceof Boolean)
            success = (Boolean) result;
        VADLog.d(TAG, "#####BigData report point is succ? " + success);
    }

    /**
     * Sends one URL report described by reporterInfo and returns whether it succeeded. An empty
     * URL or a connection type of 0 returns false without sending. The retry-marked URL stays
     * local and is not written back into reporterInfo. processUrl runs only for levels 1 and 3.
     */
    public boolean sendReportRequest(Context context, ReporterInfo reporterInfo) {
        String reportUrl = reporterInfo.getReportUrl();
        if (TextUtils.isEmpty(reportUrl)) {
            return false;
        }
        int routerNetState = NetUtils.getConnectionType(context);
        if (routerNetState == 0) {
            return false;
        }
        if (reporterInfo.getRetryTime() > 0) {
            reportUrl = appendRequestTimes(reportUrl, reporterInfo.getRetryTime());
        }
        VADLog.w(TAG, "sendReportRequest: " + reporterInfo);
        String formatedUrl = HttpUtils.defineReplace(reportUrl, reporterInfo);
        if ((reporterInfo.getLevel() == 1) || (reporterInfo.getLevel() == 3)) {
            formatedUrl = HttpUtils.processUrl(formatedUrl);
        }
        boolean success = false;
        Object result = ReportRequest.from().setUrl(formatedUrl).executeSilently();
        if (result instanceof Boolean)
            success = (Boolean) result;
        // On success, the stored event is marked by row id, level, type and timestamp, and the
        // platform show callback is notified. On failure, the retry is recorded through
        // AdDataManager. Only a report at retry time 0 is raised to 1 and queued again through
        // ReportUtils, so this method asks for an immediate resend only once per report.
        if (success) {
            VADLog.d(TAG, "#####report succ, level = " + reporterInfo.getLevel() + ", type = " + reporterInfo.getType()
                    + " row id = " + reporterInfo.getReportUrlRowID() + " retry time: " + reporterInfo.getRetryTime());
            AdDataManager.getInstance().markReportEvent(reporterInfo.getReportUrlRowID(),
                    reporterInfo.getLevel(), reporterInfo.getType(), reporterInfo.getReportTimeStamp());
            reporterInfo.notifyPlatformAdShowSuc();
        } else {
            VADLog.e(TAG, "#####report error report fail level = " + reporterInfo.getLevel() + ", type = "
                    + reporterInfo.getType() + ", row id = " + reporterInfo.getReportUrlRowID());
            AdDataManager.getInstance().recordReportFailRetryTime(reporterInfo);
            if (reporterInfo.getRetryTime() == 0) {
                VADLog.d(TAG, "retry time is 0, do retry right now");
                reporterInfo.setRetryTime(1);// if not retry, set retry time
                ReportUtils.sendReporter(reporterInfo);
            }
        }
        return success;
    }

    /**
     * Sends a visibility report. Unlike sendReportRequest, the retry-marked URL is stored back
     * into reporterInfo, and processUrl runs only for level 1. The stored data is deleted once the
     * send succeeds or the retry time has reached 5. Otherwise the retry count is updated, and a
     * report at retry time 0 is resent once with retry time 1. Example: a failed send at retry
     * time 5 is deleted, while one at retry time 3 only has its count updated.
     */
    public void sendVisiableReportRequest(Context context, ReporterInfo reporterInfo) {
        String reportUrl = reporterInfo.getReportUrl();
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        int routerNetState = NetUtils.getConnectionType(context);
        if (routerNetState == 0) {
            return;
        }
        if (reporterInfo.getRetryTime() > 0) {
            reportUrl = appendRequestTimes(reportUrl, reporterInfo.getRetryTime());
        }
        reporterInfo.setReportUrl(reportUrl);
        VADLog.w(TAG, "sendVisiableReportRequest: " + reporterInfo);
        String formatedUrl = HttpUtils.defineReplace(reportUrl, reporterInfo);
        if (reporterInfo.getLevel() == 1) {
            formatedUrl = HttpUtils.processUrl(formatedUrl);
        }
        boolean success = false;
        Object result = ReportRequest.from().setUrl(formatedUrl).executeSilently();
        if (result instanceof Boolean)
            success = (Boolean) result;
        if (success || (reporterInfo.getRetryTime() >= 5)) {
            if (success) {
                VADLog.d(TAG, "上报成功 删除之");
            } else {
                VADLog.d(TAG, "超过上报次数 删除之");
            }
            AdDataManager.getInstance().deleteVisiableReportReportData(reporterInfo);
        } else {
            VADLog.e(TAG, "#####report error report fail level = " + reporterInfo.getLevel() + ", type = "
                    + reporterInfo.getType() + ", row id = " + reporterInfo.getReportUrlRowID());
            AdDataManager.getInstance().updateVisiableReportRetryTimes(reporterInfo);
            if (reporterInfo.getRetryTime() == 0) {
                VADLog.d(TAG, "retry time is 0, do retry right now");
                reporterInfo.setRetryTime(1);// if not retry, set retry time
                ReportUtils.sendVisiableReporter(reporterInfo);
            }
        }
    }
}
