/*
 * Builds and sends flat string-to-string event reports across an ad's lifecycle: request hand-offs
 * between media, SDK and SSP, view creation and exposure, clicks, deep-link attempts, landing-page
 * visits, playback, close and feedback. Each public method fills a fresh HashMap with its own
 * fields plus a fixed cfrom code, then hands the map and a per-event URL to
 * ReportUtils.sendReporter. When an ADModel is present, appendCommon adds the shared ad
 * identifiers first, so later puts under the same key override them. Values go through + "", so a
 * null argument is sent as the text "null". clickAd and callDeeplink build their maps inside a
 * Callable given to ThreadUtils.submitOnExecutor, while every other method calls sendReporter
 * directly on the caller's thread.
 */
package com.vivo.adsdk.ads.unified.patch.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADDeepLink;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.Utils;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.reportsdk.ReportManager;

import java.util.HashMap;
import java.util.concurrent.Callable;

public final class PatchDataReportUtil {

    /**
     * Keys for the report maps. Several share one wire name: STYLE_REASON, REASON, DP_REASON and
     * FEEDBACK_REASON all equal "reason", and FEED_AD_CLICK_AREA and LANDING_CLICK_AREA both equal
     * "clickarea", so a map that receives two of them keeps only the last put.
     */
    public static final String AD_UUID = "ad_Uuid";
    public static final String AD_TOKEN = "ad_Token";
    public static final String AD_PSTUUID = "ad_Pstuuid";
    public static final String AD_MUUID = "ad_Muuid";
    public static final String AD_REQID = "ad_Reqid";
    public static final String AD_TYPE = "ad_Type";
    public static final String AD_STYLE = "ad_Style";
    public static final String REAL_STYLE = "realstyle";
    public static final String DEEPLINK = "deeplink";
    public static final String FORM_ID = "formid";
    public static final String CFROM = "cfrom";
    public static final String RESP_RESULT = "resp_Result";
    public static final String FAIL_CODE = "fail_Code";
    public static final String STYLE_REASON = "reason";
    public static final String STYLE_ID = "styleid";
    public static final String SHOW_RESULT = "showresult";
    public static final String INSTALL = "install";
    public static final String CLICK_TIME = "clicktime";
    public static final String FEED_AD_CLICK_AREA = "clickarea";
    public static final String LANDING_CLICK_AREA = "clickarea";
    public static final String BT_WORD = "bt_Word";
    public static final String LOAD_RESUL = "load_Resul";
    public static final String EXPOTIME = "expotime";
    public static final String LEAVETIME = "leavetime";
    public static final String DURATION = "duration";
    public static final String PLAY_DURATION = "play_duration";
    public static final String URL = "url";
    public static final String RESULT = "result";
    public static final String REASON = "reason";
    public static final String DP_TYPE = "dp_Type";
    public static final String DP_RESULT = "dp_Result";
    public static final String DP_REASON = "reason";
    public static final String DP_URL = "dp_Url";
    public static final String DP_TARGET = "dp_Target";
    public static final String DP_TVERSIONCODE = "dp_Tversioncode";
    public static final String DP_TVERSION = "dp_Tversion";
    public static final String REASON_CODE = "reasoncode";
    public static final String SCENE_ID = "scene_Id";
    public static final String CLOSE_STYLE = "close_Style";
    public static final String FEEDBACK_REASON = "reason";

    /**
     * The two named values for the close_Style field, which closeAd writes from its closeStyle
     * argument.
     */
    public static final int CLOSE_STYLE_0 = 0;
    public static final int CLOSE_STYLE_1 = 1;

    /**
     * Only static members are used, and the private constructor keeps the class from being
     * instantiated.
     */
    private PatchDataReportUtil() {
    }

    /**
     * Sends only the position ID, the request ID and cfrom 10001; no ADModel is involved at this
     * stage.
     */
    public static void media2Sdk(String pstUuid, String reqId) {
        final HashMap<String, String> params = new HashMap<>();
        params.put(AD_PSTUUID, pstUuid + "");
        params.put(AD_REQID, reqId + "");
        params.put(CFROM, "10001");

        String reportUrl = "https://report.example/media2Sdk";
        ReportUtils.sendReporter(reportUrl, params);
    }

