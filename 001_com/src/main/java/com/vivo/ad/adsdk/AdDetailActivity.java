/*
 * Shows an ad landing page. startAdDetail parks the ad item in the static pendingAdItem, then
 * launches this activity with the URL and launch details as extras. onCreate takes that item and
 * builds the report, detail view, video container and web controller, loads the URL, then clears
 * pendingAdItem. With no pending item it finishes at once. Lifecycle calls are forwarded to the
 * controller. EventBus subscribers relay web events to the expose actions. Back presses go to the
 * active video session first, then to web history.
 */
package com.vivo.ad.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.report.AdReportManager;
import com.vivo.ad.adsdk.report.detail.AdReportDetail;
import com.vivo.ad.adsdk.theme.AdThemeManger;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdUrlUtils;
import com.vivo.ad.adsdk.video.AdBrowserVideoPlayer;
import com.vivo.ad.adsdk.video.VideoPlayManager;
import com.vivo.ad.adsdk.video.player.presenter.PlayerCallback;
import com.vivo.ad.adsdk.view.detail.AdDetailBaseView;
import com.vivo.ad.adsdk.view.detail.AdDetailView;
import com.vivo.ad.adsdk.vivo.AdDetailWebPage;
import com.vivo.ad.adsdk.vivo.DetailLifecycle;
import com.vivo.ad.adsdk.vivo.model.AdDownloadInfo;
import com.vivo.ad.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;
import com.vivo.ad.adsdk.weex.BaseWeexActivity;
import com.vivo.vreader.common.weex.event.WeexEventStubA;
import com.vivo.vreader.common.weex.event.WeexEventStubB;
import com.vivo.vreader.common.weex.event.WeexEventStubC;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailActivity extends BaseWeexActivity implements AdDetailBaseView.ClickListener {
    /**
     * Hands the item to the next onCreate outside the Intent. A second startAdDetail before that
     * onCreate overwrites it.
     */
    public static AdButtonModel pendingAdItem;
    public Activity activity;
    public AdButtonModel adItem;
    public VivoAdModel adModel;
    public AdDetailView detailView;
    public DetailLifecycle controller;
    public AdReportDetail report;
    public ViewGroup contentView;
    public ViewGroup videoContainer;
    public int adFrom;
    public long pageBringUpTime;
    /**
     * Set to 9 in the constructor and passed as the action code to handleAction.
     */
    public int actionCode;

    public AdDetailActivity() {
        this.actionCode = 9;
    }

    /**
     * The launch time is stored as elapsedRealtime and read back in onCreate as pageBringUpTime. A
     * non-Activity context gets an extra launch flag and no slide transition. The download event
     * is reported only when the model has appInfo, with an empty adStyle when adModel is null.
     */
    public static void startAdDetail(Context context, String url, AdButtonModel adItem, int adFrom, boolean clickFromButton) {
        pendingAdItem = adItem;
        Intent intent = new Intent(context, AdDetailActivity.class);
        intent.putExtra("AdLandingActivity_ad_url", url);
        intent.putExtra("AdLandingActivity_ad_from", adFrom);
        intent.putExtra("click_from_button", clickFromButton);
        intent.putExtra("page_bring_up_time", SystemClock.elapsedRealtime());
        intent.putExtra("AdLandingActivity_ad_force_disable_weex", false);
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(AnimResources.adsdk_slide_left_in, AnimResources.adsdk_slide_stay);
        }
        if (adItem != null) {
            VivoAdModel model = adItem.getModel();
            if (model != null && model.appInfo != null) {
                QCrashUtils.reportDownloadEvent("00424|216", model.appInfo.appPackage, 9, url, 2, adItem.adModel == null ? "" : adItem.adModel.adStyle, false, false, 0L, 0, "");
            }
        }
    }

    /**
     * BaseActivity.onCreate calls this during super.onCreate, before adItem is assigned, so at
     * that point only pendingAdItem can answer. After onCreate clears pendingAdItem, adItem
     * decides. Either one being invalid or type one gives true.
     */
    @Override
    public boolean isSupportFullScreenBack() {
        boolean isVideoOrDisplayVersion2OrHasNotFinishAlready;
        boolean currentMatches;
        isVideoOrDisplayVersion2OrHasNotFinishAlready = pendingAdItem != null && (!pendingAdItem.isValid() || pendingAdItem.isAdvertisementTypeOne());
        currentMatches = this.adItem != null && (!this.adItem.isValid() || this.adItem.isAdvertisementTypeOne());
        return isVideoOrDisplayVersion2OrHasNotFinishAlready || currentMatches;
    }

    /**
     * False before onCreate builds the detail view and after onDestroy clears it.
     */
    @Override
    public boolean isVideoAdPage() {
        AdDetailBaseView detailBaseView;
        detailBaseView = this.detailView;
        return detailBaseView != null && detailBaseView.isVideoPlayable();
    }

    /**
     * Empty when there is no Intent, and null when the extra is missing.
     */
    public final String getAdUrl() {
        return this.getIntent() != null ? this.getIntent().getStringExtra("AdLandingActivity_ad_url") : "";
    }

    /**
     * Must run after onCreate sets detailView, report and adFrom, because all three go into the
     * controller's constructor.
     */
    public final void initController() {
        this.controller = new AdDetailWebPage(this, this.adItem, this.detailView, this.report, this.adFrom);
        AdDetailBaseView detailBaseView = this.detailView;
        if (detailBaseView != null) {
            detailBaseView.setController(this.controller);
        }
    }

    /**
     * super reapplies the skin background. The download frame is recolored only while visible, and
     * a theme-style ordinal of 0 selects the night header color.
     */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        if (this.detailView != null) {
            this.detailView.updateTheme();
            ViewGroup downloadFrame = this.detailView.downloadFrame;
            if (downloadFrame != null && downloadFrame.getVisibility() == View.VISIBLE) {
                AdDetailView detailView = this.detailView;
                ViewGroup viewGroup;
                viewGroup = detailView.downloadFrame;
                if (viewGroup != null && AdSdkUtils.getCoreContext() != null) {
                    int color = ColorResources.adsdk_global_header_color;
                    int themeStyle = AdThemeManger.getInstance().getThemeStyle().ordinal();
                    if (themeStyle == 0) {
                        color = ColorResources.adsdk_global_header_color_night;
                    }
                    viewGroup.setBackgroundColor(AdSdkUtils.getCoreContext().getResources().getColor(color));
                }
            }
        }
        AdDetailWebPage adDetailWebPage;
        if (this.controller != null) {
            adDetailWebPage = (AdDetailWebPage) this.controller;
        }
    }

    /**
     * For a valid item with no appInfo, nothing happens. When the intercept switch blocks the
     * download URL, the info is reported with "1" and no download starts. When the app is
     * installed, has a deep link and canOpenDeepLink passes, no download starts either. Otherwise
     * the URL is cached and saved and a download begins. An invalid item instead opens another
     * detail page for its web URL with adFrom 2.
     */
    @Override
    public void buttonClick(View view) {
        if (this.adItem != null && this.adItem.getModel() != null) {
            if (this.adItem.isValid()) {
                VivoAdAppInfo ad = this.adItem.getModel().appInfo;
                if (ad == null) {
                    return;
                }
                if (AdEnvironment.AdManagerHolder.AdSdkManager.getExposeActions().isInterceptHttpUrlBySwitch(ad.downloadUrl)) {
                    AdReportManager.reportDownloadInfo(ad.downloadUrl, ad.appPackage, ad.versionCode, this.adItem.getModel(), "1");
                    AdLog.warn("AdLandingActivity", "isInterceptHttpUrlBySwitch ,downloadUrl=" + ad.downloadUrl);
                } else if (AppStatusManager.INSTANCE.isInstalled(ad.appPackage) && this.adItem.hasDeepLink() && AdEnvironment.AdManagerHolder.AdSdkManager.getDeepLinkHandler().canOpenDeepLink(this.adItem.getModel(), this, 4, 4)) {
                    ;
                } else {
                    VivoAdModel ad2 = this.adItem.getModel();
                    AdDownloadInfo downloadInfo = AdDownloadInfo.transforInfo(ad2, 102, "5", false);
                    AdUrlUtils.cacheUrl(this.adItem.getModel().url);
                    AdUrlUtils.saveUrl(this.adItem.getModel().url);
                    QCrashUtils.startAdDownload(this, downloadInfo);
                }
            } else {
                startAdDetail(this, this.adItem.getModel().getWebUrl(), this.adItem, 2, false);
            }
        }
    }

    @Override
    public void close(View view) {
        this.finish();
    }

    @Override
    public void finish() {
        // The exit animation is set after super.finish so that it applies to this closing; close()
        // also ends up here.
        super.finish();
        this.overridePendingTransition(0, AnimResources.adsdk_slide_right_out);
    }

    /**
     * The deep-link URL is empty when the item, its model or its deep link is missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleJumpForAppBtnOpenMethod(WeexEventStubA event) {
        AdEnvironment.AdManagerHolder.AdSdkManager.getExposeActions().openLandingPage("", event, this.activity, (this.adItem == null || this.adItem.getModel() == null || this.adItem.getModel().deepLink == null) ? "" : this.adItem.getModel().deepLink.url, this.getAdUrl(), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleReportADDownloadMethod(WeexEventStubB event) {
        AdEnvironment.AdManagerHolder.AdSdkManager.getExposeActions().reportAdDownload("", event);
    }

    /**
     * EventBus registration happens only in the onCreate branch that sets adItem, so adItem is set
     * whenever this handler runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleReportKernelPasterAdMethod(WeexEventStubC event) {
        AdEnvironment.AdManagerHolder.AdSdkManager.getExposeActions().handleAction("", event, this.activity, this.actionCode, this.adItem.hasDeepLink());
    }

    /**
     * The video session consumes the press when autoplay and net fullscreen are on, a presenter
     * exists and the video duration is not 5; playback is resumed then. It also consumes the press
     * when the player state is 1 in net fullscreen, switching to the small screen. A missing
     * session, or one with keepScreenOn, never consumes it. Next, the web page goes back if the
     * title's right icon is not visible and there is history. Otherwise the default back runs.
     */
    @Override
    public void onBackPressed() {
        boolean z;
        AdBrowserVideoPlayer videoSession;
        PlayerCallback playerCallback;
        videoSession = VideoPlayManager.getInstance().session;
        if (videoSession == null || videoSession.mKeepScreenOn) {
            z = false;
        } else if (videoSession.mAutoPlay && videoSession.mIsNetFullscreen
                && (playerCallback = videoSession.mActivePresenter) != null
                && videoSession.mVideoItem != null && videoSession.mVideoItem.duration != 5) {
            playerCallback.setPlayWhenReady(videoSession.mAutoPlay);
            z = true;
        } else if (AdSdkUtils.getPlayerState(videoSession.mVideoItem) != 1 || !videoSession.mIsNetFullscreen) {
            z = false;
        } else {
            videoSession.switchToSmallScreen();
            z = true;
        }
        if (z) {
            return;
        }
        boolean handled = false;
        if (this.detailView != null && (this.detailView.titleRightIcon == null || this.detailView.titleRightIcon.getVisibility() != View.VISIBLE)) {
            boolean wentBack = false;
            if (this.detailView.controller != null && ((AdDetailWebPage) this.detailView.controller).canGoBack()) {
                ((AdDetailWebPage) this.detailView.controller).goBack();
                wentBack = true;
            }

            if (wentBack) {
                handled = true;
            }
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.detailView != null) {
            this.detailView.onConfigurationChanged(newConfig);
        }
    }

    /**
     * super.onCreate runs first so that BaseActivity setup sees pendingAdItem. Registration is
     * guarded against repeats. Missing extras default to adFrom 1 and the current time. A
     * model-less item, or any exception during setup, finishes the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdLog.info("AdLandingActivity", "onCreate=");
        this.activity = this;
        if (pendingAdItem != null) {
            this.adItem = pendingAdItem;
            this.contentView = (ViewGroup) findViewById(android.R.id.content);
            this.contentView.setBackgroundColor(Color.WHITE);
            AdEnvironment.AdManagerHolder.AdSdkManager.getExposeActions().setExposeView(this.contentView, true, false);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            Intent intent = this.getIntent();
            try {
                AdLog.info("AdLandingActivity", "handleIntent=" + intent);
                String url = this.getAdUrl();
                this.adFrom = intent.getIntExtra("AdLandingActivity_ad_from", 1);
                this.pageBringUpTime = intent.getLongExtra("page_bring_up_time", SystemClock.elapsedRealtime());
                boolean fromButton = intent.getBooleanExtra("click_from_button", false);
                this.adModel = this.adItem.getModel();
                this.report = new AdReportDetail(9, 2, url, this.adItem, this.pageBringUpTime, fromButton ? "1" : "0");
                this.detailView = new AdDetailView(this, this.adItem, this.adFrom);
                this.detailView.setClickListener(this);
                if (this.adModel != null) {
                    this.contentView.addView(this.detailView, new FrameLayout.LayoutParams(-1, -1));
                    this.videoContainer = new FrameLayout(this);
                    this.videoContainer.setId(AdsdkResourceIds.adsdk_full_video_container);
                    this.contentView.addView(this.videoContainer, new FrameLayout.LayoutParams(-1, -1));
                    // Precedence reads as !valid || (typeOne && adFrom == 1). Example: a valid
                    // type-one item opened with adFrom 2 keeps its title. The title is hidden only
                    // when the view also cannot play video.
                    if (!this.adItem.isValid() || this.adItem.isAdvertisementTypeOne() && this.adFrom == 1) {
                        if (!this.detailView.isVideoPlayable()) {
                            this.detailView.titleView.setVisibility(View.INVISIBLE);
                        }
                    }
                    this.initController();
                    ((AdDetailWebPage) this.controller).loadUrl(url);
                } else {
                    this.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.finish();
            }

            // Cleared even after a failed setup, so a later launch never reuses this item.
            pendingAdItem = null;
            if (this.report != null) {
                this.report.reportEvent("00425|216", 0, "");
            }
        } else {
            this.finish();
        }
    }

    /**
     * Reports the close event and exposure up to now, detaches the view before destroying the
     * controller, then unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.report != null) {
            this.report.reportEvent("00430|216", 0, "");
            this.report.reportExposure(SystemClock.elapsedRealtime());
        }

        if (this.detailView != null) {
            this.detailView.detachController();
            this.detailView.setClickListener(null);
            this.detailView = null;
        }

        if (this.controller != null) {
            ((AdDetailWebPage) this.controller).onDestroy();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (this.detailView != null && this.detailView.webContainer != null) {
            this.detailView.webContainer.onMultiWindowModeChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.controller != null) {
            ((AdDetailWebPage) this.controller).onPause();
        }
    }

    /**
     * A click is reported on resume only while the report's clicked flag is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.controller != null) {
            ((AdDetailWebPage) this.controller).onResume();
        }
        AdReportDetail detailReport = this.report;
        if (detailReport != null && detailReport.clicked) {
            detailReport.reportClick();
        }
    }
}
