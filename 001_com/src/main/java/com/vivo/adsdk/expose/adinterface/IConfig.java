/*
 * Callbacks and settings that the host app supplies to the ad SDK. They cover display and
 * night-mode styling, full-screen handling, sharing, video capture layers, the mobile-play tip
 * before videos, game appointments, device values and click or download reporting. The SDK gets an
 * implementation through IAdSdkProxy.getIConfig. Sharing and capture objects travel as plain
 * Object. The object returned by onShareObjectCreate or createCaptureVideoLayerPresenter is the
 * one the SDK hands back to the matching check, show and lifecycle calls, so the host defines its
 * real type. Some names break the header convention: isJumpHalfScreen returns a String, and the
 * onVideoPlayMobileTip queries return values.
 */
package com.vivo.adsdk.expose.adinterface;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.adsdk.report.AdGameAppointmentManager;
import com.vivo.adsdk.video.player.model.VideoData;
import com.vivo.adsdk.video.player.presenter.ICaptureVideoListener;
import com.vivo.browser.base.weex.event.AdClickType;
import com.vivo.browser.base.weex.event.OpenAppCallback;
import com.vivo.browser.base.weex.event.WebExtension;

import java.util.ArrayList;

/**
 * 配置接口
 * 1. 前缀 is 表示某个开关，返回布尔；如isXXX
 * 2. 前缀 get 表示获取，会有返回值；并且方法中不会有其他逻辑；获取某个值
 * 3. 其他返回空的方法表示回调
 */
public interface IConfig {

    /**
     * 展现图片相关接口
     *
     * @return
     */
    int imageGrayMode();


    void speedUpOnDestroy();

    /**
     * Receives the URL that the host should speed up.
     */
    void speedUpWuKong(String url);

    /**
     * 获取沉侵式广告时长
     */
    int getImmersivePlayTime();

    /**
     * Returns a resource id for the text of the app download control.
     */
    int getAdAppDownloadTextId();

    void fontSetBold(TextView textView);

    /**
     * 设置界面按夜间模式进行设置
     *
     * @return
     */
    boolean settingFollowSystemNightMode();

    /**
     * Returns the host's window theme background, which the SDK can reuse in its own screens.
     */
    Drawable getWindowThemeBackground();

    /**
     * 进入全屏时的偏移检查
     *
     * @param
     */
    void onFullScreenOffsetCheck(Activity activity);

    /**
     * Counterpart of onFullScreenOffsetCheck, called when the activity leaves full screen.
     */
    void onFullScreenExitOffsetCheck(Activity activity);

    /**
     * 根据分享信息对象，判断分享是否处于显示状态
     *
     * @param vivoShareObject
     * @return true/false
     */
    boolean onShareCheckShowing(Object vivoShareObject);

    /**
     * 根据上下文environment，创建分享信息对象
     *
     * @param context
     * @return
     */
    Object onShareObjectCreate(Context context);

    /**
     * 显示分享窗口的具体实现
     *
     * @param vivoShareObject
     * @param extras
     * @param videoData
     */
    void onShareShowDialog(Object vivoShareObject, Bundle extras, VideoData videoData);

    /**
     * 展示全屏状态条广告，是否隐藏全屏状态条
     */
    boolean isStatusBarHidden();

    /**
     * 设置中是否锁屏
     */
    boolean isSettingScreenLocked();

    /**
     * Builds the capture video layer for the given listener and theme skin name. It returns it as
     * Object, which is later passed to onCaptureStart, onCaptureStop, onCaptureVideoPause,
     * onCaptureDestroy and isCaptureShowing.
     */
    Object createCaptureVideoLayerPresenter(Context context,ICaptureVideoListener captureVideoListener,String themeskin);
    /**
     * 捕获视频及上层组件销毁
     *
     * @param object
     */
    void onCaptureDestroy(Object object);

    /**
     * 捕获视频及上层组件停止
     *
     * @param object
     */
    void onCaptureStop(Object object);

    /**
     * 捕获视频及上层组件暂停
     *
     * @param object
     */
    void onCaptureVideoPause(Object object);

    /**
     * Start callback for the object returned by createCaptureVideoLayerPresenter.
     */
    void onCaptureStart(Object object);

    /**
     * 捕获视频及上层组件是否正在显示
     *
     * @param object
     * @return
     */
    boolean isCaptureShowing(Object object);


    /**
     * 是否从浮层启动
     *
     * @param activity
     * @return
     */
    boolean isFromPendant(Context activity);

    /**
     * 是否从浏览器浮层启动
     *
     * @param context
     * @return
     */
    boolean isFromBrowserPendant(Context context);

