/*
 * Holds one ad as a Serializable model, filled from JSON by Gson or by ThirdVivoAdModelSupport.
 * parseFromJson parses the JSON, keeps the raw text in json, defaults postTime to now, and then
 * calls handlerAfterAdParse to fill an empty title and material id from the video. The remaining
 * methods read the parsed fields. They classify the ad by comparing adStyle with the string style
 * codes, and imageFlag and advertisementType with the int codes. They also resolve display values
 * with fallbacks: video title over title, docId over adUuid, url over linkUrl, and the detail-area
 * entry in buttons.
 */
package com.vivo.adsdk.vivo.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.vivo.adsdk.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class VivoAdModel implements Serializable {

    public static String TAG = "VivoAdModel";

    public static final int LEVEL_URL_AD = 1;
    public static final int LEVEL_URL_THRID_PART = 2;
    public static final int LEVEL_URL_AD_NEW_PLATFORM = 3;
    public static final int LEVEL_URL_THRID_PART_NEW_PLATFORM = 4;

    //广告类型link
    public static final String AD_TYPE_LINK = "1";
    //广告类型下载，显示下载按钮
    public static final String AD_TYPE_DOWNLOAD = "2";
    //点位广告
    public static final String AD_TYPE_POINT = "7";
    //广告类型下载，不显示下载按钮
    public static final String AD_TYPE_DOWNLOAD_WITHOUT_SHOW_BUTTON = "4";
    //广告类型跳转url,不显示跳转按钮
    public static final String AD_TYPE_DOWNLOAD_H5_WITHOUT_SHOW_BUTTON = "6";
    //广告类型跳转url,显示跳转按钮
    public static final String AD_TYPE_DOWNLOAD_H5 = "5";
    //广告数据key
    public static final String DOWNLOAD_KEY_AD_STYLE = "__AD_STYLE__";
    //广告模块key
    public static final String DOWNLOAD_KEY_MODULE_ID = "__MODULE_ID__";
    //广告下载中状态
    public static final int DOWNLOAD_STATUS_DOWNLOAD_START = 1;
    //广告下载完成
    public static final int DOWNLOAD_STATUS_DOWNLOAD_SUCCESS = 2;
    //广告安装完成
    public static final int DOWNLOAD_STATUS_INSTALL_SYCCESS = 3;

    //创意能力
    public static final int FILE_FLAG_TOPVIEW = 0x21;
    public static final int QUICK_LINK_SUPPORT = 1;

    //是否支持deeplink
    public static final int DEEPLINK_SUPPORT = 1;
    public static final int DEEPLINK_NOT_SUPPORT = 0;

    /**
     * Matched exactly against adStyle by isTypeOfQuickLinkAd.
     */
    public static final String AD_TYPE_HYBRID = "8";//混合广告

    /**
     * Matched exactly against adStyle by isTypeOfGameAppointmentAd.
     */
    public static final String AD_APPOINTMENT_GAME = "9";  // 游戏预约

    /**
     * isVivoAd compares the from field with this value; for converted third-party ads, from is
     * copied from the source JSON.
     */
    public static final String FROM_VIVO = "vivo_advertisement_platform";

    /**
     * Compared with advertisementType by isVideoAd and isDropDownVideoAd.
     */
    public static final int ADVERTISEMENT_TYPE_VIDEO = 1;

    //预加载子广告在以下时机进行预加载
    public static final int TYPE_LOAD_AD = 1; //后台加载后立即请求
    /**
     * Preload trigger codes; the numbers do not follow event order, for example show (2) falls
     * between load (1) and click (3).
     */
    public static final int TYPE_CLICK_AD = 3; //点击时进行加载
    public static final int TYPE_PALY_ONE_QUARTER = 6; //视频播放 25%
    public static final int TYPE_PLAY_HALF = 7; //视频播放 50%
    public static final int TYPE_PLAY_THREE_QUARTERS = 8; //视频播放 75%
    public static final int TYPE_DOWNLOAD_START = 10; //下载点击时进行预加载
    public static final int TYPE_SHOW_AD = 2; //在广告展示时加载（上报完成后）
    public static final int TYPE_PLAY_START = 5; //视频播放 0% (开始播放)
    public static final int TYPE_PLAY_FINISH = 9; //视频播放 100%

    public String title;
    public String content;
    public String dimensions;
    public String standardDimensions;
    public String type;
    public String image;
    public String[] images;
    public String tag;

    public int adType;
    public boolean directPlay;
    public String reportUrl;
    public String clickMonitorUrl;
    public String exposureMonitorUrl;
    /**
     * Because Gson builds the object through the no-argument constructor, this default survives
     * when the JSON has no source key; the third-party converter overwrites it, possibly with
     * null.
     */
    public String source = "-1";
    public String docId;
    public String adUuid;
    public String token;
    public List<VivoDislike> dislikes;
    public String authorPhoto;
    public String authorNickname;
    public String sourceAvatar;
    /**
     * Milliseconds since the epoch; parseFromJson replaces a zero or absent value with the current
     * time.
     */
    public long postTime;            //广告请求时间
    public String clickUrl;

    public String backup;
    public String statUrl;
    public String adTag;
    public String adText;
    public String adLogo;
    public String adLogoUrl;
    public String adDeclareUrl;


    // 新后台的参数
    public int adStyleType;  // 广告样式
    public String adStyle;  // 广告样式
    public int imageFlag;   // 广告位标记
    public List<ViewAbilityUrl> viewabilityUrls;

    public String ctrInfo;

    public String realSource;       // 真实请求的源
    public int webviewType;
    public String videoId;
    public int advertisementType;
    public String advertisementSource;
    public DeepLink deepLink;
    public String jumpMode;
    /**
     * Being transient, this flag is left out of both Java serialization and Gson parsing, so it
     * always starts as false on a parsed object.
     */
    public transient boolean hasCloseAdvertB = false;
    public String buttonText;
    public String materialids;
    public String tunnelInfo;
    public String commentCounts;
    public String articleCoreArithmeticId;
    public boolean isClicked = false;
    public String labelImage;
    public int videoWatchCount;
    public String linkUrl;
    public String url;
    /**
     * Nested ads are parsed recursively by Gson, but handlerAfterAdParse runs only on the
     * top-level model, so their titles are not filled from video.
     */
    public List<VivoAdModel> subButtons;//subButton子广告信息 subButtons
    public AdVideoInfo video;
    public List<CustomText> flowButtons;
    public List<MonitorUrl> monitorUrls;
    public VivoAdAppInfo appInfo;
    public VivoAdAppInfo rpkAppInfo;
    public String dislikeUrl;
    public String showUrl;
    public DeepLink quickLink;
    //预加载的连接 不一定等于clickurl
    public String linkUrlPreload;
    /**
     * Read by hideDetailBottomBtn and getDetailBottomBtnText, which use the first entry whose area
     * is "1".
     */
    public List<AdShowButtons> buttons; //区域显示数据
    public long videoDuration;
    public String videoUrl;
    public String videoDetailUrl;

    public String loadUrl;

    public String request_id;

    public String positionId;
    public String from;
    public int dspId;
    public String downloadCount;
    public String customH5Source;
    public float hwratio;
    public int mAdPosition;


    /**
     * Its videoId and title serve as fallbacks for materialids and title, and getAdTitle prefers
     * its title.
     */
    @Keep
    public class AdVideoInfo implements Serializable {
        public String videoId;    // vivo视频请求到的视频id
        public String title;
        public int duration;
        public String videoUrl;
        public long size;
        public String previewImgUrl;    //预览图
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

    @Keep
    public static class VivoDislike implements Serializable {
        public String id;
        public String name;
        public int type;

        @Override
        public String toString() {
            return "VivoDislike{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", type=" + type +
                    '}';
        }
    }


    @Keep
    public static class ViewAbilityUrl implements Serializable {
        public int action;
        public int level;
        public String url;
        @Override
        public String toString() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", action);
                jsonObject.put("level", level);
                jsonObject.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
            return jsonObject.toString();
        }

    }


    /**
     * getCustomText uses only the first entry, and only when its status is "0".
     */
    public static class CustomText implements Serializable {
        public String text;
        public String status;
        public String area;
    }

    @Keep
    public static class AdShowButtons implements Serializable {
        //0 显示  1 不显示
        public static final String AD_DETAIL_BOTTOM = "1";
        /**
         * Both constants are "1": AD_DETAIL_BOTTOM is compared with area and AD_DO_NOT_SHOW with
         * status.
         */
        public static final String AD_DO_NOT_SHOW = "1";
        //区域 1 详情广告底部
        public String area;
        //状态 1 不显示
        public String status;
        //文案 area 1 详情广告底部文案
        public String text;
    }

    /**
     * 解析json数据,转换成VivoAdModel对象
     *
     * @return VivoAdModel 解析异常返回null
     */
    public static VivoAdModel parseFromJson(String json) {
        // Empty or null input returns null without invoking Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            TypeAdapter<VivoAdModel> adapter = gson.getAdapter(VivoAdModel.class);
            VivoAdModel vivoAdModel = adapter.fromJson(json);
            // The raw input is stored after parsing, so any "json" key inside the input is
            // replaced by the full text.
            vivoAdModel.json = json;
            // A nonzero postTime from the JSON is kept; only zero, including an absent key,
            // becomes the current time.
            if (vivoAdModel.postTime == 0) {
                vivoAdModel.postTime = System.currentTimeMillis();
            }
            vivoAdModel.handlerAfterAdParse();
            LogUtils.e(TAG, "vivoAdModel=" + vivoAdModel);
            return vivoAdModel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析完成后，用视频信息填充一些字段
     */
    public void handlerAfterAdParse() {

        // Fills only empty values, so parsed data wins; for example, materialids "" and
        // video.videoId "v1" give materialids "v1".
        if (video != null) {
            if (TextUtils.isEmpty(materialids)) {
                materialids = video.videoId;
            }
            if (TextUtils.isEmpty(title)) {
                title = video.title;
            }
        }
    }

    /**
     * Raw JSON that this model was parsed from; it stays null for models built by the third-party
     * converter.
     */
    public String json;

    @Keep
    public static class MonitorUrl implements Serializable {
        public int type; // 监测类型
        public int level;
        public String url; // 监测地址
        /**
         * Gson calls this constructor, so an absent level key leaves level at 0.
         */
        public MonitorUrl() {
            level = 0; // 默认值0
        }

        @Override
        public String toString() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", type);
                jsonObject.put("level", level);
                jsonObject.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
            return jsonObject.toString();
        }
    }

    @Keep
    public static class DeepLink implements Serializable {
        public int isInstalled;
        public int status;
        public String url;
    }

    @Keep
    public static class CtrInfo {
        public String reqId;
        public String expId;
    }

    public boolean isVideoAd() {
        return advertisementType == ADVERTISEMENT_TYPE_VIDEO;
    }

    /**
     * A video title wins only when non-empty; for example, video.title "" with title "Ad" returns
     * "Ad".
     */
    public String getAdTitle() {
        //对于新后台返回  视频类广告取videoinfo 中的title
        if (video != null && !TextUtils.isEmpty(video.title)) {
            return video.title;
        }

        return title;
    }

    /**
     * imageFlag must equal 0x21 exactly; other bits set in the flag do not count.
     */
    public boolean isTopViewAd() {
        return imageFlag == FILE_FLAG_TOPVIEW;
    }

    public boolean isTypeOfH5LinkNoButtonAd() {
        // String.valueOf turns a null adStyle into the text "null", which matches no style code,
        // so the result is false.
        String confirm_adstyle = String.valueOf(adStyle);
        return !TextUtils.isEmpty(confirm_adstyle) && AD_TYPE_DOWNLOAD_H5_WITHOUT_SHOW_BUTTON.equals(confirm_adstyle);
    }

    public boolean isTypeOfH5LinkAd() {
        String confirm_adstyle = String.valueOf(adStyle);
        return !TextUtils.isEmpty(confirm_adstyle) && AD_TYPE_LINK.equals(confirm_adstyle);
    }

    public boolean isTypeOfQuickLinkAd() {
        // Requires adStyle to be exactly "8"; null gives false.
        return !TextUtils.isEmpty(adStyle) && AD_TYPE_HYBRID.equals(adStyle);
    }

    public boolean isTypeOfDownloadAd() {
        // Style "2" shows a download button and "5" a jump button; a null adStyle gives false.
        return AD_TYPE_DOWNLOAD.equalsIgnoreCase(adStyle) || AD_TYPE_DOWNLOAD_H5.equalsIgnoreCase(adStyle);
    }

    public boolean isNeedPlayVideoInDetail() {
        LogUtils.e(TAG, "isNeedPlayVideoInDetail adStyleType=" + adStyleType);
        // Drop-down video ads never play in the detail page; otherwise playback depends only on
        // whether video data exists.
        if (isDropDownVideoAd()) {
            return false;
        }
        if (video == null) {
            return false;
        }
        return true;
    }

    public boolean hideDetailBottomBtn() {
        // Checks run in order: style "2" always hides the button, and no video hides it unless the
        // style is "5".
        if (AD_TYPE_DOWNLOAD.equalsIgnoreCase(adStyle)) {
            return true;
        }
        if (video == null && !AD_TYPE_DOWNLOAD_H5.equalsIgnoreCase(adStyle)) {
            return true;
        }
        boolean hideBottomBtn = false;
        // The first entry with area "1" decides the result, hiding the button when its status is
        // "1"; if no entry matches, the button is shown. For example, style "5" with video and
        // [{area "1", status "0"}] returns false.
        if (null != buttons && !buttons.isEmpty()) {
            for (AdShowButtons adShowButtons : buttons) {
                if (AdShowButtons.AD_DETAIL_BOTTOM.equalsIgnoreCase(adShowButtons.area)) {
                    hideBottomBtn = AdShowButtons.AD_DO_NOT_SHOW.equalsIgnoreCase(adShowButtons.status);
                    break;
                }
            }
        } else {
            //后台不下发buttons字段时，有视频则显示按钮
            hideBottomBtn = video == null;
        }
        return hideBottomBtn;
    }

    /**
     * 检查数据有效性
     */
    public boolean isValid() {
        LogUtils.e(TAG, "isValid adStyle " + adStyle);
        // Always reports the ad as valid after logging its style.
        return true;
    }

    /**
     * 判断是否时游戏预约广告
     */
    public boolean isTypeOfGameAppointmentAd() {
        return !TextUtils.isEmpty(adStyle) && AD_APPOINTMENT_GAME.equals(adStyle);
    }

    /**
     * 是否是vivo广告平台的广告
     */
    public boolean isVivoAd() {
        // TextUtils.equals handles a null from, giving false.
        return TextUtils.equals(from, FROM_VIVO);
    }

    public String getDetailBottomBtnText() {
        // Returns the text of the first entry with area "1", or null when buttons is null, empty
        // or has no such entry.
        if (null != buttons && !buttons.isEmpty()) {
            for (AdShowButtons adShowButtons : buttons) {
                if (AdShowButtons.AD_DETAIL_BOTTOM.equalsIgnoreCase(adShowButtons.area)) {
                    return adShowButtons.text;

                }
            }
        }
        return null;
    }


    /**
     * 返回当前广告id字段
     */
    public String getAdId() {
        // The third-party converter stores its ad uuid in docId, so adUuid is the fallback only
        // for other sources.
        return TextUtils.isEmpty(docId) ? adUuid : docId;
    }

    /**
     * 获取第一个流转按钮的文本
     */
    public String getCustomText() {
        // This local variable is not the buttonText field; it stays "" unless the first flow
        // button exists and has status "0".
        String buttonText = "";
        if (flowButtons != null && flowButtons.size() > 0) {
            CustomText customText = flowButtons.get(0);
            if (customText != null && "0".equalsIgnoreCase(customText.status)) {
                buttonText = customText.text;
            }
        }
        return buttonText;
    }

    /**
     * 判断是否是下拉视频广告
     */
    public boolean isDropDownVideoAd() {
        // Both conditions must hold: imageFlag 12 together with the video ad type.
        return imageFlag == 12 && advertisementType == ADVERTISEMENT_TYPE_VIDEO;
    }

    public String getWebUrl() {
        // An empty url falls back to linkUrl; both may be null.
        return TextUtils.isEmpty(url) ? linkUrl : url;
    }
}
