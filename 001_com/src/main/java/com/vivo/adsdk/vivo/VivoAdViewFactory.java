/*
 * Turns an ad into the feed view that displays it, in two stages. getAdViewType and
 * getFeedListAdType compute a view-type code from the list type and the ad model's style, media
 * type, image flag and image count. build then reads the template's mAdStyle code and constructs
 * the matching AdBaseLayout subclass, returning null for an invalid model or an unrecognised code.
 * The integer constants are the codes shared by both stages.
 */
package com.vivo.adsdk.vivo;

import android.content.Context;

import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.view.AdBaseLayout;
import com.vivo.adsdk.view.impl.AdDropDownView;
import com.vivo.adsdk.view.impl.AdGeminiLargePictureView;
import com.vivo.adsdk.view.impl.AdGeminiVideoView;
import com.vivo.adsdk.view.impl.AdImmersiveImageView;
import com.vivo.adsdk.view.impl.AdImmersiveVideoView;
import com.vivo.adsdk.view.impl.AdLargePictureView;
import com.vivo.adsdk.view.impl.AdMultiPictureView;
import com.vivo.adsdk.view.impl.AdSinglePictureView;
import com.vivo.adsdk.view.impl.AdVideoChannelLargePictureView;
import com.vivo.adsdk.view.impl.AdVideoChannelVideoView;
import com.vivo.adsdk.view.impl.AdVideoView;
import com.vivo.adsdk.view.impl.smallvideo.AdSmallVideoView;
import com.vivo.adsdk.vivo.model.VivoAdModel;

public class VivoAdViewFactory {

    /**
     * Both this and ADVERTISEMENT_TYPE_VIDEO equal 1, but they are compared against different
     * model fields.
     */
    public static final int AD_STYLE_TYPE_GEMINI = 1;
    public static final int ADVERTISEMENT_TYPE_VIDEO = 1;
    public static final String TAG = "AdViewsFactory";
    /**
     * View-type codes run from 100 to 111 without 101, plus 200 for small video; build has a case
     * for each of them.
     */
    public static final int FEED_LIST_VIEW_TYPE_ONE_PICTURE_AD = 100;
    public static final int FEED_LIST_VIEW_TYPE_MULTI_PICTURE_AD = 102;
    public static final int FEED_LIST_VIEW_TYPE_LARGE_PICTURE_AD = 103;
    public static final int FEED_LIST_VIEW_TYPE_LARGE_PICTURE_AD_VIDEO_CHANNEL = 104;
    public static final int FEED_LIST_VIEW_TYPE_VIDEO_AD = 105;
    public static final int FEED_LIST_VIEW_TYPE_VIDEO_AD_VIDEO_CHANNEL = 106;
    public static final int FEED_ITEM_VIEW_TYPE_VIDEO_DROP_DOWN_AD = 107;
    public static final int FEED_ITEM_VIEW_TYPE_LARGE_PICTURE_GEMINI_AD = 108;
    public static final int FEED_ITEM_VIEW_TYPE_VIDEO_GEMINI_AD = 109;
    public static final int FEED_ITEM_VIEW_TYPE_IMMERSIVE_VIDEO_AD = 110;
    public static final int FEED_ITEM_VIEW_TYPE_IMMERSIVE_IMAGE_AD = 111;
    public static final int SMALL_VIDEO_AD = 200;



