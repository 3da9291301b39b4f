/*
 * Parses ad JSON into a displayable ad template and prepares its video-playback and ad-request
 * data. createTemplate picks a parser by source type and wraps the resulting VivoAdModel in an
 * AdButtonModel, or in an IncentiveAdTemplate for request source 1002. It then assigns a numeric
 * adStyle. playVideo or playVideoExt fill the shared videoModel through fillVideoInfo, which also
 * attaches a VideoAdReporter. buildAdRequest turns a VivoAdModel into an AdRequestInfo, or null
 * when its ad id, token or position id is empty.
 */
package com.vivo.ad.adsdk.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.JsonUtils;
import com.vivo.ad.adsdk.video.player.model.AdVideoModel;
import com.vivo.ad.adsdk.video.player.model.RewardVideoModel;
import com.vivo.ad.adsdk.video.player.model.SequenceIds;
import com.vivo.ad.adsdk.video.player.report.VideoAdReporter;
import com.vivo.ad.adsdk.view.AdBaseLayout;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;
import com.vivo.ad.adsdk.vivo.view.AdLayoutMarker;

/**
 * 负责解析广告位数据，定义各广告位的数据格式
 */
public abstract class AdTemplateBase {

    //广告类型来源
    public int adSourceType;
    //广告位请求来源
    public int requestSource;
    //对应的adModel
    public VivoAdModel adModel;
    //视频播放数据
    public AdVideoModel videoModel;
    public boolean isClickReport = false;
    public AdLayoutMarker adClickListener;

    //广告是否点击
    public boolean isClicked = false;
    /** True while an interaction with the ad (e.g. its download or element dialog) is open. */
    public boolean interacting;
    public transient String cachedJson;

    //下载状态
    public int downloadStatus = -1;
    public int downloadProgress; // 下载进度
    //广告样式
    public int adStyle;
    public boolean isFirstShown = false;
    //存放广告展示的baselayout
    public AdBaseLayout adBaseLayout;

    public AdTemplateBase(int adSourceType) {
        this.adSourceType = adSourceType;
    }

    public abstract boolean isValid();

    /**
     * 是否是视频广告
     */
    public abstract boolean isVideoAd();

    public abstract String getTitle();
    public abstract String getDescription();

    /**
     * 是否准备好
     */
    public boolean isReady() {
        // The default is false, and IncentiveAdTemplate overrides it to consult its presenter.
        return false;
    }

    /**
     * 是否奖励完成
     */
    public boolean isRewardComplete() {
        return false;
    }



