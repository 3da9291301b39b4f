/*
 * Builds parameter maps that report ad lifecycle events and passes each one to
 * ReportUtils.sendReporter. The events covered are media and server requests, view creation,
 * exposure, clicks, deeplink launches, landing pages, feedback, playback, preload and webview
 * interception. Every public report method follows one pattern: it creates a fresh HashMap, adds
 * event-specific keys and ends with a numeric cfrom code that identifies the event; most also copy
 * the ad's uuid, token, position id and material uuid through appendCommon. The public String
 * constants are the key names, and several share one value such as "reason" or "clickarea", so
 * they address the same map entry. No state is kept between calls; clickAd and callDeeplink build
 * their maps inside a Callable submitted through ThreadUtils, while the rest build and send on the
 * caller's thread.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADDeepLink;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.reportsdk.AdClickReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class DataReportUtil {
    /**
     * Log tag, used by getJson when JSON conversion throws.
     */
    private static final String TAG = DataReportUtil.class.getSimpleName();
    /**
     * Keys with the ad_ prefix are written by appendCommon and by the per-event methods; note that
     * AD_MUUID differs from BIDDING_MUUID.
     */
    public static final String AD_REQID = "ad_Reqid";
    public static final String AD_UUID = "ad_Uuid";
    public static final String AD_PSTUUID = "ad_Pstuuid";
    public static final String AD_TOKEN = "ad_Token";
    public static final String AD_TYPE = "ad_Type";
    public static final String AD_STYLE = "ad_Style";
    public static final String AD_MUUID = "ad_Muuid";

    /**
     * clickAd writes this as "1" when the ad's app package is installed, "0" when it is not, and
     * "-1" when the model has no package.
     */
    public static final String INSTALL = "install";
    public static final String PRELOAD = "preload";
    public static final String UN_PRE_REASON = "unprereason";
    public static final String DEEPLINK = "deeplink";

    public static final String FAIL_REASON = "failreason";
    public static final String REASON_CODE = "reasoncode";
    public static final String REASON = "reason";
    public static final String RESULT = "result";
    public static final String BT_WORD = "bt_Word";
    public static final String EXPOTIME = "expotime";
    public static final String LEAVETIME = "leavetime";
    public static final String DURATION = "duration";
    public static final String LOAD_TIME = "loadtime";
    public static final String CLICK_TIME = "clicktime";
    public static final String URL = "url";
    public static final String SCENE_ID = "scene_Id";
    public static final String LOAD_RESUL = "load_Resul";
    public static final String FAIL_CODE = "fail_Code";
    public static final String RESP_RESULT = "resp_Result";
    public static final String DP_TYPE = "dp_Type";
    public static final String DP_URL = "dp_Url";
    public static final String DP_RESULT = "dp_Result";
    /**
     * Same value as REASON, FEEDBACK_REASON, STYLE_REASON and BIDDING_REASON, so all of these name
     * one map entry.
     */
    public static final String DP_REASON= "reason";
    public static final String DP_TARGET = "dp_Target";
    public static final String DP_TVERSIONCODE = "dp_Tversioncode";
    public static final String DP_TVERSION = "dp_Tversion";
    public static final String PLAY_DURATION = "play_duration";
    public static final String FORM_ID = "formid";
    public static final String STYLE_ID = "styleid";
    public static final String SHOW_RESULT = "showresult";
    /**
     * Written by adViewExposure only when the real-style check returns 0, and shares the key
     * "reason" with the other reason constants.
     */
    public static final String STYLE_REASON = "reason";
    public static final String CFROM = "cfrom";

    // 点击区域
    public static final String LANDING_CLICK_AREA = "clickarea";

    /**
     * 信息流各区域点击- 反馈
     */
    public static final String FEEDBACK_REASON = "reason";

    /**
     * 点击信息流横版大卡片区域主动上报内容
     */
    public static final String FEED_AD_CLICK_AREA = "clickarea";


    /**
     * These are distinct from LOAD_TIME and LOAD_RESUL; preLoadLandingResult writes the same
     * preload value under both LOAD_RESUL and LOAD_RESULT.
     */
    public static final String LOAD_DURATION = "load_duration";
    public static final String LOAD_RESULT = "load_result";
    public static final String LINK_URL_PRELOAD = "link_url_preload";

    public static final String TRANSFER_TYPE= "transfer_type";
    public static final String INTERCEPT_URL= "intercept_url";

    public static final String REAL_STYLE = "realstyle";

    // -----------------------竞价相关需携带参数-----------------------
    /**
     * 竞价广告接口等错误码上报
     */
    public static final String BIDDING_RESULT = "result";
    public static final String BIDDING_REASON = "reason";
    public static final String BIDDING_REQ_SDKT = "req_SDK";
    public static final String BIDDING_MREQ_SDKT = "mreq_SDK";
    /**
     * Integer codes 1, 2 and 3 for bidding sdk kinds; the BIDDING_SDK_TYPE constants below repeat
     * the same three values.
     */
    public static final int BIDDING_MREQ_SDKT_KS = 1;
    public static final int BIDDING_MREQ_SDKT_TT = 2;
    public static final int BIDDING_MREQ_SDKT_GDT = 3;
    public static final String BIDDING_KSSDK = "KSsdk";
    public static final String BIDDING_TTSDK = "TTsdk";
    public static final String BIDDING_GDTSDK = "GDTsdk";

    public static final String BIDDING_UUID = "uuid";

    /** key for puuid **/
    public static final String BIDDING_PUUID = "puuid";

    /** key for pstUuid **/
    public static final String BIDDING_REAL_POSITIONID = "pstUuid";

    /**
     * Same key string as BIDDING_PUUID, so either constant addresses the same entry.
     */
    public static final String BIDDING_SDK_PUUID = "puuid";
    public static final String BIDDING_THIRDSDK_PUUID = "thirdsdk_puuid";
    public static final String BIDDING_THIRDSDK_TOKEN = "thirdsdk_token";

    /**
     * 厂商token
     */
    public static final String BIDDING_TOKEN = "token";
    public static final int BIDDING_SDK_TYPE_KS = 1;
    public static final int BIDDING_SDK_TYPE_TT = 2;
    public static final int BIDDING_SDK_TYPE_GDT = 3;

    /** 广告位最大竞价广告个数 **/
    public static final String BIDDING_POSITION_COUNT = "positionCount";

    /** 媒体上报请求id **/
    public static final String BIDDING_MEDIA_REQID = "media_reqid";

    public static final String BIDDING_MREQ_PARAMETERS = "mreq_parameters";
    public static final String BIDDING_REQ_PARAMETERS = "req_parameters";
    public static final String BIDDING_ADSLOTTYPE = "adSlotType";
    public static final String BIDDING_LOADPARAM = "loadParam";
    public static final String BIDDING_MUUID = "muuid";
    public static final String BIDDING_CLICKAREA = "clickarea";

    /**
     * All members are static, so no instance is ever created.
     */
    private DataReportUtil() {
    }

    /**
     * SDK 开发者调用 reportId = 10001
     *
     * @param adSlotId 场景id
     * @param token 广告位id
     * @param adReqId sdk 请求 Id
     */
    public static void media2Sdk(String adSlotId, String token, String adReqId) {
        // The "" + concatenation turns a null argument into the literal text "null", so every key
        // is always present; for example, a null adSlotId is sent as scene_Id=null.
        Map<String, String> params = new HashMap<>();
        params.put("scene_Id", "" + adSlotId);
        params.put("ad_Pstuuid", "" + token);
        params.put(AD_REQID, "" + adReqId);

        // cfrom carries the event code, and each report method uses its own fixed value, here
        // 10001.
        params.put(CFROM, "10001");
        String moudle = "https://adlog.example/media2Sdk";
        ReportUtils.sendReporter(moudle,params);
    }

    /**
     * SDK 请求ssp
     *
     * @param token 广告位id
     * @param adReqId sdk 请求 Id
     */
    public static void sdk2Ssp(String token, String adReqId) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_Pstuuid", "" + token);
        params.put(AD_REQID, "" + adReqId);

        params.put(CFROM, "10002");
        String moudle = "https://adlog.example/sdk2Ssp";
        ReportUtils.sendReporter(moudle,params);
    }

    /**
     * ssp下发响应结构给SDK
     *
     * @param token sdk 请求 Id
     * @param adReqId 广告位id
     * @param model ad 信息
     * @param respResult 响应结果
     * @param failCode 失败码
     */
    public static void ssp2Sdk(String token, String adReqId, ADModel model, String respResult, String failCode) {
        Map<String, String> params = new HashMap<>();
        // The token argument is stored under the request-id key and adReqId under the position
        // key; appendCommon then replaces the position key with model.getPositionID() whenever
        // model is non-null.
        params.put(AD_REQID, "" + token);
        params.put(AD_PSTUUID, "" + adReqId);

        appendCommon(params, model);
        params.put("resp_Result", "" + respResult);
        params.put("fail_Code", "" + failCode);

        params.put(CFROM, "10003");
        String moudle = "https://adlog.example/ssp2Sdk";
        ReportUtils.sendReporter(moudle,params);
    }

    /**
     * sdk上报给媒体开发者
     *
     * @param token 广告位id
     * @param sceneId 场景id
     * @param adReqId 请求id
     * @param result 响应结果
     * @param reasonCode 原因码
     * @param reason 原因
     */
    public static void sdk2media(String token, String sceneId, String adReqId, String result, String reasonCode, String reason) {
        // No ADModel is involved, so only the six caller-supplied values and cfrom are sent.
        Map<String, String> params = new HashMap<>();
        params.put(AD_PSTUUID, "" + token);
        params.put(SCENE_ID, "" + sceneId);
        params.put(AD_REQID, "" + adReqId);
        params.put(RESP_RESULT, "" + result);
        params.put(REASON_CODE, "" + reasonCode);
        params.put(REASON, "" + reason);

        params.put(CFROM, "10004");
        String moudle = "https://adlog.example/sdk2media";
        ReportUtils.sendReporter(moudle,params);
    }

    /**
     * 广告view生成
     *
     * @param adReqId 请求id
     * @param model 广告模型
     */
    public static void adViewGenerate(String adReqId, ADModel model) {
        Map<String, String> params = new HashMap<>();
        params.put(AD_REQID, "" + adReqId);
        // A null model is tolerated because appendCommon returns without adding anything, leaving
        // just the request id and cfrom.
        appendCommon(params, model);

        params.put(CFROM, "10006");
        String module = "https://adlog.example/adViewGenerate";
        ReportUtils.sendReporter(module, params);
    }

    /**
     * 广告view未滑动
     *
     * @param adReqId 请求id
     * @param model 广告模型
     */
    public static void adViewNoSlide(String adReqId, ADModel model) {
        Map<String, String> params = new HashMap<>();
        params.put(AD_REQID, "" + adReqId);
        appendCommon(params, model);

        params.put(CFROM, "10007");
        String module = "https://adlog.example/adViewNoSlide";
        ReportUtils.sendReporter(module, params);
    }


    public static void adViewExposure(String adReqId, ADModel model) {
        // Passing false means the style fields (showresult, styleid, formid, reason) are never
        // added by this overload.
        adViewExposure(adReqId, model, false);
    }
    /**
     * 广告曝光
     *
     * @param adReqId 请求id
     * @param model 广告模型
     */
    public static void adViewExposure(String adReqId, ADModel model, boolean isShowStyle) {
        Map<String, String> params = new HashMap<>();
        params.put(AD_REQID, "" + adReqId);
        // With a null model the map holds only the request id and cfrom.
        if (model != null) {
            appendCommon(params, model);
            params.put(AD_TYPE, "" + model.getAdType());
            params.put(AD_STYLE, "" + model.getAdStyle());

            // The deeplink flag is "1" when the model carries an ADDeepLink and "0" otherwise.
            if (model.getDeepLink() != null) {
                params.put(DEEPLINK, "1");
            } else {
                params.put(DEEPLINK, "0");
            }
            // The style block runs only if the caller asked for it and style info exists; the
            // real-style result comes from DataProcessUtil.getRealStyle.
            if (isShowStyle && model.getStyleInfo() != null) {
                ADStyleInfo styleInfo = model.getStyleInfo();
                Pair<Integer,String> pair = DataProcessUtil.getRealStyle(model);
                params.put(SHOW_RESULT, "" + pair.first);
                params.put(STYLE_ID, styleInfo.getStyleId());
                params.put(FORM_ID, "" + styleInfo.getTemplateId());
                // The Integer first value is unboxed for this check, so a reason is attached only
                // when the show result equals 0; for example, a pair of (0, text) adds
                // showresult=0 and reason=text.
                if (pair.first == 0) {
                    params.put(STYLE_REASON, "" + pair.second);
                }
            }
            // The install referrer is added only when it is non-empty, so null and "" both leave
            // the key out.
            String decodeInstallReferrer = model.getDecodeInstallReferrer();
            if (!TextUtils.isEmpty(decodeInstallReferrer)) {
                params.put("install_referrer", decodeInstallReferrer);
            }
        }
        params.put(CFROM, "10008");
        String module = "https://adlog.example/adViewExposure";
        ReportUtils.sendReporter(module,params);
    }

    /**
     * 广告点击
     *
     * @param adReqId 请求id
     * @param model 广告模型
     * @param clickArea 点击区域
     * @param btnWord 按钮文字
     */
    public static void clickAd(final Context context, final String adReqId, final ADModel model,
                               final String clickArea, final String btnWord) {
        // Passing 0L makes the clicktime check below skip the key, so this overload never reports
        // a click time.
        clickAd(context, adReqId, model, clickArea, btnWord, 0L);
    }

    /**
     * 广告点击
     *
     * @param adReqId 请求id
     * @param model 广告模型
     * @param clickArea 点击区域
     * @param btnWord 按钮文字
     * @param clicktime 点击时间戳
     */
    public static void clickAd(final Context context, final String adReqId, final ADModel model,
                               final String clickArea, final String btnWord, final long clicktime) {
        // The parameters are captured as final locals and the whole map is built inside this
        // Callable; the null return only satisfies the Callable signature.
        ThreadUtils.submitOnExecutor(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        Map<String, String> params = new HashMap<>();
                        params.put(AD_REQID, "" + adReqId);
                        if (model != null) {
                            appendCommon(params, model);

                            params.put(AD_TYPE, "" + model.getAdType());
                            params.put(AD_STYLE, "" + model.getAdStyle());

                            if (model.getDeepLink() != null) {
                                params.put(DEEPLINK, "1");
                            } else {
                                params.put(DEEPLINK, "0");
                            }
                            ADAppInfo appInfo = model.getAppInfo();
                            // This gives three states: a package is present and installed gives
                            // "1", present but not installed gives "0", and a missing or empty
                            // package gives "-1".
                            if (appInfo != null && !TextUtils.isEmpty(appInfo.getAppPackage())) {
                                // When a package exists but context is null, no install key is
                                // written at all.
                                if (context != null) {
                                    if (CommonHelper.isAppInstalled(context, appInfo.getAppPackage())) {
                                        params.put(INSTALL, "1");
                                    } else {
                                        params.put(INSTALL, "0");
                                    }
                                }
                            } else {
                                params.put(INSTALL, "-1");
                            }
                            if (!TextUtils.isEmpty(model.getLinkUrl())) {
                                params.put(URL, model.getLinkUrl());
                            }
                            String decodeInstallReferrer = model.getDecodeInstallReferrer();
                            if (!TextUtils.isEmpty(decodeInstallReferrer)) {
                                params.put("install_referrer", decodeInstallReferrer);
                            }
                        }

                        // Click area and button word are sent even for a null model, with null
                        // values appearing as "null".
                        params.put(LANDING_CLICK_AREA, "" + clickArea);
                        params.put(BT_WORD, "" + btnWord);
                        // 0 means no timestamp was supplied, so any non-zero value, such as 1700,
                        // is sent as the string "1700".
                        if (clicktime != 0L) {
                            params.put(CLICK_TIME, "" + clicktime);
                        }
                        params.put(CFROM, "10009");
                        String module = "https://adlog.example/clickAd";
                        ReportUtils.sendReporter(module,params);

                        return null;
                    }
                }
        );

    }

    public static void callDeeplink(Context context, String adReqId, ADModel model, String result, String reason) {
        // An empty dpTarget makes the target block below skip the package and version lookups.
        callDeeplink(context, adReqId, model, result, reason, "");
    }


    /**
     * 广告调起Deeplink
     *
     * @param context 上下文
     * @param adReqId 请求id
     * @param adModel 广告model
     * @param dpResult 唤起结果
     * @param reason 唤起失败原因
     * @param dpTarget 唤起目标包名
     */
    public static void callDeeplink(final Context context, final String adReqId, final ADModel adModel, final String dpResult,
                             final String reason, final String dpTarget) {
        ThreadUtils.submitOnExecutor(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        Map<String, String> params = new HashMap<>();
                        params.put(AD_REQID, "" + adReqId);
                        if (null != adModel) {
                            appendCommon(params, adModel);
                            params.put(AD_TYPE, "" + adModel.getAdType());
                            params.put(AD_STYLE, "" + adModel.getAdStyle());
                            // dp_Type is "1" for a deeplink and "2" for an rpk app when no
                            // deeplink exists; when neither exists the key is absent.
                            ADDeepLink deepLink = adModel.getDeepLink();
                            if (deepLink != null) {
                                params.put(DP_TYPE, "1");
                            } else if (adModel.getRpkApp() != null) {
                                params.put(DP_TYPE, "2");
                            }

                            params.put(DP_RESULT, "" + dpResult);
                            // DP_REASON is the shared key "reason".
                            params.put(DP_REASON, "" + reason);
                            if (deepLink != null) {
                                // The deeplink URL passes through Utils.safeEncode before it is
                                // stored.
                                params.put(DP_URL, "" + Utils.safeEncode(deepLink.getUrl()));
                            }

                            // With a target package, its version code and version name are read
                            // through CommonHelper using the captured context.
                            if (!TextUtils.isEmpty(dpTarget)) {
                                params.put(DP_TARGET, "" + dpTarget);
                                params.put(DP_TVERSIONCODE, "" + CommonHelper.getVersionCode(context, dpTarget));
                                params.put(DP_TVERSION, "" + CommonHelper.getVersionName(context, dpTarget));
                            }
                        }
                        params.put(CFROM, "10010");
                        String module = "https://adlog.example/callDeeplink";
                        ReportUtils.sendReporter(module,params);

                        // After the log report is sent, the same dpResult goes to AdClickReporter
                        // with the model, which may be null here, and a null second argument.
                        AdClickReporter.Holder.INSTANCE.report(adModel,null, dpResult);

                        return null;
                    }
                }
        );

    }

    /**
     * 落地页加载结果
     *
     * @param adReqId 请求id
     * @param model 广告mode
     * @param loadResult 加载结果
     * @param loadTime 加载耗时
     */
    public static void loadLandingResult(String adReqId, ADModel model, String loadResult, String loadTime) {
        Map<String, String> params = new HashMap<>();
        // When model is non-null, a null link URL is stored as "null" because of the
        // concatenation.
        if (model != null) {
            appendCommon(params, model);
            params.put(URL, "" + model.getLinkUrl());
        }
        params.put(LOAD_RESUL, "" + loadResult);
        // loadtime is left out when loadTime is null or empty.
        if (!TextUtils.isEmpty(loadTime)) {
            params.put(LOAD_TIME, "" + loadTime);
        }

        params.put(CFROM, "10012");
        String module = "https://adlog.example/loadLandingResult";
        ReportUtils.sendReporter(module,params);
    }

    /**
     * 广告访问Landing页
     *
     * @param adReqId 请求id
     * @param model 广告模型
     * @param url 点击网址
     */
    public static void visitLanding(String adReqId, ADModel model, String url) {
        Map<String, String> params = new HashMap<>();
        params.put(AD_REQID, "" + adReqId);
        if (model != null) {
            appendCommon(params, model);
        }
        // The caller-supplied url is encoded with Utils.safeEncode, whatever the model holds.
        params.put(URL, "" + Utils.safeEncode(url));

        params.put(CFROM, "10011");
        String module = "https://adlog.example/visitLanding";
        ReportUtils.sendReporter(module, params);
    }

    /**
     * 落地页点击
     *
     * @param adReqId 请求id
     * @param model 广告模型
     * @param clickArea 点击区域
     * @param btnWord 按钮文字
     */
    public static void clickLanding(String adReqId, ADModel model, String clickArea, String btnWord) {
        Map<String, String> params = new HashMap<>();
        params.put(AD_REQID, "" + adReqId);
        if (model != null) {
            appendCommon(params, model);

            params.put(AD_TYPE, "" + model.getAdType());
            params.put(AD_STYLE, "" + model.getAdStyle());

            if (model.getDeepLink() != null) {
                params.put(DEEPLINK, "1");
            } else {
                params.put(DEEPLINK, "0");
            }
        }
        // These two keys are written even when model is null.
        params.put(LANDING_CLICK_AREA, "" + clickArea);
        params.put(BT_WORD, "" + btnWord);

        params.put(CFROM, "10013");
        String module = "https://adlog.example/clickLanding";
        ReportUtils.sendReporter(module, params);
    }

    /**
     * 反馈上报
     *
     * @param model 广告模型
     * @param reason 反馈原因
     */
    public static void clickFeedback(ADModel model, String reason) {
        // The reason is recorded only inside the non-null model branch, so a null model yields
        // just cfrom.
        Map<String, String> params = new HashMap<>();
        if (null != model) {
            appendCommon(params, model);

            params.put(AD_TYPE, "" + model.getAdType());
            params.put(AD_STYLE, "" + model.getAdStyle());

            params.put(REASON, "" + reason);
        }

        params.put(CFROM, "10016");
        String moudle = "https://adlog.example/clickFeedback";
        ReportUtils.sendReporter(moudle,params);
    }

    public static void highlightDisappearsReport(ADModel model, long expoTime, long leaveTime, long duration) {
        // The model must be non-null: appendCommon ignores null, but getAdType on the next lines
        // dereferences it directly.
        Map<String, String> params = new HashMap<>();
        appendCommon(params, model);

        params.put(AD_TYPE, "" + model.getAdType());
        params.put(AD_STYLE, "" + model.getAdStyle());

        // The times and duration are sent as decimal strings exactly as given, with no unit
        // conversion here.
        params.put(EXPOTIME, "" + expoTime);
        params.put(LEAVETIME, "" + leaveTime);
        params.put(DURATION, "" + duration);

        params.put(CFROM, "10014");
        String module = "https://adlog.example/highlightDisappearsReport";
        ReportUtils.sendReporter(module,params);
    }

    public static void playFinished(ADModel model, int playDuration) {
        Map<String, String> params = new HashMap<>();
        if (null != model) {
            appendCommon(params, model);

            params.put(AD_TYPE, "" + model.getAdType());
            params.put(AD_STYLE, "" + model.getAdStyle());

            if (model.getDeepLink() != null) {
                params.put(DEEPLINK, "1");
            } else {
                params.put(DEEPLINK, "0");
            }
        }
        // playDuration is sent even when model is null.
        params.put(PLAY_DURATION, "" + playDuration);

        params.put(CFROM, "10015");
        String module = "https://adlog.example/playFinished";
        ReportUtils.sendReporter(module,params);
    }

    public static void launchWXMiniProgram(ADModel model, int result, int reason) {
        Map<String, String> params = new HashMap<>();
        if (null != model) {
            appendCommon(params, model);
        }
        //0：调起失败
        params.put(RESULT, "" + result);
        // 失败时附带原因
        if (0 == result) {
            params.put(REASON, "" + reason);
        }
        params.put(CFROM, "10017");
        ReportUtils.sendReporter("https://adlog.example", params);
    }

    /**
     * 落地页曝光
     *
     * @param adModel 广告模型
     */
    public static void landingExposeResult(ADModel adModel) {
        // Only the common model keys and cfrom are sent, and for a null model only cfrom.
        Map<String, String> params = new HashMap<>();
        if (adModel != null) {
            appendCommon(params, adModel);
        }

        params.put(CFROM, "10021");
        String module = "https://adlog.example";
        ReportUtils.sendReporter(module, params);
    }

    public static void preLoadLandingResult(String adReqId, ADModel model, long loadDuration, int linkUrlPreload,
                                            int preLoad,
                                            int errorCode, int storageReason) {
        Map<String, String> params = new HashMap<>();
        params.put(AD_REQID, "" + adReqId);
        if (model != null) {
            appendCommon(params, model);
            params.put(URL, "" + model.getLinkUrl());
        }
        // preLoad is stored under both load_Resul and load_result.
        params.put(LOAD_RESUL, "" + preLoad);
        params.put(LOAD_DURATION, "" + loadDuration);
        if (model != null) {
            // This replaces the earlier URL entry with the raw link URL, without the "" +
            // conversion, so a null link URL is stored as a null value.
            params.put(URL, model.getLinkUrl());
            params.put(LINK_URL_PRELOAD, String.valueOf(model.getLinkUrlPreload()));
        }
        params.put(PRELOAD, String.valueOf(linkUrlPreload));
        params.put(LOAD_RESULT, String.valueOf(preLoad));
        // 预加载失败时上报未预加载原因或失败原因
        if (preLoad == 0) {
            if (errorCode != 0) {
                params.put(UN_PRE_REASON, String.valueOf(errorCode));
            } else {
                params.put(FAIL_REASON, String.valueOf(storageReason));
            }
        }

        params.put(CFROM, "10020");
        String module = "https://adlog.example";
        ReportUtils.sendReporter(module, params);
    }

    /**
     * WebView 白名单拦截上报
     *
     * @param reqId 请求id
     * @param model 广告模型
     * @param transferType 跳转类型
     * @param url 被拦截的url
     */
    public static void reportWebViewWhiteListBlock(String reqId, ADModel model, int transferType, String url) {
        Map<String, String> params = new HashMap<>();
        params.put(AD_REQID, "" + reqId);
        if (model != null) {
            appendCommon(params, model);
        }
        params.put(TRANSFER_TYPE, "" + transferType);
        // The url is stored as given, so a null url becomes a null map value rather than the text
        // "null".
        params.put(INTERCEPT_URL, url);

        params.put(CFROM, "10022");
        String module = "https://adlog.example";
        ReportUtils.sendReporter(module, params);
    }

    /**
     * Converts the map to JSON text through JSONObject, returning "" for a null map or when
     * conversion throws, after logging the message.
     */
    private static String getJson(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        try {
            JSONObject obj = new JSONObject(map);
            return obj.toString();
        } catch (Exception e) {
            VADLog.d(TAG, e.getMessage());
        }
        return "";
    }

    /**
     * No-op when either argument is null; otherwise it writes the four common keys with null
     * fields rendered as "null". Callers invoke it before their own puts, so later puts of the
     * same key replace its values.
     */
    private static void appendCommon(Map<String, String> params, ADModel model) {
        if (params == null || model == null) {
            return;
        }
        params.put(AD_UUID, "" + model.getAdUUID());
        params.put(AD_TOKEN, "" + model.getToken());
        params.put(AD_PSTUUID, "" + model.getPositionID());
        params.put(AD_MUUID, "" + model.getMaterialUUID());
    }
}
