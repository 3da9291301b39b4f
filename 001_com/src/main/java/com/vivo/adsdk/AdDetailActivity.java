/*
 * Hosts the full-screen ad detail page. A static launcher stores the ad template in a static field
 * and starts the activity with the URL and entry extras. onCreate takes that template, builds an
 * AdDetailView plus a report manager, then picks a web controller that loads the landing URL. Weex
 * callbacks, EventBus events posted from the weex page and the view's click listener all route
 * back here. Lifecycle calls are forwarded to the view and controller. onDestroy sends the exit
 * reports and unregisters from EventBus.
 */
package com.vivo.adsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.vivo.adsdk.download.AdDownloadManger;
import com.vivo.adsdk.download.AdSystemAppStatusManager;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.report.AdReportManager;
import com.vivo.adsdk.report.detail.AdDetailReportManger;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.UrlUtil;
import com.vivo.adsdk.video.AdNetworkVideoPlayManager;
import com.vivo.adsdk.view.detail.AdDetailView;
import com.vivo.adsdk.vivo.IWebLandingController;
import com.vivo.adsdk.vivo.NormalWebController;
import com.vivo.adsdk.vivo.VivoWebController;
import com.vivo.adsdk.vivo.model.AdDownloadInfo;
import com.vivo.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.adsdk.weex.BaseWeexActivity;
import com.vivo.browser.base.weex.common.WeexPageListener;
import com.vivo.browser.base.weex.event.JumpForAppBtnOpenEvent;
import com.vivo.browser.base.weex.event.ReportADDownloadEvent;
import com.vivo.browser.base.weex.event.ReportKernelPasterAdEvent;
import com.vivo.browser.sdk.ad.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Description 广告详情页
 */
public class AdDetailActivity extends BaseWeexActivity implements AdDetailView.IAdLandingClickListener, WeexPageListener {
    /**
     * Log tag; its text differs from the class name.
     */
    public static final String TAG = "AdLandingActivity";

    public static final String ADL_LANDING_POSITION_TAG = "ad_landing_position";

    public static final String AD_URL = "AdLandingActivity_ad_url";
    public static final String AD_FROM = "AdLandingActivity_ad_from";
    public static final String AD_START_TIME = "AdLandingActivity_ad_time";
    public static final String PAGE_BRING_UP_TIME = "page_bring_up_time";
    public static final String AD_FORCE_DISABLE_WEEX = "AdLandingActivity_ad_force_disable_weex";

    /**
     * Intent extra that marks a launch from the download button; initData turns it into "1" or "0"
     * for the report manager.
     */
    public static final String CLICK_FROM_BUTTON = "click_from_button";//是否从下载按钮点击跳转

    /**
     * Ad model taken from mAdTemplate in initData; when it is null the page finishes instead of
     * showing anything.
     */
    public VivoAdModel mModel; // 广告对象
    public FrameLayout mWeexContainer;
    public ViewGroup mRootView;

    public AdDetailView mShowAdDetail;
    public ViewGroup mFullVideoContainer;

    public Activity mContext;

    public VivoAdTemplate mAdTemplate;
    public int mFrom;
    /**
     * Download source passed to weex in addWeexInitOptions and to reportAdClick; nothing here
     * changes it from 9.
     */
    public int mDownloadSrc = 9; // 默认是入口9
    public int mAdSubFrom;
    /**
     * Launch time in elapsedRealtime milliseconds, read from the intent so page timing includes
     * the start-up delay.
     */
    public long mPageBringUpTime; // 打开页面时间

    public AdDetailReportManger mReportManager;
    public static final int DOWNLOAD_FROM = 2;
    public static final int DOWNLOAD_SRC = 9;

    public static final int FROM_LIST = 1;
    public static final int FROM_LANDING = 2;
    public static final int FROM_DOWNLOAD_BUTTON = 3;
    public static final int FROM_SMALL_VIDEO = 4;

    public static final String mPageId = "4"; // weex页面id
    public static final String mPageName = "";
    public static final String mDefaultWeexFile = "index.appdetail.20002.js";
    public static String mBundleUrl = "https://weex-detail.example/detail-weex/index.appdetail.20002.js";


