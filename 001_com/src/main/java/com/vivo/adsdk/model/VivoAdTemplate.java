/*
 * Wraps one ad model as a feed ad template. It serves display data such as titles, images, sizes
 * and labels, falling back to empty values when the model is null. Download, replay and normal
 * clicks first report the click. They then try a quick link or deep link through the SDK's deep
 * link handler, then launching the installed package, and finally either start a download or open
 * the landing activity with a type code. Inherited state such as mDownloadStatus and
 * mDownloadImmediate, plus reportClick and isClickFromButton, decides which path runs. When the
 * model has sub buttons, a left and a right child template are built, and position updates are
 * passed on to them.
 */
package com.vivo.adsdk.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.adsdk.AdDetailActivity;
import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.download.AdDownloadManger;
import com.vivo.adsdk.download.AdSystemAppStatusManager;
import com.vivo.adsdk.report.AdMonitorUrlReportManger;
import com.vivo.adsdk.report.AdReportManager;
import com.vivo.adsdk.utils.JsonUtils;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.PackageUtils;
import com.vivo.adsdk.utils.UrlUtil;
import com.vivo.adsdk.view.AdBaseLayout;
import com.vivo.adsdk.view.dislike.AdDeclareReasonActivity;
import com.vivo.adsdk.view.dislike.AdDislikeReason;
import com.vivo.adsdk.view.dislike.AdDislikeUtils;
import com.vivo.adsdk.view.dislike.IJumpADReasonPageListener;
import com.vivo.adsdk.vivo.model.AdDislikeReasonCategory;
import com.vivo.adsdk.vivo.model.AdDownloadInfo;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.browser.sdk.ad.R;

public class VivoAdTemplate extends AdTemplateBase implements IJumpADReasonPageListener {
    /**
     * Height-to-width factor of 9:16 for large pictures, so a 640 px wide picture is 640 * 0.5625
     * = 360 px high.
     */
    public static final float NEW_LARGE_PIC_AD_RADIO = 0.5625f;
    public static final int AD_VIVO_DOWNLOAD = 2;
    public static final int AD_VIVO_H5 = 1;
    public static final int AD_TENCENT = 0;
    public static final int AD_VIVO = 1;
    public static final int AD_QUICK_LINK = 3;
    public static final String TAG = "VivoAdTemplate";
    public long imageAdTime;
    public AdDownloadManger.DownloadCallback mDownloadCallback;
    /**
     * Holds the appointment package when it is non-empty, otherwise the app package. It stays
     * empty when the model has no appInfo, which skips both the installed check and the direct
     * launch in handlerClick.
     */
    public String mPackage = "";
    /**
     * Child templates built from the first two sub buttons; they stay null unless the model has
     * more than one sub button.
     */
    public VivoAdTemplate mGeminiLeft;
    public VivoAdTemplate mGeminiRight;
    /**
     * Starts at -1 and is passed as-is to every download report.
     */
    public int mCurrentDownloadStatus = -1;
    public AdReportManager mReportManager;
    public boolean isLeftGemini = false;
    public boolean isRightGemini = false;
    public boolean isSmallVideoBStyle = false;
    /**
     * Click-area code forwarded to the click report; for small-video clicks the values 12, 13, 22
     * and 23 also suppress deep link handling.
     */
    public int reportClick = -1;

    // 是否为视频频道内的视频sdk广告
    public boolean isVideoTab = false;
    /**
     * Transient, so Java serialization skips it. Download and replay clicks set it unless the
     * download is immediate, normal clicks clear it, and its value goes to the landing page and to
     * the download info.
     */
    public transient boolean isClickFromButton = false;
    public int isAppointmentGame = -1;

