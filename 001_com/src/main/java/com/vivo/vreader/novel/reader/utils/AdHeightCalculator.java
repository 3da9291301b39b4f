/*
 * Estimates the pixel height of a reader ad before it is laid out, using resource dimensions,
 * screen width, image aspect ratio and measured title text. calculateAdHeight sorts an item into
 * placeholder, vertical, cpc or other ad. For a cpc ad it then picks a per-style calculator by
 * insertAdStyle and fileFlag. Each calculator adds up image, title, download-row, incentive and
 * padding heights. The result goes into AdItem.ecpm, and for cpc and vertical ads also into
 * AdObject.adHeight, so callers read the height back from those fields. The incentive area counts
 * only in scroll-turn mode, where isIncentiveVisible decides it from the chapter's config.
 */
package com.vivo.vreader.novel.reader.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.ad.FlaggedAdObject;
import com.vivo.vreader.novel.ad.PlaceholderAdHelper;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.AdFlags;
import com.vivo.vreader.novel.reader.ad.model.AdVideoConfig;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.List;

public class AdHeightCalculator {

    /**
     * Height of the incentive strip, its top offset plus its own height; the native and cpm
     * calculators add it when the incentive button is visible.
     */
    public static final float excitationAreaHeight;
    public static final float adVerticalPadding;
    /**
     * Extra bottom space, margin27 + margin30 + the reader ad bottom margin, which the large,
     * three-picture, one-picture and video calculators add in place of excitationAreaHeight.
     */
    public static final float adBottomOffset;

    static {
        // Dimensions are read once at class initialization from the ad SDK's core context, so that
        // context must exist before this class is first used, and as static finals they never
        // change afterwards.
        float margin27 = AdSdkUtils.getCoreContext().getResources().getDimension(R.dimen.margin27);
        float margin30 = AdSdkUtils.getCoreContext().getResources().getDimension(R.dimen.margin30);
        float readerAdMarginBottom =
                AdSdkUtils.getCoreContext().getResources().getDimension(R.dimen.module_novel_reader_ad_bottom_margin);
        adBottomOffset = margin27 + margin30 + readerAdMarginBottom;

        float readerPageAdNewExcitationTop = AdSdkUtils.getCoreContext().getResources().getDimension(R.dimen.reader_page_ad_new_excitation_top);
        float readerPageAdNewExcitationHeight = AdSdkUtils.getCoreContext().getResources().getDimension(R.dimen.reader_page_ad_new_excitation_height);
        excitationAreaHeight = readerPageAdNewExcitationTop + readerPageAdNewExcitationHeight;

        adVerticalPadding = AdSdkUtils.getCoreContext().getResources().getDimension(R.dimen.margin20);
    }

