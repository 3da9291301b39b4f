/*
 * Builds the parameter map for a video-ad play event from a template and its ad model, then sends
 * it at once through the SDK's analytics util under KEY_VIDEO_AD_PLAY. A null template or a null
 * ad model sends nothing.
 */
package com.vivo.adsdk.report;

import android.text.TextUtils;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.utils.DeviceDetail;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.vivo.model.VivoAdModel;

import java.util.HashMap;
import java.util.Map;

public class AdVideoReportManger {

    /**
     * 视频广告开始播放时的一次性上报，给内部使用
     */
    public static void reportVideoAdPlay(boolean isPlayFullScreen,long videoPlayTime,int adPlayStatus,VivoAdTemplate template, String from) {
        LogUtils.d("reportVideoAdPlay", "state: " + adPlayStatus);
        if (template == null) {
            return;
        }
        VivoAdModel model = template.getAdModel();
        if (model == null) {
            return;
        }

        VivoAdModel.AdVideoInfo vivoAdVideoInfo = model.video;
        Map<String,String> params = new HashMap<>();
        params.put("u", DeviceDetail.getInstance().getUfsId());
        params.put("token", model.token);
        params.put("time", template.mElapseTime);
        params.put("status", String.valueOf(adPlayStatus));
        params.put("positionid", model.positionId);
        // Full screen takes priority and gives "3". Otherwise a from of "2" gives "2", a from of
        // "3" gives "4", and any other from, including null, gives "1".
        params.put("playway", isPlayFullScreen ? "3" : (TextUtils.equals("2",from)?"2":(TextUtils.equals("3",from)? "4":"1")));
        if (model.video != null) {
            params.put("video_url", model.video.videoUrl);
        }
        params.put("materialids", model.materialids);
        params.put("location", AdSdk.getInstance().getIConfig().getLocationDegree());
        params.put("id", model.getAdId());
        // This is the milliseconds since videoPlayTime. For example, a play started 1500 ms before
        // this call gives "1500".
        params.put("duration", String.valueOf((System.currentTimeMillis() - videoPlayTime)));
        params.put("category", String.valueOf(template.getCategory()));
        // src, sub2 and source1 are added only when video info is present; without it the map has
        // none of these keys.
        if(vivoAdVideoInfo != null) {
            params.put("src", "-1");
            params.put("sub2", String.valueOf(AdSdk.getInstance().getIConfig().getSubFrom()));
            params.put("source1", "1");
        }

        AdSdk.getInstance().getAnalyticsUtil().onTraceImmediateEvent(DataAnalyticsConstants.AdITEM.KEY_VIDEO_AD_PLAY, params);
    }

}
