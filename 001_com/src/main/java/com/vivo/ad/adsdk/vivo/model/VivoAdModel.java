/*
 * Holds one ad as parsed from server JSON and answers questions about how it should be shown.
 * parseFromJson builds the model with Gson and keeps the raw text in json. It then fills a missing
 * postTime and lets handlerAfterAdParse copy the video id and title into blank top-level fields.
 * The query methods read adStyle, imageFlag, advertisementType, video and buttons to decide the
 * kind of ad, which title, id and URL to use, and whether the detail page shows its bottom button
 * or plays video. Nested classes mirror JSON sub-objects such as deep links, monitoring URLs,
 * dislike reasons, video info and buttons.
 */
package com.vivo.ad.adsdk.vivo.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.vivo.ad.adsdk.model.AdObjectLeague;
import com.vivo.ad.adsdk.utils.AdLog;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与服务器返回的json对应的广告模型
 */
@Keep
public class VivoAdModel implements Serializable {

    private static String TAG = "VivoAdModel";

    /**
     * Style codes: the type checks below compare them with the string adStyle, not with the int
     * adType.
     */
    public final static String AD_TYPE_LINK = "1";
    public final static String AD_TYPE_DOWNLOAD = "2";
    public final static String AD_TYPE_DOWNLOAD_WITHOUT_SHOW_BUTTON = "4";
    public final static String AD_TYPE_DOWNLOAD_H5 = "5";
    public final static String AD_TYPE_DOWNLOAD_H5_WITHOUT_SHOW_BUTTON = "6";
    public final static String AD_TYPE_POINT = "7";
    public final static String AD_TYPE_HYBRID = "8";
    public final static String AD_APPOINTMENT_GAME = "9";
    public final static String FROM_VIVO = "vivo_advertisement_platform";
    public final static String DOWNLOAD_KEY_MODULE_ID = "__MODULE_ID__";
    public final static String DOWNLOAD_KEY_AD_STYLE = "__AD_STYLE__";

    public final static int DOWNLOAD_STATUS_DOWNLOAD_START = 1;
    public final static int DOWNLOAD_STATUS_DOWNLOAD_SUCCESS = 2;
    public final static int DOWNLOAD_STATUS_INSTALL_SYCCESS = 3;
    public final static int LEVEL_URL_AD = 1;
    public final static int LEVEL_URL_THRID_PART = 2;
    public final static int LEVEL_URL_AD_NEW_PLATFORM = 3;
    public final static int LEVEL_URL_THRID_PART_NEW_PLATFORM = 4;
    public final static int TYPE_LOAD_AD = 1;
    public final static int TYPE_SHOW_AD = 2;
    public final static int TYPE_CLICK_AD = 3;
    public final static int TYPE_PLAY_START = 5;
    public final static int TYPE_PALY_ONE_QUARTER = 6;
    public final static int TYPE_PLAY_HALF = 7;
    public final static int TYPE_PLAY_THREE_QUARTERS = 8;
    public final static int TYPE_PLAY_FINISH = 9;

    public final static int TYPE_DOWNLOAD_START = 10;
    /**
     * 顶部图片标识
     */
    public final static int FILE_FLAG_TOPVIEW = 33;
    /**
     * 视频广告类型
     */
    public final static int ADVERTISEMENT_TYPE_VIDEO = 1;

    public final static int DEEPLINK_SUPPORT = 1;

    public final static int DEEPLINK_NOT_SUPPORT = 0;

    public final static int QUICK_LINK_SUPPORT = 1;

    /**
     * 广告类型
     */
    public int adType;
    public int advertisementType;
    /**
     * 广告样式
     */
    public String adStyle;
    /**
     * 监测链接地址
     */
    public String reportUrl;
    /**
     * 展示监测链接地址
     */
    public String showUrl;
    /**
     * 标签
     */
    public String tag;
    public String labelImage;
    /**
     * 来源
     */
    public String from;
    /**
     * 素材id
     */
    public String materialids;
    public String image;
    /**
     * 图片标识
     */
    public int imageFlag;
    /**
     * 正文
     */
    public String content;
    /**
     * 类型
     */
    public String type;
    public String statUrl;
    public String videoDetailUrl;
    /**
     * 链接url
     */
    public String linkUrl;
    public String loadUrl;
    /**
     * 广告链接
     */
    public String url;
    /**
     * 标题
     */
    public String title;
    /**
     * 标志字段
     */
    public String token;
    public String dimensions;
    /**
     * 图片地址集合
     */
    public String[] images;
    public String videoId;
    /**
     * 视频地址
     */
    public String videoUrl;
    /**
     * 评论数
     */
    public String commentCounts;
    /**
     * 作者昵称
     */
    public String authorNickname;
    /**
     * 作者头像连接
     */
    public String authorPhoto;
    /**
     * 来源
     */
    public String source = "-1";
    /**
     * 来源头像连接
     */
    public String sourceAvatar;
    /**
     * 视频观看数量
     */
    public int videoWatchCount;
    /**
     * 视频时长
     */
    public long videoDuration;
    /**
     *  接口解析前的json字符串信息
     */
    public String json;

