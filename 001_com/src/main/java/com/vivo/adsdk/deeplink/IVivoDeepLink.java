/*
 * Declares how ad targets are opened: app deep links, quick apps, URLs loaded from H5 pages, and
 * link checks reported through an AdInterceptor callback. The integer constants name the ad click
 * areas that callers pass in. The VALUE_TYPE codes run 1 to 12 and then 17 to 20, and the
 * AD_CLICK_INCENTIVE codes use 30 to 33, so none of the values overlap.
 */
package com.vivo.adsdk.deeplink;

import android.app.Activity;
import android.content.Context;

import com.vivo.adsdk.urlcheck.AdInterceptor;
import com.vivo.adsdk.vivo.model.VivoAdModel;

import org.json.JSONObject;

public interface IVivoDeepLink {


    int VALUE_TYPE_RECOMMEND_LIST = 1;//资讯信息流
    int VALUE_TYPE_RECOMMEND_BTN = 2;//资讯信息流按钮
    int VALUE_TYPE_RECOMMEND_VIDEO = 3;//资讯视频流
    int VALUE_TYPE_DETAIL_BOTTOM = 4;//详情页

    int VALUE_TYPE_DETAIL_VIDEO = 5;//详情页视频
    int VALUE_TYPE_DETAIL_H5 = 6;//详情页h5页面
    int VALUE_TYPE_SMALL_VIDEO_A = 7;
    int VALUE_TYPE_SMALL_VIDEO_B = 8;
    int VALUE_TYPE_GEMINI_AD_MAIN = 9;//Gemini主点击区
    int VALUE_TYPE_GEMINI_AD_LEFT_BTN = 10;//Gemini左按钮
    int VALUE_TYPE_GEMINI_AD_RIGHT_BTN = 11;//Gemini右按钮
    int VALUE_TYPE_DROP_DOWN_AD = 12;//下拉广告
    int VALUE_TYPE_INCENTIVE_VIDEO_BANNER = 17;//激励视频banner图
    int VALUE_TYPE_INCENTIVE_VIDEO_BANNER_BUTTON = 18;//激励视频banner按钮
    int VALUE_TYPE_INCENTIVE_VIDEO_ENDINGCARD = 19;//激励视频尾页
    int VALUE_TYPE_INCENTIVE_VIDEO_ENDINGCARD_BUTTON = 20;//激励视频尾页按钮



    /**
     * These mirror the incentive-video VALUE_TYPE codes 17 to 20 but use 30 to 33, so the two sets
     * stay distinguishable.
     */
    int AD_CLICK_INCENTIVE_BANNER = 30;
    int AD_CLICK_INCENTIVE_BANNER_BUTTON = 31;
    int AD_CLICK_INCENTIVE_ENDINGCARD = 32;
    int AD_CLICK_INCENTIVE_ENDINGCARD_BUTTON = 33;

    /**
     * Receives the ad model, the item position and one of the VALUE_TYPE codes for the area that
     * was clicked.
     */
    boolean openAdDeepLink(VivoAdModel adModel, Context context, int pos, int valueType);


    /**
     * 拉起带有广告的快应用
     *
     * @param adModel
     * @param context
     * @param type
     * @return
     */
    boolean openAdQuickLink(VivoAdModel adModel, Context context, int type);


    /**
     * h5页面返回广告目标页
     *
     * @param context
     * @param httpLink
     * @return
     */
    boolean shouldOverrideUrlLoading(Activity context, String httpLink, int valueTypeFrom, String curl, String headLineUrl, VivoAdModel adModel, String mTitle);

    /**
     * 拉起快应用以外的广告入口
     *
     * @param jsonObject
     */
    void getH5CheckLink(JSONObject jsonObject, AdInterceptor.AdInterceptorCallBack adInterceptorCallBack);

    /**
     * Takes a JSON object and returns a JSON object of link-check parameters.
     */
    JSONObject getCheckLinkParams(JSONObject jsonObject);
}
