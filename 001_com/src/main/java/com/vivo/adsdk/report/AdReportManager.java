/*
 * Assembles analytics parameter maps for ad events (download state, channel-ticket checks, H5 and
 * in-feed clicks, exposures, dislikes, game-appointment clicks and intercepted HTTP requests) and
 * hands them to the SDK analytics utility. Static methods work from a template or model passed in.
 * An instance is bound to one template, fixes its category in the constructor, and keeps two
 * timestamps that throttle repeat click reports. reportClick is the main click path: it derives a
 * numeric click code from the template state and the click source, sends monitor-URL reports, then
 * calls reportClickAd, which sends a plain request plus one or two trace events.
 */
package com.vivo.adsdk.report;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.download.AdSystemAppStatusManager;
import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.utils.DeviceDetail;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.NetworkUtilities;
import com.vivo.adsdk.video.AdNetworkVideoPlayManager;
import com.vivo.adsdk.view.download.btn.PortraitVideoAdDownloadButton;
import com.vivo.adsdk.vivo.model.VivoAdModel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdReportManager {
    public static final String TAG = "VivoAdReportManager";

    // 腾讯ad
    public static final int AD_TENCENT = 0;
    // vivo ad
    public static final int AD_VIVO = 1;
    // vivo 下载ad
    public static final int AD_VIVO_DOWNLOAD = 2;
    // 浏览器快链
    public static final int AD_QUICK_LINK = 3;

    // 首页普通模式
    public static final int HOMEPAGE_NOMAL_MODE = 1;
    // 信息流新闻模式
    public static final int HOMEPAGE_NEWS_MODE = 2;
    // 信息流文章模式
    public static final int HOMEPAGE_NEWS_DETAIL_MODE = 3;
    // 首页广告流详情页模式
    public static final int HOMEPAGE_AD_DETAIL_MODE = 4;

    // 点击的是新广告
    public static final String VALUE_CLICK_NEW_AD = "0";
    // 点击的是新广告按钮
    public static final String VALUE_CLICK_NEW_BUTTON = "1";

    /**
     * Template this instance reports for. Instance methods return early when it or its model is
     * null, but the constructor itself dereferences it.
     */
    public VivoAdTemplate mTemplate;

    /**
     * Time of the last "013|002|95|216" event sent by reportClickAd. Another one is sent only once
     * at least 2000 ms have passed.
     */
    public long mLastClickTime = 0L;
    /**
     * Time of the last new-platform monitor click report in reportClick. A report is sent only
     * when more than 2000 ms have passed since then.
     */
    public long mMonitorReportTime = 0L;

    /**
     * One of the AD_* constants, chosen once in the constructor and sent as category by the
     * exposure and click trace events.
     */
    public int mCategory;

    /**
     * material_type values for exposure reports: VEVIDEOTYPE for a drop-down video ad that has
     * video while Wi-Fi is connected, VEDISPLAYTYPE for other drop-down video ads.
     */
    public static final int VEDISPLAYTYPE = 1;
    public static final int VEVIDEOTYPE = 2;

    /**
     * 下载状态改变
     *
     * @param buttonStatus
     * @param template
     * @param type
     */
    public static void reportAdDownload(String buttonStatus, VivoAdTemplate template, String type) {
        // No event is sent when the template is null or its model is missing or fails isValid().
        if (template == null) {
            return;
        }
        VivoAdModel model = template.getAdModel();
        if (model == null || !model.isValid()) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("id", model.getAdId());
        try {
            // The progress is divided by 100 and formatted with two decimals, so 57 becomes
            // "0.57". Locale.US keeps the decimal separator a dot. If formatting throws, the event
            // is still sent, just without a progress key.
            params.put("progress", String.format(Locale.US,"%.2f", template.mDownloadProgress / 100.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("button_status", buttonStatus);
        AdSdk.getInstance().getAnalyticsUtil().onTraceImmediateEvent("001|002|261|216", params);
    }

    /**
     * 上报渠道票校验结果
     * @param model
     * @param id
     * @param positionId
     * @param token
     * @param materialIds
     * @param appPackage
     * @param checkResult  校验结果。0表示校验成功；1表示校验失败
     * @param reason  失败原因。格式id, positionId, token,其中的一个或多个，以“,”分隔
     * @param thirdStParam
     */
    public static void reportChannelTicketCheck(VivoAdModel model, String id, String positionId, String token, String materialIds, String appPackage, String checkResult, String reason , String thirdStParam){
        // Values are sent as given. Only materialids is normalised to "", so a null package,
        // reason or thirdStParam goes in as null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id",  id);
        params.put("positionid",  positionId);
        params.put("token",  token);
        //素材编号
        String material = materialIds;
        if(TextUtils.isEmpty(material)){
            material = "";
        }
        params.put("materialids",  material);
        //包名
        params.put("package", appPackage);
        //0表示校验成功；1表示校验失败
        params.put("checkresult", checkResult);
        //失败原因。格式id, positionId, token,其中的一个或多个，以“,”分隔
        params.put("failreason", reason);
        //第三方检测参数
        params.put("thirdstparam", thirdStParam);
        //有渠道票时一并上报
        if(model != null && model.appInfo != null){
            if(!TextUtils.isEmpty(model.appInfo.channelTicket)){
                params.put("channelticket", model.appInfo.channelTicket);
            }
        }

        AdSdk.getInstance().getAnalyticsUtil().onSingleImmediateEvent("00233|216",params);
    }

    /**
     *   上报渠道票检验
     *
     * @param model
     */
    public static void reportChannelTicketCheck(VivoAdModel model) {
        // Nothing is sent unless the model has app info and a non-empty channel ticket.
        if (model == null) {
            return;
        }
        if(model.appInfo == null){
            return;
        }

        //渠道票为空不进行上报
        if(TextUtils.isEmpty(model.appInfo.channelTicket)){
            LogUtils.d(TAG, "reportChannelTicketCheck channelTicket empty");
            return ;
        }
        String appPackage = model.appInfo == null ? "" : model.appInfo.appPackage;
        //第三方检测参数
        String thirdStParam = model.appInfo == null ? "" : model.appInfo.thirdStParam;
        // The check fails if any of id, token or positionId is empty. Each missing value is sent
        // as "" and its name is collected into reason. For example, with positionId and token
        // empty the reason is "positionId,token"; with only token empty it is "token"; with only
        // id empty it is "id,", because every name except token is followed by a comma.
        if (TextUtils.isEmpty(model.getAdId()) || TextUtils.isEmpty(model.token) || TextUtils.isEmpty(model.positionId)) {
            StringBuffer errInfo = new StringBuffer();
            String id = "";
            if (!TextUtils.isEmpty(model.getAdId())) {
                id = model.getAdId();
            } else {
                errInfo.append("id").append(",");
            }
            String positionId = "";
            if (!TextUtils.isEmpty(model.positionId)) {
                positionId = model.positionId;
            } else {
                errInfo.append("positionId").append(",");
            }
            String token = "";
            if (!TextUtils.isEmpty(model.token)) {
                token = model.token;
            } else {
                errInfo.append("token");
            }
            //0表示校验成功；1表示校验失败
            String checkResult = "1";
            //失败原因。格式id, positionId, token,其中的一个或多个，以“,”分隔
            String reason = errInfo.toString();
            reportChannelTicketCheck(model, id, positionId, token, model.materialids, appPackage, checkResult, reason, thirdStParam);
        } else {
            //0表示校验成功；1表示校验失败
            String checkResult = "0";
            String reason = "";
            // Success path: all three fields are present, so checkResult is "0" and the reason is
            // empty.
            reportChannelTicketCheck(model, model.getAdId(), model.positionId, model.token, model.materialids, appPackage, checkResult, reason, thirdStParam);
        }
    }


    /**
     * 上报H5广告点击事件
     *
     * @param template
     */
    public static void reportH5ClickEvent(VivoAdTemplate template, String url, boolean clickBtn) {
        if (template == null || template.getAdModel() == null) {
            LogUtils.e(TAG, "reportAdExposureBySdk err,template=" + template);
            return;
        }


        // A download status of 3 or 1 turns the click into a download event of type "2" (button
        // status "1" or "0") and ends here. In that case no click event and no channel-ticket
        // check is sent.
        if (template.mDownloadStatus == 3) {
            // 下载安装
            reportAdDownload("1", template, "2");
            return;
        } else if (template.mDownloadStatus == 1) {
            // 下载点击
            reportAdDownload("0", template, "2");
            return;
        }


        // The channel-ticket check is sent only for templates that have a video URL.
        if (!TextUtils.isEmpty(template.getAdVideoUrl())) {
            reportChannelTicketCheck(template.getAdModel());
        }

        VivoAdModel model = template.getAdModel();
        // Click code: 9 for a non-button click. A button click gives 10, or 11 when the template
        // supports deep links.
        String clickType = String.valueOf(9);
        if (clickBtn) {
            int multiPlatfromType = 10;
            if (template.isSupportDeepLink()) {
                multiPlatfromType = 11;
            }
            clickType = String.valueOf(multiPlatfromType);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("src", String.valueOf(model.source));
        params.put("sub4", AdSdk.getInstance().getIConfig().getSub4String());
        params.put("click", clickType);
        params.put("title", model.title);
        if (TextUtils.isEmpty(url)) {
            params.put("url", model.url);
        } else {
            params.put("url", url);
        }
        params.put("id", model.getAdId());
        params.put("position", String.valueOf(template.mPosition));
        params.put("positionid", model.positionId);
        params.put("token", model.token);

        // Category priority is download ad, then quick link, then isVivoAd, falling back to 0.
        // This is the same order the constructor uses for mCategory.
        int category = AD_TENCENT;
        if (template.isTypeOfDownloadAd()) {
            category = AD_VIVO_DOWNLOAD;
        } else if (template.isTypeOfQuickLinkAd()) {
            category = AD_QUICK_LINK;
        } else if (template.isVivoAd()) {
            category = AD_VIVO;
        }
        params.put("category", String.valueOf(category));
        // sub2 is fixed at "0" here, whereas the filter event in AdReceivedReportUtils sends the
        // configured sub-from value.
        params.put("sub2", "0");
        params.put("u", DeviceDetail.getInstance().getUfsId());
        params.put("location", AdSdk.getInstance().getIConfig().getLocationDegree());//地理位置
        // 素材编号
        params.put("materialids", model.materialids);
        params.put("arithmetic_id", model.articleCoreArithmeticId);//算法版本
        // adType becomes 3 only for ad styles 110 and 111; every other style gives 1.
        int adType = 1;
        if (template.mAdStyle == 111 ||
                template.mAdStyle == 110) {
            adType = 3;
        }
        // source1 为 1 算法模型（文章） 为 3 算法模型（横图）
        params.put("source1", String.valueOf(adType));
        // 组件化后添加scene
        params.put("scene", String.valueOf(AdReportManager.HOMEPAGE_AD_DETAIL_MODE));
        // 点击的是新广告
        params.put("click_new", AdReportManager.VALUE_CLICK_NEW_BUTTON);
        // 组件化新增的按钮名称
        params.put("button_name", "");
        // The second event reuses the same map, so it carries every key of the first. Only u is
        // put again from DeviceDetail before it is sent.
        AdSdk.getInstance().getAnalyticsUtil().onTraceImmediateEvent("001|002|01|216", params);
        params.put("u", DeviceDetail.getInstance().getUfsId());
        AdSdk.getInstance().getAnalyticsUtil().onTraceImmediateEvent("013|002|95|216", params);

    }

    /**
     * 上报http拦截事件
     *
     * @param url
     * @param downloadPackageName
     * @param downloadPackageVersion
     * @param model
     * @param location
     */
    public static void reportHttpIntercept(String url, String downloadPackageName, String downloadPackageVersion, VivoAdModel model, String location) {

        // Unlike the other reports, this one needs no template. The model, if given, is serialised
        // to JSON with Gson into extra; if serialisation throws, extra is left out and the event
        // still goes out as a delayed single event.
        Map<String, String> params = new HashMap<String, String>();
        params.put("url", url);
        params.put("download_package_name",  downloadPackageName);
        params.put("download_package_version",  downloadPackageVersion);
        if (model != null) {
            try {
                params.put("extra", new Gson().toJson(model));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        params.put("code_positon",  location);
        AdSdk.getInstance().getAnalyticsUtil().onSingleDelayEvent("00449|216",params);
    }


    /**
     * template must be non-null because it is dereferenced here. The category chosen here is what
     * the instance's exposure and click trace events report.
     */
    public AdReportManager(VivoAdTemplate template) {
        mTemplate = template;
        if (template.isTypeOfDownloadAd()) {
            mCategory = AD_VIVO_DOWNLOAD;
        } else if (template.isTypeOfQuickLinkAd()) {
            mCategory = AD_QUICK_LINK;
        } else if (template.isVivoAd()) {
            mCategory = AD_VIVO;
        } else {
            mCategory = AD_TENCENT;
        }
    }

    /**
     * 上报dislike的点击
     */
    public void reportAdDislikeClick() {
        if (mTemplate == null || mTemplate.getAdModel() == null) {
            LogUtils.e(TAG, "reportAdDislikeClick err,template=" + mTemplate);
            return;
        }
        VivoAdModel model = mTemplate.getAdModel();
        // src comes from dspId rather than source, and position is always "2" regardless of the
        // template's position.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id",  model.getAdId());
        params.put("src",  String.valueOf(model.dspId));
        params.put("position",  "2");
        AdSdk.getInstance().getAnalyticsUtil().onTraceDelayEvent("001|018|01|216",params);
    }

    /**
     * 上报SDK Exposure
     */
    public void reportAdExposureBySdk() {
        if (mTemplate == null || mTemplate.getAdModel() == null) {
            LogUtils.e(TAG, "reportAdExposureBySdk err,template=" + mTemplate);
            return;
        }

        VivoAdModel model = mTemplate.getAdModel();
        Map<String, String> params = new HashMap<String, String>();
        params.put("src",  String.valueOf(model.source));
        params.put("sub4",  AdSdk.getInstance().getIConfig().getSub4String());
        params.put("id",  model.getAdId());
        // time is the wall-clock send time in milliseconds.
        params.put("time",  String.valueOf(System.currentTimeMillis()));
        params.put("position",  String.valueOf(mTemplate.mPosition));
        params.put("positionid",  model.positionId);
        params.put("token",  model.token);
        params.put("category",  String.valueOf(mCategory));
        params.put("sub2",  String.valueOf(0));
        params.put("location",  AdSdk.getInstance().getIConfig().getLocationDegree());//地理位置
        // 素材编号
        params.put("materialids",  model.materialids);
        params.put("arithmetic_id",  model.articleCoreArithmeticId);//算法版本
        // source1 为 1 算法模型（文章） 为 3 算法模型（横图）
        params.put("source1",  "1");
        params.put("u", DeviceDetail.getInstance().getUfsId());

        params.put("top_feed",  model.isTopViewAd() ? "1" : "0");

        // material_type is set only for drop-down video ads: 2 when the model has video and Wi-Fi
        // is connected, otherwise 1. For other ads it stays null, so the key is left out.
        String matrialType = null;
        if(model.isDropDownVideoAd()){
            if(model.video != null && NetworkUtilities.isWifiConnected(AdSdk.getContext())){
                matrialType = String.valueOf(VEVIDEOTYPE);
            }else{
                // 素材类型
                matrialType = String.valueOf(VEDISPLAYTYPE);
            }
        }
        if(!TextUtils.isEmpty(matrialType)){
            params.put("material_type",  matrialType);
        }

        AdSdk.getInstance().getAnalyticsUtil().onTraceImmediateEvent("001|002|02|216",params);
    }


    /**
     *  游戏预约按钮事件上报
     *
     * @param result
     * @param transferFrom
     * @param buttonName 游戏预约
     * @param reason
     */
    public void reportGameAppointmentAdClick(String result, String transferFrom, String buttonName, String reason) {
        if (mTemplate == null || mTemplate.getAdModel() == null) {
            LogUtils.e(TAG, "reportClickAd err,template=" + mTemplate);
            return;
        }
        VivoAdModel model = mTemplate.getAdModel();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id",  model.getAdId());
        params.put("token",  model.token);
        params.put("positionid",  model.positionId);

        //gcenterVersion 上报游戏中心的版本号
        params.put("gcenterVersion",  String.valueOf(AdSystemAppStatusManager.getInstance().getAppVersionCode("com.vivo.game")));
        // model.appInfo must be non-null here, since only the template and model are checked
        // above.
        params.put("gameId",  model.appInfo.appointmentId);
        params.put("gameName",  model.appInfo.name);
        params.put("gamePackage",  model.appInfo.appointmentPackage);

        params.put("result",  result);
        params.put("transferFrom",  transferFrom);
        params.put("button_name",  buttonName);
        // reason is added only when non-empty, so a null or "" reason leaves the key out.
        if(!TextUtils.isEmpty(reason)){
            params.put("reason",  reason);
        }

        AdSdk.getInstance().getAnalyticsUtil().onTraceImmediateEvent("001|062|88|216",params);
    }

    /**
     * 上报点击
     */
    public boolean reportClick(View view, String button, int[] clickPoints, int clickFrom, int clickType) {
        // Only a null template stops the report. The model may be null and is passed to the
        // monitor reporters as is; reportClickAd then returns early on it.
        if (mTemplate == null) {
            return false;
        }

        String packageName = mTemplate.getAdPackage();
        VivoAdModel model = mTemplate.getAdModel();
        // 小视频点击沿用传入的点击类型
        int click = clickType;
        if (mTemplate.isLeftGemini) {
            click = 26;
        } else if (mTemplate.isRightGemini) {
            click = 27;
        } else if (mTemplate.mGeminiLeft != null) {
            click = 25;
        } else if(model != null && model.isDropDownVideoAd()){
            click = 28;
        } else if (clickFrom == AdTemplateBase.CLICK_FROM_DOWNLOAD) {
            // 未安装 1  已安装 2  已安装并且支持deeplink 3
            click = 3;
            if (mTemplate.isTypeOfDownloadAd()) {
                if (!TextUtils.isEmpty(packageName) && AdSystemAppStatusManager.getInstance().isInstalled(packageName)) {
                    if (mTemplate.isSupportDeepLink()) {
                        click = 3;
                    } else {
                        click = 2;
                    }
                } else {
                    click = 1;
                }
            }
        } else if (clickFrom == AdTemplateBase.CLICK_FROM_REPLAY) {
            if (!TextUtils.isEmpty(packageName) && AdSystemAppStatusManager.getInstance().isInstalled(packageName)) {
                click = 7;
                if (mTemplate.isSupportDeepLink()) {
                    click = 8;
                }
            } else {
                click = 6;
            }
        } else if (clickFrom != AdTemplateBase.CLICK_FROM_SMALL_VIDEO) {
            if (!TextUtils.isEmpty(mTemplate.getAdVideoUrl()) &&
                    mTemplate.mFeedsAdVideoItem != null &&
                    AdNetworkVideoPlayManager.getInstance().isInPlayStateOrCompleted(mTemplate.mFeedsAdVideoItem)) {

                if (AdNetworkVideoPlayManager.getInstance().isInPlayState()) {

                    click = 4;
                } else {
                    click = 5;
                }
            } else {
                click = 0;
            }
            // clickFrom values 32 and 33 override the computed code with themselves; for example,
            // clickFrom 33 sends click 33.
            if(clickFrom == 32 || clickFrom == 33){
                click = clickFrom;
            }
        }
        // mIsClickReport lives on the template, so this monitor click report goes out only once
        // per template, even across several managers that share it.
        if(!mTemplate.mIsClickReport){
            AdMonitorUrlReportManger.reportAdClick(model, String.valueOf(click), clickPoints);
            mTemplate.mIsClickReport = true;
        }

        long monitorTime = System.currentTimeMillis();
        // New-platform monitor reports are throttled per instance. A click within 2000 ms of the
        // last one sent here is not reported to that platform, but it still reaches reportClickAd
        // below.
        if(monitorTime - mMonitorReportTime > 2000){
            AdMonitorUrlReportManger.reportAdClickNewPlatform(model, String.valueOf(click), clickPoints, 2);
            mMonitorReportTime = monitorTime;
        }

        // Download-button clicks on download ads also report a download start. Normal clicks clear
        // the button name, so reportClickAd sends an empty button_name.
        if ((clickFrom == AdTemplateBase.CLICK_FROM_DOWNLOAD) && mTemplate.isTypeOfDownloadAd()) {
            AdMonitorUrlReportManger.reportAdDownloadStart(model, "1");
        } else if(clickFrom == AdTemplateBase.CLICK_FROM_NORMAL){
            button = "";
        }

        // goAppStore is "1" for download and replay clicks and for small-video clicks on the
        // portrait download button, otherwise "0". The mode from this path is always
        // HOMEPAGE_NEWS_MODE.
        reportClickAd(view, click, HOMEPAGE_NEWS_MODE,
                clickFrom == AdTemplateBase.CLICK_FROM_DOWNLOAD ||
                        clickFrom == AdTemplateBase.CLICK_FROM_REPLAY ||
                        (clickFrom == AdTemplateBase.CLICK_FROM_SMALL_VIDEO && view instanceof PortraitVideoAdDownloadButton) ? "1" : "0",
                button);

        //新的视频上报分类
        if(mTemplate != null && model != null){
            // resType is 2 when the model has video and 1 otherwise.
            int resType = 1;//图片
            if(model.video != null){
                resType = 2;//视频
            }
            AdVisibleReporter.click(mTemplate, resType);
        }else{
            LogUtils.e(TAG, "VisibleReports click data err ,mTemplate = " + mTemplate);
        }

        // Returns false on every path.
        return false;
    }

    /**
     * 上报下载
     */
    public boolean reportDownload(View view, int position) {
        return false;
    }

    /**
     * 上报dislike的点击
     */
    public boolean reportDislikeClick(View view) {
        reportAdDislikeClick();
        return false;
    }

    /**
     * 上报PV
     */
    public boolean reportPv(View view) {
        reportAdExposureBySdk();
        // Returns true, unlike the dislike and click hooks, which return false.
        return true;
    }

    /**
     * 上报点击事件
     * @param click
     * @param mode
     */
    public void reportClickAd(final View view, final int click,
                      final int mode, final String goAppStore, final String button) {
        if (mTemplate == null || mTemplate.getAdModel() == null) {
            LogUtils.e(TAG, "reportClickAd err,template=" + mTemplate);
            return;
        }
        VivoAdModel model = mTemplate.getAdModel();
        // First a plain request is sent with cfrom "73" and the template's own getCategory(), not
        // mCategory. Its response is ignored.
        Map<String, String> vivoParams = new HashMap<String, String>();
        vivoParams.put("cfrom",  "73");
        vivoParams.put("title",  model.title);
        vivoParams.put("url",  model.url);
        vivoParams.put("id",  model.getAdId());
        vivoParams.put("position",  String.valueOf(mTemplate.mPosition));
        vivoParams.put("positionid",  model.positionId);
        vivoParams.put("token",  model.token);
        vivoParams.put("category",  String.valueOf(mTemplate.getCategory()));
        vivoParams.put("click",  String.valueOf(click));
        vivoParams.put("dispatch",  model.isTypeOfDownloadAd()?"1":"0");// 是否调起下载安装流程1是，0否
        vivoParams.put("sub2",  "0");
        vivoParams.put("arithmetic_id", model.articleCoreArithmeticId);//算法版本

        AdSdk.getInstance().getAnalyticsUtil().sendReqIgnoreResponse(vivoParams);

        // The trace map uses mCategory and getAdTitle() for title, while the plain request above
        // sends model.title.
        Map<String, String> params = new HashMap<String, String>();
        params.put("src",  String.valueOf(model.source));
        params.put("sub4",  AdSdk.getInstance().getIConfig().getSub4String());
        params.put("click",  String.valueOf(click));
        params.put("title",  model.getAdTitle());
        params.put("url",  model.url);
        params.put("id",  model.getAdId());
        params.put("position",  String.valueOf(mTemplate.mPosition));
        params.put("positionid",  model.positionId);
        params.put("token",  model.token);
        params.put("category",  String.valueOf(mCategory));
        params.put("sub2",  String.valueOf(0));
        params.put("u", DeviceDetail.getInstance().getUfsId());
        params.put("location",  AdSdk.getInstance().getIConfig().getLocationDegree());//地理位置
        // 素材编号
        params.put("materialids",  model.materialids);
        params.put("arithmetic_id",  model.articleCoreArithmeticId);//算法版本
        int adType = 1;
        if (mTemplate.mAdStyle == 111 ||
                mTemplate.mAdStyle == 110) {
            adType = 3;
        }
        // source1 为 1 算法模型（文章） 为 3 算法模型（横图）
        params.put("source1",  String.valueOf(adType));
        // 组件化后添加scene
        params.put("scene",  String.valueOf(mode));

        // durationParams is copied before the click-only keys are added, so the throttled event
        // below does not carry click_new, button_name or top_feed.
        Map<String, String> durationParams = new HashMap<>(params);
        durationParams.put("click_new",  goAppStore);
        // 组件化新增的按钮名称
        durationParams.put("button_name",  button);

        durationParams.put("top_feed",  model.isTopViewAd() ? "1" : "0");

        AdSdk.getInstance().getAnalyticsUtil().onTraceImmediateEvent("001|002|01|216",durationParams);

        // The first trace event is always sent; the second is skipped when the previous one went
        // out under 2000 ms ago. mLastClickTime moves only when the second event is sent, so
        // clicks at 0, 1500 and 2100 ms send it at 0 and at 2100.
        final long currentTime = System.currentTimeMillis();
        if(currentTime - mLastClickTime < 2000){
            return;
        }
        
        params.put("u", DeviceDetail.getInstance().getUfsId());
        AdSdk.getInstance().getAnalyticsUtil().onTraceImmediateEvent("013|002|95|216",params);
        mLastClickTime = currentTime;
    }

}