    /**
     * 计算广告高度，结果已包含激励区域高度（显示时）和上边距adVerticalPadding
     * cpc广告: 结果同时写入adObject.adHeight和adItem.ecpm
     * cpm广告: 结果写入adItem.ecpm
     *
     * @param adItem 广告实例
     * @return 对应广告的高度，异常时返回-1
     */
    public static float calculateAdHeight(AdItem adItem) {
        // A null item gives -1, the same error value a cpc item without adObject or a cpm item
        // without cpd entries returns.
        if (adItem == null) {
            return -1f;
        }
        // Placeholders and vertical ads are not measured and get the fixed value 1E07F; for
        // vertical ads it is also copied into adObject.adHeight when an adObject exists.
        if (adItem instanceof PlaceholderAdHelper) {
            adItem.ecpm = 1E07F;
            return adItem.ecpm;
        }
        if (adItem.isVerticalAd()) {
            adItem.ecpm = 1E07F;
            if (adItem.adObject != null) {
                adItem.adObject.adHeight = 1E07F;
            }
            return adItem.ecpm;
        }
        // Only the exact string "ad_type_cpc" takes the cpc path; any other adType, null included,
        // falls through to calculateTranBuyAdHeight.
        if (TextUtils.equals(adItem.adType, "ad_type_cpc")) {
            // cpc广告计算
            if (adItem.adObject == null) {
                return -1f;
            }
            AdObject adObject = adItem.adObject;
            // insertAdStyle 0 and 2 both use the native layout; 0 passes isScore true so the score
            // row can count, 2 passes false. Both fields are written here because
            // getNativeAdHeight writes neither.
            if (adObject.insertAdStyle == 0) {
                float height = getNativeAdHeight(adObject, adItem.index, false, true);
                adObject.adHeight = height;
                adItem.ecpm = height;
                return adItem.ecpm;
            }
            if (adObject.insertAdStyle == 2) {
                float height = getNativeAdHeight(adObject, adItem.index, false, false);
                adObject.adHeight = height;
                adItem.ecpm = height;
                return adItem.ecpm;
            }
            // Other insert styles go by fileFlag: 3 to calculateThreePicAdHeight, 2 to
            // calculateOnePicAdHeight, 5 to calculateVideoAdHeight, any other value to
            // calculateLargePicAdHeight. Those methods set adObject.adHeight themselves, so only
            // ecpm is assigned here.
            switch (adObject.fileFlag) {
                case 3:
                    adItem.ecpm = calculateThreePicAdHeight(adObject, adItem.index);
                    return adItem.ecpm;
                case 2:
                    adItem.ecpm = calculateOnePicAdHeight(adObject, adItem.index);
                    return adItem.ecpm;
                case 5:
                    adItem.ecpm = calculateVideoAdHeight(adObject, adItem.index);
                    return adItem.ecpm;
                default:// 兜底
                    adItem.ecpm = calculateLargePicAdHeight(adObject, adItem.index);
                    return adItem.ecpm;
            }
        }
        // cpm广告计算
        return calculateTranBuyAdHeight(adItem);
    }

    /**
     * 宽度不变, 获取图片宽高比
     */
    public static float getAspectRatio(AdObject adObject) {
        // The result is height divided by width, with 0.56 as the default when dimensions are
        // missing, zero or cannot be read.
        float imageRatio = 0.56f;
        try {
            // Video ads (fileFlag 5) take the ratio from adVideo's width and height; an exception
            // such as one from a null adVideo is caught and yields the default.
            if (adObject.fileFlag == 5) {
                if (adObject.adVideo.width == 0 || adObject.adVideo.height == 0) {
                    return imageRatio;
                }
                imageRatio = 1.0f * adObject.adVideo.height / adObject.adVideo.width;
            } else {
                if (adObject.materials == null || TextUtils.isEmpty(adObject.materials.standardDimensions)) {
                    return imageRatio;
                }
                // standardDimensions holds "width*height", split on a literal asterisk; "1280*720"
                // gives 720 / 1280 = 0.5625, while anything other than two parts or a zero side
                // keeps 0.56.
                String arr[] = adObject.materials.standardDimensions.split("\\*");
                if (arr.length != 2 || JsonUtils.parseInt(arr[0]) == 0 || JsonUtils.parseInt(arr[1]) == 0) {
                    return imageRatio;
                }
                // arr[0]  图片宽度, arr[1]  图片高度
                imageRatio = 1.0f * JsonUtils.parseInt(arr[1]) / JsonUtils.parseInt(arr[0]);
            }
        } catch (Exception e) {
            return imageRatio;
        }
        // Ratios above 1 are capped, so "720*1280" (1.78) becomes 1 and the image is never taller
        // than it is wide.
        return Math.min(imageRatio, 1f);
    }

