/*
 * Shows a loading hint and a GIF picked by the reader's background style index, on the same layout
 * GifLoadingPage uses. The base constructor inflates the layout, initViews finds the image and
 * text views, and bindData then colours the hint and starts the GIF load.
 */
package com.vivo.vreader.novel.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;

public class DirectoryLoadingPage extends BasePage {

    public ImageView animView;
    public TextView hintView;

    public DirectoryLoadingPage(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.novel_store_directory_loading;
    }

    @Override
    public void bindData() {
        // Guards a page whose inflation produced no root; with a root, initViews has already set
        // both views.
        if (rootView == null) {
            return;
        }

        // The hint colour is read from the current skin each time bindData runs.
        hintView.setTextColor(SkinHelper.getColor(R.color.local_novel_directory_view_loading_text));
        hintView.setText(R.string.reader_loading);

        // Text is set before this check, so a destroyed activity still gets the hint; only the GIF
        // load is skipped.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) { //防止界面已经销毁后的界面处理
            return;
        }

        // Indexes 0 to 3 each pick their own GIF; any other value, including a negative one, takes
        // the last branch. The index is fetched again per branch, so index 3 reads it four times.
        if (ReaderSettings.getInstance().getBackgroundStyleIndex() == 0) {
            // Each branch builds a fresh request with the same context and image view; only the
            // resource id differs.
            ImageLoadRequest<?> request = new ImageLoadRequest<>();
            request.context = context;
            request.placeholderResId = R.drawable.open_reader_loading;
            request.imageView = animView;
            ImageLoadHelper.loadGifByResId(request);
        } else if(ReaderSettings.getInstance().getBackgroundStyleIndex() == 1) {
            ImageLoadRequest<?> request = new ImageLoadRequest<>();
            request.context = context;
            request.placeholderResId = R.drawable.novel_open_reader_loading_yellow;
            request.imageView = animView;
            ImageLoadHelper.loadGifByResId(request);
        } else if(ReaderSettings.getInstance().getBackgroundStyleIndex() == 2) {
            ImageLoadRequest<?> request = new ImageLoadRequest<>();
            request.context = context;
            request.placeholderResId = R.drawable.novel_open_reader_loading_green;
            request.imageView = animView;
            ImageLoadHelper.loadGifByResId(request);
        } else if(ReaderSettings.getInstance().getBackgroundStyleIndex() == 3) {
            ImageLoadRequest<?> request = new ImageLoadRequest<>();
            request.context = context;
            request.placeholderResId = R.drawable.novel_open_reader_loading_red;
            request.imageView = animView;
            ImageLoadHelper.loadGifByResId(request);
        } else {
            ImageLoadRequest<?> request = new ImageLoadRequest<>();
            request.context = context;
            request.placeholderResId = R.drawable.novel_open_reader_loading_black;
            request.imageView = animView;
            ImageLoadHelper.loadGifByResId(request);
        }
    }

    @Override
    public void initViews() {
        //绑定正在加载动画
        animView = findView(R.id.directory_loading_page_anim);
        // Both views are found here, before bindData runs, so bindData can use them.
        hintView = findView(R.id.directory_loading_page_hint);
    }
}
