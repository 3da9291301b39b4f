/*
 * Turns the vertical picture ad into a vertical video ad. It shows the play icon, the auto-play
 * hint and a video container with corners rounded to ad_vertical_corner. It sets the play drawable
 * on each skin refresh and binds the video title and preview image.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

public class VideoPresenter extends VerticalPicAdPresenter {
    public View videoContainer;
    public ImageView playIcon;
    public TextView hintView;

    public VideoPresenter(final View view, int readerType, String pageSource, boolean isFoldNative) {
        super(view, readerType, pageSource, isFoldNative);
    }

    @Override
    public void initViews(final View view) {
        super.initViews(view);
        playIcon = (ImageView) findView(R.id.video_play);
        hintView = (TextView) findView(R.id.vertical_video_auto_play_hint);
        videoContainer = findView(R.id.video_view_container);
        playIcon.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);
        videoContainer.setVisibility(View.VISIBLE);
        NovelReaderUtils.setRoundedOutline(videoContainer,
                SkinHelper.getDimensionPixelOffset(R.dimen.ad_vertical_corner));
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        playIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.video_play));
    }

    @Override
    public void bindMaterials() {
        titleView.setText(adObject.adVideo.title);
        String picUrl = adObject.adVideo.previewImgUrl;
        // Unlike NativeAdPresenter, there is no fallback to the material files, so an empty
        // preview URL leaves the image unloaded.
        if (!TextUtils.isEmpty(picUrl)) {
            loadImage(picUrl, advImage);
        }
    }
}