    /**
     * 计算图片样式大图的广告高度
     *
     * @param adObject       当前广告的数据对象
     * @param currentChapter 当前章节，用于获取当前章节的广告配置信息来判断是否显示激励广告
     * @return 广告高度，激励按钮显示时加上底部偏移
     */
    private static float calculateLargePicAdHeight(AdObject adObject, int currentChapter) {
        Resources resources = AdSdkUtils.getCoreContext().getResources();
        // The image spans the screen width minus margin44; its reference size is the fixed
        // large-picture width times the aspect ratio.
        float itemWidth = NovelReaderUtils.getScreenWidth(AdSdkUtils.getCoreContext()) -
                resources.getDimension(R.dimen.margin44);
        float originalWidth = AdSdkUtils.getCoreContext().getResources()
                .getDimensionPixelSize(R.dimen.module_novel_reader_large_pic_width);// 宽度为固定值
        // The reference height is truncated to whole pixels before scaling; a fixed width of 1000
        // px and ratio 0.5625 give 562, and an item width of 1036 px then gives 1036 * 562 / 1000
        // = 582.232.
        float originalHeight = (int) (originalWidth * getAspectRatio(adObject));// 原始的高度
        float imageHeight = itemWidth * originalHeight / originalWidth;// 横向缩放后得到的真实高度
        float totalHeight = resources.getDimension(R.dimen.margin40) + imageHeight;// 加上底部边距
        // Title, dislike row and bottom gap are added only when materials exist; the title counts
        // as one or two lines through getLargeAdTitleHeight.
        if (adObject.materials != null) {
            totalHeight += (getLargeAdTitleHeight(adObject.materials.title) +
                    resources.getDimension(R.dimen.novel_ad_dislike_layout_height) +
                    resources.getDimension(R.dimen.novel_32dp));// 加上字体高度(包含上边距), dislike图标的高度和底部边距
        }
        if (hasDownloadLayout(adObject)) {
            totalHeight += resources.getDimension(R.dimen.vivo_upgrade_120dp);
        }
        if (ReaderSettings.getInstance().scrollTurn) {// 上下翻页才要考虑加上底部
            // In scroll-turn mode a visible incentive adds adBottomOffset, not
            // excitationAreaHeight.
            totalHeight += isIncentiveVisible(adObject.incentiveAdObject, currentChapter, false, adObject) ? adBottomOffset : 0;
        }
        totalHeight += adVerticalPadding;// 加上顶部边距
        // The result is stored on adObject.adHeight as well as returned, so calculateAdHeight only
        // copies it into ecpm.
        adObject.adHeight = totalHeight;
        return adObject.adHeight;
    }

    /**
     * 计算三图广告的高度
     */
    private static float calculateThreePicAdHeight(AdObject adObject, int currentChapter) {
        Resources resources = AdSdkUtils.getCoreContext().getResources();
        // 单张图片宽度为可用宽度的三分之一，高度为宽度的0.74倍
        float imageHeight = (NovelReaderUtils.getScreenWidth(AdSdkUtils.getCoreContext()) -
                resources.getDimension(R.dimen.margin52)) / 3.0f * 0.74f;
        // With 924 px of width left after margin52, each picture is 924 / 3 * 0.74 = 227.92 px
        // high; margin37 is added, and the title too when materials exist.
        float totalHeight = resources.getDimension(R.dimen.margin37) + imageHeight;
        if (adObject.materials != null) {
            totalHeight += getLargeAdTitleHeight(adObject.materials.title);
        }
        if (hasDownloadLayout(adObject)) {
            totalHeight += resources.getDimension(R.dimen.module_novel_reader_one_pic_ad_download_height);
        }
        if (ReaderSettings.getInstance().scrollTurn) {
            totalHeight += isIncentiveVisible(adObject.incentiveAdObject, currentChapter, false, adObject) ? adBottomOffset : 0;
        }
        totalHeight += adVerticalPadding;
        adObject.adHeight = totalHeight;
        return adObject.adHeight;
    }

