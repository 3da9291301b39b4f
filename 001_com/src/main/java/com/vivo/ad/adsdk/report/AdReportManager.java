/*
 * Builds report maps for ads and sends them, each under a fixed event code, through the shared
 * reporter: download button states, channel-ticket checks, exposure and click events, and download
 * info. An instance only sorts its model into a category number and holds timing fields; all
 * sending happens in static methods. reportAdExposure is the main path: for download states 3 and
 * 1 it sends a button-status report instead, and for video ads it first runs the channel-ticket
 * check, which then calls reportChannelCheck.
 */
package com.vivo.ad.adsdk.report;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.ad.adsdk.AdEnvironment.AdManagerHolder;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.DeviceInfo;
import com.vivo.ad.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdReportManager {

    public int adCategory;
    public AdButtonModel adItem;
    public long firstTime = 0;
    public long lastTime = 0;
    /** Last time click monitor URLs were sent; they go out at most once per 2000 ms. */
    public long lastMonitorReportTime;
    /** Last time the click event was sent; it goes out at most once per 2000 ms. */
    public long lastClickReportTime;

    /**
     * The category is chosen in priority order: a valid model gives 2, otherwise a video ad gives
     * 3, otherwise a model flagged as a vivo ad gives 1, and anything else gives 0; the item must
     * not be null. reportAdExposure works out the same number inline.
     */
    public AdReportManager(AdButtonModel item){
        this.adItem = item;
        if(adItem.isValid()){
            adCategory = 2;
        }else if(adItem.isVideoAd()){
            adCategory = 3;
        }else if(adItem.adModel != null && adItem.adModel.isVivoAd()){
            adCategory = 1;
        }else {
            adCategory = 0;
        }
    }

    /**
     * Nothing is sent when the model is missing or invalid; the type argument goes into the map
     * unchanged under "type".
     */
    public static void reportButtonStatus(String btnStatus, AdButtonModel adReportModel,
                                           String notifyCenterOrderType) {
        VivoAdModel model = adReportModel.getModel();
        if (model == null || !model.isValid()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", notifyCenterOrderType);
        map.put("id", model.getAdId());
        try {
            //downloadProgress为0-100，换算成0-1
            map.put("progress", String.format(Locale.US, "%.2f", adReportModel.downloadProgress / 100f));
        } catch (Exception e) {
            e.printStackTrace();
        }

        map.put("button_status", btnStatus);
        AdManagerHolder.AdSdkManager.getReporter().reportClick("001|002|261|216", map);
    }

    /**
     * 上报lianmaTicker
     */
    public static void reportChannelTicket(VivoAdModel vivoAdModel) {
        // A null model or app info skips the report entirely, and so does an empty channel ticket,
        // so a check is sent only for ads that carry a ticket.
        if(vivoAdModel != null && vivoAdModel.appInfo != null){
            VivoAdAppInfo vivoAdAppInfo = vivoAdModel.appInfo;
            if (TextUtils.isEmpty(vivoAdAppInfo.channelTicket)) {
                AdLog.info("VivoAdReportManager", "reportChannelTicketCheck channelTicket empty");
                return;
            }
            String pkg = vivoAdAppInfo == null? "": vivoAdAppInfo.appPackage;
            String thirdStParams = vivoAdAppInfo == null? "": vivoAdAppInfo.thirdStParam;
            // If the id, token or position id is empty, the check goes out with result "1", with
            // the missing fields as empty strings and a failure reason naming them in the order
            // id, positionId, token. For example, missing id and token give "id,token", and a
            // missing id alone gives "id," with a trailing comma.
            if (TextUtils.isEmpty(vivoAdModel.getAdId())
                    || TextUtils.isEmpty(vivoAdModel.token)
                    || TextUtils.isEmpty(vivoAdModel.positionId)) {
                StringBuffer failResult = new StringBuffer();
                String id = "";
                String token = "";
                String positionId = "";
                if (!TextUtils.isEmpty(vivoAdModel.getAdId())) {
                    id = vivoAdModel.getAdId();
                } else {
                    failResult.append("id");
                    failResult.append(",");
                }
                if (!TextUtils.isEmpty(vivoAdModel.positionId)) {
                    positionId = vivoAdModel.positionId;
                } else {
                    failResult.append("positionId");
                    failResult.append(",");
                }
                if (!TextUtils.isEmpty(vivoAdModel.token)) {
                    token = vivoAdModel.token;
                } else {
                    failResult.append("token");
                }
                reportChannelCheck(vivoAdModel, id, positionId, token, vivoAdModel.materialids, pkg, "1", failResult.toString(), thirdStParams);
                return;
            }
            // With all three fields present, the check is sent with result "0" and an empty
            // failure reason.
            reportChannelCheck(vivoAdModel, vivoAdModel.getAdId(), vivoAdModel.positionId, vivoAdModel.token, vivoAdModel.materialids, pkg, "0", "", thirdStParams);
        }
    }

    /***
     * 上报lianma检测结果
     */
    public static void reportChannelCheck(VivoAdModel vivoAdItem,
                                          String id,
                                          String positionId,
                                          String token,
                                          String materialids,
                                          String packageName,
                                          String checkResult,
                                          String failReason,
                                          String thirdStParams) {
        // vivoAdItem must be non-null. Empty or null material ids are sent as an empty string, and
        // the channel ticket is added only when present. The result goes out as an exposure event,
        // not a click.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("positionid", positionId);
        params.put("token", token);
        materialids = TextUtils.isEmpty(materialids) ? "" : materialids;
        params.put("materialids", materialids);
        params.put("package", packageName);
        params.put("checkresult", checkResult);
        params.put("failreason", failReason);
        params.put("thirdstparam", thirdStParams);
        if(vivoAdItem.appInfo != null && !TextUtils.isEmpty(vivoAdItem.appInfo.channelTicket)){
            params.put("channelticket", vivoAdItem.appInfo.channelTicket);
        }
        AdManagerHolder.AdSdkManager.getReporter().reportExposure("00233|216", params);
    }

    public static void reportAdExposure(AdButtonModel appAdModel, String urlAd , boolean isClick) {
        if(appAdModel != null && appAdModel.getModel() != null) {
            // Download state 3 sends button status "1" and state 1 sends "0", both with type "2",
            // and the method then returns, so for these states no exposure or click event is sent.
            if (appAdModel.downloadStatus == 3) {
                reportButtonStatus("1", appAdModel, "2");
                return;
            } else if (appAdModel.downloadStatus == 1) {
                reportButtonStatus("0", appAdModel, "2");
                return;
            }

            VivoAdModel model = appAdModel.adModel;
            String videoInfo = "";
            if(model != null && model.video != null){
                videoInfo = model.video.videoUrl;
            }
            // Here a video ad is one whose model has a non-empty video URL; the category below
            // instead relies on isVideoAd().
            boolean isVideoAd = !TextUtils.isEmpty(videoInfo);
            if (isVideoAd) {
                //针对视频广告
                reportChannelTicket(appAdModel.getModel());
            }
            // The click value is 9 for an exposure, 10 for a click, and 11 for a click on an ad
            // that has a deep link.
            String clickString = isClick ? (appAdModel.hasDeepLink() ? String.valueOf(11) : String.valueOf(10)) :
                            String.valueOf(9);
            VivoAdModel adInfo = appAdModel.getModel();
            Map<String, String> params = new HashMap<>();
            params.put("src", String.valueOf(adInfo.source));
            params.put("sub4", AdManagerHolder.AdSdkManager.getConfig().getSub4());
            params.put("click", clickString);
            params.put("title", adInfo.title);
            // A non-empty URL passed by the caller takes the place of the model's own URL.
            if (TextUtils.isEmpty(urlAd)) {
                params.put("url", adInfo.url);
            } else {
                params.put("url", urlAd);
            }
            params.put("id", adInfo.getAdId());
            params.put("position", String.valueOf(0));
            params.put("positionid", adInfo.positionId);
            params.put("token", adInfo.token);
            // Gives the same mapping as the constructor: valid gives 2, a video ad keeps the
            // default 3, a vivo ad gives 1, and anything else gives 0.
            int adCategory = 3;
            if (appAdModel.isValid()) {
                adCategory = 2;
            } else if (!appAdModel.isVideoAd()) {
                adCategory = (appAdModel.adModel != null && appAdModel.adModel.isVivoAd()) ? 1 : 0;
            }
            params.put("category", String.valueOf(adCategory));
            params.put("sub2", "0");
            params.put("u", DeviceInfo.getInstance().getDiskId());
            params.put("location", AdManagerHolder.AdSdkManager.getConfig().getLocation());
            params.put("materialids", adInfo.materialids);
            params.put("arithmetic_id", adInfo.articleCoreArithmeticId);
            int source1 = 1;
            // Ad styles 110 and 111 send source1 as 3; every other style sends 1.
            if (appAdModel.adStyle == 111 || appAdModel.adStyle == 110) {
                source1 = 3;
            }
            params.put("source1", String.valueOf(source1));
            params.put("scene", String.valueOf(4));
            params.put("click_new", "1");
            params.put("button_name", "");

            // The same map is sent under two event codes, one after the other; the disk id is
            // written again before the second send.
            AdManagerHolder.AdSdkManager.getReporter().reportClick("001|002|01|216", params);

            params.put("u", DeviceInfo.getInstance().getDiskId());
            AdManagerHolder.AdSdkManager.getReporter().reportClick("013|002|95|216", params);
        }else {
            // appAdModel may be null on this branch; string concatenation then logs "null" instead
            // of throwing.
            AdLog.error("VivoAdReportManager", "reportAdExposureBySdk err,template=" + appAdModel);
        }
    }

    /**
     * @param downloadPackageName：包体名
     * @param downloadPackageVersion： 包体版本号
     * @param adInfo：后端返回的原始数据
     */
    public static void reportDownloadInfo(String url, String downloadPackageName, String downloadPackageVersion, VivoAdModel adInfo, String templateName) {
        // When a model is given, the whole model is serialized to JSON under "extra"; if
        // serialization fails, "extra" is left out and the report is still sent.
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("download_package_name", downloadPackageName);
        params.put("download_package_version", downloadPackageVersion);
        if (adInfo != null) {
            try {
                params.put("extra", new Gson().toJson(adInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        params.put("code_positon", templateName);
        AdManagerHolder.AdSdkManager.getReporter().reportDownload("00449|216", params);
    }
}
