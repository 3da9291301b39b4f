/*
 * Models one ad's clickable button on top of a template base. The constructor picks the target
 * package and, when the ad has sub-buttons, builds two child button models. A tap goes through
 * onAdClick or onDownloadClick; both call onAdTouch, which works out a numeric click type and
 * sends click, monitor, download-start, event and video reports, then hand off to openTarget or to
 * a download start. openTarget tries a direct launch, a quick link, a deep link, the installed
 * app, the app store and finally a detail page, stopping at the first that succeeds. Throttle
 * timestamps live on this button's AdReportManager and the clickReported flag lives on the model,
 * so fast repeated taps skip some reports.
 */
package com.vivo.ad.adsdk.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.adsdk.AdDetailActivity;
import com.vivo.ad.adsdk.AdEnvironment.AdManagerHolder.AdSdkManager;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.report.AdReportManager;
import com.vivo.ad.adsdk.report.ReportUtils;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdUrlUtils;
import com.vivo.ad.adsdk.utils.AppLaunchUtils;
import com.vivo.ad.adsdk.utils.DeviceInfo;
import com.vivo.ad.adsdk.utils.JsonUtils;
import com.vivo.ad.adsdk.video.AdBrowserVideoPlayer;
import com.vivo.ad.adsdk.video.VideoPlayManager;
import com.vivo.ad.adsdk.video.player.model.VideoData;
import com.vivo.ad.adsdk.video.player.report.VideoAdReporter;
import com.vivo.ad.adsdk.view.download.btn.PortraitVideoAdDownloadButton;
import com.vivo.ad.adsdk.vivo.model.AdDownloadInfo;
import com.vivo.ad.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;

import java.util.HashMap;
import java.util.List;

public class AdButtonModel extends AdTemplateBase {

    /**
     * Defaults to "", which makes every install check in this class false when the ad has no app
     * info.
     */
    public String pkgName = "";
    public String btnText;
    /**
     * Built only together with secondSubButton, so a non-null value on either one means this is a
     * parent button with two children.
     */
    public AdButtonModel firstSubButton;
    /**
     * Set only on the child built from the first sub-button; it selects click type 26 and jump
     * type 10.
     */
    public boolean isFirstSub = false;
    public AdButtonModel secondSubButton;
    public boolean isSecondSub = false;
    /**
     * Created per instance with this button, so its throttle times cover taps on this button only.
     */
    public AdReportManager reporter;
    /** Set once this template's click has been reported. */
    public boolean clickReported;

    public AdButtonModel(int previewStatus, VivoAdModel adData, Context context) {
        super(previewStatus);
        this.adModel = adData;
        this.reporter = new AdReportManager(this);
        if (this.adModel != null && this.adModel.appInfo != null) {
            // A non-empty appointment package takes precedence over the app package. Example:
            // appointment "" and app "a.b" gives "a.b".
            if (TextUtils.isEmpty(this.adModel.appInfo.appointmentPackage)) {
                this.pkgName = this.adModel.appInfo.appPackage;
            } else {
                this.pkgName = this.adModel.appInfo.appointmentPackage;
            }
        }
        // Needs at least two sub-buttons: exactly one yields no children, and any beyond the
        // second are ignored. Each child is built by this same constructor, so children of
        // children can form in the same way.
        if (adData != null && adData.subButtons != null && adData.subButtons.size() > 1) {
            this.firstSubButton = new AdButtonModel(previewStatus, adData.subButtons.get(0), context);
            this.firstSubButton.isFirstSub = true;
            this.secondSubButton = new AdButtonModel(previewStatus, adData.subButtons.get(1), context);
            this.secondSubButton.isSecondSub = true;
        }
        // Fills the inherited cachedJson with the current time in milliseconds as a string
        // whenever it is still empty, so it is non-empty after construction.
        if (TextUtils.isEmpty(cachedJson)) {
            this.cachedJson = String.valueOf(System.currentTimeMillis());
        }
    }

    @Override
    public String getTitle() {
        // With no model, title and description both fall back to "" instead of null.
        if (this.adModel == null) {
            return "";
        }
        return this.adModel.getAdTitle();
    }

