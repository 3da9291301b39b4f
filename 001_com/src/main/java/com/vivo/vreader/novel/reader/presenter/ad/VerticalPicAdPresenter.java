/*
 * Presenter for the immersive full-height ad. It binds a large image, a title and a bottom app
 * icon, can scroll a barrage of short texts built from the ad's app info, and makes the download
 * button transparent for a while after a bind. Barrage state is shared through barrageItems,
 * barrageView.running and the per-read-mode barrageConfig. startBarrage is called from binding,
 * bind completion and visibility changes, and its running check prevents a second start. Click
 * reports are JSON strings whose clickarea code depends on where the click landed and on the
 * button's state.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import com.vivo.vreader.common.skin.skin.SkinHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.ad.adsdk.model.report.ClickPosition;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.AspectRatioImageView;
import com.vivo.ad.adsdk.view.BarrageView;
import com.vivo.vreader.R;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.skin.skin.SkinResources;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.AdFlags;
import com.vivo.vreader.novel.reader.utils.ReaderSkinUtils;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 沉浸式阅读广告
 */
public class VerticalPicAdPresenter extends ReaderAdBasePresenter {

    public AspectRatioImageView advImage;
    public TextView titleView;
    public BarrageView barrageView;
    public AspectRatioImageView bottomImageView;

    // 是否开启弹幕
    public boolean barrageEnabled;
    // 弹幕开关信息
    public final AdFlags barrageConfig;
    // 弹幕具体内容
    public List<String> barrageItems = new ArrayList<>();

    public boolean adTransparent; // 下载按钮当前是否为透明背景

    /**
     * Barrage shows only when barrageEnabled and barrageConfig.isCancelled are both true. The config
     * is read once here, for this read mode.
     */
    public VerticalPicAdPresenter(View view, int readMode, String sceneId, boolean barrageEnabled) {
        super(view, readMode, sceneId);
        this.barrageEnabled = barrageEnabled;
        barrageConfig = AdConfigModel.getInstance(readMode).bulletAndScore;
    }

