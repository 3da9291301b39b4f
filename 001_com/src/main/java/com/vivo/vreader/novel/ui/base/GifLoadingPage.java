/*
 * Loading page that shows a loading hint and a fixed loading GIF in an image view, and can stop
 * that GIF on demand.
 */
package com.vivo.vreader.novel.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.vivo.vreader.R;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.skin.skin.SkinHelper;

/**
 * Gif加载页面
 */
public class GifLoadingPage extends BasePage {

    public ImageView  animView;
    public TextView hintView;

    public GifLoadingPage(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_store_directory_loading;
    }

    @Override
    public void bindData() {
        if(rootView == null){
            return;
        }

        // Hint colour and text are set before the destroyed check, so they apply even when the GIF
        // load is skipped.
        hintView.setTextColor(SkinHelper.getColor(R.color.local_novel_directory_view_loading_text));
        hintView.setText(R.string.reader_loading);

        if (context instanceof Activity && ((Activity) context).isDestroyed()) { //防止界面已经销毁后的界面处理
            return;
        }

        // Unlike DirectoryLoadingPage, the GIF resource here does not depend on the reader
        // background style.
        ImageLoadRequest<?> request = new ImageLoadRequest<>();
        request.context = context;
        request.placeholderResId = R.drawable.novel_directory_loading;
        request.imageView = animView;

        ImageLoadHelper.loadGifByResId(request);
    }

    @Override
    public void initViews() {
        //绑定正在加载动画
        animView = findView(R.id.directory_loading_page_anim);
        hintView = findView(R.id.directory_loading_page_hint);
    }

    /**
     * 停止动画
     */
    public void stopAnimation(){
        // Null when the layout has no view with that id.
        if (animView == null) {
            return;
        }
        Drawable drawable = animView.getDrawable();
        // Only a Glide GifDrawable is stopped; a still image, an empty view or any other drawable
        // is left as is.
        if (drawable instanceof GifDrawable) {
            ((GifDrawable)drawable).stop();
        }
    }
}