    public static AdButtonModel createTemplate(String json, int adSourceType, int requestSource, Context context) {
        AdButtonModel adButtonModel = null;
        try {
            AdLog.d("AdTemplateBase","parseFromJson json=" + json);
            VivoAdModel model = null;
            // Source type 1 uses the native parser, 2 and 4 share the oxygen parser, and 3 uses
            // the league parser. Any other type leaves model null, so the method returns null.
            if (adSourceType == 1) {
                model = VivoAdModel.parseFromJson(json);
            } else if (adSourceType == 2 || adSourceType == 4) {
                model = AdSdkUtils.parseOxygenAd(json);
            } else if (adSourceType == 3) {
                model = AdSdkUtils.parseAdObjectLeague(json);
            }
            if (model == null) {
                return null;
            }
            if (requestSource == 1002) {
                //激励广告
                adButtonModel = new IncentiveAdTemplate(adSourceType, model, context);
            } else {
                adButtonModel = new AdButtonModel(adSourceType, model, context);
            }
            adButtonModel.requestSource = requestSource;
            VivoAdModel adModel = adButtonModel.getModel();
            // 103 stays as the style for any request source other than 1000 or 1001, and for a
            // 1000 request that matches no branch below.
            int adStyle = 103;
            if (requestSource == 1000) {
                if (adModel.adStyleType == 1) {
                    // Example: for request source 1000, adStyleType 1 and advertisementType 1 give
                    // 109, while any other advertisementType gives 108.
                    adStyle = adModel.advertisementType == 1 ? 109 : 108;
                } else if (adModel.advertisementType == 1) {
                    adStyle = adModel.imageFlag == 12 ? 107 : 105;
                } else if (adModel.imageFlag == 3) {
                    // Example: imageFlag 3 with two images gives 100, and with three or more it
                    // gives 102. A null images array throws, and the catch below turns that into
                    // null.
                    adStyle = adModel.images.length < 3 ? 100 : 102;
                } else if (adModel.imageFlag == 6 && adModel.images.length >= 3) {
                    adStyle = 102;
                }
            } else if (requestSource == 1001) {
                adStyle = 200;
            }
            adButtonModel.adStyle = adStyle;
            return adButtonModel;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 封装视频播放信息
     * @param coverUrl
     * @param videoDuration
     * @param sequence
     */
    public void playVideo(String coverUrl, int videoDuration, SequenceIds sequence) {
        // An existing videoModel is reused, so whichever of playVideo or playVideoExt runs first
        // decides whether it is an AdVideoModel or a RewardVideoModel.
        if (videoModel == null) {
            videoModel = new AdVideoModel();
        }

        if(adModel != null) {
            // Source "6" is passed through, and the result is null when the ad lacks an id, token
            // or position id.
            videoModel.adInfo = buildAdRequest(adModel, "6");
            videoModel.appInfo = adModel.appInfo;
            videoModel.adModel2 = adModel;
        }
        videoModel.adModel = this;
        fillVideoInfo(coverUrl, videoDuration, sequence);
    }

    public void playVideoExt(String coverUrl, int videoDuration, SequenceIds sequence) {
        if (videoModel == null) {
            videoModel = new RewardVideoModel();
        }

        if(adModel != null) {
            videoModel.adInfo = buildAdRequest(adModel, "6");
            videoModel.appInfo = adModel.appInfo;
            videoModel.adModel2 = adModel;
        }
        videoModel.adModel = this;
        fillVideoInfo(coverUrl, videoDuration, sequence);
    }

    public final void fillVideoInfo(String coverUrl, int videoDuration, SequenceIds sequence) {
        videoModel.coverUrl = coverUrl;
        videoModel.duration = videoDuration;
        // Only the first non-null sequence is kept, and later calls cannot replace it.
        if(videoModel.sequence == null) {
            videoModel.sequence = sequence;
        }
        if(videoModel.coverBitmap != null) {
            videoModel.coverBitmap.get();
        }

        videoModel.adModel = this;
        // This cast requires the instance to be an AdButtonModel, and its model and video must be
        // non-null, otherwise the call throws.
        VivoAdModel adModel = ((AdButtonModel) this).getModel();
        VivoAdModel.AdVideoInfo adVideo = adModel.video;
        videoModel.url = adModel.getAdId();


        videoModel.videoPath = adVideo.videoId;
        videoModel.title = adVideo.title;
        videoModel.description = adVideo.videoUrl;
        // The duration is stored as decimal text, for example 15 becomes "15".
        videoModel.extra = String.valueOf(adVideo.duration);
        videoModel.cacheKey = adVideo.previewImgUrl;

        // The reporter is created only when the current one is not a VideoAdReporter, so repeated
        // calls keep the existing reporter.
        if(!(videoModel.getReporter() instanceof VideoAdReporter)) {
            videoModel.reporter = new VideoAdReporter(videoModel);
        }
    }

    /**
     * 广告请求实体拼接
     * @param adModel
     * @param source
     * @return
     */
    public static AdRequestInfo buildAdRequest(VivoAdModel adModel, String source) {
        if (adModel == null) {
            return null;
        }
        if (adModel.appInfo != null) {
            adModel.appInfo.getThirdStParam();
        }
        String materialids = adModel.materialids;
        AdRequestInfo requestInfo = null;
        String adId = adModel.getAdId();
        // These are the same three checks that create applies, so the requestInfo null check below
        // does not fail for these ids.
        if (!TextUtils.isEmpty(adId) && !TextUtils.isEmpty(adModel.token) && !TextUtils.isEmpty(adModel.positionId)) {
            String channelTicket = adModel.appInfo != null ? adModel.appInfo.channelTicket : null;
            // The type argument is always "6", while source comes from the caller, for example "6"
            // from playVideo.
            requestInfo = AdRequestInfo.create(adId, adModel.token, adModel.positionId, adModel.adStyle,
                    source, adModel.advertisementSource, "6", channelTicket, materialids);
            if (requestInfo != null) {
                //广告的包名
                requestInfo.appPackage = adModel.appInfo != null ? adModel.appInfo.appPackage : "";
                JsonUtils.parseIntSafe(adModel.source);
            }
        }
        return requestInfo;
    }

    public abstract void onAdClick(View v, String adParams, int[] coordinates, int isThird);

    public abstract boolean onAdTouch(View v, String adParams, int[] coordinates, int isThird);

    @Override
    public String toString() {
        return "AdTemplateBase{" +
                "mIsPvReport=" + false +
                ", mIsClickReport=" + isClickReport +
                ", mAdSourceType=" + adSourceType +
                ", mPosition=" + 0 +
                ", mAdClickListener=" + adClickListener +
                ", mIsClicked=" + isClicked +
                ", mDownloadStatus=" + downloadStatus +
                ", mDownloadProgress=" + downloadProgress +
                ", mAdStyle=" + adStyle +
                ", mAdBaseLayout=" + adBaseLayout +
                '}';
    }

    /**
     * The flag is read here but is only ever set from outside this class.
     */
    public boolean isInteracting() {
        return interacting;
    }
}