    /**
     * Returns null when the model is missing or fails isValid, or when mAdStyle matches no case;
     * landTemplate itself must not be null.
     */
    public static AdBaseLayout build(Context context, VivoAdTemplate landTemplate) {
        AdBaseLayout view = null;
        VivoAdModel landModel = landTemplate.getAdModel();
        if (landModel == null || !landModel.isValid()) {
            return view;
        }
        LogUtils.d(TAG, "getAdViewType adtype=" + landTemplate.mAdStyle);
        // The code comes from the template's mAdStyle field; build does not call getAdViewType
        // itself.
        switch (landTemplate.mAdStyle) {
            case FEED_LIST_VIEW_TYPE_ONE_PICTURE_AD:
                view = new AdSinglePictureView(context, landTemplate);
                break;
            case FEED_LIST_VIEW_TYPE_MULTI_PICTURE_AD:
                view = new AdMultiPictureView(context, landTemplate);
                break;
            case FEED_LIST_VIEW_TYPE_LARGE_PICTURE_AD:
                view = new AdLargePictureView(context, landTemplate);
                break;
            case FEED_LIST_VIEW_TYPE_LARGE_PICTURE_AD_VIDEO_CHANNEL:
                view = new AdVideoChannelLargePictureView(context, landTemplate);
                break;
            case FEED_LIST_VIEW_TYPE_VIDEO_AD:
                view = new AdVideoView(context, landTemplate);
                break;
            case FEED_LIST_VIEW_TYPE_VIDEO_AD_VIDEO_CHANNEL:
                view = new AdVideoChannelVideoView(context, landTemplate);
                break;
            case FEED_ITEM_VIEW_TYPE_VIDEO_DROP_DOWN_AD:
                view = new AdDropDownView(context, landTemplate);
                break;
            case FEED_ITEM_VIEW_TYPE_LARGE_PICTURE_GEMINI_AD:
                view = new AdGeminiLargePictureView(context, landTemplate);
                break;
            case FEED_ITEM_VIEW_TYPE_VIDEO_GEMINI_AD:
                view = new AdGeminiVideoView(context, landTemplate);
                break;
            case SMALL_VIDEO_AD:
                view = new AdSmallVideoView(context, landTemplate);
                break;
            case FEED_ITEM_VIEW_TYPE_IMMERSIVE_VIDEO_AD:
                view = new AdImmersiveVideoView(context, landTemplate);
                break;
            case FEED_ITEM_VIEW_TYPE_IMMERSIVE_IMAGE_AD:
                view = new AdImmersiveImageView(context, landTemplate);
                break;
            // Unknown codes leave view null, so callers must handle a null result.
            default:
                break;
        }
        return view;
    }

    /**
     * 根据列表类型及Ad的样式获取Ad的ViewType
     */
    public static int getAdViewType(VivoAdModel model, int listViewType) {
        // List type 1000 derives the code from the model, 1001 always gives 200, and any other
        // value falls through to 103.
        switch (listViewType) {
            case 1000: // feed list
                return getFeedListAdType(model);
            case 1001: // small video
                return SMALL_VIDEO_AD;
            default:
                break;
        }
        return FEED_LIST_VIEW_TYPE_LARGE_PICTURE_AD;
    }

    public static int getFeedListAdType(VivoAdModel model) {
        // The 0 start value is never returned, because every branch below assigns a code.
        int feedListViewType = 0;
        // A Gemini-style ad takes only its media type into account: video gives 109 and anything
        // else gives 108, whatever its image flag.
        if (model.adStyleType == AD_STYLE_TYPE_GEMINI) {
            if (model.advertisementType == ADVERTISEMENT_TYPE_VIDEO) {
                   feedListViewType = FEED_ITEM_VIEW_TYPE_VIDEO_GEMINI_AD;
            } else {
                feedListViewType = FEED_ITEM_VIEW_TYPE_LARGE_PICTURE_GEMINI_AD;
            }
            return feedListViewType;
        }

        if (model.advertisementType == ADVERTISEMENT_TYPE_VIDEO) {
            // A non-Gemini video ad with image flag 12 gives 107; any other flag gives 105.
            if (model.imageFlag == 12) {
                feedListViewType = FEED_ITEM_VIEW_TYPE_VIDEO_DROP_DOWN_AD;
            } else {
                feedListViewType = FEED_LIST_VIEW_TYPE_VIDEO_AD;
            }
        } else {
            // Flags 3 and 6 both give 102 when there are at least three images; with fewer, flag 3
            // gives 100 and flag 6 gives 103, so flag 6 with two images yields 103; images must be
            // non-null on these paths.
            if (model.imageFlag == 3) {
                if (model.images.length >= 3) {
                    feedListViewType = FEED_LIST_VIEW_TYPE_MULTI_PICTURE_AD;
                } else {
                    feedListViewType = FEED_LIST_VIEW_TYPE_ONE_PICTURE_AD;
                }
            } else if (model.imageFlag == 6) {
                if (model.images.length >= 3) {
                    feedListViewType = FEED_LIST_VIEW_TYPE_MULTI_PICTURE_AD;
                } else {
                    feedListViewType = FEED_LIST_VIEW_TYPE_LARGE_PICTURE_AD;
                }
            } else {
                // Any other image flag on a non-video ad gives 103.
                feedListViewType = FEED_LIST_VIEW_TYPE_LARGE_PICTURE_AD;
            }
        }

        return feedListViewType;
    }

}
