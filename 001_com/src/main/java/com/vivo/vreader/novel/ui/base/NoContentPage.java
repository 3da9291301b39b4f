/*
 * Page for when directory parsing finds no content: an icon and a fixed hint, coloured from night
 * or day skin sources.
 */
package com.vivo.vreader.novel.ui.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.skins.NovelSkinResources;

/**
 * 目录解析无内容页面
 */
public class NoContentPage extends BasePage {

    public ImageView iconView;
    public TextView hintView;
    public boolean nightMode;

    public NoContentPage(Context context, ViewGroup container, boolean nightMode) {
        super(context, container);
        this.nightMode = nightMode;
        // bindData already ran from the base constructor with nightMode false; this second call
        // applies the real mode.
        bindData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_store_directory_resolution_no_content_page;
    }

    @Override
    public void bindData() {
        if(rootView == null){
            return;
        }

        // Both branches use the same icon and colour ids; only the lookup source differs.
        if (nightMode) {
            iconView.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.empty_file));
            hintView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_default_page_hint_text_color));
        } else {
            iconView.setImageDrawable(SkinHelper.getDrawable(R.drawable.empty_file));
            hintView.setTextColor(SkinHelper.getColor(R.color.novel_default_page_hint_text_color));
        }
    }

    @Override
    public void initViews() {
        iconView = findView(R.id.directory_resolution_no_content_icon);
        hintView = findView(R.id.directory_resolution_no_content_hint);
        // EmptyPage sets no hint text; this page sets its text here in initViews, once, before
        // either bindData call.
        hintView.setText(R.string.dir_resolution_no_content_new);
    }
}