    @Override
    public String getDescription() {
        if (this.adModel == null) {
            return "";
        }
        // A non-empty advertisementSource wins; otherwise the plain source is returned.
        return (TextUtils.isEmpty(this.adModel.advertisementSource)) ? this.adModel.source : this.adModel.advertisementSource;
    }

    @Override
    public boolean isValid() {
        // Only download-type ads count as valid; this gates the download path in onDownloadClick
        // and the app-store jump in openTarget.
        return this.adModel != null && this.adModel.isTypeOfDownloadAd();
    }

    @Override
    public boolean isVideoAd() {
        // True only for quick-link ads; openTarget uses it to raise click area 1 to open type 3
        // when the quick link is live.
        return this.adModel != null && this.adModel.isTypeOfQuickLinkAd();
    }

    @Override
    public void onAdClick(View view, String position, int[] clickArea, int actionType) {
        // Reporting runs before the null check, so even a button without a model is marked as
        // clicked.
        onAdTouch(view, position, clickArea, actionType);
        if (this.adModel == null) {
            return;
        }
        if (this.adModel.appInfo != null) {
            // The channel ticket is reported only when the ad carries app info.
            AdReportManager.reportChannelTicket(this.adModel);
        }
        // The action type is passed on as openTarget's click area; position "100" never equals
        // "4", so area 3 resolves to jump type 3.
        openTarget(view, actionType, "100");
    }

