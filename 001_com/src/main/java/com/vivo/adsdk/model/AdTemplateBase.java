/*
 * Defines the abstract base for feed ad templates. Subclasses supply the ad's text, images, type
 * flags, and click and report handling. This class holds shared per-item state such as list
 * position, channel, report flags and download status. Static factories turn a JSON string into a
 * concrete template in two steps: they parse it into a VivoAdModel according to the source type,
 * then pick the template class by ad type and derive its view style. For video ads,
 * initFeedsAdVideoItem builds or refreshes a FeedsAdVideoItem from the model and from this
 * template's current cover bitmap and channel, so those should be set before it is called.
 */
package com.vivo.adsdk.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.vivo.adsdk.utils.JsonUtils;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.video.player.model.FeedsAdVideoItem;
import com.vivo.adsdk.video.player.model.VideoTransformInfo;
import com.vivo.adsdk.video.player.report.FeedsAdArticleVideoReporter;
import com.vivo.adsdk.view.AdBaseLayout;
import com.vivo.adsdk.vivo.VivoAdViewFactory;
import com.vivo.adsdk.vivo.model.ThirdVivoAdModelSupport;
import com.vivo.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.adsdk.vivo.view.AdClickListener;
import com.vivo.content.common.download.novel.a_2;

public abstract class AdTemplateBase {
    public static final int AD_CLICK_TYPE_H5_HOT = 29;
    public static final String TAG = "AdTemplateBase";
    public static final String NEW_LARGE_PICTURE_SIZE = "1280*720";
    public static final float HW_RATIO = 0.56f;
    public AdClickListener mAdClickListener;
    public int mAdSourceType;
    public AdBaseLayout mAdBaseLayout;

    public FeedsAdVideoItem mFeedsAdVideoItem;
    public VivoAdModel mAdModel;
    public int mPosition;
    public String mChannelId;
    public Bitmap mCoverBitmap;
    /**
     * All four flags start false for a new template, and nothing in this class sets them, so their
     * updates belong to subclasses or callers.
     */
    public boolean mIsPvReport = false;
    public boolean mIsClickReport = false;
    public boolean hasExposure = false;
    public boolean mIsClicked = false;

    /**
     * Starts at PackageFile.PACKAGE_STATUS_INVALIDATE (-1), a value that matches none of the other
     * PackageFile status codes.
     */
    public int mDownloadStatus = PackageFile.PACKAGE_STATUS_INVALIDATE;
    public int mDownloadProgress;
    public int mAdStyle;
    /**
     * These are the values passed as the clickFrom argument of onDownloadClick, onNormalClick and
     * reportAdClick.
     */
    public static int CLICK_FROM_NORMAL = 1;
    public static int CLICK_FROM_DOWNLOAD = 2;
    public static int CLICK_FROM_REPLAY = 3;
    public static int CLICK_FROM_SMALL_VIDEO = 4;
    public static int CLICK_FROM_WEB_DETAIL_BUTTON = 5;
    public transient boolean mDownloadImmediate = true;

    public transient String mElapseTime;

    public int mHighlightAnimatorStatus = 0;

    public transient boolean isSelectVideo = false;

    /**
     * Stores only the source type; mAdModel and all other state are left to subclasses and
     * setters.
     */
    public AdTemplateBase(int adSourceType) {
        mAdSourceType = adSourceType;
    }

    public abstract String getTitle();


    public abstract String getAdIconUrl();

    public abstract String getAdLabel();


    public abstract String getAdSrc();

    public abstract String getAdLabelImage();

    public abstract long getAdPostTime();

    public abstract String[] getImg();

    public abstract boolean isTypeOfDownloadAd();

    public abstract boolean isTypeOfH5LinkAd();

    public abstract boolean isTypeOfQuickLinkAd();

    public abstract boolean isTypeOfGameAppointmentAd();

    public abstract String getAdPackage();

    public abstract long getAppSize();

    public abstract boolean isSupportDeepLink();


    public abstract AdBaseLayout getAdBaseLayout();


    public abstract void setAdBaseLayout(AdBaseLayout adBaseLayout);

    public abstract boolean isVivoAd();

    public abstract boolean isNeedShowDownloadLayout();

    public abstract boolean isVideoAd();

