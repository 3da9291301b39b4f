/*
 * Groups two data shapes for an ad and its creative. OxygenAd holds the ad's identity, links, app
 * info, deep link, video, monitor URLs and flow buttons. Materials describes one creative file.
 */
package com.vivo.ad.adsdk.vivo.model;

import androidx.annotation.Keep;

import java.util.List;

public class ThirdVivoAdModelSupport {
    /**
     * This is a non-static inner class with a private constructor. Code outside this file cannot
     * call new on it, and every instance is tied to an enclosing ThirdVivoAdModelSupport.
     */
    @Keep
    public class OxygenAd {

        public String source;
        public String adUuid; //服务端广告uuid
        public String from;
        public int dspId; //dsp服务商

        public String adStyle;
        public String positionId;
        public String linkUrl;

        public Materials materials;

        public String authorNickname; // 作者昵称
        public String sourceAvatar; // 头像url

        public String token;
        public String dislikeUrl;//反馈链接

        public VivoAdAppInfo appInfo;

        public VivoAdModel.DeepLink deepLink;

        public VivoAdModel.AdVideoInfo video;

        public List<VivoAdModel.MonitorUrl> monitorUrls;

        public List<VivoAdModel.FlowButton> flowButtons;

        private OxygenAd() {
        }
    }

    /**
     * Static, so it can be created without an instance of the outer class.
     */
    @Keep
    public static class Materials {
        public String uuid; // 材料id
        public String fileUrl; // 文件url
        public String title; // 标题
        public String dimensions; // 长宽
        public String standardDimensions; // 标准尺寸
    }
}
