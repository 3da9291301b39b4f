/*
 * Serializable data holder for one ad: its identifiers, bid data, text, app details, links,
 * images, video and tracking lists. The TYPE_ constants are event codes for exposure, click,
 * playback start, quartiles, completion, download start and deeplink reporting. Codes 1, 4 and 11
 * to 20 have no constant here. The nested beans carry image size and URL, an event code with its
 * URLs, and video metadata.
 */
package com.vivo.ad.adsdk.model;

import java.io.Serializable;
import java.util.List;

public class AdObjectLeague implements Serializable{

    /**
     * Event codes below are sparse, so iterate tracking entries by their own trackingEvent value
     * rather than by index.
     */
    public static final int TYPE_EXPOSURE = 2;
    public static final int TYPE_CLICK = 3;
    public static final int TYPE_START_PLAYING = 5;
    public static final int TYPE_PLAY_25_PERCENT = 6;
    public static final int TYPE_PLAY_50_PERCENT = 7;
    public static final int TYPE_PLAY_75_PERCENT = 8;
    public static final int TYPE_PLAYBACK_COMPLETE = 9;
    public static final int TYPE_DOWNLOAD_START = 10;
    public static final int TYPE_DEEPLINK_REPORT = 21;//Deeplink 上报

    public int materialType;

    public int adType;
    public int adStyle;
    public String adId;//唯一标示
    public int appId;
    public String positionId;//广告position id
    public String token;
    public String dealId;//deal id
    public int bidMode;
    public String title;
    public String description;
    public String sourceAvatar;
    public String appIconUrl;//app icon
    public String appDescription;//app 描述
    public String targetUrl;//跳入落地页
    public String downloadUrl;//下载地址
    public String deeplink;
    public String appVersionName;//app 版本号
    public String appPrivacyPolicyUrl;//隐私协议
    public String appName;//app 名称
    public String appDeveloper;//app 开发者
    public int price;//价格
    public String adLogo;//广告引导字

    public String appPackage; //包名

    public ImageBean image;

    /**
     * Both image and imageList exist, so a reader may need to check either one for pictures.
     */
    public List<ImageBean> imageList;
    public VideoBean video;
    /**
     * Each entry pairs one trackingEvent code with the list of URLs tied to that event.
     */
    public List<TrackingListBean> trackingList;

    public static class ImageBean implements Serializable {
        public int width;
        public int height;
        public String url;
    }

    public static class TrackingListBean implements Serializable {

        public int trackingEvent;
        public List<String> trackUrls;
    }

    public static class VideoBean implements Serializable {
        public int duration;
        public int size;         // 视频大小
        public int width;  //原视频width
        public int height;	//原视频height
        public String videoUrl;  //视频下载地址
        public String previewImgUrl;	//预览图片地址
    }
}