    @Override
    public boolean onAdTouch(View view, String position, int[] clickArea, int actionType) {
        // Always returns false; the work is all side effects on reports and throttle state.
        this.isClicked = true;
        AdReportManager reporter = this.reporter;
        // Every report is keyed off the reporter's template; when it is null, only isClicked
        // changes.
        AdButtonModel template = reporter.adItem;
        if (template != null) {
            String pkgName = template.pkgName;
            VivoAdModel model = template.getModel();
            AdButtonModel current = reporter.adItem;
            String buttonName = "";
            String downloadUrl = "";
            // Default used only in the final branch; it stays 4 when this ad's video is the one
            // currently playing.
            int videoClickType = 4;
            int clickType = 2;
            // Branch order matters: sub-button flags come first, then a parent with children, then
            // drop-down video ads, then the action type.
            if (current.isFirstSub) {
                clickType = 26;
            } else if (current.isSecondSub) {
                clickType = 27;
            } else if (current.firstSubButton != null) {
                clickType = 25;
            } else if (model.isDropDownVideoAd()) {
                clickType = 28;
            } else if (actionType == 2) {
                if (reporter.adItem.isValid()) {
                    if (TextUtils.isEmpty(pkgName) || !AppStatusManager.INSTANCE.isInstalled(pkgName)) {
                        clickType = 1;
                    } else if (reporter.adItem.hasDeepLink()) {
                        clickType = 3;
                    }
                } else {
                    clickType = 3;
                }
            } else if (actionType == 3) {
                // Action 3 gives 6 when the app is not installed, 7 when it is installed, and 8
                // when it is installed and has a deep link.
                clickType = 6;
                if (!TextUtils.isEmpty(pkgName) && AppStatusManager.INSTANCE.isInstalled(pkgName)) {
                    clickType = 7;
                    if (reporter.adItem.hasDeepLink()) {
                        clickType = 8;
                    }
                }
            } else if (actionType == 4) {
                clickType = -1;
            } else {
                // Any other action type is classified by the video player state.
                VivoAdModel templateModel = reporter.adItem.adModel;
                VivoAdModel.AdVideoInfo video;
                String videoUrl;
                if (templateModel != null && (video = templateModel.video) != null) {
                    videoUrl = video.videoUrl;
                } else {
                    videoUrl = "";
                }
                if (!TextUtils.isEmpty(videoUrl) && reporter.adItem.videoModel != null) {
                    VideoPlayManager playManager = VideoPlayManager.getInstance();
                    VideoData videoModel = reporter.adItem.videoModel;
                    AdBrowserVideoPlayer player = playManager.session;
                    // whether this ad's video is the one currently held by the player
                    boolean isCurrentVideo;
                    if (player != null) {
                        VideoData currentVideo = player.mVideoItem;
                        if (currentVideo != null && !TextUtils.isEmpty(currentVideo.videoPath) && videoModel != null) {
                            boolean sameVideo = TextUtils.equals(currentVideo.videoPath, videoModel.videoPath);
                            // Counts as current only when the player's path matches this ad's path
                            // and the manager is playing or the player item's retry count is
                            // exactly 5.
                            isCurrentVideo = (playManager.isPlaying() || currentVideo.retryCount == 5) && sameVideo;
                        } else {
                            isCurrentVideo = false;
                        }
                    } else {
                        isCurrentVideo = false;
                    }
                    // Current and playing keeps 4, current but not playing gives 5, and everything
                    // else gives 0.
                    if (isCurrentVideo) {
                        if (!VideoPlayManager.getInstance().isPlaying()) {
                            videoClickType = 5;
                        }
                    } else {
                        videoClickType = 0;
                    }
                } else {
                    videoClickType = 0;
                }
                // Action types 15 and 32 to 36 are reported as themselves; any other action type
                // in this branch takes the video click type.
                if (actionType != 32 && actionType != 33 && actionType != 15 && actionType != 35 && actionType != 34 && actionType != 36) {
                    clickType = videoClickType;
                } else {
                    clickType = actionType;
                }
            }
            // The click is reported once per model unless the config allows repeated click
            // reports.
            if (!reporter.adItem.clickReported || AdSdkManager.getConfig().allowRepeatClickReport()) {
                ReportUtils.reportAdClick(model, String.valueOf(clickType), clickArea);
                reporter.adItem.clickReported = true;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // Monitor URLs fire at most once every 2000 ms per reporter. The timestamp also
            // advances when the URL list is null, so such a tap still starts a new window.
            if (currentTimeMillis - reporter.lastMonitorReportTime > 2000L) {
                String clickTypeStr = String.valueOf(clickType);
                List<VivoAdModel.MonitorUrl> monitorUrls;
                if (model != null && (monitorUrls = model.monitorUrls) != null) {
                    for (VivoAdModel.MonitorUrl monitorUrl : monitorUrls) {
                        int type = monitorUrl.type;
                        // Type 3 with level 3 sends a URL built from click type, area, source, ad
                        // id and extras; type 3 with level 4 only has its macros replaced before
                        // sending.
                        if (type == 3 && monitorUrl.level == 3) {
                            if (!TextUtils.isEmpty(monitorUrl.url)) {
                                String clickUrl = ReportUtils.buildClickUrl(AdSdkUtils.getContext(), monitorUrl.url, clickTypeStr, clickArea,
                                        String.valueOf(model.source), model.getAdId(), 2, model.isTopViewAd(),
                                        AdSdkManager.getConfig().getReportExtra(), model.materialids);
                                ReportUtils.sendUrl(clickUrl);
                                AdLog.d("MonitorUrlReport", "reportAdClickNewPlatform adClickUrl" + clickUrl);
                            }
                        } else if (type == 3 && monitorUrl.level == 4 && !TextUtils.isEmpty(monitorUrl.url)) {
                            String monitorReportUrl = ReportUtils.replaceMacros(monitorUrl.url);
                            ReportUtils.sendUrl(monitorReportUrl);
                            AdLog.d("MonitorUrlReport", "reportAdClickNewPlatform MoniUrl" + monitorReportUrl);
                        }
                    }
                } else {
                    AdLog.e("MonitorUrlReport", "reportAdClickNewPlatform err, vivoAdItem is null");
                }
                reporter.lastMonitorReportTime = currentTimeMillis;
            }
            // The download-start URL is sent only for action 2 on a valid download ad.
            if (actionType == 2 && reporter.adItem.isValid()) {
                if (model != null) {
                    List<VivoAdModel.MonitorUrl> monitorUrls = model.monitorUrls;
                    if (monitorUrls != null) {
                        for (VivoAdModel.MonitorUrl monitorUrl : monitorUrls) {
                            // Each match overwrites downloadUrl, so when several type-10, level-1
                            // URLs exist, the last one is used.
                            if (monitorUrl.type == 10 && monitorUrl.level == 1 && !TextUtils.isEmpty(monitorUrl.url)) {
                                downloadUrl = monitorUrl.url.replace("__AD_STYLE__", AdUrlUtils.encode(model.adStyle));
                                AdLog.d("MonitorUrlReport", "getAdDownloadUrl" + downloadUrl);
                            }
                        }
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            // The status and from placeholders are filled in first, and the
                            // signature is then computed over the filled URL and appended as the s
                            // parameter.
                            String statusUrl = downloadUrl.replace("__STATUS__", AdUrlUtils.encode(String.valueOf(1)));
                            if (!TextUtils.isEmpty("1")) {
                                String fromUrl = statusUrl.replace("__DLD_FROM__", AdUrlUtils.encode("1"));
                                statusUrl = fromUrl + "&s=" + AdSdkManager.getConfig().getUrlSign(AdSdkUtils.getContext(), fromUrl);
                            }
                            ReportUtils.sendUrl(statusUrl);
                        }
                    } else {
                        AdLog.e("MonitorUrlReport", "reportAdDownloadStart err , vivoAdItem is null");
                    }
                } else {
                    AdLog.e("MonitorUrlReport", "reportAdDownloadStart err , vivoAdItem is null");
                }
                // Action 2 and every action type except 1 report the position as button name;
                // action 1 leaves it "".
                buttonName = position;
            } else if (actionType != 1) {
                buttonName = position;
            }
            // "1" for actions 2 and 3, and for action 4 only when the tapped view is a
            // PortraitVideoAdDownloadButton; otherwise "0".
            String clickNew = actionType != 2 && actionType != 3 && (actionType != 4 || !(view instanceof PortraitVideoAdDownloadButton)) ? "0" : "1";
            AdButtonModel reportTemplate = reporter.adItem;
            int reportType;
            if (reportTemplate != null && reportTemplate.getModel() != null) {
                VivoAdModel reportModel = reporter.adItem.getModel();
                HashMap<String, String> legacyParams = new HashMap<>();
                legacyParams.put("cfrom", "73");
                legacyParams.put("title", reportModel.title);
                legacyParams.put("url", reportModel.url);
                legacyParams.put("id", reportModel.getAdId());
                legacyParams.put("position", String.valueOf(0));
                legacyParams.put("positionid", reportModel.positionId);
                legacyParams.put("token", reportModel.token);
                // Legacy category is 2 for valid download ads and 1 otherwise, while the newer
                // params below use the reporter's adCategory.
                legacyParams.put("category", String.valueOf(reporter.adItem.isValid() ? 2 : 1));
                legacyParams.put("click", String.valueOf(clickType));
                legacyParams.put("dispatch", reportModel.isTypeOfDownloadAd() ? "1" : "0");
                legacyParams.put("sub2", "0");
                legacyParams.put("arithmetic_id", reportModel.articleCoreArithmeticId);
                AdSdkManager.getDataReporter().reportLegacy(legacyParams);
                HashMap<String, String> params = new HashMap<>();
                params.put("src", String.valueOf(reportModel.source));
                params.put("sub4", AdSdkManager.getConfig().getSub4());
                params.put("click", String.valueOf(clickType));
                params.put("title", reportModel.getAdTitle());
                params.put("url", reportModel.url);
                params.put("id", reportModel.getAdId());
                params.put("position", String.valueOf(0));
                params.put("positionid", reportModel.positionId);
                params.put("token", reportModel.token);
                params.put("category", String.valueOf(reporter.adCategory));
                params.put("sub2", String.valueOf(0));
                params.put("u", DeviceInfo.getInstance().getDiskId());
                params.put("location", AdSdkManager.getConfig().getLocation());
                params.put("materialids", reportModel.materialids);
                params.put("arithmetic_id", reportModel.articleCoreArithmeticId);
                int templateType = reporter.adItem.adStyle;
                // Template styles 110 and 111 report source1 "3"; all others report "1".
                params.put("source1", templateType != 111 && templateType != 110 ? "1" : "3");
                reportType = 2;
                params.put("scene", String.valueOf(2));
                // The copy keeps click_new, button_name and top_feed on the first event only,
                // because the second event is sent with the base params.
                HashMap<String, String> clickParams = new HashMap<>(params);
                clickParams.put("click_new", clickNew);
                clickParams.put("button_name", buttonName);
                clickParams.put("top_feed", reportModel.isTopViewAd() ? "1" : "0");
                AdSdkManager.getDataReporter().reportEvent("001|002|01|216", clickParams);
                long clickTime = System.currentTimeMillis();
                // The second event is throttled separately to once every 2000 ms through
                // lastClickReportTime.
                if (clickTime - reporter.lastClickReportTime >= 2000L) {
                    params.put("u", DeviceInfo.getInstance().getDiskId());
                    AdSdkManager.getDataReporter().reportEvent("013|002|95|216", params);
                    reporter.lastClickReportTime = clickTime;
                }
            } else {
                reportType = 2;
                AdLog.e("VivoAdReportManager", "reportClickAd err,template=" + reporter.adItem);
            }
            AdButtonModel visibleTemplate = reporter.adItem;
            if (visibleTemplate != null && model != null) {
                // reportType is always 2 at this point; the log shows 1 only when the model has no
                // video.
                AdLog.d("AdVisibleReporter", "click ,reportType=" + (model.video == null ? 1 : reportType));
                AdLog.d("AdVisibleReporter", "reportVideoStartPlay");
                long playTime = System.currentTimeMillis();
                VideoData videoData = visibleTemplate.videoModel;
                // The video-play report with state 5 is deduplicated through VideoAdReporter's
                // static last time, state and id, which are shared by all ads. They are recorded
                // before the call so that the next tap sees this one.
                if (videoData != null && !VideoAdReporter.isDuplicateReport(playTime, 5, videoData.videoPath)) {
                    String videoId = visibleTemplate.videoModel.videoPath;
                    VideoAdReporter.lastReportTime = playTime;
                    VideoAdReporter.lastReportState = 5;
                    VideoAdReporter.lastReportAdId = videoId;
                    com.qiniu.droid.qcrash.QCrashUtils.reportVideoPlay(VideoPlayManager.getInstance().isFullscreenMode(), System.currentTimeMillis(), 5, visibleTemplate,
                            String.valueOf(visibleTemplate.videoModel.duration));
                }
                // getModel never returns null, so play progress 0 is always reported once this
                // branch is reached.
                if (visibleTemplate.getModel() != null) {
                    ReportUtils.reportAdPlayProgress(visibleTemplate.getModel(), 0);
                }
            } else {
                AdLog.e("VivoAdReportManager", "VisibleReports click data err ,mTemplate = " + reporter.adItem);
            }
        }
        return false;
    }

