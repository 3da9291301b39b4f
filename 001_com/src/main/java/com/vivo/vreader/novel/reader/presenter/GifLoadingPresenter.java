/*
 * Shows a GIF loading page over a container view. initViews builds the page, its animation starts
 * and stops with visibility, and refreshSkin picks the background from themeMode and the night
 * mode setting.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.ui.base.GifLoadingPage;

public class GifLoadingPresenter extends PrimaryPresenter implements VisibilityListener {
    public GifLoadingPage loadingFrame;
    public int themeMode;

    public GifLoadingPresenter(View view, int themeMode) {
        super(view);
        this.themeMode = themeMode;
    }

    @Override
    public void initViews(View view) {
        // The presenter's view must be a ViewGroup to host the loading page, and animView's layout
        // params must be RelativeLayout params for the cast below.
        loadingFrame = new GifLoadingPage(context, (ViewGroup) view);
        int paddingTop = context.getResources().getDimensionPixelOffset(
                R.dimen.module_novel_reader_loading_image_padding_top);
        // 设置加载图的上边距
        RelativeLayout.LayoutParams Params =
                (RelativeLayout.LayoutParams)loadingFrame.animView.getLayoutParams();
        Params.topMargin = paddingTop;
        loadingFrame.animView.setLayoutParams(Params);

        // Called last, so the background and the frame are styled once the frame exists.
        refreshSkin();
    }

    @Override
    public void bindData(Object data) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // INVISIBLE keeps the view's layout space while it is hidden.
        view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        if (loadingFrame != null) {
            if (isVisible) {
                ImageView imageView = loadingFrame.animView;
                if (imageView != null) {
                    Drawable drawable = imageView.getDrawable();
                    // Only a GifDrawable is started and any other drawable is left as it is, while
                    // hiding always goes through stopAnimation.
                    if (drawable instanceof GifDrawable) {
                        ((GifDrawable) drawable).start();
                    }
                }
            } else {
                loadingFrame.stopAnimation();
            }
        }
    }

    @Override
    public void refreshSkin() {
        // themeMode 0 paints an opaque background, either the night colour or the reader's current
        // background style; any other mode leaves it transparent.
        if (themeMode == 0) {
            if (SkinState.isNightMode()) {
                // 夜间模式和白天模式背景色处理
                view.setBackgroundColor(SkinHelper.getColor(R.color.module_novel_read_mode_bg_color_night));
            } else {
                view.setBackgroundColor(SkinHelper.getColor(ReaderSettings.getInstance().
                        getBackgroundStyle().backgroundColor));
            }
        } else {
            view.setBackgroundColor(SkinHelper.getColor(R.color.transparent));
        }

        // The null check covers a refresh that runs before initViews has built the frame.
        if(loadingFrame!=null){
            loadingFrame.bindData();
        }
    }

    @Override
    public void onDestroy() {
    }
}