    /**
     * Each child template is a full template of its own, with its own report manager, package and,
     * if its sub-model also has sub buttons, its own children.
     */
    public VivoAdTemplate(int source, VivoAdModel vad, Context context) {
        super(source);
        mAdModel = vad;
        mReportManager = new AdReportManager(this);
        if (mAdModel != null && mAdModel.appInfo != null) {
            if (TextUtils.isEmpty(mAdModel.appInfo.appointmentPackage)) {
                mPackage = mAdModel.appInfo.appPackage;
            } else {
                mPackage = mAdModel.appInfo.appointmentPackage;
            }
        }
        // Only indexes 0 and 1 are used; any further sub buttons are ignored.
        if (vad != null && vad.subButtons != null && vad.subButtons.size() > 1) {
            mGeminiLeft = new VivoAdTemplate(source, vad.subButtons.get(0), context);
            mGeminiLeft.isLeftGemini = true;
            mGeminiRight = new VivoAdTemplate(source, vad.subButtons.get(1), context);
            mGeminiRight.isRightGemini = true;
        }
        // Stamped only when the inherited elapse time is still empty, so an existing value
        // survives.
        if (TextUtils.isEmpty(mElapseTime)) {
            mElapseTime = String.valueOf(System.currentTimeMillis());
        }
    }

    private void handlerClick(View view, int from) {
        // Uses "100" as the default code; handleDeepLink only treats "4" specially, so this maps
        // replay clicks to area 3.
        handlerClick(view, from, "100");
    }