    /**
     * Same payload shape as media2Sdk, tagged cfrom 10002 and sent to its own URL.
     */
    public static void sdk2Ssp(String pstUuid, String reqId) {
        final HashMap<String, String> params = new HashMap<>();
        params.put(AD_PSTUUID, pstUuid + "");
        params.put(AD_REQID, reqId + "");
        params.put(CFROM, "10002");

        String reportUrl = "https://report.example/sdk2Ssp";
        ReportUtils.sendReporter(reportUrl, params);

    }

    /*
        从 ssp 平台回包数据
     */
    public static void ssp2Sdk(String reqId, String pstUuid, ADModel adModel, String respResult, String failCode) {
        final HashMap<String, String> params = new HashMap<>();
        params.put(AD_REQID, reqId + "");
        params.put(AD_PSTUUID, pstUuid + "");
        // appendCommon writes ad_Pstuuid again from adModel.getPositionID(), so with a non-null
        // adModel the pstUuid argument put just above is replaced; with a null adModel
        // appendCommon returns early and the argument stays.
        appendCommon(params, adModel);
        // respResult and failCode are sent as given, so a null failCode becomes "null" rather than
        // being dropped.
        params.put(RESP_RESULT, respResult + "");
        params.put(FAIL_CODE, failCode + "");
        params.put(CFROM, "10003");

        String reportUrl = "https://report.example/ssp2Sdk";
        ReportUtils.sendReporter(reportUrl, params);

    }

    /**
     * No ad fields are attached here; reason lands under the shared "reason" key and reasonCode
     * under "reasoncode".
     */
    public static void sdk2media(String reqId, String respResult, String reasonCode, String reason) {
        final HashMap<String, String> params = new HashMap<>();
        params.put(AD_REQID, reqId + "");
        params.put(RESP_RESULT, respResult + "");
        params.put(REASON_CODE, reasonCode + "");
        params.put(STYLE_REASON, reason + "");
        params.put(CFROM, "10004");

        String reportUrl = "https://report.example/sdk2media";
        ReportUtils.sendReporter(reportUrl, params);
    }

    /**
     * With a null adModel only ad_Reqid and cfrom 10006 remain, because appendCommon returns
     * early.
     */
    public static void adViewGenerate(String reqId, ADModel adModel) {
        final HashMap<String, String> params = new HashMap<>();
        params.put(AD_REQID, reqId + "");
        appendCommon(params, adModel);
        params.put(CFROM, "10006");

        String reportUrl = "https://report.example/adViewGenerate";
        ReportUtils.sendReporter(reportUrl, params);
    }

    /**
     * Same shape as adViewGenerate, told apart by cfrom 10007 and its URL.
     */
    public static void adViewNoSlide(String reqId, ADModel adModel) {
        final HashMap<String, String> params = new HashMap<>();
        params.put(AD_REQID, reqId + "");
        appendCommon(params, adModel);
        params.put(CFROM, "10007");

        String adViewNoSlideReportUrl = "https://report.example/adViewNoSlide";
        ReportUtils.sendReporter(adViewNoSlideReportUrl, params);
    }

    public static void adViewExposure(ADModel adModel) {
        final HashMap<String, String> params = new HashMap<>();
        if (adModel != null) {
            appendCommon(params, adModel);
            params.put(AD_TYPE, adModel.getAdType() + "");
            params.put(AD_STYLE, adModel.getAdStyle() + "");
            // deeplink is "1" whenever the model carries an ADDeepLink object, whatever its URL
            // holds, and "0" otherwise.
            if (adModel.getDeepLink() != null) {
                params.put(DEEPLINK, "1"); // 是否是 deeplink
            } else {
                params.put(DEEPLINK, "0"); // 是否是 deeplink
            }
            String decodeInstallReferrer = adModel.getDecodeInstallReferrer();
            // install_referrer is added only when the decoded referrer is non-empty, so an empty
            // value and a missing one are reported the same way.
            if (!TextUtils.isEmpty(decodeInstallReferrer)) {
                params.put("install_referrer", decodeInstallReferrer);
            }
        }
        params.put(CFROM, "10008");

        String adViewExposureReportUrl = "https://report.example/adViewExposure"; // 曝光上报
        ReportUtils.sendReporter(adViewExposureReportUrl, params);
    }

