/*
 * Presents a video-style native ad in the reader: a cover image sized from the ad's aspect ratio,
 * a play icon, the video title and its duration. bindAdContent fills the views, sizes the cover
 * container to the image and ends with refreshSkin. refreshSkin recolours the views for the
 * current skin and switches the duration text's colour filter between night and normal mode.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.AspectRatioImageView;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinModeUtils;
import com.vivo.vreader.common.skin.skin.utils.ColorFilterUtils;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.reader.utils.AdHeightCalculator;
import com.vivo.vreader.novel.reader.utils.ReaderSkinUtils;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.ui.widget.ColorSaturationTextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class NativeAdPresenter extends ReaderAdBasePresenter {
    public RelativeLayout coverContainer;
    public AspectRatioImageView advImage;
    public ColorSaturationTextView durationText;
    public TextView titleView;
    public ImageView playIcon;

    public NativeAdPresenter(final View view, int readerType, String pageSource) {
        super(view, readerType, pageSource);
    }

    @Override
    public void initViews(final View view) {
        super.initViews(view);
        playIcon = (ImageView) findView(R.id.img_play);
        coverContainer = (RelativeLayout) findView(R.id.video_cover_container);
        titleView = (TextView) findView(R.id.adv_title);
        advImage = (AspectRatioImageView) findView(R.id.adv_img);
        durationText = (ColorSaturationTextView) findView(R.id.tv_duration);
        findView(R.id.tv_duration_night_layer);
    }

    @Override
    public int getImageStyle() {
        // The style follows extraLayout's visibility at the moment of the call, so that visibility
        // must be set first.
        return extraLayout.getVisibility() == View.VISIBLE ? 3 : 15;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_novel_layout_reader_video_ad;
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        titleView.setTextColor(NovelSkinResources.getThemeOrAppColor(
                R.color.module_novel_reader_ad_title_color_new));
        durationText.setTextColor(SkinHelper.getColor(R.color.module_novel_reader_ad_video_duration_text_color));
        advImage.setStrokeColor(SkinHelper.getColor(R.color.module_novel_reader_ad_pic_stroke));
        // Two corner radii are zero and two are margin6, the same radius that getCornerRadius
        // reports.
        extraLayout.setBackground(SkinHelper.createRoundRectDrawableWithCorners(SkinHelper.getColor(R.color
                        .module_novel_reader_ad_extra_top_bkg),
                0, 0, SkinHelper.getDimensionPixelOffset(R.dimen.margin6),
                SkinHelper.getDimensionPixelOffset(R.dimen.margin6)));
        playIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.reader_ad_video_play));
        ReaderSkinUtils.applySkinToImage(advImage);
        ReaderSkinUtils.applySkinToImage(playIcon);
        ColorSaturationTextView durationView = durationText;
        // Night and normal mode each set their own filter, so switching skins back and forth never
        // leaves the night filter on.
        boolean nightMode = SkinModeUtils.isNightMode();
        if (durationView != null) {
            if (nightMode) {
                durationView.setColorFilter(ColorFilterUtils.nightModeFilter);
            } else {
                durationView.setColorFilter(ColorFilterUtils.normalFilter);
            }
        }
        applyDislikeBackground();
    }

    @Override
    public int getCornerRadius() {
        return AdSdkUtils.getCoreContext().getResources().getDimensionPixelOffset(R.dimen.margin6);
    }

    @Override
    public void bindAdContent(AdObject adObject) {
        int advImageWidth = context.getResources()
                .getDimensionPixelSize(R.dimen.module_novel_reader_large_pic_width);
        // The height follows the aspect ratio. A 600 px width and a ratio of 0.5625 give (int)
        // 337.5 = 337 px.
        int advImageHeight = (int) (AdHeightCalculator.getAspectRatio(this.adObject) * advImageWidth);

        advImage.setRatio(advImageWidth, advImageHeight);
        // The title, ratio and cover come from the adObject field, while the duration below reads
        // the adObject argument.
        titleView.setText(this.adObject.adVideo.title);
        // The duration is given in seconds unless it is already formatted
        String duration = String.valueOf(adObject.adVideo.duration);
        if (!TextUtils.isEmpty(duration)) {
            // A value with a colon is shown as given. A bare number is taken as seconds. Text that
            // fails to parse shows nothing.
            if (!duration.contains(":")) {
                try {
                    Long millis = Long.parseLong(duration) * 1000L;
                    SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                    // UTC keeps the local zone offset out of the formatted duration. Minutes run
                    // past 59, so 3725 s shows "62:05".
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    long minutes = millis / 60000L;
                    // For 95 s, minutes is 1 and is padded to 01. The formatted 01:35 loses its
                    // first two characters to give :35, so the text is 01:35.
                    duration = (minutes < 10 ? "0" : "") + minutes + format.format(millis).substring(2);
                } catch (NumberFormatException e) {
                    duration = "";
                }
            }
        } else {
            duration = "";
        }
        durationText.setText(duration);
        // The cover uses the preview URL, or the first material file when no preview URL is present.
        String picUrl = !TextUtils.isEmpty(this.adObject.adVideo.previewImgUrl)
                ? this.adObject.adVideo.previewImgUrl
                : this.adObject.materials != null ? this.adObject.materials.getFirstFileUrl() : "";
        // With no preview URL and no materials, the URL is empty and no load starts.
        if (!TextUtils.isEmpty(picUrl)) {
            loadImage(picUrl, advImage);
        }
        // The container takes advImage's ratio size, so this must run after setRatio above.
        ViewGroup.LayoutParams params = coverContainer.getLayoutParams();
        params.width = advImage.getRatioWidth();
        params.height = advImage.getRatioHeight();
        coverContainer.setLayoutParams(params);
        refreshSkin();
    }
}