    /**
     * vivo广告id
     */
    public String adUuid;

    public String dislikeUrl;
    public List<VivoDislike> dislikes;
    public String clickUrl;
    public String adLogo;
    public String adTag;
    public String adLogoUrl;
    public int adStyleType;
    public float hwratio;
    public String adText;
    public long postTime;
    public String docId;
    public String exposureMonitorUrl;
    public String clickMonitorUrl;
    public String request_id;
    public String standardDimensions;

    /**
     * needShowAppImportantInfo reads this for league ads, where a non-null appPackage is required.
     */
    public VivoAdAppInfo appInfo;

    public VivoAdAppInfo rpkAppInfo;

    /*
    * 联盟广告对象
    * */
    public AdObjectLeague adObjectLeague;
    public String positionId;
    /**
     * Being transient, it is left out of Java serialization and, under Gson's default settings,
     * out of JSON parsing, so it starts false on every parsed or deserialized model.
     */
    public transient boolean hasCloseAdvertB = false;
    public String articleCoreArithmeticId;
    public List<MonitorUrl> monitorUrls;
    public List<ViewAbilityUrl> viewabilityUrls;
    public List<VivoAdModel> subButtons;
    public int dspId;

    public int webviewType;
    public DeepLink deepLink;
    public DeepLink quickLink;

    public String advertisementSource;
    public String realSource;
    public List<FlowButton> flowButtons;

    public String buttonText;
    public int mAdPosition;
    public String tunnelInfo;
    public String linkUrlPreload;
    public String ctrInfo;
    public String jumpMode;
    public String downloadCount;

    /**
     * 是否可以直接播放
     */
    public boolean directPlay;

    private boolean isClicked = false;
    public String adDeclareUrl;
    public String customH5Source;
    public String backup;
    public AdVideoInfo video;
    public List<AdShowButtons> buttons;
    /**
     * Returns null for null or empty input, and also for any exception during parsing or
     * post-processing, after printing its stack trace. Gson fills the public fields whose names
     * match JSON keys, so renaming a field changes what gets parsed. The raw text is kept in json.
     * A postTime of 0, as when the key is absent, is replaced by the current time in milliseconds.
     * handlerAfterAdParse runs last, so it sees the parsed video.
     */
    public static VivoAdModel parseFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Gson creates the object through the implicit no-arg constructor, so initializers
            // such as source = "-1" stay in place when their keys are missing.
            VivoAdModel vivoAdModel = new Gson().getAdapter(VivoAdModel.class).fromJson(json);
            vivoAdModel.json = json;
            if(vivoAdModel.postTime==0){
                vivoAdModel.postTime=System.currentTimeMillis();
            }
            vivoAdModel.handlerAfterAdParse();
            AdLog.log(TAG, "vivoAdModel=" + vivoAdModel);
            return vivoAdModel;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 广告解析完成後，对模型的一些处理
     */
    public void handlerAfterAdParse() {
        // Only blank values are filled, so a materialids or title sent by the server is kept; for
        // example, materialids "" with video.videoId "v1" becomes "v1".
        if (video != null) {
            if (TextUtils.isEmpty(materialids)) {
                materialids = video.videoId;
            }
            if(TextUtils.isEmpty(title)) {
                title = video.title;
            }
        }
    }

    public String getDetailBottomBtnText() {
        // Returns the text of the first button whose area is "1", ignoring case; null when buttons
        // is null, empty or has no such entry.
        if (buttons != null && !buttons.isEmpty()) {
            for (AdShowButtons button : buttons) {
                if ("1".equalsIgnoreCase(button.area)) {
                    return button.text;
                }
            }
        }
        return null;
    }

