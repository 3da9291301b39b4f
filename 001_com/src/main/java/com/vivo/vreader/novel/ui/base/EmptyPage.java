/*
 * Empty-content page showing an icon and hint, with night mode taking both from the novel skin
 * resources and day mode from the common skin helper.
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
 * 空内容页面
 */
public class EmptyPage extends BasePage {

    public ImageView iconView;
    public TextView hintView;
    public boolean nightMode;

    public EmptyPage(Context context, ViewGroup container, boolean nightMode) {
        super(context, container);
        this.nightMode = nightMode;
        // The base constructor already ran bindData while nightMode was still its default false,
        // so this second call applies the requested mode; in night mode the day look is set first
        // and then replaced.
        bindData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_store_directory_no_data;
    }

    @Override
    public void bindData() {
        if(rootView == null){
            return;
        }

        // Both branches use the same resource ids; only the lookup source differs.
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
        iconView = findView(R.id.directory_no_data_icon);
        hintView = findView(R.id.directory_no_data_hint);
    }
}