    /**
     * 计算单图广告的高度
     */
    private static float calculateOnePicAdHeight(AdObject adObject, int currentChapter) {
        Resources resources = AdSdkUtils.getCoreContext().getResources();
        // One-picture ads use a fixed image height that ignores screen width and aspect ratio, and
        // no title height is added.
        float imageHeight = resources.getDimension(R.dimen.module_novel_reader_one_pic_ad_height);
        float totalHeight = resources.getDimension(R.dimen.margin5) + imageHeight;
        // The download row adds its own height plus a margin8 gap.
        if (hasDownloadLayout(adObject)) {
            float downloadHeight = resources.getDimension(R.dimen.module_novel_reader_one_pic_ad_download_height);
            totalHeight += resources.getDimension(R.dimen.margin8) + downloadHeight;
        }
        if (ReaderSettings.getInstance().scrollTurn) {
            totalHeight += isIncentiveVisible(adObject.incentiveAdObject, currentChapter, false, adObject) ? adBottomOffset : 0;
        }
        totalHeight += adVerticalPadding;
        adObject.adHeight = totalHeight;
        return adObject.adHeight;
    }

    /**
     * 计算视频广告的高度
     */
    private static float calculateVideoAdHeight(AdObject adObject, int currentChapter) {
        Resources resources = AdSdkUtils.getCoreContext().getResources();
        // Unlike the large-picture layout, the video height scales the fixed large-picture width
        // by the aspect ratio and is not fitted to the screen width.
        float originalWidth = resources.getDimensionPixelSize(R.dimen.module_novel_reader_large_pic_width);
        float videoHeight = getAspectRatio(adObject) * originalWidth;
        float totalHeight = resources.getDimension(R.dimen.margin50) + videoHeight;
        // The title comes from adVideo, not materials, and is skipped when adVideo is null.
        if (adObject.adVideo != null) {
            totalHeight += getLargeAdTitleHeight(adObject.adVideo.title);
        }
        if (hasDownloadLayout(adObject)) {
            totalHeight += resources.getDimension(R.dimen.module_novel_reader_one_pic_ad_download_height);
        }
        if (ReaderSettings.getInstance().scrollTurn) {
            totalHeight += isIncentiveVisible(adObject.incentiveAdObject, currentChapter, false, adObject) ? adBottomOffset : 0;
        }
        totalHeight += adVerticalPadding;
        adObject.adHeight = totalHeight;
        return adObject.adHeight;
    }

    /**
     * Non-cpc ads are sized as a list: margin60 plus one margin70 row per cpd entry, so three
     * entries give margin60 + 3 * margin70; an empty or missing list returns -1.
     */
    private static float calculateTranBuyAdHeight(AdItem adItem) {
        List<CpdAdObject> cpdAdObjects = adItem.cpdAdObjects;
        if (GeneralUtils.isListEmpty(cpdAdObjects)) {
            return -1f;
        }
        Resources resources = AdSdkUtils.getCoreContext().getResources();
        float totalHeight = resources.getDimension(R.dimen.margin60) + cpdAdObjects.size() * resources.getDimension(R.dimen.margin70);
        if (ReaderSettings.getInstance().scrollTurn) {
            // The incentive test here uses adItem.incentiveAdObject and adItem.adObject, and a
            // visible incentive adds excitationAreaHeight rather than adBottomOffset.
            totalHeight += isIncentiveVisible(adItem.incentiveAdObject, adItem.index, false, adItem.adObject) ? excitationAreaHeight : 0;
        }
        totalHeight += adVerticalPadding;
        // Only ecpm receives the result; no AdObject height is written.
        adItem.ecpm = totalHeight;
        return adItem.ecpm;
    }