    public abstract String getAdVideoUrl();

    public abstract String getAdVideoImgUrl();

    public abstract int getRatioWidth();

    public abstract int getRatioHeight();


    public abstract String getAdDownloadTitle();

    public abstract boolean isValid();

    /**
     * Returns null when the model is null, when its ad id is empty, or when either token or
     * positionId is empty. Otherwise channelSetId goes straight into the a_2 constructor. A
     * missing appInfo turns the package and the third-party parameter into empty strings and the
     * ticket into null.
     */
    public static a_2 create(VivoAdModel adModel, String channelSetId) {
        if (adModel == null) {
            return null;
        }

        String tacId = adModel.materialids;
        String thirdStParam = adModel.appInfo == null ? "" : adModel.appInfo.getThirdStParam();
        String docid = adModel.getAdId();
        String token = adModel.token;
        String position = adModel.positionId;
        String dsp = adModel.advertisementSource;

        a_2 adInfo = null;
        if (!TextUtils.isEmpty(docid)) {
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(position)) {
                String ticket = adModel.appInfo != null ? adModel.appInfo.channelTicket : null;

                adInfo = new a_2(docid, token, position, adModel.adStyle, channelSetId, dsp, "6", ticket, tacId);
            }
        }

        // The extra fields are filled only once the required-id checks above have produced an
        // instance.
        if (adInfo != null) {
            adInfo.s = adModel.appInfo != null ? adModel.appInfo.appPackage : "";
            adInfo.v = thirdStParam;
            adInfo.g_2 = JsonUtils.getInt(adModel.source);
        }

