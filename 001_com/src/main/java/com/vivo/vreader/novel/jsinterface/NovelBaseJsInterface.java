/*
 * JavaScript-callable methods that let the web page fetch common request parameters, write debug
 * logs and report analytics events. reportEvent checks the event id on the calling thread. It then
 * posts the JSON parsing and reporting as a task tagged with this object's hash code, and the
 * config flags inside that task pick which report call runs.
 */
package com.vivo.vreader.novel.jsinterface;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class NovelBaseJsInterface {
    @JavascriptInterface
    public String getCommonParams() {
        // Serialises the JSON from NovelUtils.buildCommonJson for the page.
        JSONObject normal = NovelUtils.buildCommonJson();
        return normal.toString();
    }

    /**
     * 打印日志
     */
    @JavascriptInterface
    public void log(String tag, String info) {
        VivoLog.debug(tag, info);
    }

    @JavascriptInterface
    public void reportEvent(String eventId, final String config, final String data) {

        VivoLog.debug("NOVEL_NovelBaseJsInterface", "reportEvent : eventId = " + eventId + "  , eventType = " + config + " , data = " + data);
        // An empty event id is rejected before anything is posted.
        if (TextUtils.isEmpty(eventId)) {
            VivoLog.warn("NOVEL_NovelBaseJsInterface","reportEvent failed, eventId = " + eventId);
            return;
        }
        // The token is this instance's hash code as a string.
        ThreadManager.getInstance().postWithToken(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HashMap<String, String> extraData = new HashMap<>();
                            // Each key in the data object becomes a string entry, and keys that
                            // are empty are skipped.
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject params = new JSONObject(data);
                                Iterator<String> iterator = params.keys();
                                while (iterator != null && iterator.hasNext()) {
                                    String key = iterator.next();
                                    if (!TextUtils.isEmpty(key)) {
                                        extraData.put(key, params.getString(key));
                                    }
                                }
                            }
                            // Added after the page's keys, so it replaces any page-sent key with
                            // the same name.
                            extraData.put("recommended_switch", NovelUtils.getPersonalRecommendValue());
                            // All three flags default to 2 when config is empty or a key is
                            // missing.
                            int eventType = 2;
                            int eventSubType = 2;
                            int isJumpEvent = 2;

                            if (!TextUtils.isEmpty(config)) {
                                JSONObject jsonData = new JSONObject(config);
                                // The "isDelay" key fills eventType and the "eventType" key fills
                                // eventSubType.
                                eventType = JsonUtils.getIntOrDefault("isDelay", jsonData, 2);
                                eventSubType = JsonUtils.getIntOrDefault("eventType", jsonData, 2);
                                isJumpEvent = JsonUtils.getIntOrDefault("isJumpEvent", jsonData, 2);
                            }

                            // isDelay 1 uses the delayed calls and 2 the immediate ones. For
                            // eventType 1, a trace is sent whose second argument is 2 for a jump
                            // event and 1 otherwise, followed by a cash-task report. For eventType
                            // 2, the delayed path sends a single default report plus a cash-task
                            // report, and the immediate path sends a silent event. Other values
                            // report nothing. Example: {"isDelay":2,"eventType":1,"isJumpEvent":1}
                            // calls reportTraceImmediate(eventId, 2, ...) and then
                            // reportToCashTask.
                            if (eventType == 1) {
                                if (eventSubType == 1) {
                                    if (isJumpEvent == 1) {
                                        DataReportUtil.reportTraceDelayed(eventId, 2, extraData.isEmpty() ? null : extraData);
                                    } else {
                                        DataReportUtil.reportTraceDelayed(eventId, 1, extraData.isEmpty() ? null : extraData);
                                    }
                                    NovelReaderUtils.reportToCashTask(eventId, extraData.isEmpty() ? null : extraData);
                                } else if (eventSubType == 2) {
                                    DataReportUtil.reportSingleDefault(eventId, extraData.isEmpty() ? null : extraData);
                                    NovelReaderUtils.reportToCashTask(eventId, extraData.isEmpty() ? null : extraData);
                                }
                            } else if (eventType == 2) {
                                if (eventSubType == 1) {
                                    if (isJumpEvent == 1) {
                                        DataReportUtil.reportTraceImmediate(eventId, 2, extraData.isEmpty() ? null : extraData);
                                    } else {
                                        DataReportUtil.reportTraceImmediate(eventId, 1, extraData.isEmpty() ? null : extraData);
                                    }
                                    NovelReaderUtils.reportToCashTask(eventId, extraData.isEmpty() ? null : extraData);
                                } else if (eventSubType == 2) {
                                    NovelReaderUtils.reportSilentEvent(eventId, extraData.isEmpty() ? null : extraData);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, String.valueOf(hashCode()));
    }

}
