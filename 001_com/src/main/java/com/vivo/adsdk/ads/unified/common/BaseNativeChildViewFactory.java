/*
 * Builds the view for a native ad from its model, choosing a view class by a numeric code carried
 * in the model. The express path switches on the style's template ID, and the list path switches
 * on the file tag. Both return null when the model has no materials and fall back to a default
 * view for unknown codes. Before choosing, the list path prepares shared text fields: the title,
 * the trimmed tag text and, for download-style ads, the app name, icon URL and package. Every list
 * view therefore receives the same values.
 */
package com.vivo.adsdk.ads.unified.common;

import android.content.Context;

import com.vivo.adsdk.ads.unified.list.view.BaseNativeListChildView;
import com.vivo.adsdk.ads.unified.list.view.ListBigImageView;
import com.vivo.adsdk.ads.unified.list.view.ListGroupImageView;
import com.vivo.adsdk.ads.unified.list.view.ListSmallImageView;
import com.vivo.adsdk.ads.unified.list.view.ListVideoView;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.main.AppbarImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.AppbarScoreImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.AppbarScoreVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.AppbarVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.BigButtonImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.BigButtonVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.DefaultView;
import com.vivo.adsdk.ads.unified.nativead.view.main.DescriptionImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.DescriptionVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.EndingCardVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.HBarrageImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.HBarrageVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.LabelImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.LabelVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.PopularImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.PopularVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.SmallButtonImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.SmallButtonVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.VBarrageImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.VBarrageVideoView;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.SubString;

import java.util.ArrayList;
import java.util.List;

public class BaseNativeChildViewFactory {
    /**
     * Returns null for a model whose material list is null or empty, so callers must check the
     * result. A null style info gives DefaultView before the template switch is reached. The model
     * itself must be non-null, since its getters are called directly.
     */
    public static BaseNativeExpressChildView createNativeExpressChildView(Context context,
                                                                          ADModel dto,
                                                                          boolean isVideoAutoPlay,
                                                                          int verticalOrientation,
                                                                          int remainingSeconds) {
        if (dto.getMaterials() == null || dto.getMaterials().size() == 0) {
            return null;
        }

        if (dto.getStyleInfo() == null) {
            return new DefaultView(context, dto, isVideoAutoPlay, verticalOrientation);
        }

        BaseNativeExpressChildView childView = null;

        // Templates mostly come in video and image pairs, and only the video views receive
        // isVideoAutoPlay. For example, template 3 builds LabelVideoView with the same third
        // argument 1 as template 1, and 4 matches 2. Templates 5 and 6 pass 2 instead.
        switch (dto.getStyleInfo().getTemplateId()) {
            case 1:
            case 3:
                childView = new LabelVideoView(context, dto, 1,
                        isVideoAutoPlay, verticalOrientation);
                break;
            case 2:
            case 4:
                childView = new LabelImageView(context, dto, 1,
                        verticalOrientation);
                break;
            case 5:
                childView = new LabelVideoView(context, dto,
                        2,
                        isVideoAutoPlay, verticalOrientation);
                break;
            case 6:
                childView = new LabelImageView(context, dto, 2,
                        verticalOrientation);
                break;
            case 7: //应用栏视频广告
                childView = new AppbarVideoView(context, dto, isVideoAutoPlay, verticalOrientation);
                break;
            case 8:  //应用栏图片广告
                childView = new AppbarImageView(context, dto, verticalOrientation);
                break;
            case 9: //弹窗  视频广告
                childView = new PopularVideoView(context, dto, isVideoAutoPlay, verticalOrientation);
                break;
            case 10:  //弹窗  图片广告
                childView = new PopularImageView(context, dto, verticalOrientation);
                break;
            case 11: //应用分数化 视频广告
                childView = new AppbarScoreVideoView(context, dto, isVideoAutoPlay, verticalOrientation);
                break;
            case 12:  //应用分数化  图片广告
                childView = new AppbarScoreImageView(context, dto, verticalOrientation);
                break;
            case 13:   //竖版弹幕 视频广告
                childView = new VBarrageVideoView(context, dto, isVideoAutoPlay, verticalOrientation);
                break;
            // The barrage image views at 14 and 16 take no orientation argument, unlike every
            // other view in this switch.
            case 14:  //竖版弹幕  图片广告
                childView = new VBarrageImageView(context, dto);
                break;
            case 15:   //横版弹幕 视频广告
                childView =
                        new HBarrageVideoView(context, dto, isVideoAutoPlay, verticalOrientation);
                break;
            case 16:  //横版弹幕  图片广告
                childView = new HBarrageImageView(context, dto);
                break;
            case 17:   //描述 视频广告
                childView =
                        new DescriptionVideoView(context, dto, isVideoAutoPlay, verticalOrientation);
                break;
            case 18:  //描述  图片广告
                childView = new DescriptionImageView(context, dto, verticalOrientation);
                break;
            // Template 19 has only a video variant, with no image counterpart.
            case 19:
                childView =
                        new EndingCardVideoView(context, dto, isVideoAutoPlay, verticalOrientation);
                break;
            case 20:   //小按钮大视频
                childView = new SmallButtonVideoView(context, dto, isVideoAutoPlay, verticalOrientation);
                break;
            case 21:  //小按钮大图
                childView = new SmallButtonImageView(context, dto, verticalOrientation);
                break;
            case 22:   //大按钮大视频
                childView = new BigButtonVideoView(context, dto, isVideoAutoPlay, verticalOrientation);
                break;
            case 23:  //大按钮大图
                childView = new BigButtonImageView(context, dto, verticalOrientation);
                break;
            // Any template ID outside 1 to 23, such as 0 or a negative value, lands here. So once
            // materials exist, this method never returns null.
            default:
                childView = new DefaultView(context, dto, isVideoAutoPlay, verticalOrientation);
                break;
        }

        return childView;
    }

