/*
 * Presenter for the single-picture ad layout. initViews finds one image view and a title, and
 * bindAdContent loads the first available image URL and the title from the ad's materials.
 * refreshSkin applies the title colour, the image stroke and skin, and the rounded background of
 * the extra area.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.AspectRatioImageView;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinResources;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.reader.utils.ReaderSkinUtils;
import com.vivo.vreader.novel.skins.NovelSkinResources;

/**
 * 单图广告
 */
public class OnePicAdPresenter extends ReaderAdBasePresenter {

    public AspectRatioImageView picView;
    public TextView titleView;

    public OnePicAdPresenter(View view, int readMode, String sceneId) {
        super(view, readMode, sceneId);
    }

    @Override
    public void initViews(View adView) {
        super.initViews(adView);
        picView = (AspectRatioImageView) findView(R.id.std_img);
        titleView = (TextView) findView(R.id.adv_title);
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();

        titleView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_ad_title_color_new));

        picView.setStrokeColor(SkinHelper.getColor(R.color.module_novel_reader_ad_pic_stroke));

        float cornerRadius = SkinHelper.getDimension(R.dimen.margin3);
        Drawable drawable = SkinResourceUtils.createRoundedDrawable(SkinHelper.getColor(R.color.module_novel_reader_ad_extra_top_bkg), cornerRadius);
        extraLayout.setBackground(drawable);

        ReaderSkinUtils.applySkinToImage(picView);
        applyDislikeBackground();
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_novel_layout_reader_one_pic_ad;
    }

    @Override
    public int getCornerRadius() {
        return AdSdkUtils.getAppContext().getResources().getDimensionPixelOffset(R.dimen.margin3);
    }

    @Override
    public void bindAdContent(AdObject object) {
        // Reads the presenter's adObject field, which must already be set.
        if (adObject.materials != null) {
            titleView.setText(adObject.materials.title);
            // Only the first URL is used. fileUrlList takes priority, and the comma-separated
            // fileUrl is the fallback when the list is null or empty.
            if (adObject.materials.fileUrlList != null
                    && adObject.materials.fileUrlList.size() > 0) {
                loadImage(adObject.materials.fileUrlList.get(0), picView);
            } else if (!TextUtils.isEmpty(adObject.materials.fileUrl)) {
                String[] imageUrlList = adObject.materials.fileUrl.split(",");
                // This check matters because split removes trailing empty strings: a fileUrl of
                // "," gives a zero-length array, and no image is loaded.
                if (imageUrlList.length >= 1) {
                    loadImage(imageUrlList[0], picView);
                }
            }
        } else {
            // Without materials, the title is cleared and the image view is reloaded with an empty
            // URL rather than left as it was.
            titleView.setText("");
            loadImage("", picView);
        }
        // Skin is applied after binding, so the new content uses the current theme colours.
        refreshSkin();
    }

    @Override
    public int getImageStyle() {
        return 15;
    }
}
