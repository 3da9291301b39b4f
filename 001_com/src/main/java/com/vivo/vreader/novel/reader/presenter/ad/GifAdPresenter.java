/*
 * Presenter for the three-picture ad layout. initViews looks up the title and three image views,
 * and bindAdContent fills them from the ad's materials. bindAdContent then calls refreshSkin, so
 * colours, strokes and the rounded background of the extra area match the current skin. Image URLs
 * come from fileUrlList when it has entries, otherwise from the comma-separated fileUrl, and at
 * most three are used.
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

import java.util.List;

/**
 * 三图广告
 */
public class GifAdPresenter extends ReaderAdBasePresenter {

    public TextView titleView;

    /**
     * Fixed at three slots; the bind loops cap their counts at 3, so indexes stay in range.
     */
    public AspectRatioImageView[] picViews = new AspectRatioImageView[3];

    public GifAdPresenter(View view, int readMode, String sceneId) {
        super(view, readMode, sceneId);
    }

    @Override
    public void initViews(View adView) {
        super.initViews(adView);
        titleView = (TextView) findView(R.id.adv_title);
        picViews[0] = (AspectRatioImageView) findView(R.id.pic_img_1);
        picViews[1] = (AspectRatioImageView) findView(R.id.pic_img_2);
        picViews[2] = (AspectRatioImageView) findView(R.id.pic_img_3);
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        titleView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_ad_title_color_new));
        picViews[0].setStrokeColor(SkinHelper.getColor(R.color.module_novel_reader_ad_pic_stroke));
        picViews[1].setStrokeColor(SkinHelper.getColor(R.color.module_novel_reader_ad_pic_stroke));
        picViews[2].setStrokeColor(SkinHelper.getColor(R.color.module_novel_reader_ad_pic_stroke));

        // The same margin3 radius as getCornerRadius, but read through SkinHelper as a float.
        float cornerRadius = SkinHelper.getDimension(R.dimen.margin3);
        Drawable drawable = SkinResourceUtils.createRoundedDrawable(SkinHelper.getColor(R.color.module_novel_reader_ad_extra_top_bkg), cornerRadius);
        extraLayout.setBackground(drawable);

        ReaderSkinUtils.applySkinToImage(picViews[0]);
        ReaderSkinUtils.applySkinToImage(picViews[1]);
        ReaderSkinUtils.applySkinToImage(picViews[2]);
        applyDislikeBackground();
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_novel_layout_reader_multi_pic_ad;
    }

    @Override
    public int getCornerRadius() {
        return AdSdkUtils.getAppContext().getResources().getDimensionPixelOffset(R.dimen.margin3);
    }

    @Override
    public void bindAdContent(AdObject object) {
        // Reads the presenter's adObject field, so that field must be set before binding.
        if (adObject.materials != null) {
            titleView.setText(adObject.materials.title);

            List<String> urlList = adObject.materials.fileUrlList;
            if (urlList != null && urlList.size() > 0) {
                // URLs beyond three are ignored. With fewer URLs, the remaining image views are
                // not reloaded here.
                final int length = Math.min(urlList.size(), 3);
                for (int i = 0; i < length; i++) {
                    loadImage(urlList.get(i), picViews[i]);
                    // Corner handling depends on position: index 0 gets roundness 5, the last used
                    // index gets 10, and middle indexes get the radius flag false. With one URL
                    // only the index-0 branch runs, because it is tested first; with two URLs,
                    // index 1 is the last and gets 10.
                    if (i == 0) {
                        loadImageWithRoundness(urlList.get(i), picViews[i], 5);
                    } else if (i == length - 1) {
                        loadImageWithRoundness(urlList.get(i), picViews[i], 10);
                    } else {
                        loadImageWithRadiusFlag(urlList.get(i), picViews[i], false);
                    }
                }
            } else if (!TextUtils.isEmpty(adObject.materials.fileUrl)) {
                // split drops trailing empty strings, so a value such as "a," yields one URL, and
                // "," yields none, which leaves the loop empty.
                String[] imageUrlList = adObject.materials.fileUrl.split(",");
                final int length = Math.min(imageUrlList.length, 3);
                for (int i = 0; i < length; ++i) {
                    if (i == 0) {
                        loadImageWithRoundness(imageUrlList[i], picViews[i], 5);
                    } else if (i == length - 1) {
                        loadImageWithRoundness(imageUrlList[i], picViews[i], 10);
                    } else {
                        loadImageWithRadiusFlag(imageUrlList[i], picViews[i], false);
                    }
                }
            }
        } else {
            // Without materials, the title is cleared and all three views load an empty URL with
            // the same corner pattern; here the last slot is fixed at index 2.
            titleView.setText("");
            for (int i = 0; i < 3; i++) {
                if (i == 0) {
                    loadImageWithRoundness("", picViews[i], 5);
                } else if (i == 2) {
                    loadImageWithRoundness("", picViews[i], 10);
                } else {
                    loadImageWithRadiusFlag("", picViews[i], false);
                }
            }
        }
        // Skin is reapplied after every bind, so newly loaded views pick up the current colours.
        refreshSkin();
    }

    @Override
    public int getImageStyle() {
        return 15;
    }
}