    /**
     * Follows the same empty-materials rule as the express path and returns null in that case. The
     * first material supplies the title and, for the single-picture layouts, the picture URL.
     */
    public static BaseNativeListChildView createListNativeChildView(Context context, ADModel model,
                                                                    boolean isAutoPlay) {
        if (model.getMaterials() == null || model.getMaterials().size() == 0) {
            return null;
        }
        BaseNativeListChildView childView = null;
        // Indexing the first material is safe only because of the emptiness check above.
        String title = model.getMaterials().get(0).getMaterialTitle();
        // The ad tag text is passed to SubString with a limit of 6, and the app name below with a
        // limit of 9.
        String des = SubString.getSubString(DataProcessUtil.getAdTagText(model), 6);
        ADAppInfo mAppAdInfo = model.getAppInfo();
        String name;
        String pkgName;
        String logoUrl;
        // App fields are filled only when the ad is download style and carries app info. Otherwise
        // all three are set to empty strings instead of being left unassigned.
        if (model.isDownloadStyleAd() && mAppAdInfo != null) {
            name = SubString.getSubString(mAppAdInfo.getName(), 9);
            logoUrl = mAppAdInfo.getIconUrl();
            pkgName = mAppAdInfo.getAppPackage();
        } else {
            name = "";
            logoUrl = "";
            pkgName = "";
        }

        // File tag 1 and any unrecognised tag, such as 4, both give ListBigImageView. Tag 2 gives
        // the small-image view, 3 the group view and 5 the video view. Only the video view also
        // receives the logo URL.
        switch (model.getFileTag()) {
            case 1:
                childView = new ListBigImageView(context, model, model.isDownloadStyleAd(), title, name,
                        des, model.getMaterials().get(0).getPicUrl(), pkgName);
                break;
            case 5:
                childView = new ListVideoView(context, model, model.isDownloadStyleAd(), title, name,
                        des, model.getMaterials().get(0).getPicUrl(), logoUrl, pkgName);
                break;

            case 3:
                // Collects every material's picture URL in order, so a model with three materials
                // hands the group view a three-item list.
                List<String> path = new ArrayList<>();
                List<ADMaterial> list = model.getMaterials();
                if (list != null && !list.isEmpty()) {
                    for (ADMaterial item : list) {
                        path.add(item.getPicUrl());
                    }
                }
                childView =
                        new ListGroupImageView(context, model, model.isDownloadStyleAd(), title, name, des,
                                path, pkgName);
                break;

            case 2:
                childView = new ListSmallImageView(context, model, model.isDownloadStyleAd(), title, name,
                        des, model.getMaterials().get(0).getPicUrl(), pkgName);
                break;

            default:
                childView = new ListBigImageView(context, model, model.isDownloadStyleAd(), title, name,
                        des, model.getMaterials().get(0).getPicUrl(), pkgName);
                break;
        }

        return childView;
    }
}
