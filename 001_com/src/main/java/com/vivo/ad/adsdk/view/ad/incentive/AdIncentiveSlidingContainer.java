/*
 * Hosts an ad's half-screen detail view inside a RelativeLayout and routes its button clicks to a
 * deep link, an app download or the full detail screen. The constructor stores the template,
 * inflates the layout, sets a touch listener, then builds the report record and the detail view
 * from that template; with no template or model it calls release straight away. The caller runs
 * initController afterwards to create the web page controller, which shares the container's
 * reporter and detail view. release reports, detaches the controller from the detail view and
 * destroys the controller in a task posted to the main thread.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.adsdk.AdDetailActivity;
import com.vivo.ad.adsdk.AdEnvironment;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.report.AdReportManager;
import com.vivo.ad.adsdk.report.detail.AdReportDetail;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdUrlUtils;
import com.vivo.ad.adsdk.view.detail.AdDetailBaseView;
import com.vivo.ad.adsdk.view.detail.AdHalfScreenDetailView;
import com.vivo.ad.adsdk.vivo.AdDetailWebPage;
import com.vivo.ad.adsdk.vivo.DetailLifecycle;
import com.vivo.ad.adsdk.vivo.model.AdDownloadInfo;
import com.vivo.ad.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;
import com.vivo.vreader.common.utils.ThreadManager;

/**
 * Receives the detail view's button clicks through AdDetailBaseView.ClickListener; the detail view
 * and controller are owned here and torn down by release.
 */
public class AdIncentiveSlidingContainer extends RelativeLayout implements AdDetailBaseView.ClickListener {

    public AdHalfScreenDetailView detailView;
    public AdButtonModel template;
    public DetailLifecycle controller;
    public AdReportDetail reporter;
    /**
     * Last value given to setSlidingState; this class acts only on the value 2, which hides the
     * detail view.
     */
    public int slidingState;

    public AdIncentiveSlidingContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdIncentiveSlidingContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The template must be assigned before initReporter, because getAdUrl reads it; otherwise the
     * report would carry an empty URL.
     */
    public AdIncentiveSlidingContainer(Context context, AdButtonModel template) {
        super(context);
        this.template = template;
        LayoutInflater.from(this.getContext()).inflate(LayoutIds.adsdk_ad_incentive_sliding_container, this);
        this.setOnTouchListener(new SlidingContainerTouchListener(this));
        this.initReporter();
        this.initDetailView();
        AdButtonModel adTemplate = this.template;
        // With no template or model the detail view was never added as a child, and release runs
        // at once; controller is still null at this point, so the posted teardown finds nothing to
        // destroy.
        if (adTemplate == null || adTemplate.getModel() == null) {
            this.release();
        }

    }

    // Lets other classes of the package read the private ad url.
    public static String getContainerAdUrl(AdIncentiveSlidingContainer container) {
        return container.getAdUrl();
    }

    private void initReporter() {
        // The record is stamped with elapsedRealtime at construction; release later reports
        // exposure with a second elapsedRealtime reading.
        this.reporter = new AdReportDetail(9, 2, this.getAdUrl(), this.template, SystemClock.elapsedRealtime(), "0");
    }