    /**
     * Unlike most senders there is no null check here: adModel is dereferenced for its type and
     * style, so callers must pass a non-null model.
     */
    public static void highlightDisappearsReport(ADModel adModel,
                                                 long expotime, long leavetime, long duration) {
        final HashMap<String, String> params = new HashMap<>();
        appendCommon(params, adModel);
        params.put(AD_TYPE, adModel.getAdType() + "");
        params.put(AD_STYLE, adModel.getAdStyle() + "");
        // The three long values are sent unchanged; nothing here relates duration to expotime and
        // leavetime.
        params.put(EXPOTIME, expotime + ""); //曝光时间
        params.put(LEAVETIME, leavetime + ""); //离开时间
        params.put(DURATION, duration + ""); // 窗口期时长
        params.put(CFROM, "10014"); //上报标识id
        String reportUrl = "https://report.example/highlightDisappearsReport";
        ReportUtils.sendReporter(reportUrl, params);
    }

    /**
     * All map building, including the installed-app lookup, happens inside the Callable handed to
     * ThreadUtils.submitOnExecutor, so values are read when the callable runs; the parameters are
     * final so the anonymous class can capture them.
     */
    public static void clickAd(final Context context, final ADModel adModel, final String clickArea,
                               final String btnWord, final long clicktime) {
        ThreadUtils.submitOnExecutor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                final HashMap<String, String> params = new HashMap<>();
                if (adModel != null) {
                    appendCommon(params, adModel);
                    params.put(AD_TYPE, adModel.getAdType() + "");
                    params.put(AD_STYLE, adModel.getAdStyle() + "");
                    if (adModel.getDeepLink() != null) {
                        params.put(DEEPLINK, "1"); // 是否是 deeplink
                    } else {
                        params.put(DEEPLINK, "0"); // 是否是 deeplink
                    }
                    ADAppInfo appInfo = adModel.getAppInfo();

                    // install has three states: "1" or "0" from CommonHelper.isAppInstalled when
                    // the model names a non-empty package and context is non-null, "-1" when there
                    // is no app info or package, and no key at all when a package exists but
                    // context is null.
                    if (appInfo != null && !TextUtils.isEmpty(appInfo.getAppPackage())) {
                        if (context != null) {
                            boolean appInstalled = CommonHelper.isAppInstalled(context, appInfo.getAppPackage());
                            if (appInstalled) {
                                params.put(INSTALL, "1"); // 是否是应用安装
                            } else {
                                params.put(INSTALL, "0"); // 是否是应用安装
                            }
                        }
                    } else {
                        params.put(INSTALL, "-1"); // 是否是应用安装
                    }

                    String decodeInstallReferrer = adModel.getDecodeInstallReferrer();
                    if (!TextUtils.isEmpty(decodeInstallReferrer)) {
                        params.put("install_referrer", decodeInstallReferrer);
                    }
                }
                params.put(FEED_AD_CLICK_AREA, clickArea + "");
                params.put(BT_WORD, btnWord + "");

                // A clicktime of 0 leaves the clicktime key out; any other value, negative
                // included, is sent as its decimal text.
                if (clicktime != 0) {
                    params.put(CLICK_TIME, clicktime + "");
                }
                params.put(CFROM, "10009");

                String reportUrl = "https://report.example/clickAd";
                ReportUtils.sendReporter(reportUrl, params);
                return null;
            }
        });
    }

    /**
     * Passes an empty dpTarget, which TextUtils.isEmpty treats as absent, so no target package or
     * version fields are sent.
     */
    public static void callDeeplink(Context context, String reqId, ADModel adModel, String dpResult, String reason) {
        callDeeplink(context, reqId, adModel, dpResult, reason, "");
    }

    /**
     * Runs through ThreadUtils.submitOnExecutor like clickAd, so the package-manager lookups for
     * dpTarget happen inside the callable rather than before this method returns.
     */
    public static void callDeeplink(final Context context, final String reqId, final ADModel adModel,
                                    final String dpResult, final String reason,
                                    final String dpTarget) {
        ThreadUtils.submitOnExecutor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                final HashMap<String, String> params = new HashMap<>();
                params.put(AD_REQID, reqId + "");
                if (adModel != null) {
                    appendCommon(params, adModel);
                    params.put(AD_TYPE, adModel.getAdType() + "");
                    params.put(AD_STYLE, adModel.getAdStyle() + "");
                    ADDeepLink mDeepLink = adModel.getDeepLink();
                    // dp_Type is "1" for a deep link, "2" when there is no deep link but an rpk
                    // app, and omitted when neither is set; a model with both counts as a deep
                    // link.
                    if (mDeepLink != null) {
                        params.put(DP_TYPE, "1");
                    } else if (adModel.getRpkApp() != null) {
                        params.put(DP_TYPE, "2"); // 快应用
                    }
                    params.put(DP_RESULT, dpResult + ""); //  dp跳转结果
                    params.put(REASON, reason + "");
                    if (mDeepLink != null) {
                        // The deep-link URL goes through Utils.safeEncode before it is added.
                        params.put(DP_URL, Utils.safeEncode(mDeepLink.getUrl()) + ""); // deeplink 的 url
                    }
                    // Version code and name are looked up through CommonHelper only when a target
                    // package is given; otherwise all three target keys are absent.
                    if (!TextUtils.isEmpty(dpTarget)) {
                        params.put(DP_TARGET, dpTarget + ""); // 目标包名

                        params.put(DP_TVERSIONCODE, CommonHelper.getVersionCode(context, dpTarget) + ""); // 目标包名的版本号
                        params.put(DP_TVERSION, CommonHelper.getVersionName(context, dpTarget) + ""); // 目标包名的版本名称
                    }
                }
                params.put(CFROM, "10010");

                String reportUrl = "https://report.example/callDeeplink";
                // After the map is sent, the same dpResult is also passed to
                // ReportManager.AdClickReporter, and that call runs even when adModel is null,
                // receiving the null model.
                ReportUtils.sendReporter(reportUrl, params);

                // 添加深度跳转结果上报
                ReportManager.AdClickReporter.INSTANCE.report(adModel, null, dpResult);
                return null;
            }
        });
    }

    /**
     * The url argument is encoded with Utils.safeEncode; the model's own link URL is not consulted
     * here, unlike in loadLandingResult.
     */
    public static void visitLanding(String reqId, ADModel adModel, String url) {
        final HashMap<String, String> params = new HashMap<>();
        params.put(AD_REQID, reqId + "");
        if (adModel != null) {
            appendCommon(params, adModel);
        }
        params.put(URL, Utils.safeEncode(url) + "");
        params.put(CFROM, "10011");
        String reportUrl = "https://report.example/visitLanding";
        ReportUtils.sendReporter(reportUrl, params);
    }

    public static void loadLandingResult(String reqId, ADModel adModel, String result) {
        final HashMap<String, String> params = new HashMap<>();
        params.put(AD_REQID, reqId + "");
        if (adModel != null) {
            appendCommon(params, adModel);
            // Here url comes from adModel.getLinkUrl() without encoding, and the key is absent
            // entirely when adModel is null.
            params.put(URL, adModel.getLinkUrl() + "");
        }
        params.put(LOAD_RESUL, result + "");
        params.put(CFROM, "10012");
        String reportUrl = "https://report.example/loadLandingResult";
        ReportUtils.sendReporter(reportUrl, params);
    }

    public static void clickLanding(String reqId, ADModel adModel, String clickArea, String btnWord) {
        final HashMap<String, String> params = new HashMap<>();
        params.put(AD_REQID, reqId + "");
        if (adModel != null) {
            appendCommon(params, adModel);
            params.put(AD_TYPE, adModel.getAdType() + "");
            params.put(AD_STYLE, adModel.getAdStyle() + "");
            if (adModel.getDeepLink() != null) {
                params.put(DEEPLINK, "1"); // 是否是 deeplink
            } else {
                params.put(DEEPLINK, "0"); // 是否是 deeplink
            }
        }
        // LANDING_CLICK_AREA has the same key text as the feed click area, so this report and
        // clickAd are told apart only by cfrom 10013 versus 10009 and by their URLs.
        params.put(LANDING_CLICK_AREA, clickArea + "");
        params.put(BT_WORD, btnWord + "");
        params.put(CFROM, "10013");

        String reportUrl = "https://report.example/clickLanding";
        ReportUtils.sendReporter(reportUrl, params);
    }

    /**
     * duration is an int, unlike the long times in highlightDisappearsReport, and is sent under
     * play_duration.
     */
    public static void playFinished(ADModel adModel, int duration) {
        final HashMap<String, String> params = new HashMap<>();
        if (adModel != null) {
            appendCommon(params, adModel);
            params.put(AD_TYPE, adModel.getAdType() + "");
            params.put(AD_STYLE, adModel.getAdStyle() + "");
            if (adModel.getDeepLink() != null) {
                params.put(DEEPLINK, "1"); // 是否是 deeplink
            } else {
                params.put(DEEPLINK, "0"); // 是否是 deeplink
            }
        }
        params.put(PLAY_DURATION, duration + "");
        params.put(CFROM, "10015");
        String reportUrl = "https://report.example/playFinished";
        ReportUtils.sendReporter(reportUrl, params);
    }


    /**
     * closeStyle is sent as its decimal text, for example CLOSE_STYLE_1 becomes "1"; ad fields are
     * skipped when adModel is null.
     */
    public static void closeAd(ADModel adModel, int closeStyle) {
        final HashMap<String, String> params = new HashMap<>();
        if (adModel != null) {
            appendCommon(params, adModel);
            params.put(AD_TYPE, adModel.getAdType() + "");
            params.put(AD_STYLE, adModel.getAdStyle() + "");
        }
        params.put(CLOSE_STYLE, closeStyle + "");
        params.put(CFROM, "10017");
        String reportUrl = "https://report.example";
        ReportUtils.sendReporter(reportUrl, params);
    }

    /**
     * The feedback reason is written only inside the adModel check, so a null model sends neither
     * ad fields nor the reason, just cfrom 10016.
     */
    public static void clickFeedback(ADModel adModel, String reason) {
        final HashMap<String, String> params = new HashMap<>();
        if (adModel != null) {
            appendCommon(params, adModel);
            params.put(AD_TYPE, adModel.getAdType() + "");
            params.put(AD_STYLE, adModel.getAdStyle() + "");
            params.put(FEEDBACK_REASON, reason + "");
        }
        params.put(CFROM, "10016");
        String reportUrl = "https://report.example/clickFeedback";
        ReportUtils.sendReporter(reportUrl, params);
    }

    /**
     * Adds the ad's UUID, token, position ID (stored under ad_Pstuuid) and material UUID, and
     * returns without change if either argument is null. Callers invoke it before their own puts,
     * so any same-key value they add afterwards wins; null getter results are sent as "null".
     */
    private static void appendCommon(HashMap<String, String> params, ADModel adModel) {
        if (params == null || adModel == null) {
            return;
        }
        params.put(AD_UUID, adModel.getAdUUID() + "");
        params.put(AD_TOKEN, adModel.getToken() + "");

        String positionID = adModel.getPositionID();
        params.put(AD_PSTUUID, positionID + ""); // 无字段或者字段为null

        String materialUUID = adModel.getMaterialUUID();
        params.put(AD_MUUID, materialUUID + "");

    }
}