    /**
     * Never returns null, but a missing model yields a new empty instance on every call, so
     * changes made to that instance are not kept.
     */
    public VivoAdModel getModel() {
        if (this.adModel == null) {
            return new VivoAdModel();
        }
        return this.adModel;
    }

    public String getPreviewImgUrl() {
        return (this.adModel != null && this.adModel.video != null) ? this.adModel.video.previewImgUrl : "";
    }

    /**
     * Lookup order is app icon, then quick-app icon, then source avatar, then video preview, then
     * the first image, then the single image. Returns null when all of them are empty.
     */
    public String getIconUrl() {
        String iconUrl = null;
        if (getModel().appInfo != null && !TextUtils.isEmpty(getModel().appInfo.iconUrl)) {
            iconUrl = getModel().appInfo.iconUrl;
        } else if (getModel().rpkAppInfo != null && !TextUtils.isEmpty(getModel().rpkAppInfo.iconUrl)) {
            iconUrl = getModel().rpkAppInfo.iconUrl;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            if (!TextUtils.isEmpty(getModel().sourceAvatar)) {
                return getModel().sourceAvatar;
            } else if (getModel().video != null && !TextUtils.isEmpty(getModel().video.previewImgUrl)) {
                return getModel().video.previewImgUrl;
            } else if (getModel().images != null && getModel().images.length > 0) {
                return getModel().images[0];
            } else if (!TextUtils.isEmpty(getModel().image)) {
                return getModel().image;
            } else {
                return iconUrl;
            }
        }
        return iconUrl;
    }

