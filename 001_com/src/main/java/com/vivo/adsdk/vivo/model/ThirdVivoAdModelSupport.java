/*
 * Turns a third-party small-video ad, given as JSON, into a VivoAdModel. Gson first reads the JSON
 * into the nested OxygenAd holder, and the method then copies its fields across one by one. Two
 * values get fallbacks: the author nickname falls back to the app name, and the material id and
 * title come from the video. Empty input returns null, and so does any exception while parsing or
 * copying.
 */
package com.vivo.adsdk.vivo.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.List;

/**
 * 第三方广告到VivoAdModel的转换
 */
public class ThirdVivoAdModelSupport {

    /**
     * 把第三方OxygenAd的小视频对象转换为VivoAdModel对象
     *
     * @param json OxygenAd序列化数据
     * @return VivoAdModel，解析异常则为null
     */
    public static VivoAdModel transFormOxygenSmallVideoAd(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            TypeAdapter<OxygenAd> adapter = gson.getAdapter(OxygenAd.class);
            OxygenAd thirdAd = adapter.fromJson(json);
            VivoAdModel ad = new VivoAdModel();
            // The request time is stamped at conversion time and is not read from the JSON.
            ad.postTime = System.currentTimeMillis();
            ad.positionId = thirdAd.positionId;
            ad.docId = thirdAd.adUuid;
            ad.token = thirdAd.token;
            ad.adStyle = thirdAd.adStyle;
            ad.authorNickname = thirdAd.authorNickname;
            // A missing nickname falls back to the app name, or to "" when there is no appInfo, so
            // the field ends up non-null on this path.
            if (TextUtils.isEmpty(ad.authorNickname)) {
                VivoAdAppInfo appInfo = thirdAd.appInfo;
                ad.authorNickname = appInfo != null ? appInfo.name : "";
            }
            // url and linkUrl hold the same value, so getWebUrl returns this link whichever field
            // it checks.
            ad.url = ad.linkUrl = thirdAd.linkUrl;
            ad.video = thirdAd.video;
            ad.flowButtons = thirdAd.flowButtons;
            ad.monitorUrls = thirdAd.monitorUrls;
            ad.appInfo = thirdAd.appInfo;
            ad.deepLink = thirdAd.deepLink;
            ad.dislikeUrl = thirdAd.dislikeUrl;

            ad.dspId = thirdAd.dspId;
            ad.from = thirdAd.from;
            try {
                ad.source = thirdAd.source;
            } catch (NumberFormatException e) {
                //ignore, do nothing
            }

            // The new model has no title or material id of its own yet, so the video's values are
            // assigned directly instead of only filling gaps as handlerAfterAdParse does.
            if (ad.video != null) {
                ad.materialids = ad.video.videoId;
                ad.title = ad.video.title;
            }
            return ad;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Keep
    public class OxygenAd {
        // 以下为 OxygenAd 内容

        public String positionId;

        public String from;

        public String adUuid;

        public String adStyle;
        public String token;
        public String authorNickname;
        public String linkUrl;
        public String dislikeUrl;
        public VivoAdModel.AdVideoInfo video;
        public List<VivoAdModel.CustomText> flowButtons;
        public List<VivoAdModel.MonitorUrl> monitorUrls;
        public VivoAdAppInfo appInfo;
        public VivoAdModel.DeepLink deepLink;
        public String source;
        public int dspId;
    }
}