    public String getCustomText() {
        if (flowButtons != null && flowButtons.size() > 0) {
            FlowButton flowButton  = flowButtons.get(0);
            if (flowButton != null && "0".equalsIgnoreCase(null)) {
                return null;
            }
        }
        return "";
    }

    /**
     * 是否隐藏详情页底部按钮
     */
    public boolean hideDetailBottomBtn() {
        // Style "2" always hides the button. With a video or style "5", the first area-"1" button
        // decides: its status "1" hides it, and if no button has area "1" it shows. With no
        // buttons at all, it hides only when video is null. Examples: style "1" without video
        // hides; style "5" without video and without buttons hides; style "1" with video and an
        // area-"1" button of status "0" shows.
        if ("2".equalsIgnoreCase(adStyle)) {
            return true;
        }
        if (video != null || "5".equalsIgnoreCase(adStyle)) {
            if (buttons != null && !buttons.isEmpty()) {
                for (AdShowButtons button: buttons) {
                    if ("1".equalsIgnoreCase(button.area)) {
                        return "1".equalsIgnoreCase(button.status);
                    }
                }
                return false;
            } else {
                return video == null;
            }
        } else {
            return true;
        }
    }



    public boolean needShowAppImportantInfo() {
        // Download styles "2" and "5" always qualify. A league ad qualifies only with appInfo and
        // its appPackage present. Anything else returns false.
        if (isTypeOfDownloadAd()) {
            return true;
        }
        if(isLeagueAd()) {
            return appInfo != null && appInfo.appPackage != null;
        }
        return false;
    }

    public boolean isLeagueAd() {
        return adObjectLeague != null;
    }

    public boolean isTopViewAd() {
        return imageFlag == FILE_FLAG_TOPVIEW;
    }

    /**
     * 是否为下拉视频广告
     */
    public boolean isDropDownVideoAd() {
        // Needs both imageFlag 12 and the video advertisement type; isNeedPlayVideoInDetail
        // repeats this test.
        return 12 == imageFlag && advertisementType == ADVERTISEMENT_TYPE_VIDEO;
    }

    public boolean isVideoAd() {
        return advertisementType == ADVERTISEMENT_TYPE_VIDEO;
    }

    /**
     * 是否为下载广告
     */
    public boolean isTypeOfDownloadAd() {
        // Only styles "2" and "5" count, not "4" or "6"; a null adStyle gives false because the
        // constant is the receiver.
        if (AD_TYPE_DOWNLOAD.equalsIgnoreCase(adStyle) || AD_TYPE_DOWNLOAD_H5.equalsIgnoreCase(adStyle)) {
            return true;
        }
        return false;
    }

    /**
     * 是否为H5落地页广告
     */
    public boolean isTypeOfH5LinkAd() {
        // String.valueOf turns a null adStyle into "null", which is not empty and never equals
        // "1", so null gives false.
        String adStyle = String.valueOf(this.adStyle);
        return !TextUtils.isEmpty(adStyle) && AD_TYPE_LINK.equals(adStyle);
    }

    public boolean isTypeOfH5LinkNoButtonAd() {
        String adStyle = String.valueOf(this.adStyle);
        return !TextUtils.isEmpty(adStyle) && AD_TYPE_DOWNLOAD_H5_WITHOUT_SHOW_BUTTON.equals(adStyle);
    }

    public boolean isTypeOfGameAppointmentAd() {
        // A null or empty adStyle gives false; otherwise it must be exactly "9", with case and
        // spacing mattering.
        return !TextUtils.isEmpty(adStyle) && AD_APPOINTMENT_GAME.equals(adStyle);
    }

    /**
     * 是否为快应用广告
     */
    public boolean isTypeOfQuickLinkAd() {
        return !TextUtils.isEmpty(adStyle) && AD_TYPE_HYBRID.equals(adStyle);
    }

    /**
     * 判断是否为vivo自身的广告
     */
    public boolean isVivoAd() {
        // TextUtils.equals tolerates null, so a missing from gives false.
        return TextUtils.equals(from, FROM_VIVO);
    }

    /**
     * 对广告模型是否需要进行广告加载
     */
    public boolean isValid() {
        AdLog.log(TAG, "isValid adStyle " + adStyle);
        return true;
    }

