/*
 * Integer codes for the ad scenes: news list, small video and incentive video, numbered from 1000.
 */
package com.vivo.adsdk.expose;

/**
 * 广告场景
 */
public class AdScenes {
    public static final int AD_SCENES_NEWS_LIST = 1000; // 新闻列表广告场景
    public static final int AD_SCENES_SMALL_VIDEO = 1001; // 小视频广告场景
    public static final int AD_SCENES_INCENTIVE = 1002; // 激励视频广告场景
}
