/*
 * Presents a large-picture ad in the reader: an image sized by the ad's aspect ratio, a title, an
 * app icon and a download button, with the shared views and skin handling coming from
 * ReaderAdBasePresenter. When the ad config enables animation, bindAdButtons makes the button
 * transparent and playButtonAnimation fades it in after a 100 ms delay. prepareReport forces the
 * button fully opaque and stops any fade that is running.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.AspectRatioImageView;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.reader.ad.model.AdConfig;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.utils.AdHeightCalculator;
import com.vivo.vreader.novel.reader.utils.ReaderSkinUtils;
import com.vivo.vreader.novel.skins.NovelSkinResources;

public class LargePicAdPresenter extends ReaderAdBasePresenter {
    public AspectRatioImageView adImageView;
    public ImageView appIconView;
    public TextView titleView;
    public ObjectAnimator buttonAnimator;

    public LargePicAdPresenter(View view, int i, String str) {
        super(view, i, str);
    }

    @Override
    public void bindAdButtons(AdObject adObject) {
        super.bindAdButtons(adObject);
        AdConfig adConfig = AdConfigModel.getInstance(this.readerType).adConfig;
        // The button starts transparent only when a config exists, its animation switch is on and
        // pageTag is not "3"; in every other case it is opaque, and the later fade skips it
        // because the fade only starts from alpha 0.
        if (adConfig == null || !adConfig.isAnimationSwitch() || "3".equals(this.pageTag)) {
            this.downloadButton.setAlpha(1.0f);
        } else {
            this.downloadButton.setAlpha(0.0f);
        }
    }

    @Override
    public void bindAdContent(AdObject adObject) {
        int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.module_novel_reader_large_pic_width);
        // The height is the aspect ratio times the fixed width, truncated to int; for example, a
        // ratio of 0.5 on a 600 px width gives 300 px.
        this.adImageView.setRatio(dimensionPixelSize, (int) (AdHeightCalculator.getAspectRatio(this.adObject) * dimensionPixelSize));
        AdObject.Materials materials = this.adObject.materials;
        if (materials != null) {
            this.titleView.setText(materials.title);
            loadImageWithRadiusFlag(this.adObject.materials.getFirstFileUrl(), this.adImageView, false);
        } else {
            this.titleView.setText("");
            loadImage("", this.adImageView);
        }
        AdObject.AppInfo2 appInfo2 = this.adObject.appInfo;
        // The app icon is loaded only when appInfo is present, so without one the icon view keeps
        // whatever it already held.
        if (appInfo2 != null) {
            loadImageWithRadiusFlag(appInfo2.iconUrl, this.appIconView, false);
        }
        refreshSkin();
    }

    @Override
    public int getCornerRadius() {
        return AdSdkUtils.getCoreContext().getResources().getDimensionPixelOffset(R.dimen.margin6);
    }

    @Override
    public int getImageStyle() {
        // Visibility 0 is View.VISIBLE; the style is 3 while the extra layout shows and 15
        // otherwise.
        return this.extraLayout.getVisibility() == 0 ? 3 : 15;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_novel_layout_reader_large_pic_ad;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        this.titleView = (TextView) findView(R.id.adv_title);
        this.adImageView = (AspectRatioImageView) findView(R.id.adv_img);
        this.appIconView = (ImageView) findView(R.id.img_novel_big_pic_app_icon);
    }

    @Override
    public void playButtonAnimation() {
        VivoLog.info("NOVEL_ReaderAdLargePicPresent", "doBtnAnimation");
        TextView textView = this.downloadButton;
        if (textView == null) {
            return;
        }
        AdConfig adConfig = AdConfigModel.getInstance(this.readerType).adConfig;
        if (adConfig != null && adConfig.isAnimationSwitch()) {
            this.downloadButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the button is not on screen when the delayed check runs, prepareReport
                    // makes it opaque instead, so the button is not left transparent.
                    if (!LargePicAdPresenter.this.downloadButton.isShown()) {
                        LargePicAdPresenter.this.prepareReport();
                        return;
                    }
                    ObjectAnimator objectAnimator = LargePicAdPresenter.this.buttonAnimator;
                    // The fade starts only when none is running and the button is still fully
                    // transparent, so calls made during a fade, or after one has finished, do
                    // nothing.
                    if ((objectAnimator == null || !objectAnimator.isRunning()) && LargePicAdPresenter.this.downloadButton.getAlpha() == 0.0f) {
                        VivoLog.info("NOVEL_ReaderAdLargePicPresent", "doBtnAnimation real");
                        LargePicAdPresenter largePicAdPresenter = LargePicAdPresenter.this;
                        // The animator is built once and reused; its listener sets alpha to 1 on
                        // both end and cancel, so a fade that stops either way leaves the button
                        // opaque.
                        if (largePicAdPresenter.buttonAnimator == null) {
                            largePicAdPresenter.buttonAnimator = ObjectAnimator.ofFloat(largePicAdPresenter.downloadButton, "alpha", 0.0f, 1.0f);
                            LargePicAdPresenter.this.buttonAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationCancel(Animator animator) {
                                    super.onAnimationCancel(animator);
                                    LargePicAdPresenter.this.downloadButton.setAlpha(1.0f);
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    super.onAnimationEnd(animator);
                                    LargePicAdPresenter.this.downloadButton.setAlpha(1.0f);
                                }
                            });
                            LargePicAdPresenter.this.buttonAnimator.setDuration(500L);
                        }
                        LargePicAdPresenter.this.buttonAnimator.start();
                    }
                }
            }, 100L);
        } else {
            // This also covers a config whose switch has turned off after bindAdButtons made the
            // button transparent.
            this.downloadButton.setAlpha(1.0f);
        }
    }

    @Override
    public void prepareReport() {
        TextView textView = this.downloadButton;
        if (textView != null) {
            // Alpha is forced to 1 before the cancel, and the cancel listener sets it to 1 again,
            // so the button is opaque whether or not a fade was running.
            textView.setAlpha(1.0f);
        }
        ObjectAnimator objectAnimator = this.buttonAnimator;
        if (objectAnimator == null || !objectAnimator.isRunning()) {
            return;
        }
        VivoLog.info("NOVEL_ReaderAdLargePicPresent", "cancelBtnAnimation");
        this.buttonAnimator.cancel();
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        this.titleView.setTextColor(NovelSkinResources.getThemeColor(R.color.module_novel_reader_ad_extra_title_new));
        this.adImageView.setStrokeColor(SkinHelper.getColor(R.color.module_novel_reader_ad_pic_stroke));
        this.extraLayout.setBackground(SkinHelper.createRoundRectDrawable(SkinHelper.getColor(R.color.module_novel_reader_ad_extra_top_bkg),
                0.0f, 0.0f, SkinHelper.getDimension(R.dimen.margin6), SkinHelper.getDimension(R.dimen.margin6)));
        ReaderSkinUtils.applySkinToImage(this.adImageView);
        applyDislikeBackground();
        View view = this.adRootView;
        if (view != null) {
            // Color 0 is fully transparent, so the root shows whatever lies behind the ad.
            view.setBackgroundColor(0);
        }
    }
}
