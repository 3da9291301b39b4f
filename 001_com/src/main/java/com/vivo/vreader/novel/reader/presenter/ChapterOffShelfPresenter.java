/*
 * Shows the off-shelf placeholder: an image and hint text whose drawable and color come from
 * NovelSkinResources. Bound data is ignored; each bind just reapplies the skin so the placeholder
 * follows the current theme.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.skins.NovelSkinResources;

public class ChapterOffShelfPresenter extends PrimaryPresenter {

    public ImageView offShelfImage;
    public TextView offShelfText;

    public ChapterOffShelfPresenter(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object data) {
        refreshSkin();
    }

    @Override
    public void initViews(View itemView) {
        offShelfImage = (ImageView) findView(R.id.iv_chapter_off_shelf);
        offShelfText = (TextView) findView(R.id.tv_chapter_off_shelf);
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        // Both views come from initViews; if either id is missing from the layout this throws
        // NullPointerException.
        offShelfImage.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.novel_no_books));
        offShelfText.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_default_page_hint_text_color));
    }
}
