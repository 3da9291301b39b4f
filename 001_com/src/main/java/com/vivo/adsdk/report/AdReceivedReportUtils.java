/*
 * Builds parameter maps from a received ad's model and sends them as immediate analytics events
 * through the SDK's analytics utility. reportAdReceivedEvent is the entry point for a received
 * template: it sends the channel-ticket event first when app info exists, then the general
 * received event. reportAdReceivedFilterEvent sends a separate trace event, and only for ads whose
 * app is already installed and whose installedShow is 0. Empty material ids are sent as an empty
 * string rather than null.
 */
package com.vivo.adsdk.report;

import android.text.TextUtils;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.download.AdSystemAppStatusManager;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.adsdk.vivo.model.VivoAdModel;

import java.util.HashMap;
import java.util.Map;

public class AdReceivedReportUtils {
    /**
     * 广告收到上报
     * @param model
     */
    public static void reportAdReceived(VivoAdModel model){
        // The model must be non-null, since it is read without a check; id, position id and token
        // go into the HashMap as they are, so null values are kept as null entries.
        Map<String, String> params = new HashMap<>();
        params.put("id", model.getAdId());
        params.put("positionid", model.positionId);
        params.put("token", model.token);
        // 素材编号
        String material = model.materialids;
        // TextUtils.isEmpty treats null and "" alike, so a null materialids is sent as "" rather
        // than as a null value.
        if(TextUtils.isEmpty(material)){
            material = "";
        }
        params.put("materialids", material);
        AdSdk.getInstance().getAnalyticsUtil().onSingleImmediateEvent("00231|216",params);
    }


    /**
     * 事件触发上报
     * @param template
     */
    public static void reportAdReceivedEvent(VivoAdTemplate template) {
        // Nothing is reported unless the template, the model and a non-empty adStyle are present;
        // the channel-ticket event also needs appInfo.
        if (template != null && template.getAdModel() != null) {
            VivoAdModel model = template.getAdModel();
            if (model != null && (!TextUtils.isEmpty(model.adStyle))) {
                //渠道票进行一道校验上报
                if (model.appInfo != null) {
                    // The channel-ticket event goes out before the received event, and
                    // reportChannelTicketReceived reads model.appInfo without checking it, so this
                    // null check has to stay in front of the call.
                    reportChannelTicketReceived(model);
                }
                //收到广告上报
                reportAdReceived(model);
            }
        }
    }

    /**
     * 过滤接口广告上报
     * @param template
     */
    public static void reportAdReceivedFilterEvent(VivoAdTemplate template) {
        if (template != null && template.getAdModel() != null) {
            VivoAdModel model = template.getAdModel();
            // 当需要上报时上报
            if (model != null && (!TextUtils.isEmpty(model.adStyle))) {
                VivoAdAppInfo appInfo = model.appInfo;
                //installed_show字段为0，且应用已安装时，才进行上报
                if(appInfo != null && appInfo.installedShow == 0 && !TextUtils.isEmpty(appInfo.appPackage) && AdSystemAppStatusManager.getInstance().isInstalled(model.appInfo.appPackage)){
                    Map<String, String> params = new HashMap<>();
                    params.put("id", model.getAdId());
                    params.put("positionid", model.positionId);
                    params.put("token", model.token);
                    // Unlike the two received events, this one carries sub2 and thirdstparam but
                    // no materialids, and it goes through the trace channel instead of the
                    // single-event channel.
                    params.put("sub2",  String.valueOf(AdSdk.getInstance().getIConfig().getSubFrom()));// 接入方渠道区分字段
                    params.put("thirdstparam", model.appInfo.thirdStParam);
                    AdSdk.getInstance().getAnalyticsUtil().onTraceImmediateEvent("001|003|23",params);
                }
            }
        }
    }



    /**
     * 渠道票收到上报
     * @param model
     */
    public static void reportChannelTicketReceived(VivoAdModel model) {
        //没有渠道票不上报
        if(TextUtils.isEmpty(model.appInfo.channelTicket)){
            // model.appInfo must be non-null on entry because it is dereferenced here. Returning
            // skips only this event; reportAdReceivedEvent still sends the general received event
            // afterwards.
            return ;
        }

        Map<String, String> params = new HashMap<>();
        params.put("id",  model.getAdId());
        params.put("positionid",  model.positionId);
        params.put("token",  model.token);
        //素材编号
        String material = model.materialids;
        if(TextUtils.isEmpty(material)){
            material = "";
        }
        params.put("materialids",  material);
        //包名
        params.put("package", model.appInfo.appPackage);
        //透传thirdstparam字段
        params.put("thirdstparam", model.appInfo.thirdStParam);
        AdSdk.getInstance().getAnalyticsUtil().onSingleImmediateEvent("00232|216",params);
    }

}