    /**
     * 是否跳转半屏
     *
     * @return
     */
    String isJumpHalfScreen();


    /**
     * 设置图层置灰类型
     *
     * @param appIcon
     * @param bold
     * @param night
     */
    void appSetLayerGrayType(View appIcon, boolean bold, boolean night);

    /**
     * 根据是否为夜间模式，获取浏览器背景色
     *
     * @param bVariable
     * @return
     */
    int getWebViewDayOrNightColor(boolean bVariable);

    /**
     * 应用是否置灰
     * * @return
     */
    boolean isAppGray();

    /**
     * 是否禁止直接下载
     * * @return
     */
    boolean isDisableDirectDownload(String url);

    /**
     * 获取浮层数字版本号
     *
     * @return
     */
    int getPendantVersionCode();

    /**
     * 是否使用DFK字体
     *
     * @return
     */
    boolean isDFKFont();

    /**
     * 获取IP地址
     *
     * @return
     */
    String getIpAddress();

    /**
     * 获取IMEI
     *
     * @return
     */
    String getImei();

    /**
     * Returns the location as a String.
     */
    String getLocationDegree();

    /**
     * 获取TopView广告位ID
     *
     * @return
     */
    String getTopViewAdPositionId();

    /**
     * Reports how an ad download was started for the URL, together with the web extension it came
     * from.
     */
    void reportADDownloadMethod(String url, WebExtension webExtension);

    /**
     * 网页文档全屏接口
     *
     * @return
     */

    boolean isFullScreen();


    /**
     * Called when the user continues past the mobile-play tip. isCheck carries the state of the
     * tip's check box for this video.
     */
    void onVideoPlayMobileTipClickContinue(Context context, boolean isCheck, VideoData videoData);

    void onVideoPlayMobileTipMobilePlayingToast(Context context, VideoData videoData);

    /**
     * The remaining onVideoPlayMobileTip methods let the host decide whether and how the tip, its
     * toast and its exposure report appear.
     */
    boolean onVideoPlayMobileTipUserConfig();

    void onVideoPlayMobileTipViewExposeReport(String from);

    boolean onVideoPlayMobileTipIsToastFirstVideo(VideoData videoData);

    boolean onVideoPlayMobileTipInNewMode();

    /**
     * Opens an app for the URL and reports the outcome through callback, with the ad id, source
     * and pendant flag.
     */
    void openApp(String url, OpenAppCallback callback, Activity context, String from, String adId, boolean isFromPendant);

    /**
     * Looks up the appointment status for a game id and delivers it asynchronously through the
     * callback.
     */
    void queryAppointment(long id, AdGameAppointmentManager.OnAppointmentStatusCallback callback);


    /**
     * 预约弹层，是否已打开过
     *
     * @return
     */
    boolean getGuideValue(String key);


    /**
     * 将弹层状态存本地
     *
     * @param key
     * @param value
     */
    void putGuideValue(String key, boolean value);


    String getGameAppointmentReason();

    /**
     * 根据开关判断是否拦截http链接
     *
     * @param url
     * @return
     */
    boolean isInterceptHttpUrlBySwitch(String url);

    String getSub4String();

    String getFirstUsingTime();

    long getAdImmersiveConfigTime();

    String getImageLoadMode();

    boolean isLightOff();

    /**
     * Returns the URLs of earlier tabs, attached when a download is reported.
     */
    ArrayList<String> getPrevTabUrlForReportDownload(Activity activity);

    Drawable onVideoPlayMobileTipCheckBoxDrawable(Context context);

    void onVideoPlayMobileTipVCardClickReport();

    void onVideoPlayMobileTipVCardClickReportFromFullScreen();

    /**
     * Returns the host's value for key, used when building GET requests.
     */
    String getValueForGetRequest(Context context, String key);

    int getSubFrom();

    ViewGroup getMainActivityFullScreenContainer(Activity activity);

    boolean shouldAutoPlayVideoTabAd();

    boolean shouldAutoPlayVideoChannelAd();

    void reportHighRiskJsCall(String url, String sourcePackageName, String jsMethodName);

    int getAdvertisementDownloadSizeSwitch();

    void sendVideoDetailBackToListEvent();

    /**
     * Reports an ad click of the given click type. isButtonClick separates button clicks from
     * other clicks.
     */
    void reportAdClick(String url, AdClickType clickType, Context activity, int adfrom, boolean isButtonClick);

    int getFullScreenVideoBatteryDrawable();

    int getFullScreenVideoBatteryChargingDrawable();

    int getImmersiveAdShowTitleSwitch();

    boolean blockAdvertise();

    boolean isVideoTopSwitch();

}