    @Override
    public void initViews(View adView) {
        super.initViews(adView);
        findView(R.id.cover_layout);
        titleView = (TextView) findView(R.id.adv_title);
        advImage = (AspectRatioImageView) findView(R.id.adv_img);
        barrageView = (BarrageView) findView(R.id.novel_vertical_barrage);
        findView(R.id.bottom_layout);
        bottomImageView = (AspectRatioImageView) findView(R.id.bottom_ad_Image);
        // The root outline is rounded only when the base class found a root view; the bottom icon
        // is always rounded with margin3.
        if (adRootView != null) {
            NovelReaderUtils.setRoundedOutline(adRootView, SkinHelper.getDimension(R.dimen.ad_vertical_corner));
        }
        NovelReaderUtils.setRoundedOutline(bottomImageView, SkinHelper.getDimension(R.dimen.margin3));
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        ReaderSkinUtils.applySkinToImage(advImage);
        extraTitleText.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.vertical_ad_extra_text_color));
        dislikeIcon.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.novel_reader_ad_close));
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_novel_layout_reader_vertical_pic_ad;
    }

    @Override
    public int getCornerRadius() {
        return AdSdkUtils.getAppContext().getResources().getDimensionPixelOffset(R.dimen.margin6);
    }

    @Override
    public String buildClickParams(boolean isButtonArea, int[] loc, ClickPosition pos) {
        JSONObject object = new JSONObject();
        try {
            // x and y come from the presenter's normalClickXY, while real_x and real_y come from
            // loc, which needs at least two entries.
            object.put("x", normalClickXY[0]);
            object.put("y", normalClickXY[1]);
            object.put("real_x", loc[0]);
            object.put("real_y", loc[1]);
            // Area codes: 36 for the body. For the button, 14 for H5 link ads; otherwise the code
            // follows the button state: state 1 gives 14 with a valid deeplink or 16 without,
            // state 2 gives 17, state 4 gives 18, and any other state keeps 15. For example, a
            // button click in state 4 on a non-H5 ad reports 18.
            int area = 36;
            if (isButtonArea) {
                area = 15;
                if (adObject.isTypeOfH5LinkAd()) {
                    area = 14;
                } else if (downloadButton.getState() == 1) {
                    if (adObject.deeplink != null && adObject.deeplink.isValid()) {
                        // 有效DeepLink
                        area = 14;
                    } else {
                        area = 16;
                    }
                } else if (downloadButton.getState() != 0) {
                    if (downloadButton.getState() == 2) {
                        area = 17;
                    } else if (downloadButton.getState() == 4) {
                        area = 18;
                    }
                }
                object.put("button_name", downloadButton.getText().toString());
            }
            object.put("clickarea", area);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Posted on the download button after a bind; it returns the button to an opaque background
     * and clears adTransparent.
     */
    public Runnable restoreBgTask = new Runnable() {
        @Override
        public void run() {
            if (downloadButton != null) {
                downloadButton.setTransparentBackground(false);
            }
            adTransparent = false;
        }
    };

    @Override
    public void onBindComplete() {
        if (downloadButton != null && adObject != null) {
            // The transparent phase starts while adObject.isExecuteButton is false. Any bind
            // during the active phase extends it. Setting isExecuteButton to true sends later
            // binds, once the restore has run, straight to the opaque branch.
            if (!adObject.isExecuteButton || adTransparent) {
                adObject.isExecuteButton = true;
                adTransparent = true;
                // Removing the pending task first keeps only one restore queued: a rebind at 1 s
                // moves the restore from 3 s to 4 s.
                downloadButton.removeCallbacks(restoreBgTask);
                downloadButton.setTransparentBackground(true);
                // 3秒后恢复不透明背景
                downloadButton.postDelayed(restoreBgTask, 3000);
            } else {
                downloadButton.setTransparentBackground(false);
            }
        }
        startBarrage();
    }

    @Override
    public void bindAdContent(AdObject object) {
        // The item list is rebuilt only when barrage is enabled; otherwise the previous items and
        // the barrage view are left as they are.
        if (barrageEnabled && barrageConfig != null && barrageConfig.isCancelled) {
            if (!CollectionUtils.isEmpty(barrageItems)) {
                barrageItems.clear();
            }
            if (adObject.appInfo != null) {
                AdObject.AppInfo2 info = adObject.appInfo;
                if (!TextUtils.isEmpty(info.promoteSlogan)) {
                    barrageItems.add(info.promoteSlogan);
                }
                if (info.score > 0) {
                    barrageItems.add(SkinHelper.formatString(R.string.novel_barrage_app_score, String.valueOf(info.score)));
                }
                if (!TextUtils.isEmpty(info.downloadCount)) {
                    barrageItems.add(SkinHelper.formatString(R.string.novel_barrage_app_download_count, info.downloadCount));
                }
                if (!TextUtils.isEmpty(info.name)) {
                    barrageItems.add(SkinHelper.formatString(R.string.novel_barrage_download_app, info.name));
                }
            }
            // The two default lines are added only when at least one app-derived line exists. An
            // app with a positive score and a name gives four items; an ad without app info leaves
            // the list empty, and the empty list is still passed to the view.
            if (barrageItems.size() > 0) {
                barrageItems.add(SkinHelper.getString(R.string.novel_barrage_default_1));
                barrageItems.add(SkinHelper.getString(R.string.novel_barrage_default_2));
            }
            barrageView.setBarrageItemList(barrageItems);
        }
        // 查看是否开启弹幕配置(开启弹幕时才会展示弹幕文件)
        startBarrage();

        // adStyle 1 hides the extra layout and every other style shows it, so a reused view is
        // reset on each bind.
        if(adObject.adStyle == 1) {
            extraLayout.setVisibility(View.GONE);
        }else{
            extraLayout.setVisibility(View.VISIBLE);
        }
        setupDownloadButton();
        // Only download ads with app info get their icon. Other ads load an empty URL, and the
        // listener in loadAppIcon sets the bottom image's visibility from the load result.
        if (adObject.appInfo != null && adObject.isTypeOfDownloadAd()) {
            loadAppIcon(adObject.appInfo.iconUrl);
        } else {
            loadAppIcon("");
        }
        bindMaterials();
        refreshSkin();
    }

    @Override
    public void onBarrageVisibilityChanged(boolean isShown) {
        // Hiding stops the scroll, while showing goes through startBarrage, which applies the same
        // enable and ad-type checks.
        if (isShown) {
            startBarrage();
        } else {
            if (barrageView != null) {
                barrageView.stopScrolling();
            }
        }
    }

    /**
     * The listeners only toggle visibility and return false, so Glide still updates
     * bottomImageView itself.
     */
    public final void loadAppIcon(String iconUrl) {
        final ImageLoadRequest request = new ImageLoadRequest<>();
        request.context = context;
        request.url = iconUrl;
        request.placeholderResId = R.drawable.reader_ad_default_img;
        request.imageView = bottomImageView;
        request.listener = new RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                // 加载图片失败的时候，隐藏底部图片
                bottomImageView.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                // 加载图片成功的时候，显示底部图片
                bottomImageView.setVisibility(View.VISIBLE);
                return false;
            }
        };
        ImageLoadHelper.loadImage(request);
    }

    public void bindMaterials() {
        // Picks the URL the same way as the single-picture ad: the first entry of fileUrlList,
        // else the first piece of the comma-separated fileUrl. A value like "," splits to nothing
        // and loads no image.
        if (adObject.materials != null) {
            if (adObject.materials.fileUrlList != null
                    && adObject.materials.fileUrlList.size() > 0) {
                loadImage(adObject.materials.fileUrlList.get(0), advImage);
            } else if (!TextUtils.isEmpty(adObject.materials.fileUrl)) {
                String[] imageUrlList = adObject.materials.fileUrl.split(",");
                if (imageUrlList.length >= 1) {
                    loadImage(imageUrlList[0], advImage);
                }
            }
            titleView.setText(adObject.materials.title);
        } else {
            titleView.setText("");
            loadImage("", advImage);
        }
    }

    public void startBarrage() {
        // Barrage runs only when the constructor flag and the config's isCancelled flag are both
        // set.
        if (!barrageEnabled || barrageConfig == null || !barrageConfig.isCancelled) {
            return;
        }
        // The running check keeps repeated calls from restarting a scroll in progress. retryCount
        // selects the ads: 0 means any ad, 1 only non-video ads, 2 only video ads, and any other
        // value never starts the barrage.
        if (barrageView != null && !barrageView.running) {
            // 按配置的展示类型与广告类型判断是否开启弹幕
            if ((barrageConfig.retryCount == 0) ||
                    (ReaderAdUtils.isVideoFileAd(adObject) && barrageConfig.retryCount == 2) ||
                    (!ReaderAdUtils.isVideoFileAd(adObject) && barrageConfig.retryCount == 1)) {
                barrageView.setBarrageItemList(barrageItems);
                barrageView.startScrolling();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (downloadButton != null) {
            // Cancels the pending background restore, so it cannot run after the presenter is
            // destroyed.
            downloadButton.removeCallbacks(restoreBgTask);
        }
    }

    @Override
    public int getImageStyle() {
        return 15;
    }
}