    private void initDetailView() {
        // The detail view is always created, even without a model, so later uses of detailView
        // have an object; it is added as a child filling the container (-1 is MATCH_PARENT) only
        // when a model exists.
        this.detailView = new AdHalfScreenDetailView(this.getContext(), this.template, 4);
        if (this.template != null && this.template.getModel() != null) {
            this.addView(this.detailView, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    /**
     * Not called by the constructor; the activity is looked up from the view's context at call
     * time, and the page receives the same reporter and detail view the container built, so both
     * write to one report record.
     */
    public final void initController() {
        AdDetailWebPage webPage = new AdDetailWebPage(AdSdkUtils.findActivityOrNull(this.getContext()), this.template, this.detailView, this.reporter, 4);
        this.controller = webPage;
        if (this.detailView != null) {
            this.detailView.setController(webPage);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Yields "" instead of reading the model when the template or its model is missing.
     */
    private String getAdUrl() {
        return this.template != null && this.template.getModel() != null ? this.template.getModel().url : "";
    }

    @Override
    public void buttonClick(View v) {
        if (this.template != null && this.template.getModel() != null) {
            // A valid template takes the app path (deep link or download); any other template
            // opens the full detail activity with the model's URL.
            if (this.template.isValid()) {
                VivoAdAppInfo appInfo = this.template.getModel().appInfo;
                // Without app info there is no package or download URL to act on, so the click is
                // ignored.
                if (appInfo == null) {
                    return;
                }

                // When the interceptor's switch blocks this download URL, the download info is
                // reported with flag "1", a log line is written and nothing is downloaded or
                // opened.
                if (AdEnvironment.AdManagerHolder.AdSdkManager.getUrlInterceptor().isInterceptHttpUrlBySwitch(appInfo.downloadUrl)) {
                    AdReportManager.reportDownloadInfo(appInfo.downloadUrl, appInfo.appPackage, appInfo.versionCode, this.template.getModel(), "1");
                    com.android.tools.r8.a_2.h(new StringBuilder().append("isInterceptHttpUrlBySwitch ,downloadUrl="),
                            appInfo.downloadUrl, "AdIncentiveSlidingContainer");
                    return;
                }

                // The deep link is tried only when the package is installed and the template has a
                // deep link; an installed app without a deep link still falls through to the
                // download path.
                if (AppStatusManager.INSTANCE.isInstalled(appInfo.appPackage) && this.template.hasDeepLink()) {
                    AdEnvironment.AdManagerHolder.AdSdkManager.getDeepLinkHandler().canOpenDeepLink(this.template.getModel(), this.getContext(), 4, 4);
                } else {
                    Context context = this.getContext();
                    VivoAdModel model = this.template.getModel();
                    AdDownloadInfo info = AdDownloadInfo.transforInfo(model, 102, "5", false);
                    // The ad URL is marked and tracked before the download starts, so both happen
                    // even if starting the download fails.
                    AdUrlUtils.markUrl(this.template.getModel().url);
                    AdUrlUtils.trackUrl(this.template.getModel().url);
                    com.qiniu.droid.qcrash.QCrashUtils.startAdDownload(context, info);
                }
            } else {
                AdDetailActivity.startAdDetail(this.getContext(), this.template.getModel().url, this.template, 2, false);
            }

        }
    }

    /**
     * Reporting comes first, then the controller is detached from the detail view; destruction is
     * posted, and the runnable reads controller when it runs, so a controller set after release
     * but before the task runs is destroyed too. Nulling the field keeps a second release from
     * destroying it again.
     */
    public void release() {
        if (this.reporter != null) {
            this.reporter.reportEvent("00430|216", 0, "");
            this.reporter.reportExposure(SystemClock.elapsedRealtime());
        }

        if (this.detailView != null) {
            this.detailView.detachController();
        }

        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (AdIncentiveSlidingContainer.this.controller != null) {
                    ((AdDetailWebPage)AdIncentiveSlidingContainer.this.controller).onDestroy();
                    AdIncentiveSlidingContainer.this.controller = null;
                }

            }
        });
    }

    /**
     * State 2 makes the detail view GONE (8); every other state, for example 0 or 4, makes it
     * VISIBLE (0).
     */
    public void setSlidingState(int slidingState) {
        com.android.tools.r8.a_2.N0("setSlidingState ", slidingState, "AdIncentiveSlidingContainer");
        this.slidingState = slidingState;
        if (this.detailView != null) {
            this.detailView.setVisibility(slidingState == 2 ? 8 : 0);
        }

    }

    /**
     * Only the field changes; nothing here rebuilds the reporter, detail view or controller, which
     * were created from the earlier template.
     */
    public void setTemplate(AdButtonModel template) {
        this.template = template;
    }
}