    /**
     * Tries the ways out in a fixed order: quick link or deep link, then launching an installed
     * package, then the landing page. Each earlier success returns before the landing page opens.
     */
    public void handlerClick(View _this, int from, String Code) {
        Context context = _this.getContext();
        if (mAdModel == null || context == null) {
            return;
        }

        boolean interceptDeepLink = false;
        // Blank borders and other areas of a small-video card must not fire the deep link, so the
        // whole app-opening step is skipped for those click areas.
        if(from == CLICK_FROM_SMALL_VIDEO) {
            if (reportClick == 12
                    || reportClick == 23
                    || reportClick == 22
                    || reportClick == 13) {
                // 四边留白和点击其他区域不响应deeplink
                interceptDeepLink = true;
            }
        }

        if (!interceptDeepLink) {
            // Passes position 5 to the deep link handler; a true result means an app was opened
            // and nothing else should happen.
            if (handleDeepLink(_this, 5, from, Code)) {
                return;
            }
            // 无deeplink, 有远端包名,直接拉起应用
            if (!isSupportDeepLink() && !TextUtils.isEmpty(mPackage)) {
                if (AdSystemAppStatusManager.getInstance().isInstalled(mPackage)) {
                    try {
                        PackageUtils.launchApplication(context, mPackage);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Picks the landing type; later rules override earlier ones. Example: a download ad, not
        // installed, not immediate, clicked on its download button keeps 1. The same ad clicked
        // from a small-video card becomes 4, and from the web detail button it becomes 2.
        int type = 1;
        if (from == CLICK_FROM_DOWNLOAD || from == CLICK_FROM_REPLAY) {
            if (!isTypeOfDownloadAd() || mDownloadImmediate) {
                type = 3;
            } else {
                if (AdSystemAppStatusManager.getInstance().isInstalled(mPackage)) {
                    type = 3;
                } else {
                    type = 1;
                }
            }
        }

        // 有deeplink并且已经安装，进入detail用deeplink
        boolean canOpenDeeplink = false;
        // The deep link only counts when the target package is installed, because otherwise the
        // landing page cannot hand off to the app.
        if(isTypeOfDownloadAd() && isSupportDeepLink() &&
                AdSystemAppStatusManager.getInstance().isInstalled(mPackage)) {
            canOpenDeeplink = true;
        }

        boolean canOpenQuicklink = false;
        if(isTypeOfQuickLinkAd() && isSupportQuickLink()) {
            canOpenQuicklink = true;
        }

        // 应用内跳转，进入detail用deeplink
        if(from == CLICK_FROM_NORMAL && (canOpenDeeplink || canOpenQuicklink)) {
            type = 3;
        }
        // 联屏卡片也调用deeplink
        if(from == CLICK_FROM_SMALL_VIDEO) {
            type = 4;
        }

        // 原链跳转
        if(from == CLICK_FROM_WEB_DETAIL_BUTTON) {
            type = 2;
        }
        // Always opens the landing activity with the model's web URL; the type value only changes
        // how that page behaves.
        AdDetailActivity.startAdLandingActivity(context, mAdModel.getWebUrl(), this, type, isClickFromButton);
    }

    /**
     * 上报下载状态改变
     */
    private void reportAdDownloadStatusChange(int from) {
        // 联屏上报自己的source
        String source = from == CLICK_FROM_SMALL_VIDEO ? "5" : "1";
        // Status 3 reports "1" and status 1 reports "0"; any other download status sends no
        // report.
        if (mDownloadStatus == 3) {
            AdReportManager.reportAdDownload("1", this, source);
        } else if (mDownloadStatus == 1) {
            AdReportManager.reportAdDownload("0", this, source);
        }
    }

    @Override
    public AdBaseLayout getAdBaseLayout() {
        return mAdBaseLayout;
    }

    @Override
    public String getAdDownloadCount() {
        // Prefers the app info count even when that count is null, and only uses the model's own
        // count when appInfo is absent.
        if (mAdModel == null) {
            return "";
        }
        return mAdModel.appInfo != null ? mAdModel.appInfo.downloadCount : mAdModel.downloadCount;
    }

    @Override
    public String getAdDownloadTitle() {
        if (mAdModel == null) {
            return "";
        }
        // H5 ads show their advertiser source, quick-link ads the quick-app name, and any other ad
        // the app name.
        if (mAdModel.isTypeOfH5LinkAd()) {
            return mAdModel.advertisementSource;
        } else if(mAdModel.isTypeOfQuickLinkAd()) {
            return mAdModel.rpkAppInfo != null ? mAdModel.rpkAppInfo.name : "";
        } else {
            return (mAdModel.appInfo != null) ? mAdModel.appInfo.name : "";
        }
    }

    @Override
    public String getAdIconUrl() {
        if (mAdModel != null && mAdModel.appInfo != null) {
            return mAdModel.appInfo.iconUrl;
        }
        return "";
    }

    @Override
    public String getAdLabel() {
        if (mAdModel == null) {
            return "";
        }
        return mAdModel.adTag;
    }

    @Override
    public String getAdLabelImage() {
        if (mAdModel == null) {
            return "";
        }
        return mAdModel.labelImage;
    }

    @Override
    public String getAdLogoUrl() {
        if (mAdModel == null) {
            return "";
        }
        return mAdModel.adLogoUrl;
    }

    /**
     * Never returns null. When the model is missing, a fresh empty model is returned but not
     * stored, so changes made to it are lost.
     */
    public VivoAdModel getAdModel() {
        if (mAdModel == null) {
            return new VivoAdModel();
        }
        return mAdModel;
    }

    @Override
    public String getAdPackage() {
        return mPackage;
    }

    @Override
    public long getAdPostTime() {
        if (mAdModel == null) {
            // With no model, the current time stands in as the post time.
            return System.currentTimeMillis();
        }
        return mAdModel.postTime;
    }

    @Override
    public String getAdSrc() {
        if (mAdModel == null) {
            return "";
        }
        return mAdModel.adText;
    }

    @Override
    public String getAdStyle() {
        if (mAdModel == null) {
            return "";
        }
        return mAdModel.adStyle;
    }

    @Override
    public String getAdVideoImgUrl() {
        if (mAdModel != null && mAdModel.video != null) {
            return mAdModel.video.previewImgUrl;
        }
        return "";
    }

    @Override
    public String getAdVideoUrl() {
        if (mAdModel != null && mAdModel.video != null) {
            return mAdModel.video.videoUrl;
        }
        return "";
    }

    @Override
    public String getAdvertisementSource() {
        if (mAdModel == null) {
            return "";
        }
        // Falls back to the model's source field when the advertiser source is empty.
        return TextUtils.isEmpty(mAdModel.advertisementSource)
                ? mAdModel.source : mAdModel.advertisementSource;
    }

    @Override
    public String getAppName() {
        if (mAdModel == null) {
            return "";
        }
        if (isTypeOfH5LinkAd()) {
            return mAdModel.advertisementSource;
        } else {
            return mAdModel.appInfo == null ? "" : mAdModel.appInfo.name;
        }
    }

    @Override
    public long getAppSize() {
        if (mAdModel == null) {
            return 0;
        }
        return mAdModel.appInfo == null ? 0 : mAdModel.appInfo.getSize();

    }

    public int getCategory() {
        // 2 marks a download ad and 1 marks any other ad.
        return isTypeOfDownloadAd() ? 2 : 1;
    }

    @Override
    public String[] getImg() {
        if (mAdModel == null) {
            return new String[0];
        }
        return mAdModel.images;
    }

    /**
     * Starts from the standard picture width. A 1280*720 big picture scales the large-picture
     * width by 9:16. Otherwise the height uses the model's hwratio, or 0.56 when that is not
     * positive, e.g. 640 * 0.56 = 358. Download ads and image flags 1 and 2 then replace that with
     * fixed dimension values.
     */
    @Override
    public int getRatioHeight() {
        int width = AdSdk.getContext().getResources().getDimensionPixelSize(R.dimen.news_item_ad_pic_width);
        int height;
        if (mAdModel == null) {
            height = (int) (width * NEW_LARGE_PIC_AD_RADIO);
        } else {
            if (mAdModel.imageFlag == 1 && TextUtils.equals(mAdModel.standardDimensions, "1280*720")) {
                height = (int) (AdSdk.getContext().getResources().getDimensionPixelOffset(R.dimen.news_item_ad_large_picture_width) * NEW_LARGE_PIC_AD_RADIO);
            } else {
                height = (int) (width * (mAdModel.hwratio > 0 ? mAdModel.hwratio : 0.56f));
                if (isTypeOfDownloadAd()) {
                    height = AdSdk.getContext().getResources().getDimensionPixelSize(R.dimen.news_item_ad_pic_height_ad_extra);
                } else {
                    if (mAdModel.imageFlag == 1) {
                        height = AdSdk.getContext().getResources().getDimensionPixelSize(R.dimen.news_item_ad_pic_height_big);
                    } else if (mAdModel.imageFlag == 2) {
                        height = AdSdk.getContext().getResources().getDimensionPixelSize(R.dimen.news_item_ad_pic_height_small);
                    }
                }
            }
        }
        return height;
    }

    @Override
    public int getRatioWidth() {
        // Matches getRatioHeight, so the 1280*720 big picture gets the large-picture width and
        // every other case the standard width.
        int width = AdSdk.getContext().getResources().getDimensionPixelSize(R.dimen.news_item_ad_pic_width);
        if (mAdModel == null) {
            return width;
        } else {
            if (mAdModel.imageFlag == 1 && TextUtils.equals(mAdModel.standardDimensions, "1280*720")) {
                width = AdSdk.getContext().getResources().getDimensionPixelOffset(R.dimen.news_item_ad_large_picture_width);
            }
            return width;
        }
    }

    @Override
    public String getTitle() {
        if (mAdModel == null) {
            return "";
        }
        // A video's title wins over the model title whenever the video part exists.
        if (mAdModel.video != null) {
            return mAdModel.video.title;
        } else {
            return mAdModel.title;
        }
    }

    /**
     * Returns true only when a quick link or deep link actually opened. A successful quick link
     * returns early and skips the game appointment report below.
     */
    public boolean handleDeepLink(View _this, int position, int from, String Code) {
        Context context = _this.getContext();


        if (mAdModel == null || context == null) {
            return false;
        }

        // quicklink
        if (isSupportQuickLink() && AdSdk.getInstance().getDeepLinkHandler() != null) {
            // A failed quick link is not final; the deep link is still tried.
            boolean handleQuickLink = AdSdk.getInstance().getDeepLinkHandler().openAdQuickLink(mAdModel, context, position);
            if(handleQuickLink) {
                return true;
            }
        }

        boolean isOpenDeepLink = false;
        // 获取点击区域
        int clickAreaType = 1;

        // Codes are checked in priority order: right child 11, left child 10, parent of children
        // 9, drop-down video 12, small video 8 or 7 by style, download 2, replay 5 or 3, web
        // detail button 4; anything else stays 1.
        if(isRightGemini) {
            clickAreaType = 11;
        }else if(isLeftGemini) {
            clickAreaType = 10;
        }else if(mGeminiRight != null) {
            clickAreaType = 9;
        }else if(mAdModel.isDropDownVideoAd()) {
            clickAreaType = 12;
        } else if (from == CLICK_FROM_SMALL_VIDEO) {
            if (isSmallVideoBStyle) {
                clickAreaType = 8;
            }else {
                clickAreaType = 7;
            }
        } else if (from == CLICK_FROM_DOWNLOAD) {
            clickAreaType = 2;
        } else if (from == CLICK_FROM_REPLAY) {
            // Replay with code "4" reports area 5 instead of 3.
            clickAreaType = "4".equals(Code) ? 5 : 3;
        } else if (from == CLICK_FROM_WEB_DETAIL_BUTTON) {
            clickAreaType = 4;
        }

        if (isSupportDeepLink() && AdSdk.getInstance().getDeepLinkHandler() != null) {
            isOpenDeepLink = AdSdk.getInstance().getDeepLinkHandler().openAdDeepLink(mAdModel, context, position, clickAreaType);

        }

        // 预约游戏，需要上传open_way
        if (getAdModel().isTypeOfGameAppointmentAd()) {
            String source = from == CLICK_FROM_DOWNLOAD ? "2" : "1";
            String openWay = "0";
            if (isOpenDeepLink) {
                openWay = "1";
            }
            mReportManager.reportGameAppointmentAdClick(openWay, source, "", AdSdk.getInstance().getIConfig().getGameAppointmentReason());
        }
        return isOpenDeepLink;
    }

    /**
     * True only when the package is installed at or above the given version code.
     */
    public boolean isInstalled(String pkg, int versionCode) {
        return AdSystemAppStatusManager.getInstance().isInstalledAndOverTheVersion(pkg, versionCode);
    }

    /**
     * Hides the download layout for non-video ads whose package is already installed and which
     * carry a deep link object. The deep link status is not checked here.
     */
    public boolean isInterceptShowDownloadLayout() {
        if (mAdModel != null && mAdModel.deepLink != null && mAdModel.appInfo != null &&
                AdSystemAppStatusManager.getInstance().isInstalled(mAdModel.appInfo.appPackage)
                && !isVideoAd()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isNeedShowDownloadLayout() {
        if (mAdModel == null) {
            return false;
        }
        // Styles 104 and 106 always show the layout, even when the app is already installed.
        if (mAdStyle == 106 || mAdStyle == 104) {
            return true;
        }
        if (isInterceptShowDownloadLayout()) {
            return false;
        }
        boolean isVideoAd = isVideoAd();
        boolean isDownloadAd = isTypeOfDownloadAd();
        // Otherwise a non-empty ad style plus a download, video or game appointment ad is needed.
        if (!TextUtils.isEmpty(mAdModel.adStyle) && (isDownloadAd || isVideoAd || mAdModel.isTypeOfGameAppointmentAd())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isSupportDeepLink() {
        return mAdModel != null && mAdModel.deepLink != null
                && mAdModel.deepLink.status == 1;
    }

    /**
     * Requires a non-null model; the callers in this class check mAdModel before calling it.
     */
    public boolean isSupportQuickLink() {
        return mAdModel.quickLink != null
                && mAdModel.quickLink.status == 1;
    }

    @Override
    public boolean isTypeOfDownloadAd() {
        if (mAdModel == null) {
            return false;
        }
        return mAdModel.isTypeOfDownloadAd();
    }

    @Override
    public boolean isTypeOfGameAppointmentAd() {
        if (mAdModel == null) {
            return false;
        }
        return mAdModel.isTypeOfGameAppointmentAd();
    }

    @Override
    public boolean isTypeOfH5LinkAd() {
        if (mAdModel == null) {
            return false;
        }
        return mAdModel.isTypeOfH5LinkAd();
    }

    @Override
    public boolean isTypeOfQuickLinkAd() {
        if (mAdModel == null) {
            return false;
        }
        return mAdModel.isTypeOfQuickLinkAd();
    }

    @Override
    public boolean isValid() {
        return mAdModel != null;
    }

    @Override
    public boolean isVideoAd() {
        if (mAdModel == null) {
            return false;
        }
        // Advertisement type 1 is the only value treated as video.
        return mAdModel.advertisementType == 1;
    }

    @Override
    public boolean isVivoAd() {
        if (mAdModel == null) {
            return false;
        }
        return mAdModel.isVivoAd();
    }

    public boolean jumpDetail() {
        // True while nothing has been downloaded yet (status -1) and the download is not
        // immediate; a click in that state goes to the detail page instead of downloading.
        return !mDownloadImmediate && mDownloadStatus == -1;
    }

    /**
     * 点击“不喜欢”标签
     *
     * @param feedView   底部“不喜欢 X”按钮，必传
     * @param anchorView 定位view,一般传整个信息流item view
     */
    @Override
    public void onDislikeClick(View feedView, View anchorView) {
        // Does not show the dialog right away. It installs a click listener on feedView, and that
        // listener reports the dislike click and anchors the dialog on anchorView with this
        // template as the reason-page listener.
        LogUtils.e(TAG, "onDislikeClick view=" + feedView);
        if (feedView == null || anchorView == null) {
            return;
        }
        feedView.setOnClickListener(v -> {
            LogUtils.e(TAG, "setOnClickListener v=" + v);
            mReportManager.reportDislikeClick(feedView);
            AdDislikeUtils.showDislikeDialog(anchorView, this,
                    AdDislikeReasonCategory.parseAdReasonCategories(mAdModel.dislikes), true, false, true);
        });

    }

    @Override
    public void onDialogDismiss() {

    }

    /**
     * Reports channel and status changes, then reports the click unless the status is 1 or 3. An
     * installed app at the needed version is opened through handlerClick; otherwise the download
     * starts with the source and app id parsed from the model URL.
     */
    @Override
    public void onDownloadClick(View _this, String data, int[] clickArray, String Code, int from) {
        if (mAdModel == null || _this == null) {
            return;
        }
        if (!mDownloadImmediate) {
            isClickFromButton = true;
        }
        if (mAdModel.appInfo != null) {
            // 上报渠道包的免拆
            AdReportManager.reportChannelTicketCheck(mAdModel);
        }
        reportAdDownloadStatusChange(from);
        // 开屏联屏点击直接上报点击事件
        if (from == CLICK_FROM_SMALL_VIDEO) {
            // Small-video cards always report the click, whatever the download status.
            reportAdClick(_this, data, clickArray, from);
        } else if (mDownloadStatus != 3
                && mDownloadStatus != 1) {// 点击后状态改变了，不上报
            reportAdClick(_this, data, clickArray, from);
        }

        // Download ads still on the detail-page path, and all other ads, go through handlerClick
        // instead of downloading.
        if (isTypeOfDownloadAd() && !jumpDetail()) {
            if (mAdModel != null && mAdModel.appInfo != null) {
                AdDownloadInfo downloadInfo = null;
                String downloadUrl = mAdModel.url;
                if (isInstalled(mAdModel.appInfo.appPackage,
                        JsonUtils.getInt(mAdModel.appInfo.versionCode))) {
                    handlerClick(_this, from);
                } else {
                    mReportManager.reportDownload(_this, mCurrentDownloadStatus);
                    downloadInfo = AdDownloadInfo.transforInfo(mAdModel, 1, Code, isClickFromButton);
                    AdDownloadManger.startDownload(_this.getContext(), downloadInfo,
                                UrlUtil.getDownloadSrcFromInUrl(downloadUrl),
                                UrlUtil.getDownloadParamsAppIdFromInUrl(downloadUrl), mDownloadCallback);
                }
            }
        } else {
            handlerClick(_this, from);
        }
    }

    @Override
    public void onJumpADReasonPage() {
        if (mAdModel != null) {
            // Opens the reason page from the SDK-wide context, not from a view's context.
            Context context = AdSdk.getContext();
            AdDeclareReasonActivity.startAdDeclareReasonActivity(context, mAdModel.adDeclareUrl, mAdModel.getAdId());
        }
    }

    @Override
    public void onJumpAccusePage() {

    }

    @Override
    public void onNormalClick(View _this, String params, int[] array, int from) {
        // The click is reported before the null check, so it is sent even without a model.
        reportAdClick(_this, params, array, from);

        if (mAdModel == null) {
            return;
        }
        isClickFromButton = false;
        if (mAdModel.appInfo != null) {
            // 上报渠道包的免拆
            AdReportManager.reportChannelTicketCheck(mAdModel);
        }
        handlerClick(_this, from);
    }

    @Override
    public void onReplayClick(View _this, String data, int[] clickArray, String Code) {
        if (mAdModel == null || _this == null) {
            return;
        }
        // Code "4" never marks the click as a button click and forces the download path even when
        // jumpDetail is true.
        if (!mDownloadImmediate && !"4".equals(Code)) {
            isClickFromButton = true;
        }
        if (mAdModel.appInfo != null) {
            // 上报渠道包的免拆
            AdReportManager.reportChannelTicketCheck(mAdModel);
        }
        reportAdClick(_this, data, clickArray, CLICK_FROM_REPLAY);
        if (isTypeOfDownloadAd() && (!jumpDetail() || "4".equals(Code))) {
            if (mAdModel != null && mAdModel.appInfo != null) {
                AdDownloadInfo downloadInfo = null;
                String downloadUrl = mAdModel.url;
                if (isInstalled(mAdModel.appInfo.appPackage,
                        JsonUtils.getInt(mAdModel.appInfo.versionCode))) {
                    handlerClick(_this, CLICK_FROM_REPLAY, Code);
                } else {
                    mReportManager.reportDownload(_this, mCurrentDownloadStatus);
                    downloadInfo = AdDownloadInfo.transforInfo(mAdModel, 1, Code, isClickFromButton);
                    AdDownloadManger.startDownload(_this.getContext(), downloadInfo,
                                UrlUtil.getDownloadSrcFromInUrl(downloadUrl),
                                UrlUtil.getDownloadParamsAppIdFromInUrl(downloadUrl), mDownloadCallback);
                }
            }
        } else {
            handlerClick(_this, CLICK_FROM_REPLAY, Code);
        }

    }

    /**
     * 被点击了“不喜欢”标签
     *
     * @param reason 出现了哪些问题
     */
    @Override
    public void onSubmitDislike(AdDislikeReason reason) {
        // Nothing happens without a click listener. With one, the listener is told first and then
        // the bound layout, if any, is removed.
        LogUtils.d(TAG, "onSubmitDislike var1=" + reason + "mAdClickListener=" + mAdClickListener);
        if (mAdClickListener != null) {
            mAdClickListener.clickDislike(null, reason, this);
            AdBaseLayout adBaseLayout = getAdBaseLayout();
            if (adBaseLayout != null) {
                adBaseLayout.onRemove();
            }
        }
    }

    @Override
    public boolean reportAdClick(View _this, String data, int[] arr, int from) {
        // Marks the template as clicked before reporting, and passes the current click-area code
        // to the report.
        mIsClicked = true;
        return mReportManager.reportClick(_this, data, arr, from, reportClick);

    }

    @Override
    public void onReport(String s, String s1) {

    }

    @Override
    public boolean reportAdDownload(View _this) {
        return mReportManager.reportDownload(_this, mCurrentDownloadStatus);

    }

    @Override
    public void reportAdShow(View _this) {
        // Shows are only reported when the SDK reports itself.
        if (!AdSdk.isReportSelf()) {
            return;
        }
        // Monitor URLs fire only for the first show of this template, but the page-view report is
        // sent on every call.
        if (!mIsPvReport) {
            AdMonitorUrlReportManger.reportAdShow(mAdModel);
        }
        mReportManager.reportPv(_this);
        mIsPvReport = true;
    }

    @Override
    public void setAdBaseLayout(AdBaseLayout adBaseLayout) {
        mAdBaseLayout = adBaseLayout;
    }

    @Override
    public void setPosition(int position) {
        // Copies the position into the model and both child templates so their reports carry the
        // same slot.
        super.setPosition(position);
        if (mAdModel != null) {
            mAdModel.mAdPosition = mPosition;
        }
        if (mGeminiLeft != null) {
            mGeminiLeft.setPosition(position);
        }
        if (mGeminiRight != null) {
            mGeminiRight.setPosition(position);
        }

    }
}