    /**
     * 获取广告的唯一判定标识
     */
    public String getAdUniqueKey() {
        // Appends token, adUuid and positionId in that order, skipping empty ones and adding no
        // separator; for example, token "t1", adUuid null and positionId "p9" give "t1p9", and all
        // three empty give "".
        StringBuilder adUniqueKeyBuilder = new StringBuilder("");
        if (!TextUtils.isEmpty(token)) {
            adUniqueKeyBuilder.append(token);
        }
        if (!TextUtils.isEmpty(adUuid)) {
            adUniqueKeyBuilder.append(adUuid);
        }
        if (!TextUtils.isEmpty(positionId)) {
            adUniqueKeyBuilder.append(positionId);
        }
        return adUniqueKeyBuilder.toString();
    }

    public String getWebUrl() {
        // Prefers url; linkUrl is used only when url is null or empty, and may itself be null.
        return TextUtils.isEmpty(url) ? linkUrl : url;
    }

    public String getAdTitle() {
        // The video title takes precedence here even when title is set, whereas
        // handlerAfterAdParse only fills a blank title.
        if(null != video && !TextUtils.isEmpty(video.title)) {
            return video.title;
        }
        return title;
    }

    public String getAdId() {
        // Prefers docId and falls back to adUuid when docId is null or empty.
        return TextUtils.isEmpty(docId) ? adUuid : docId;
    }

    public boolean isNeedPlayVideoInDetail() {
        AdLog.log(TAG,"isNeedPlayVideoInDetail adStyleType="+adStyleType);
        // True only when video is present and the ad is not a drop-down video ad; for example,
        // imageFlag 12 with advertisementType 1 gives false even with a video. The logged
        // adStyleType does not affect the result.
        return !((12 == imageFlag && advertisementType == ADVERTISEMENT_TYPE_VIDEO) ||
                (null == video));
    }

    public static class FlowButton implements Serializable {
    }

    /**
     * isInstalled keeps 0 when the key is absent, because Gson builds the object through its
     * no-arg constructor.
     */
    @Keep
    public static class DeepLink implements Serializable {
        public String url;
        public int status;
        public int isInstalled = 0;
    }

    @Keep
    public static class ViewAbilityUrl implements Serializable {
        public int action;
        public int level;
        public String url;
        public int sdkType;

        /**
         * Builds a JSON object from the four fields. Android's JSONObject drops the url key when
         * url is null, and a JSONException yields an empty string.
         */
        @Override
        public String toString() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", action);
                jsonObject.put("level", level);
                jsonObject.put("url", url);
                jsonObject.put("sdkType", sdkType);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    @Keep
    public static class MonitorUrl implements Serializable {
        public int type;
        public int level = 0;
        public String url;

        /**
         * Same approach as ViewAbilityUrl: type, level and url as JSON, with url omitted when null
         * and an empty string on JSONException.
         */
        @Override
        public String toString() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", type);
                jsonObject.put("level", level);
                jsonObject.put("url", url);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    @Keep
    public static class VivoDislike implements Serializable {
        public String id;
        public String name;
        public int type;

        /**
         * Quotes name but prints id unquoted, so a null id appears as null and a null name as
         * 'null'.
         */
        @Override
        public String toString() {
            return "VivoDislike{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * Source of the fallback id and title in handlerAfterAdParse and of the preferred title in
     * getAdTitle. Whether it is present also steers hideDetailBottomBtn and
     * isNeedPlayVideoInDetail.
     */
    @Keep
    public static class AdVideoInfo implements Serializable {
        public String videoId;
        public String title;
        public int duration;
        public String videoUrl;
        public long size;
        public String previewImgUrl;
        public int width;
        public int height;
        public String desc;

        @Override
        public String toString() {
            return "AdVideoInfo{" +
                    "videoId='" + videoId + '\'' +
                    ", title='" + title + '\'' +
                    ", duration=" + duration +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", size=" + size +
                    ", previewImgUrl='" + previewImgUrl + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }

    /**
     * Items of buttons. Area "1" marks the detail-page bottom button: getDetailBottomBtnText
     * returns its text, and a status of "1" makes hideDetailBottomBtn hide it. Both values are
     * compared ignoring case.
     */
    @Keep
    public static class AdShowButtons implements Serializable {
        public String text;
        public String area;
        public String status;
        private static final String AD_DETAIL_BOTTOM = "1";
        private static final String AD_DO_NOT_SHOW = "1";
    }

    @Keep
    public static class CtrInfo {
        public String reqId;
        public String expId;
    }
}
