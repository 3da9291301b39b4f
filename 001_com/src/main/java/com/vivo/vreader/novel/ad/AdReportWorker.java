/*
 * Sends ad click and exposure reports and guards against duplicates in two ways. The first monitor
 * report per ad unique key is gated by the exposedKeys and clickedKeys sets. New-platform reports
 * are throttled by posting a delayed message on a private background handler and skipping any
 * report whose message code is still pending. Exposure start times are kept so the matching end
 * report can carry a duration. The other methods build extra-data maps for parser errors, failed
 * checks and CPD events and pass them to the reporting utilities.
 */
package com.vivo.vreader.novel.ad;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.download.btn.AppDownloadButton;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ViewAnimUtils;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.ad.IncentiveAdManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.event.PageViewEvent;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.weex.dataanalytics.cpd.CarrierInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReportWorker {
    /**
     * Created on the first getInstance call and reused afterwards; creation is not synchronized.
     */
    public static AdReportWorker instance;
    /**
     * Runs on its own HandlerThread and handles no messages; pending messages only act as 2-second
     * markers that hasMessages checks to drop repeated reports.
     */
    public Handler handler;
    /**
     * Maps an exposure-start key to its adjusted start time in milliseconds; the entry is removed
     * when the matching end is reported.
     */
    public HashMap<String, Long> exposureStartTimes;
    /**
     * Keys whose monitor exposure was already sent; ad unique keys and CPD tokens share this set.
     */
    public final Set<String> exposedKeys = new HashSet<>();
    /**
     * Ad unique keys whose monitor click was already sent.
     */
    public final Set<String> clickedKeys = new HashSet<>();

    public enum ReportAction {
        exposureStart,
        exposureEnd
    }

    public AdReportWorker() {
        // Started before getLooper is called, because getLooper returns null for a thread that is
        // not alive.
        HandlerThread thread = new HandlerThread("novel_AdReportWorker_vthread_wrapper");
        thread.start();
        handler = new Handler(thread.getLooper());
        exposureStartTimes = new HashMap<>();
    }

    public static AdReportWorker getInstance() {
        if (instance == null) {
            instance = new AdReportWorker();
        }
        return instance;
    }

    /**
     * 点击
     */
    public void reportViewClick(AdObject ad, int[] pos2, int[] pos, View view, int scene) {
        reportClick(ad, pos2, pos, null, view, scene);
    }

    /**
     * 下载按钮点击
     */
    public void reportButtonClick(AdObject ad, int[] pos2, int[] pos, AppDownloadButton button, View view) {
        reportClick(ad, pos2, pos, button, view, 6);
    }

    /**
     * 上报点击
     */
    public void reportClick(AdObject ad, int[] pos2, int[] pos, AppDownloadButton button, View view, int scene) {
        //拼接点击位置数据的json字符串
        JSONObject jsonObject = new JSONObject();
        // pos2 fills x/y and pos fills real_x/real_y, so each needs at least two entries; the
        // view's visible bounds supply the four corner fields. On a JSONException the fields put
        // so far are still sent.
        try {
            jsonObject.put("x", pos2[0]);
            jsonObject.put("y", pos2[1]);
            jsonObject.put("real_x", pos[0]);
            jsonObject.put("real_y", pos[1]);
            int[] rect = ViewAnimUtils.getVisibleBounds(view);
            jsonObject.put("lt_x", rect[0]);
            jsonObject.put("lt_y", rect[1]);
            jsonObject.put("rb_x", rect[2]);
            jsonObject.put("rb_y", rect[3]);
            // Derived from the download button state. Example: state 1 gives clickarea 2 plus
            // button_name from its text; any other state, or no button, leaves 0.
            int clickArea = 0;
            if (button != null) {
                if (button.getState() == 0) {
                    //右侧按钮
                    clickArea = 1;
                }
                if (button.getState() == 1) {
                    //左侧按钮
                    clickArea = 2;
                }
                if (button.getState() == 0 || button.getState() == 1) {
                    jsonObject.put("button_name", button.getText().toString());
                }
            }
            jsonObject.put("clickarea", clickArea);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String clickExtraData = jsonObject.toString();
        // Reports only for a non-null ad whose sign check passes. The new-platform click always
        // passes area 0; the computed area travels only inside the JSON.
        if (ad != null && ad.checkSign()) {
            getInstance().reportNewPlatformClick(AdSdkUtils.getCoreContext(), ad, clickExtraData, 0, String.valueOf(scene));

            // 从SP获取开关状态，默认为false。
            if (!clickedKeys.contains(ad.getAdUniqueKey())
                    || BookshelfSp.SP.getBoolean("key_ad_repeat_check_remove_switch", false)) {
                // The monitor click goes out once per unique key, or on every click when the
                // repeat-check switch is on; reportClicked below runs every time.
                clickedKeys.add(ad.getAdUniqueKey());
                ad.reportMonitorClicked(AdSdkUtils.getCoreContext(), clickExtraData);
            }
            ad.reportClicked(0, clickExtraData, String.valueOf(scene));
            if (ad.mCacheAd != null) {
                ad.mCacheAd.markClicked();
            }
        }
    }

    /**
     * 新平台点击
     *
     * @param clickExtraData sdk所需要的extradata数据
     * @param clickArea      点击区域 0、卡片 1、右侧按钮 2、左侧按钮
     */
    public void reportNewPlatformClick(Context context, AdObject adObject, String clickExtraData, int clickArea, String reportFrom) {
        if (adObject == null)
            return;
        // Example: clicks on the same ad at 0 s and 1.5 s send one report, since the first posted
        // a 2000 ms message under the key's hash; a click at 2.1 s reports again. Keys with equal
        // hash codes share one window.
        String key = NovelUtils.buildAdKey(adObject);
        /* 默认2s防二次点击，若开发者需要更大力度防重，需要额外限制处理 */
        if (handler.hasMessages(key.hashCode())) {
            return;
        }
        adObject.reportMonitorClickedNewPlatform(context, clickExtraData, reportFrom);
        adObject.reportClickedNewPlatform(context, clickArea, clickExtraData, reportFrom);
        // Posted only after reporting, so a dropped click does not extend the window.
        handler.sendEmptyMessageDelayed(key.hashCode(), 2000);
    }

    public void reportExposure(AdObject ad, String scene, Map<String, String> extraMap) {
        reportExposureInternal(ad, scene, extraMap, null, 0);
    }

    public void reportExposureWithPosition(AdObject ad, String scene, Map<String, String> extraMap, int[] position) {
        reportExposureInternal(ad, scene, extraMap, position, 0);
    }

    public void reportExposureInternal(AdObject ad, String scene, Map<String, String> extraMap, int[] position, int exposedType) {
        if (ad == null || !ad.checkSign()) {
            return;
        }

        // The monitor exposure is sent once per unique key, while reportExposed below runs on
        // every call.
        if (!exposedKeys.contains(ad.getAdUniqueKey())) {
            exposedKeys.add(ad.getAdUniqueKey());
            ad.reportMonitorExposed(AdSdkUtils.getCoreContext(), position, exposedType);
        }
        // A caller-supplied map is changed in place, and its scene entry is overwritten.
        if (extraMap == null) extraMap = new HashMap<>();
        extraMap.put("scene", scene);
        ad.reportExposed(0, "", extraMap);
    }

    /**
     * 上报小说曝光
     */
    public void reportNewPlatformExposure(Context context, AdObject ad, int action, int exposedType, String reportFrom,
                                          String extraData) {
        /* 默认2s防二次曝光 */
        if (handler.hasMessages(ad.hashCode())) {
            return;
        }
        // Throttled by the ad object's hashCode rather than a built key. Action 1 reports a start
        // and action 2 an end; any other value sends nothing but still opens the 2-second window
        // below.
        if (action == 1) {
            ad.reportMonitorExposedNewPlatform(context, ReportAction.exposureStart);
            ad.reportExposedNewPlatform(context, exposedType, "013|002|96|216", reportFrom, extraData);
        } else if (action == 2) {
            ad.reportMonitorExposedNewPlatform(context, ReportAction.exposureEnd);
            ad.reportExposedNewPlatform(context, exposedType, "013|002|97|216", reportFrom, extraData);
        }
        handler.sendEmptyMessageDelayed(ad.hashCode(), 2000);
    }

    public void reportParserError(AdObject adObject) {
        VivoLog.d("NOVEL_AdReportWorker", "reportAdParserErrorEvent: " + adObject.toString());

        // Falls back to the video id when materials is absent, so one of the two must exist; an
        // empty id is sent as an empty string.
        String materialIds;
        if (adObject.materials != null) {
            materialIds = adObject.materials.uuid;
        } else {
            materialIds = adObject.adVideo.videoId;
        }

        String adId = adObject.adUuid;
        String posId = adObject.positionId;
        String adToken = adObject.token;
        int adType = adObject.adType;
        int adStyle = adObject.adStyle;

        Map<String, String> extraMap = com.android.tools.r8.a_2.m0("id", adId, "positionid", posId);
        extraMap.put("token", adToken);
        extraMap.put("materialids", TextUtils.isEmpty(materialIds) ? "" : materialIds);
        extraMap.put("adType", String.valueOf(adType));
        extraMap.put("adStyle", String.valueOf(adStyle));

        NovelReaderUtils.reportSilentEvent("00492|216", extraMap);
    }

    /**
     * 上报沉底广告曝光埋点
     */
    public void reportBottomCpdExposure(CpdAdObject cpdAdObject, String novelId, String eventId) {
        // Deduplicated by CPD token in the set shared with ad exposures; the event is sent with
        // position 0 and the novel id.
        if (!exposedKeys.contains(cpdAdObject.token)) {
            exposedKeys.add(cpdAdObject.token);
            VivoLog.d("NOVEL_AdReportWorker", "reportBottomCpdAdExpose");
            reportCpdEventWithNovelId(cpdAdObject, novelId, 0, eventId);
        }
    }

    /**
     * 聚合sdk上报埋点需要的参数
     */
    public void fillCpdReportParams(Map<String, String> extraMap,
                                    CpdAdObject adObject,
                                    int pageIndex,
                                    String eventId) {
        extraMap.put("appid", String.valueOf(adObject.appId));
        extraMap.put("app_nm", adObject.cnName);
        extraMap.put("app_describe", adObject.desc);
        extraMap.put("app_type", adObject.typeName);
        extraMap.put("apppkg", adObject.packageName);
        extraMap.put("cp", String.valueOf(adObject.cp));
        extraMap.put("cpdps", adObject.cpdps);
        extraMap.put("pos_no", String.valueOf(pageIndex));
        // Sends the event here, so callers only build the map and pass it in.
        NovelReaderUtils.reportEventImmediate(eventId, extraMap);
    }

    /**
     * 上报广告检查失败
     */
    public void reportCheckAdFailed(AdObject adObject, String failCode) {
        VivoLog.i("NOVEL_AdReportWorker", "reportCheckAdFailed, reason:" + failCode);
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("id", adObject.adUuid);
        reportMap.put("positionid", adObject.positionId);
        String materialIds;
        if (adObject.materials == null) {
            materialIds = adObject.adVideo.videoId;
        } else {
            materialIds = adObject.materials.uuid;
        }
        reportMap.put("materialids", materialIds);
        reportMap.put("token", adObject.token);
        reportMap.put("reason", failCode);

        // The same map goes to both the default data report and the cash task report under one
        // event id.
        DataReportUtil.reportSingleDefault("00451|216", reportMap);
        NovelReaderUtils.reportToCashTask("00451|216", reportMap);
    }

    /**
     * cpd 聚合渠道上报
     *
     * @param cpd      cpdAdObject 数据
     * @param position 当前阅读页数
     * @param eventId  上报事件id
     */
    public void reportCpdEvent(CpdAdObject cpd, int position, String eventId) {
        if (cpd == null) {
            return;
        }
        Map<String, String> extraMap = new HashMap<>();
        fillCpdReportParams(extraMap, cpd, position, eventId);
    }

    /**
     * cpd 聚合渠道上报
     *
     * @param cpd      cpdAdObject 数据
     * @param position 当前阅读页数
     * @param eventId  上报事件id
     */
    public void reportCpdEventWithNovelId(CpdAdObject cpd, String novelId, int position, String eventId) {
        if (cpd == null) {
            return;
        }
        // Starts the map with novel_id before the shared CPD fields are added and the event is
        // sent.
        Map<String, String> extraMap = com.android.tools.r8.a_2.l0("novel_id", novelId);
        fillCpdReportParams(extraMap, cpd, position, eventId);
    }

    /**
     * cpd 上报监测链接
     *
     * @param cpd cpdAdObject 数据
     */
    public void reportCpdMonitorUrls(CpdAdObject cpd) {
        // Nothing is sent for a null CPD or an empty monitor list; the URLs go out with the app
        // version name.
        if (cpd == null || GeneralUtils.isListEmpty(cpd.monitorUrls)) {
            return;
        }
        CarrierInfo.reportMonitorUrls(cpd.monitorUrls.toArray(new String[0]), cpd.versionName);
    }

    public final void reportExposureAction(ReportAction action, AdObject adObject, String key, int exposedType, String reportFrom, Map<String, String> extraData, int expoProgress) {
        // No pending-message check happens here; callers such as reportReaderAdShow make it before
        // a start.
        if (action == ReportAction.exposureStart) {
            adObject.reportMonitorExposedNewPlatform(AdSdkUtils.getCoreContext(), ReportAction.exposureStart);
            adObject.reportExposedNewPlatform(AdSdkUtils.getCoreContext(), exposedType, "013|002|96|216", "", reportFrom, extraData);
            // Backdates the start by expoProgress so the duration covers exposure already shown.
            // Example: now 10000 with expoProgress 500 stores 9500; an end at 12000 gives 2500.
            exposureStartTimes.put(key, System.currentTimeMillis() - expoProgress);
            handler.sendMessageDelayed(buildMessage(key), 2000);

        } else if (action == ReportAction.exposureEnd) {
            // The start time is stored under the start form of the key, so the end key is mapped
            // back before lookup. A missing start gives 0, and a clock that went backwards is
            // clamped to 0.
            String startKey = NovelUtils.replaceExposureEndAction(key);
            Long startTime = exposureStartTimes.get(startKey);
            long duration;
            if (startTime == null) {
                duration = 0;
            } else {
                duration = System.currentTimeMillis() - startTime;
                duration = duration >= 0 ? duration : 0;
            }
            adObject.duration = String.valueOf(duration);
            adObject.reportMonitorExposedNewPlatform(AdSdkUtils.getCoreContext(), ReportAction.exposureEnd);
            adObject.reportExposedNewPlatform(AdSdkUtils.getCoreContext(), exposedType, "013|002|97|216", "", reportFrom, extraData);
            exposureStartTimes.remove(startKey);
            // Both branches open a 2-second window keyed by the hash of the key passed in.
            handler.sendMessageDelayed(buildMessage(key), 2000);
        }
    }

    private Message buildMessage(String key) {
        // Takes a pooled message; only what matters, because the handler just holds it until it
        // expires.
        Message message = Message.obtain();
        message.what = key.hashCode();
        message.obj = null;
        return message;
    }

    public void reportIncentiveEntranceClick(AdObject adObject, int position) {
        VivoLog.i("NOVEL_AdReportWorker", "reportIncentiveVideoEntranceClick");
        if (adObject != null && adObject.checkSign()) {
            //按钮点击数据上报
            adObject.reportIncentiveVideoEntranceClick();
            // Position 3 keeps its cached ad; every other position drops it and requests a new
            // one.
            IncentiveAdManager incentiveAdManager = IncentiveAdManager.forPosition(position);
            if (incentiveAdManager.position != 3) {
                incentiveAdManager.cachedAd = null;
                incentiveAdManager.requestAd();
            }
        }
    }

    public void reportReaderAdShow(int callFrom, AdObject adObject, String novelId, int expoProgress, PageViewEvent pageViewEvent) {
        HashMap<String, String> extraData = new HashMap<>();
        // expomutual is 1 in scroll-turn mode and 2 otherwise.
        extraData.put("expomutual", ReaderSettings.getInstance().scrollTurn ? "1" : "2");
        extraData.put("bookID", novelId);
        // Only callFrom 1 sends exposure reports and records the OCPC behaviour. The expose count
        // below rises on every call, so adObject must be non-null.
        if (callFrom == 1) {
            // Page view offsets become the exposure position, and expoProgress is passed as the
            // exposed type.
            getInstance().reportExposureInternal(adObject, String.valueOf(6), extraData, pageViewEvent == null ? null : pageViewEvent.offsets, expoProgress);
            AdReportWorker worker = getInstance();
            String exposureKey = NovelUtils.buildAdActionKey(adObject, AdReportWorker.ReportAction.exposureStart);
            // Skips the start report while the 2-second window for this start key is still open.
            if (!worker.handler.hasMessages(exposureKey.hashCode())) {
                worker.reportExposureAction(AdReportWorker.ReportAction.exposureStart,
                        adObject,
                        exposureKey,
                        0,
                        String.valueOf(6),
                        extraData,
                        expoProgress);
            }
            NovelOCPCManager.getInstance().recordBehavior(0, NovelOCPCManager.buildAdFromAdObject(adObject.getAdvertiserScene(), adObject));
        }
        if (adObject.mCacheAd != null) {
            adObject.mCacheAd.increaseExposeCount();
        }
    }

    public void reportReceiveAd(AdObject adObject) {
        VivoLog.i("NOVEL_AdReportWorker", "reportReceiveAd");
        if (adObject.checkSign()) {
            adObject.reportReceiveAd();
        }
    }

    public void reportReceiveAdChannelTicket(AdObject adObject) {
        VivoLog.i("NOVEL_AdReportWorker", "reportReceiveAdChannelTicket");
        if (adObject.checkSign()) {
            adObject.reportReceiveAdChannelTicket();
        }
    }
}
