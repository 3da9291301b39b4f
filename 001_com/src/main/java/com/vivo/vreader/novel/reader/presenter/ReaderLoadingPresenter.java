/*
 * Drives the reader's loading page. initViews builds a DirectoryLoadingPage inside the presenter's
 * view and moves its animation down by a top margin. Visibility changes show or hide the view, and
 * they start or stop the animation when it is a Glide GifDrawable. refreshSkin paints the
 * background from night mode or the reader's background style, and onDestroy stops the animation.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.ui.base.DirectoryLoadingPage;

public class ReaderLoadingPresenter extends PrimaryPresenter implements VisibilityListener {
    public DirectoryLoadingPage loadingHolder;

    public ReaderLoadingPresenter(View view) {
        super(view);
    }

    @Override
    public void initViews(View view) {
        // The view given to the constructor must be a ViewGroup for this cast, and animView must
        // carry RelativeLayout params for the cast below.
        loadingHolder = new DirectoryLoadingPage(context, (ViewGroup) view);
        int topPadding = context.getResources().getDimensionPixelOffset(
                R.dimen.module_novel_reader_loading_image_padding_top);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                loadingHolder.animView.getLayoutParams();
        params.topMargin = topPadding;
        loadingHolder.animView.setLayoutParams(params);
        // Runs after loadingHolder exists, so the first skin pass also calls
        // loadingHolder.bindData.
        refreshSkin();
    }

    @Override
    public void bindData(Object data) {
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Hiding uses INVISIBLE rather than GONE, so the view keeps its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        if (loadingHolder == null) {
            return;
        }
        // Only a GifDrawable is started or stopped; other drawables are left as they are.
        if (visible) {
            if (loadingHolder.animView != null) {
                Drawable drawable = loadingHolder.animView.getDrawable();
                if (drawable instanceof GifDrawable) {
                    ((GifDrawable) drawable).start();
                }
            }
        } else {
            if (loadingHolder.animView != null) {
                Drawable drawable = loadingHolder.animView.getDrawable();
                if (drawable instanceof GifDrawable) {
                    ((GifDrawable) drawable).stop();
                }
            }
        }
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        // Night mode replaces the chosen reader background with a fixed night color.
        if (SkinState.isNightMode()) {
            view.setBackgroundColor(
                    SkinHelper.getColor(R.color.module_novel_read_mode_bg_color_night));
        } else {
            int bgColor = SkinHelper.getColor(ReaderSettings.getInstance()
                    .getBackgroundStyle().backgroundColor);
            view.setBackgroundColor(bgColor);
        }

        // loadingHolder is null until initViews runs, so a skin refresh before that only sets the
        // background.
        if (loadingHolder != null) {
            loadingHolder.bindData();
        }
    }

    @Override
    public void onDestroy() {
        if (loadingHolder != null) {
            // 停止加载动画
            android.graphics.drawable.Drawable drawable = loadingHolder.animView == null ? null : loadingHolder.animView.getDrawable();
            if (drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                ((com.bumptech.glide.load.resource.gif.GifDrawable) drawable).stop();
            }
        }
    }
}