    /**
     * Either VivoWebController or NormalWebController, chosen in initController; it is rebuilt
     * whenever the page falls back to or jumps into H5.
     */
    public IWebLandingController mController;

    public static final int AD_SUB_FROM_FEED = 0;
    public static final int AD_SUB_FROM_H5 = 1;

    /**
     * Hands the template from the launcher to onCreate, because the template is not put in the
     * intent; onCreate clears it after use so a later launch cannot pick up a stale ad.
     */
    public static VivoAdTemplate VIVO_ADBASE; // 上一个页面传入的adbase对象

    /**
     * 根据广告位类型启动详情页
     *
     * @param context            上下文
     * @param url                地址
     * @param vivoAdTemplate     广告
     * @param from               入口
     * @param clickFromButton    是否从下载按钮点击
     * @param adForceDisableWeex 是否强制关闭weex页
     */
    public static void startAdLandingActivity(Context context, String url, VivoAdTemplate vivoAdTemplate, int from, boolean clickFromButton, boolean adForceDisableWeex) {
        // Lets the host config pre-warm the URL before the activity starts; speedUpOnDestroy in
        // onDestroy is the counterpart.
        AdSdk.getInstance().getIConfig().speedUpWuKong(url);
        VIVO_ADBASE = vivoAdTemplate;
        Intent intent = new Intent(context, AdDetailActivity.class);
        intent.putExtra(AD_URL, url);
        intent.putExtra(AD_FROM, from);
        intent.putExtra(CLICK_FROM_BUTTON, clickFromButton);
        // Stamped here and read back in initData, so the page timing starts from the launch call
        // rather than from onCreate.
        intent.putExtra(PAGE_BRING_UP_TIME, SystemClock.elapsedRealtime());
        intent.putExtra(AD_FORCE_DISABLE_WEEX, adForceDisableWeex);
        // A non-activity context has no task to join, so starting an activity from the Application
        // context needs FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // A custom enter animation is only possible when the caller is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.adsdk_slide_left_in,
                    R.anim.adsdk_slide_stay);
        }

        AdDetailReportManger.reportAppDetailMonitorPageBringUp(VIVO_ADBASE, DOWNLOAD_SRC, 2, url);

    }

    /**
     * 根据广告位类型启动详情页
     *
     * @param context            上下文
     * @param url                地址
     * @param pVivoAdTemplate    广告
     * @param from               from
     * @param clickFromButton    是否从下载按钮点击
     */
    public static void startAdLandingActivity(Context context, String url, VivoAdTemplate pVivoAdTemplate, int from, boolean clickFromButton) {
        // Convenience overload that leaves weex enabled (adForceDisableWeex false).
        startAdLandingActivity(context, url, pVivoAdTemplate, from, clickFromButton, false);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate=");
        mContext = this;
        // Without a template there is nothing to show, such as when the system recreates the
        // activity after the static field was cleared, so the page closes at once.
        if (VIVO_ADBASE == null) {
            finish();
            return;
        }
        mAdTemplate = VIVO_ADBASE;
        initView();
        initData(getIntent());
        // Cleared only after initData has finished, because isSupportSwipeBack may still read it
        // during set-up.
        VIVO_ADBASE = null;

        if(mReportManager != null) {
            mReportManager.reportAppDetailMonitorPageCreate();
        }
    }

    private void initView() {
        mRootView = findViewById(android.R.id.content);
        mRootView.setBackgroundColor(Color.WHITE);
        AdSdk.getInstance().getIConfig().appSetLayerGrayType(mRootView, true, false);
        // 注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initData(Intent intent) {
        // Any exception during set-up finishes the page instead of leaving a half-built screen.
        try {
            LogUtils.d(TAG, "handleIntent=" + intent);
            String adUrl = getAdUrl();
            mAdSubFrom = AD_SUB_FROM_FEED;
            mFrom = intent.getIntExtra(AD_FROM, FROM_LIST);
            // Falls back to the current time if the launcher stamp is missing.
            mPageBringUpTime = intent.getLongExtra(PAGE_BRING_UP_TIME, SystemClock.elapsedRealtime());
            boolean clickFromButton = intent.getBooleanExtra(CLICK_FROM_BUTTON, false);
            mModel = mAdTemplate.getAdModel();

            AdDetailReportManger manger = new AdDetailReportManger(DOWNLOAD_SRC, 2, adUrl, mAdTemplate, mPageBringUpTime, clickFromButton ? "1" : "0");
            mReportManager = manger;
            mShowAdDetail = new AdDetailView(this, mAdTemplate, mFrom);
            mShowAdDetail.setClickListener(this);

            if (mModel != null) {
                mRootView.addView(mShowAdDetail, new FrameLayout.LayoutParams(-1, -1));

                mFullVideoContainer = new FrameLayout(this);
                mFullVideoContainer.setId(R.id.adsdk_full_video_container);
                mRootView.addView(mFullVideoContainer, new FrameLayout.LayoutParams(-1, -1));

                // 简单标题栏
                if (!mAdTemplate.isTypeOfDownloadAd() || (mAdTemplate.isVideoAd() && mFrom == FROM_LIST)) {
                    mShowAdDetail.handleNormalH5TitleBar();
                }
                initController(adUrl);
                // initController must run first, because it creates mController.
                mController.loadAdUrl(adUrl);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void initController(String adUrl) {
        // When the SDK provides a WebView proxy, VivoWebController is used; otherwise
        // NormalWebController is used. Each call replaces the previous controller and re-binds it
        // to the view.
        if (AdSdk.getInstance().getWebViewProxy() != null) {
            mController = new VivoWebController(this, mAdTemplate, mShowAdDetail, mReportManager, mFrom, adUrl);
        } else {
            mController = new NormalWebController(this, mAdTemplate, mShowAdDetail, mReportManager, mFrom);
        }
        if (mShowAdDetail != null) {
            mShowAdDetail.setController(mController);
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Swipe-back is allowed unless the ad is a download ad that is not a video. The pending
        // static template is checked as well as mAdTemplate because this may be asked before
        // onCreate copies it. A download video ad returns true, and a plain download ad returns
        // false.
        boolean support = VIVO_ADBASE != null && !(VIVO_ADBASE.isTypeOfDownloadAd() && !VIVO_ADBASE.isVideoAd());
        support = support || mAdTemplate != null && !(mAdTemplate.isTypeOfDownloadAd() && !mAdTemplate.isVideoAd());
        return support;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (mShowAdDetail != null) {
            mShowAdDetail.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    private String getAdUrl() {
        if (getIntent() != null) {
            return getIntent().getStringExtra(AD_URL);
        }
        // Returned only when there is no intent; a missing extra still yields null from
        // getStringExtra.
        return "";
    }

    @Override
    public void setTitleText(String titleText) {
        LogUtils.d(TAG, "setTitleText titleText: " + titleText);
        // 去掉控制、格式、私用及代理字符（\p{C}）
        titleText = titleText.replaceAll("\\p{C}", "");
        if(!TextUtils.isEmpty(titleText)) {
            if(mShowAdDetail.getTitle() != null) {
                mShowAdDetail.getTitle().setText(titleText);
            }
        }
    }

    @Override
    public boolean isVideoActivity() {
        return mShowAdDetail !=null && mShowAdDetail.isVideo();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.adsdk_slide_right_out);
    }

    private String getDeepLink() {
        if (mAdTemplate != null && mAdTemplate.getAdModel()!=null && mAdTemplate.getAdModel().deepLink != null) {
            return mAdTemplate.getAdModel().deepLink.url;
        }
        return "";
    }

    @Override public void weexExposure() {
        if (mReportManager!=null) {
            mReportManager.reportAdDetailPageExpose();
        }
    }

    /**
     * 进入下一个 落地页(下一个weex页 | h5页)
     */
    @Override
    public boolean weexJumpScreen(String url) {
        LogUtils.d(TAG, "weexJumpScreen");
        if (isVideoActivity()) {
            // 视频强开新页（视频继续播放）
            startAppDetailActivity(url, true);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The order matters: the video player gets the first chance to consume back, for example
        // to leave full screen, then the detail view, and only then does the activity close.
        if (AdNetworkVideoPlayManager.getInstance().onBackPress(false)) {
            return;
        }
        if (mShowAdDetail != null && mShowAdDetail.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mShowAdDetail != null) {
            mShowAdDetail.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mController != null) {
            mController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mController != null) {
            mController.onResume();
        }

        // PV
        if(mReportManager != null && mReportManager.isReportPvForFrame) {
            mReportManager.reportAdDetailPageExpose();
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        if (mShowAdDetail != null) {
            mShowAdDetail.onSkinChanged();
        }
        if (mController != null) {
            mController.onSkinChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mReportManager != null) {
            mReportManager.reportAppDetailMonitorPageDestroy();
            // Exit is reported with the current elapsedRealtime, the same clock as
            // mPageBringUpTime, so the two can be subtracted.
            mReportManager.reportAdDetailPageExit(SystemClock.elapsedRealtime());
        }
        if (mShowAdDetail != null) {
            mShowAdDetail.onDestroy();
            // The listener is detached and the field nulled so later callbacks on this activity
            // see no view.
            mShowAdDetail.setClickListener(null);
            mShowAdDetail = null;
        }

        if(mController != null) {
            mController.onDestroy();
        }
        // 解注册事件总线
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AdSdk.getInstance().getIConfig().speedUpOnDestroy();
    }

    @Override
    public void buttonClick(View view) {
        if (mAdTemplate == null || mAdTemplate.getAdModel()==null) {
            return;
        }
        // Download ads either open the installed app or start a download; every other ad opens a
        // new landing page for its web URL.
        if (mAdTemplate.isTypeOfDownloadAd()) {
            VivoAdAppInfo appInfo = mAdTemplate.getAdModel().appInfo;
            if (appInfo == null) {
                return;
            }
            // When the host config intercepts the download URL, the interception is reported and
            // no download starts.
            if (AdSdk.getInstance().getIConfig().isInterceptHttpUrlBySwitch(appInfo.downloadUrl)) {
                AdReportManager.reportHttpIntercept(appInfo.downloadUrl, appInfo.appPackage, appInfo.versionCode, mAdTemplate.getAdModel(), "1");
                LogUtils.e(TAG, "isInterceptHttpUrlBySwitch ,downloadUrl=" + appInfo.downloadUrl);
                return;
            }
            String src = "5";
            // 已安装时尝试直接通过deeplink打开
            if (AdSystemAppStatusManager.getInstance().isInstalled(appInfo.appPackage)) {
                boolean isOpenDeeplink = mAdTemplate.isSupportDeepLink();
                if (isOpenDeeplink) {
                    if (AdSdk.getInstance().getDeepLinkHandler().openAdDeepLink(mAdTemplate.getAdModel(), this, 4, 4)) {
                        return;
                    }
                }
            }
            AdDownloadInfo info = AdDownloadInfo.transforInfo(mAdTemplate.getAdModel(), 102, src, mAdTemplate.isClickFromButton);
            // 从url中取值
            int downloadSrc = UrlUtil.getDownloadSrcFromInUrl(mAdTemplate.getAdModel().url);
            String downloadParamsAppIdFromInUrl = UrlUtil.getDownloadParamsAppIdFromInUrl(mAdTemplate.getAdModel().url);
            AdDownloadManger.startDownload(AdDetailActivity.this, info, downloadSrc, downloadParamsAppIdFromInUrl, null);
        } else {
            startAdLandingActivity(this, mAdTemplate.getAdModel().getWebUrl(), mAdTemplate, FROM_LANDING, false);
        }
    }

    @Override
    public void close(View view) {
        finish();
    }

    /**
     * 打开新的详情页
     *
     * @param url                地址
     * @param adForceDisableWeex 为 false 时新页面强制关闭weex
     */
    private void startAppDetailActivity(String url, boolean adForceDisableWeex) {
        if (adForceDisableWeex) {
            startAdLandingActivity(this, url, mAdTemplate, FROM_LANDING, false);
        } else {
            startAdLandingActivity(this, url, mAdTemplate, FROM_LANDING, false, true);
        }
    }
    //////////////////////////////////////////////weex///////////////////////////////////////////////////////

    @Override
    public Map<String, Object> addWeexInitOptions() {
        // Builds the start options for the weex page. Ad and app fields are packed into one JSON
        // string under "adInfo", next to flat flags. This reads mModel.appInfo directly, so it
        // expects initData to have set a model that has app info.
        Map<String, Object> wxKeysMap = new HashMap<>();
        VivoAdModel adModel = mModel;
        VivoAdAppInfo adAppInfo = adModel.appInfo;

        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("uuid", adModel.getAdId());
            dataJson.put("token", adModel.token);
            dataJson.put("positionId", adModel.positionId);
            dataJson.put("materialids", adModel.materialids);
            dataJson.put("adStyle", adModel.adStyle);
            dataJson.put("docId", adModel.docId);
            dataJson.put("advertisementSource", adModel.advertisementSource);
            dataJson.put("dspId", adModel.dspId);
            dataJson.put("customText", adModel.getCustomText());
            dataJson.put("channelTicket", adAppInfo.channelTicket);
            dataJson.put("appId", adAppInfo.id);
            dataJson.put("appPkg", adAppInfo.appPackage);
            dataJson.put("thirdStParam", adAppInfo.thirdStParam);
            String downloadParamsAppIdFromInUrl = UrlUtil.getDownloadParamsAppIdFromInUrl(getAdUrl());
            dataJson.put("mSAppId", downloadParamsAppIdFromInUrl);
            dataJson.put("mFromClickArea", mAdTemplate.isClickFromButton ? 1 : 0);// 是否是点击按钮入口
            dataJson.put("mDownloadSrc13Detail", FROM_DOWNLOAD_BUTTON);
            dataJson.put("srcFrom", 2);
            dataJson.put("dlfrom", 5);//下载来源
            dataJson.put("module_id", "");
            dataJson.put("monitorUrlsJson", new Gson().toJson(adModel.monitorUrls));
            dataJson.put("source1","1");

        } catch (Exception e) {
            e.printStackTrace();
        }

        wxKeysMap.put("adInfo", dataJson.toString());
        wxKeysMap.put("downloadSrc", mDownloadSrc);
        wxKeysMap.put("downloadFrom", "download_from_browser");
        wxKeysMap.put("dialogType", 0);
        wxKeysMap.put("isDeepLink", mAdTemplate.isSupportDeepLink());
        wxKeysMap.put("videoAd", mAdTemplate.isVideoAd());
        wxKeysMap.put("font_adapt_system", !AdSdk.getInstance().getIConfig().isDFKFont());
        return wxKeysMap;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleJumpForAppBtnOpenMethod(JumpForAppBtnOpenEvent event) {
        // The deep link is empty when the model has none, so openApp receives "" rather than null.
        String deeplink = getDeepLink();
        String landUrl = getAdUrl();
        AdSdk.getInstance().getIConfig().openApp(getWXSDKInstanceId(), event, mContext, deeplink, landUrl, false);
    }

    /**
     * 处理weex中的下载上报
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleReportADDownloadMethod(ReportADDownloadEvent event) {
        AdSdk.getInstance().getIConfig().reportADDownloadMethod(getWXSDKInstanceId(), event);
    }

    /**
     * 处理weex中handleReportKernelPasterAdMethod点击的上报
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleReportKernelPasterAdMethod(ReportKernelPasterAdEvent event) {
        AdSdk.getInstance().getIConfig().reportAdClick(getWXSDKInstanceId(), event, mContext, mDownloadSrc,mAdTemplate.isSupportDeepLink());
    }

    @Override
    public void onWeexRenderSuccess() {
        LogUtils.d(TAG, "onWeexRenderSuccess");
    }

    @Override
    public void onWeexPageException(String errCode, String msg) {
        LogUtils.i(TAG, "onWeexPageException errCode:" + errCode + " msg:" + msg);
        String adUrl = getAdUrl();
        // If the weex page fails, this falls back to loading the same URL through a freshly built
        // web controller, with the extra flag set to true.
        initController(adUrl);
        mController.loadAdUrl(adUrl,true);
    }

    @Override
    public boolean onWeexJumpH5(String url) {
        LogUtils.d(TAG, "onWeexJumpH5 url:" + url);

        // A video page opens the H5 URL in a new detail page and returns true. Otherwise the URL
        // is loaded into this page through a new controller and the method returns false.
        if (isVideoActivity()) {
            // 视频强开新页（视频继续播放）
            startAppDetailActivity(url, false);
            return true;
        }
        initController(url);
        mController.loadAdUrl(url,true);
        return false;
    }
}
