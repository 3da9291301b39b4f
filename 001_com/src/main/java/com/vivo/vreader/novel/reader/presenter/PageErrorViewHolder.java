/*
 * Holds the reader's page-error view, made of an icon and a hint text. It shows or hides the view
 * on visibility changes and repaints it for the current skin each time it becomes visible. Set
 * iconResId before showing, since refreshSkin draws whichever icon that field names.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.skins.NovelSkinResources;

public class PageErrorViewHolder extends PrimaryPresenter implements VisibilityListener {
    public ImageView pageErrorIcon;
    public TextView pageErrorHint;
    /**
     * Drawable resource for the icon. It stays 0 until assigned and is read on every refreshSkin.
     */
    public int iconResId;
    public PageErrorViewHolder(View itemView) {
        super(itemView);
    }
    @Override
    public void bindData(Object data) {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            refreshSkin();
            view.setVisibility(View.VISIBLE);
        } else {
            // Uses INVISIBLE rather than GONE, so the view keeps its layout space while hidden.
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initViews(View view) {
        pageErrorIcon = (ImageView) findView(R.id.page_error_icon);
        pageErrorHint = (TextView) findView(R.id.page_error_hint);
    }
    @Override
    public void refreshSkin() {
        super.refreshSkin();
        // Night mode uses a fixed night background. Otherwise the color comes from the reader's
        // current background style.
        if (SkinState.isNightMode()) {
            view.setBackgroundColor(SkinHelper.getColor(R.color.module_novel_read_mode_bg_color_night));
        } else {
            int colorRes = ReaderSettings.getInstance().getBackgroundStyle().backgroundColor;
            view.setBackgroundColor(SkinHelper.getColor(colorRes));
        }
        pageErrorIcon.setImageDrawable(NovelSkinResources.getDrawable(iconResId));
        pageErrorHint.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_default_page_hint_text_color));
    }
}