    /**
     * 计算插入图文广告的高度
     *
     * @param adObject       当前广告的数据对象
     * @param currentChapter 当前章节，用于获取当前章节的广告配置信息来判断是否显示激励广告
     * @param isIncentive    为true时激励按钮视为显示
     * @param isScore        是否考虑评分布局
     * @return 当前广告的高度
     */
    public static float getNativeAdHeight(AdObject adObject, int currentChapter, boolean isIncentive, boolean isScore) {
        Resources resources = AdSdkUtils.getCoreContext().getResources();

        // fileFlag 2 or 3 scales a fixed small-ad height by nativeAdWidth over the large-picture
        // width; any other file uses nativeAdWidth times getAspectRatio, so a 1000 px slot at
        // ratio 0.5625 gives 562.5.
        boolean isHorizontalPic = adObject.fileFlag == 2 ||
                adObject.fileFlag == 3;
        // 实际的广告位宽
        float nativeAdWidth = NovelReaderUtils.getScreenWidth(AdSdkUtils.getCoreContext()) -
                resources.getDimension(R.dimen.reader_page_ad_new_margin_horizontal) * 2;

        // 实际的图片高度
        // 如果广告是通天塔文件(fileFlag==2/3)高度就取写死的，其余使用实际图片的高度
        float imgHeight = isHorizontalPic ?
                (nativeAdWidth * resources.getDimension(R.dimen.reader_page_ad_new_small_ad_height)) /
                        resources.getDimension(R.dimen.module_novel_reader_large_pic_width) :
                nativeAdWidth * getAspectRatio(adObject);
        // 计算图片高度
        float totalHeight = imgHeight + resources.getDimension(R.dimen.reader_page_ad_new_margin_bottom);
        // 加上margin10的间距
        totalHeight += resources.getDimension(R.dimen.margin10);

        // Video-file ads take their title from adVideo, the others from materials when present;
        // getAdTitleHeight returns -1 for an empty title, so an empty title adds -1 to the sum.
        if (ReaderAdUtils.isVideoFileAd(adObject)) {
            // 视频素材，使用视频的标题
            totalHeight += resources.getDimension(R.dimen.reader_page_ad_new_title_margin_top);
            totalHeight += getAdTitleHeight(adObject.adVideo.title);
        } else if (adObject.materials != null) {
            totalHeight += getAdTitleHeight(adObject.materials.title);
            totalHeight += resources.getDimension(R.dimen.reader_page_ad_new_title_margin_top);
        }

        if (isScore) {
            // With isScore, the score row is used instead of the download row when the ad has
            // appInfo and the chapter's bulletAndScore flag is shown; otherwise a valid download
            // ad still gets the download row.
            AdConfigModel adConfigModel = AdConfigModel.getInstance(currentChapter);
            AdFlags scoreFlags = adConfigModel.bulletAndScore;
            boolean isAdScore = adObject.appInfo != null && scoreFlags != null && scoreFlags.isShown;
            // 需要显示评分时 加上评分布局高度
            if (isAdScore) {
                totalHeight += resources.getDimension(R.dimen.reader_page_ad_new_score_layout_height);
            } else if (ReaderAdUtils.isValidDownloadAd(adObject)) {
                totalHeight += resources.getDimension(R.dimen.reader_page_ad_new_download_layout_height);
            }
        } else if (ReaderAdUtils.isValidDownloadAd(adObject)) {
            totalHeight += resources.getDimension(R.dimen.reader_page_ad_new_download_layout_height);
        }
        // isIncentive forces the strip in, but only in scroll-turn mode; in any other mode it is
        // never counted.
        if (ReaderSettings.getInstance().scrollTurn) {
            totalHeight += isIncentiveVisible(adObject.incentiveAdObject, currentChapter, isIncentive, adObject) ?
                    excitationAreaHeight : 0;
        }
        // adObject.adHeight is not written here; callers store the value themselves.
        return totalHeight + adVerticalPadding;
    }

    /**
     * 计算大图广告 标题高度，标题高度可能要设置两行，因此在这里算出高度
     *
     * @param title 广告标题
     * @return 实际计算得到的标题高度
     */
    public static float getLargeAdTitleHeight(String title) {
        Resources resources = AdSdkUtils.getCoreContext().getResources();
        // A new Paint at the large-title text size measures the title against the screen width
        // minus margin44.
        Paint paint = new Paint();
        paint.setTextSize(resources.getDimension(R.dimen.module_novel_reader_large_pic_ad_title_text_size));

        float itemWidth = NovelReaderUtils.getScreenWidth(AdSdkUtils.getCoreContext()) - resources.getDimension(R.dimen.margin44);// 宽度=屏幕宽度 - margin44
        float titleHeight = getFontHeight(paint);// 当前单行字体的高度

        // 标题超过一行时返回两行的高度
        String adTitle = title;
        // A title wider than one line counts as exactly two lines plus margin2, never more; a null
        // or empty title counts as one line.
        if (!TextUtils.isEmpty(adTitle) && paint.measureText(adTitle) > itemWidth) {
            titleHeight = titleHeight * 2 + resources.getDimension(R.dimen.margin2);
        }
        return titleHeight;
    }