    public String getOriginGroundPic() {
        // Returns "" rather than null when the model, its app info or the picture is missing.
        return (this.adModel == null || this.adModel.appInfo == null || TextUtils.isEmpty(this.adModel.appInfo.originGroundPic)) ? "" : this.adModel.appInfo.originGroundPic;
    }

    /**
     * clickArea receives the caller's action type; position matters only for area 3, where "4"
     * selects jump type 5.
     */
    public void openTarget(View clickView, int clickArea, String position) {
        boolean open = false;
        Context fromContext = clickView.getContext();
        // A null model or a view without a context ends the call before any attempt is made.
        if (this.adModel == null || fromContext == null) {
            return;
        }
        boolean isInstalled = !TextUtils.isEmpty(this.pkgName) && AppStatusManager.INSTANCE.isInstalled(this.pkgName);
        // A league ad with its app installed and a deep link using the market scheme launches the
        // app directly; if the launch throws, the flow continues to the links below.
        if (this.adModel.isLeagueAd() && isInstalled && hasDeepLink()) {
            String deepLinkUrl = this.adModel.deepLink.url;
            if (deepLinkUrl != null && deepLinkUrl.startsWith("vivomarket://")) {
                try {
                    AppLaunchUtils.launchApp(fromContext, this.pkgName);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Context linkContext = clickView.getContext();
        if (linkContext != null) {
            VivoAdModel.DeepLink quickLink = this.adModel.quickLink;
            // A live quick link (status 1) that the handler reports as opened skips the deep link
            // and jump-type logic entirely.
            if (quickLink != null && quickLink.status == 1 && AdSdkManager.getDeepLinkHandler() != null
                    && AdSdkManager.getDeepLinkHandler().openQuickLink(this.adModel, linkContext, 5)) {
                open = true;
            } else {
                int jumpType;
                // Sub-button flags win first, then a parent with children (9) and drop-down video
                // ads (12), then the area. Example: area 3 with position "4" gives 5, area 5 gives
                // 4, and an unknown area gives 1.
                if (this.isSecondSub) {
                    jumpType = 11;
                } else if (this.isFirstSub) {
                    jumpType = 10;
                } else if (this.secondSubButton != null) {
                    jumpType = 9;
                } else if (this.adModel.isDropDownVideoAd()) {
                    jumpType = 12;
                } else if (clickArea == 4) {
                    jumpType = 7;
                } else if (clickArea == 2) {
                    jumpType = 2;
                } else if (clickArea == 3) {
                    if ("4".equals(position)) {
                        jumpType = 5;
                    } else {
                        jumpType = 3;
                    }
                } else if (clickArea == 5) {
                    jumpType = 4;
                } else {
                    jumpType = 1;
                }
                // open stays false when there is no deep link or no handler, which leads to the
                // fallbacks below.
                if (hasDeepLink() && AdSdkManager.getDeepLinkHandler() != null) {
                    open = AdSdkManager.getDeepLinkHandler().openDeepLink(this.adModel, linkContext, 5, jumpType);
                }
                // Game appointment ads report whether the deep link opened: result "1" on success
                // and "0" otherwise, with transferFrom "2" for area 2 and "1" for any other area.
                if (getModel().isTypeOfGameAppointmentAd()) {
                    String result = "1";
                    String transferFrom = clickArea == 2 ? "2" : "1";
                    if (!open) {
                        result = "0";
                    }
                    AdReportManager reporter = this.reporter;
                    // The failure reason is added to the params only when the config returns a
                    // non-empty one.
                    String reason = AdSdkManager.getConfig().getReserveFailReason();
                    AdButtonModel template = reporter.adItem;
                    if (template != null && template.getModel() != null) {
                        VivoAdModel model = reporter.adItem.getModel();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", model.getAdId());
                        params.put("token", model.token);
                        params.put("positionid", model.positionId);
                        params.put("gcenterVersion",
                                String.valueOf(AppStatusManager.INSTANCE.getVersionCode("com.vivo.game")));
                        params.put("gameId", model.appInfo.appointmentId);
                        params.put("gameName", model.appInfo.name);
                        params.put("gamePackage", model.appInfo.appointmentPackage);
                        params.put("result", result);
                        params.put("transferFrom", transferFrom);
                        params.put("button_name", "");
                        if (!TextUtils.isEmpty(reason)) {
                            params.put("reason", reason);
                        }
                        AdSdkManager.getDataReporter().reportEvent("001|062|88|216", params);
                    } else {
                        AdLog.e("VivoAdReportManager", "reportClickAd err,template=" + reporter.adItem);
                    }
                }
            }
        }
        // Once any link has opened, no further fallback runs.
        if (open) {
            return;
        }
        // An installed app without a deep link is launched directly; if the launch throws, control
        // falls through to the store or detail page.
        if (!hasDeepLink() && isInstalled) {
            try {
                AppLaunchUtils.launchApp(fromContext, this.pkgName);
                return;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Areas 2 and 3 start at open type 3 and all others at 1. Area 1 is raised to 3 when the
        // app can be deep-linked or a quick link is live; area 4 becomes 4 and area 5 becomes 2.
        int openType = (clickArea == 2 || clickArea == 3) ? 3 : 1;
        boolean canLaunchApp = isValid() && hasDeepLink() && isInstalled;
        boolean hasQuickLink = isVideoAd() && this.adModel.quickLink != null && this.adModel.quickLink.status == 1;
        if (clickArea == 1 && (canLaunchApp || hasQuickLink)) {
            openType = 3;
        }
        if (clickArea == 4) {
            openType = 4;
        }
        if (clickArea == 5) {
            openType = 2;
        }
        // Valid ads on first show, and league ads, go to the app store when they carry app info;
        // all others, or any without app info, open the detail page with the computed open type.
        if ((isFirstShown && isValid()) || this.adModel.isLeagueAd()) {
            VivoAdAppInfo appInfo = this.adModel.appInfo;
            if (appInfo != null) {
                AdSdkUtils.jumpToAppStore(fromContext, String.valueOf(appInfo.id), appInfo.appPackage, appInfo.encryptParam, appInfo.thirdStParam);
                return;
            }
        }
        AdDetailActivity.startAdDetail(fromContext, this.adModel.getWebUrl(), this, openType, false);
    }

    public boolean hasDeepLink() {
        // True only when a deep link exists and its status is 1.
        return (this.adModel == null || this.adModel.deepLink == null || this.adModel.deepLink.status != 1) ? false : true;
    }

    public boolean isH5LinkAd() {
        if (this.adModel == null) {
            return false;
        }
        return this.adModel.isTypeOfH5LinkAd();
    }

    public boolean isAdvertisementTypeOne() {
        // True only for a model whose advertisementType is 1.
        return this.adModel != null && this.adModel.advertisementType == 1;
    }

    public void onDownloadClick(View clickView, String btnText, int[] clickArea, String source, int actionType) {
        if (this.adModel == null) {
            return;
        }
        if (clickView == null) {
            return;
        }
        if (this.adModel.appInfo != null) {
            AdReportManager.reportChannelTicket(this.adModel);
        }
        // Action 4 reports button click 5; all other actions report 1.
        int btnClick = 1;
        if (actionType == 4) {
            btnClick = 5;
        }
        // Download status 3 reports button state "1" and status 1 reports "0"; other statuses send
        // no button-status report.
        if (this.downloadStatus == 3) {
            AdReportManager.reportButtonStatus("1", this, String.valueOf(btnClick));
        } else if (this.downloadStatus == 1) {
            AdReportManager.reportButtonStatus("0", this, String.valueOf(btnClick));
        }
        // Action 4 always runs the click reports; other actions skip them when the status is 3 or
        // 1, which have already sent a button-status report.
        if (actionType == 4) {
            onAdTouch(clickView, btnText, clickArea, actionType);
        } else if (this.downloadStatus != 3 && this.downloadStatus != 1) {
            onAdTouch(clickView, btnText, clickArea, actionType);
        }
        // Ads that are not download ads go straight to openTarget and never reach the download
        // start.
        if (!isValid()) {
            openTarget(clickView, actionType, "100");
            return;
        }
        if (this.adModel == null || this.adModel.appInfo == null) {
            return;
        }
        String packageName = this.adModel.appInfo.appPackage;
        // If the app is already installed at the parsed version code, the ad is opened instead of
        // downloaded again.
        int vc = JsonUtils.parseIntSafe(this.adModel.appInfo.versionCode);
        AppStatusManager appStatusManager = AppStatusManager.INSTANCE;
        if (appStatusManager.isInstalledWithVersion(packageName, vc)) {
            openTarget(clickView, actionType, "100");
            return;
        }
        Context context = clickView.getContext();
        // Download info is built from the model with the given source, and the download is then
        // started from the clicked view's context.
        AdDownloadInfo downloadInfo = AdDownloadInfo.transforInfo(this.adModel, 1, source, false);
        AdUrlUtils.getDomain(this.adModel.url);
        AdUrlUtils.getPath(this.adModel.url);
        com.qiniu.droid.qcrash.QCrashUtils.startAdDownload(context, downloadInfo);
    }
}