        return adInfo;
    }

    /**
     * Source type 1 parses the JSON as a native VivoAdModel, and 2 converts it through
     * ThirdVivoAdModelSupport. Any other value leaves the model null, so the method returns null.
     * Any exception during parsing or template creation is printed and also becomes a null result,
     * so callers must handle null.
     */
    public static AdTemplateBase parseFromJson(String json, int adSourceType, int adType, Context context) {
        try {
            // Logs the full raw JSON at error level on every call.
            LogUtils.e(TAG, "parseFromJson json=" + json);
            VivoAdModel vivoAdModel = null;
            if (adSourceType == 1) {
                vivoAdModel = VivoAdModel.parseFromJson(json);
            } else if (adSourceType == 2) {
                vivoAdModel = ThirdVivoAdModelSupport.transFormOxygenSmallVideoAd(json);
            }
            if (vivoAdModel == null) {
                return null;
            }
            return createAdTemplate(adType,adSourceType,vivoAdModel,context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only adType 1002 selects the subclass; every other value, including unknown ones, gets a
     * plain VivoAdTemplate.
     */
    private static AdTemplateBase createAdTemplate(int adType,int adSourceType,VivoAdModel vivoAdModel,Context context){
        VivoAdTemplate templateBase = null;
        // ad type 1002 uses the incentive template
        if (adType == 1002) {
            templateBase = new AdIncentiveTemplateBase(adSourceType, vivoAdModel, context);
        } else {
            templateBase = new VivoAdTemplate(adSourceType, vivoAdModel, context);
        }
        // Assigned after construction, so the template constructors still see mAdStyle at its
        // default of 0.
        templateBase.mAdStyle = VivoAdViewFactory.getAdViewType(templateBase.getAdModel(), adType);
        return templateBase;
    }

    public abstract void onDownloadClick(View view, String adMark, int[] coordinate, String downloadType, int clickFrom);

    public abstract void onNormalClick(View view, String adMark, int[] coordinate, int clickFrom);

    public abstract void onReplayClick(View view, String adMark, int[] coordinate, String downloadType);

    /**
     * Reuses an existing video item, so repeated calls refresh it rather than replace it. Ad info,
     * app info and model are attached only when mAdModel is set. The channelSetId passed to create
     * is fixed to "6", and a null result from create is stored as null ad info.
     */
    public void initFeedsAdVideoItem(String source, int adResType, VideoTransformInfo videoTransformInfo) {
        if (mFeedsAdVideoItem == null) {
            mFeedsAdVideoItem = new FeedsAdVideoItem();
        }
        if (mAdModel != null) {
            mFeedsAdVideoItem.setAdInfo(create(mAdModel, "6"));
            mFeedsAdVideoItem.setAppInfo(mAdModel.appInfo);
            mFeedsAdVideoItem.setAdModel(mAdModel);
        }
        mFeedsAdVideoItem.setAdTemplate(this);
        updateFeedsAdVideoItem(source, adResType, videoTransformInfo);
    }

    /**
     * Source, type, cover bitmap and channel are copied on every call, but only the first non-null
     * transform info is kept; a later videoTransformInfo is ignored once one is stored. The video
     * fields come from VivoAdTemplate.getAdModel() rather than mAdModel. The cast and the read of
     * vivoAdModel.video assume this template is a VivoAdTemplate whose model carries video info.
     */
    private void updateFeedsAdVideoItem(String source, int adResType, VideoTransformInfo videoTransformInfo) {
        mFeedsAdVideoItem.setFrom(source);
        mFeedsAdVideoItem.setType(adResType);
        if (null == mFeedsAdVideoItem.getTransFormInfo()) {
            mFeedsAdVideoItem.setTransFormInfo(videoTransformInfo);
        }
        mFeedsAdVideoItem.setVideoCoverBitmap(mCoverBitmap);
        mFeedsAdVideoItem.setChannelId(mChannelId);
        mFeedsAdVideoItem.setAdTemplate(this);
        AdTemplateBase templateBase = this;
        VivoAdModel vivoAdModel = ((VivoAdTemplate) templateBase).getAdModel();
        VivoAdModel.AdVideoInfo adVideoInfo = vivoAdModel.video;
        String docId = vivoAdModel.getAdId();
        String shareUrl = vivoAdModel.linkUrl;
        String videoId = adVideoInfo.videoId;

        String videoTitle = adVideoInfo.title;
        String videoPlayUrl = adVideoInfo.videoUrl;
        // The numeric duration becomes its decimal text, for example 15 becomes "15".
        String videoDuration = String.valueOf(adVideoInfo.duration);

        mFeedsAdVideoItem.setDocId(docId);
        mFeedsAdVideoItem.setShareUrl(shareUrl);
        mFeedsAdVideoItem.setVideoId(videoId);
        mFeedsAdVideoItem.setVideoTitle(videoTitle);
        mFeedsAdVideoItem.setVideoPlayUrl(videoPlayUrl);
        mFeedsAdVideoItem.setVideoDuration(videoDuration);

        mFeedsAdVideoItem.setVideoCoverUrl(adVideoInfo.previewImgUrl);
        // A null reporter also fails instanceof, so a fresh item always gets a new reporter, while
        // an existing article reporter is kept across calls.
        if (!(mFeedsAdVideoItem.getReporter() instanceof FeedsAdArticleVideoReporter)) {
            mFeedsAdVideoItem.setReporter(new FeedsAdArticleVideoReporter(mFeedsAdVideoItem));
        }
    }

    public abstract void onDislikeClick(View dislikeView, View container);

    public abstract void reportAdShow(View view);

    public abstract String getAdLogoUrl();

    public abstract boolean reportAdClick(View view, String adMark, int[] coordinate, int clickFrom);

    public abstract boolean reportAdDownload(View view);


    public void setPosition(int position) {
        this.mPosition = position;
    }

    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public void setAdClickListener(AdClickListener listener) {
        this.mAdClickListener = listener;
    }

    /**
     * Lists report, click, position, download and style state for logging; the ad model, video
     * item and cover bitmap are left out.
     */
    @Override
    public String toString() {
        return "AdTemplateBase{" +
                "mIsPvReport=" + mIsPvReport +
                ", mIsClickReport=" + mIsClickReport +
                ", mAdSourceType=" + mAdSourceType +
                ", mPosition=" + mPosition +
                ", mAdClickListener=" + mAdClickListener +
                ", mIsClicked=" + mIsClicked +
                ", mDownloadStatus=" + mDownloadStatus +
                ", mDownloadProgress=" + mDownloadProgress +
                ", mAdStyle=" + mAdStyle +
                ", mAdBaseLayout=" + mAdBaseLayout +
                '}';
    }

    public abstract String getAppName();

    public abstract String getAdvertisementSource();

    public abstract String getAdStyle();

    public abstract String getAdDownloadCount();
}
