/*
 * Network-error page with an icon, a hint and a retry button whose click calls the retry listener,
 * if any; colours come from the novel skin resources in night mode and from the common skin helper
 * otherwise.
 */
package com.vivo.vreader.novel.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.skins.NovelSkinResources;

/**
 * 网络错误加载页面
 */
public class NetErrorPage extends BasePage {

    public ImageView iconView;
    public TextView hintView;
    public TextView retryView;
    public RetryListener retryListener;
    public boolean nightMode;

    public NetErrorPage(Context context, ViewGroup container, RetryListener retryListener, boolean nightMode) {
        super(context, container);
        this.retryListener = retryListener;
        this.nightMode = nightMode;
        // The base constructor ran bindData with nightMode still false; this call applies the
        // requested mode.
        bindData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_store_directory_net_error;
    }

    @Override
    public void bindData() {
        if(rootView == null){
            return;
        }
        if (nightMode) {
            iconView.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.no_net_work));
            hintView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_default_page_hint_text_color));
            // The retry text gets a colour state list built from the retry colour rather than one
            // plain colour.
            retryView.setTextColor(SkinHelper.createDisabledColorStateList(NovelSkinResources.getThemeOrAppColor(R.color.novel_load_retry)));
        } else {
            iconView.setImageDrawable(SkinHelper.getDrawable(R.drawable.no_net_work));
            hintView.setTextColor(SkinHelper.getColor(R.color.novel_default_page_hint_text_color));
            retryView.setTextColor(SkinHelper.createDisabledColorStateList(SkinHelper.getColor(R.color.novel_load_retry)));
        }
    }

    @Override
    public void initViews() {
        iconView = findView(R.id.directory_network_error_icon);
        hintView = findView(R.id.directory_network_error_hint);
        retryView = findView(R.id.directory_network_error_retry);
        // The click reads the retryListener field at click time, which matters because the field
        // is only assigned after super returns; a null listener makes the click do nothing.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null){
                    retryListener.onRetry();
                }
            }
        });
    }

    /**
     * 重试监听
     */
    public interface RetryListener {
        /**
         * Called on the main thread from the retry button's click.
         */
        void onRetry();
    }
}