    /**
     * 计算通天塔广告 标题高度，标题高度可能要设置两行，因此在这里算出高度
     * 这个 String title 可以为空 title
     */
    public static float getAdTitleHeight(String title) {
        // A null or empty title returns -1 rather than a line height.
        if (TextUtils.isEmpty(title)) {
            return -1;
        }

        Resources resources = AdSdkUtils.getCoreContext().getResources();
        Paint paint = new Paint();
        paint.setTextSize(resources.getDimension(R.dimen.module_novel_reader_large_pic_ad_title_text_size));
        // The available width is the screen width minus the horizontal ad margin on both sides,
        // the same as nativeAdWidth in getNativeAdHeight.
        float itemWidth = NovelReaderUtils.getScreenWidth(AdSdkUtils.getCoreContext()) - resources.getDimension(R.dimen.reader_page_ad_new_margin_horizontal) * 2;// 宽度=总宽度-整体2侧间距
        float titleHeight = getFontHeight(paint);// 单行字体的高度
        // 如果标题仅一行，则标题高度只有1行的高度；如果标题为两行，则标题高度需要有两行的高度
        String adTitle = title;
        if (TextUtils.isEmpty(adTitle) || paint.measureText(adTitle) <= itemWidth) {
            return titleHeight;// 标题1行总高度为标题高度titleHeight
        }
        titleHeight = titleHeight * 2 + resources.getDimension(R.dimen.margin2);// 标题2行总高度为2个titleHeight加上行间距margin2
        return titleHeight;
    }

    /**
     * 单行字体的高度
     */
    private static float getFontHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // bottom minus top covers the largest extent above and below the baseline at the paint's
        // text size.
        return fontMetrics.bottom - fontMetrics.top;
    }


    /**
     * 激励按钮是否显示
     * 如果是颠覆时，永远显示
     *
     * @param incentiveAdObject 用于获取上下翻页激励广告
     * @param currentChapter    当前章节
     * @param isIncentive       为true时直接视为显示
     * @param adObject          用于激励广告的判断
     * @return 是否显示
     */
    public static boolean isIncentiveVisible(AdObject incentiveAdObject, int currentChapter, boolean isIncentive, AdObject
            adObject) {
        // 颠覆时永远显示
        if (adObject instanceof FlaggedAdObject) {
            return true;
        }
        //章节的广告后控制激励广告开关
        AdVideoConfig adOperateVideoConfig = AdConfigModel.getInstance(currentChapter).videoConfig;

        // 激励广告有视频且章节配置打开开关时显示
        boolean incentiveItemsValid = incentiveAdObject != null
                && incentiveAdObject.adVideo != null && !TextUtils.isEmpty(incentiveAdObject.adVideo.videoUrl)
                && adOperateVideoConfig != null && adOperateVideoConfig.advertisementSwitch;

        return incentiveItemsValid || isIncentive;
    }

    /**
     * adObject为带应用信息的下载广告，或者deeplink有效时，认为有下载布局
     *
     * @param adObject 广告数据
     * @return 是否有下载布局
     */
    public static boolean hasDownloadLayout(AdObject adObject) {
        // Java's && binds tighter than ||, so this reads as (appInfo present and download type) or
        // (deeplink present and valid); adObject itself must not be null.
        return adObject.appInfo != null && adObject.isTypeOfDownloadAd() ||
                adObject.deeplink != null && adObject.deeplink.isValid();
    }

}
