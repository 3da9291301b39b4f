/*
 * Shows an immersive video ad item. It binds the title, duration and cover image from a template's
 * ad model, scales the overlay text and icons to the cover's size, and reacts to playback progress
 * reported by the shared play manager. When attached to a window the view registers as a playback
 * callback and adds its layout listener; when detached it removes both. Progress reports for this
 * view's own template show the ending card near the end and start the download button highlight
 * once per template. Clicks hand an event to the event bus and stop the highlight.
 */
package com.vivo.adsdk.view.impl;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.theme.AdThemeManger;
import com.vivo.adsdk.utils.AdVideoViewUtils;
import com.vivo.adsdk.utils.FormatUtils;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.video.AdNetworkVideoPlayManager;
import com.vivo.adsdk.video.player.model.VideoData;
import com.vivo.adsdk.view.AdImmersiveEndingCardController;
import com.vivo.adsdk.view.AspectRatioImageView;
import com.vivo.adsdk.view.download.btn.ADAppDownButtonNew;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.browser.sdk.ad.R$dimen;
import com.vivo.browser.sdk.ad.R$id;
import com.vivo.browser.sdk.ad.R$layout;

import org.greenrobot.eventbus.c;

public class AdImmersiveVideoView extends AdImmersiveView implements AdNetworkVideoPlayManager.VideoPlayStateChangeCallback {

    public static String TAG = "AdImmersiveVideoView";
    public AspectRatioImageView mImgCover;
    public TextView mTitle;
    public TextView mDuration;
    public ViewGroup mContainerView;
    public ViewGroup mVideoItemCover;
    public ImageView mVideoPlay;
    /**
     * Built once in initImmersiveView and kept in this field so the same instance can be removed
     * and added again across detach and attach.
     */
    public View.OnLayoutChangeListener mOnLayoutChangeListener;

    public AdImmersiveVideoView(@NonNull Context context) {
        super(context);
    }

    public AdImmersiveVideoView(@NonNull Context context, AdTemplateBase template) {
        super(context, template);
    }

    public AdImmersiveVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdImmersiveVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initVivoClickListener() {

    }

    @Override
    public int layoutId() {
        return R$layout.adsdk_immersive_video_layout;
    }

    @Override
    public void onImageModeChange(String name) {

    }
    
    @Override
    public void updateImageView() {
        super.updateImageView();
    }

    @Override
    public void updateTextView() {

    }

    @Override
    public void updateTheme() {
        super.updateTheme();
    }

    @Override
    public void updateImmersiveDate(AdTemplateBase base) {
        // Only VivoAdTemplate instances are bound; any other template leaves the view unchanged.
        // The duration text and cover load need video info, but the title and ending card are set
        // whenever the template type matches.
        if (base instanceof VivoAdTemplate) {
            VivoAdModel vivoAdModel = ((VivoAdTemplate) base).getAdModel();
            if (vivoAdModel != null) {
                VivoAdModel.AdVideoInfo videoInfo = vivoAdModel.video;
                if(null != videoInfo){
                    // The numeric duration is turned into a string first because
                    // FormatUtils.timeForVideo takes a string.
                    mDuration.setText(FormatUtils.timeForVideo(String.valueOf(videoInfo.duration)));
                    loadImage(mImgCover, base.getAdVideoImgUrl());
                }
            }
            mTitle.setText(base.getTitle());
            initEndingCard(vivoAdModel);
        }
    }

    @Override
    public void onThemeChange(AdThemeManger.ThemeStyle themeStyle) {

    }

    /**
     * Each call drops the previous controller. A new one, bound to mRootView and mTemplate, is
     * created only when needShowEndingCard accepts the model. With no controller, a card still
     * visible from an earlier binding is hidden.
     */
    private void initEndingCard(VivoAdModel adModel){
        if (mEndingCardController != null) {
            mEndingCardController = null;
        }
        if (AdImmersiveEndingCardController.needShowEndingCard(adModel)) {
            mEndingCardController = new AdImmersiveEndingCardController(mRootView, mTemplate);
        }else{
            if (null != mEndingCardController) {
                mEndingCardController = null;
            }
        }

        if (mEndingCardController == null && mEndingCard != null && mEndingCard.getVisibility() == View.VISIBLE) {
            mEndingCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoPlayStateChanged(VideoData data) {

    }

    @Override
    public ViewGroup getVideoPlayContainer() {
        return mContainerView;
    }

    @Override
    public int getPlayScene() {
        return 2;
    }

    @Override
    public void reset() {
        resetCover();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Relies on mTemplate being bound; its mPosition tells receivers which item entered play.
        AdImmersiveVideoEnterPlayObject obj = new AdImmersiveVideoEnterPlayObject(mTemplate.mPosition);
        // Hands the object to the greenrobot eventbus class c before the highlight is cancelled.
        c.b().b(obj);
        cancelHighlightAnimator();
    }

    @Override
    public void resetCover() {
        // Puts the cover overlay back over the video and hides the ending card, returning the item
        // to its look before play; reset() delegates here.
        super.resetCover();
        if (mVideoItemCover != null) {
            mVideoItemCover.setVisibility(View.VISIBLE);
        }

        if (mEndingCard != null) {
            mEndingCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayProgressChanged(VideoData playData, long currentPosition, long totalDuration) {
        // The manager reports to every registered view, so progress for any other template is
        // dropped by comparing references.
        if (null == playData || playData.getAdTemplate() != mTemplate) {
            return;
        }
        long residuePlayTime = totalDuration - currentPosition;
        // Example: total 10000 and current 7500 give 2500 left, inside the window, so the card
        // shows if a controller exists. A total of 2500 never qualifies and the card stays hidden.
        // A seek back out of the window also hides it again.
        if(residuePlayTime <= 3 * 1000 && totalDuration > 3 * 1000){
            // 需要显示结尾卡片
            if (mEndingCardController != null) {
                if (residuePlayTime <= 3 * 1000) {
                    if (mEndingCard != null && mEndingCard.getVisibility() != View.VISIBLE) {
                        mEndingCard.setVisibility(View.VISIBLE);
                    }
                }
            }
        }else{
            if (mEndingCard != null) {
                mEndingCard.setVisibility(View.GONE);
            }
        }

        // state 3: playing; highlight status 0: not started, 1: started
        if (playData.getVideoPlayState() == 3 && mDownloadButton != null) {
            // Status 1 is set only when startHighlightAnimator reports that it started. A failed
            // attempt therefore retries on the next progress tick, and a success is not repeated
            // for this template.
            if (mTemplate.mHighlightAnimatorStatus == 0 && ADAppDownButtonNew.sPlaySeconds > 0) {
                if (currentPosition > ADAppDownButtonNew.sPlaySeconds) {
                    final boolean isStarted = mDownloadButton.startHighlightAnimator();
                    if(isStarted){
                        mTemplate.mHighlightAnimatorStatus = 1;
                    }
                }
            }
        }
    }

    @Override
    public void onRemove() {
        super.onRemove();
        LogUtils.e(TAG, "onRemove");
    }
    
    @Override
    public void initImmersiveView() {
        mEndingCard = (ViewGroup) findViewById(R$id.after_ad_ending_card);
        mContainerView = (ViewGroup) findViewById(R$id.video_view_container);
        mTitle = (TextView) findViewById(R$id.adsdk_video_title);
        mImgCover = (AspectRatioImageView) findViewById(R$id.adsdk_video_img_cover);
        mDuration = (TextView) findViewById(R$id.adsdk_video_duration_1);
        mVideoItemCover = (ViewGroup) findViewById(R$id.adsdk_video_item_cover);
        mVideoPlay = (ImageView) findViewById(R$id.adsdk_video_play);

        //覆层添加文本元素自适应
        if (mOnLayoutChangeListener == null) {
            // Recomputes the overlay scale on each layout change of the cover, but only applies it
            // when the scale differs from the last one applied.
            mOnLayoutChangeListener = new OnLayoutChangeListener() {
                //缓存前前次变化的缩放比例,防止执行多次相同的逻辑
                private float mOldScale = 0;
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if(v == null) return;
                    float scale = AdVideoViewUtils.computeElementScale(v, left, top, right, bottom);
                    //判断是否存在变化
                    if(scale != mOldScale){
                        mOldScale = scale;
                        int defaultTextSize = v.getResources().getDimensionPixelSize(R$dimen.news_item_titleText_size);
                        if(null != mTitle){
                            // Example: a 40px title dimension at scale 1.2 gives 48px text; the
                            // size is set in raw pixels so the scaled value is used as is.
                            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize * scale);
                        }

                        AdVideoViewUtils.setViewScale(mVideoPlay, scale);
                        AdVideoViewUtils.setViewScale(mDuration, scale);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        }

                    }
                }
            };
            // The mOnLayoutChangeListener null check above means the listener is only created and
            // added on the first init.
            mVideoItemCover.addOnLayoutChangeListener(mOnLayoutChangeListener);
        }
        mVideoPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.e(TAG, "onAttachedToWindow");
        if(null != mOnLayoutChangeListener && null != mVideoItemCover){
            mVideoItemCover.addOnLayoutChangeListener(mOnLayoutChangeListener);
        }
        // From here on, this view gets progress reports until onDetachedFromWindow unregisters it.
        AdNetworkVideoPlayManager.getInstance().registerVideoPlayStateChangeCallback(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(null != mOnLayoutChangeListener && null != mVideoItemCover){
            mVideoItemCover.removeOnLayoutChangeListener(mOnLayoutChangeListener);
        }
        // Unregistering stops a detached view from acting on progress reports.
        AdNetworkVideoPlayManager.getInstance().unregisterVideoPlayStateChangeCallback(this);
    }

    @Override
    public void handlerNetAvailable() {
        // Once the network is back, a String tag on the cover is treated as the image URL and
        // loaded again; any other tag or no tag does nothing.
        if(null != mImgCover
                && null != mImgCover.getTag()
                && mImgCover.getTag() instanceof String){
            loadImage(mImgCover, (String) mImgCover.getTag());
        }
    }

    @Override
    public String getFrom() {
        return "3";
    }

    @Override
    public void changeSelectStatusSlowly(boolean b) {
        super.changeSelectStatusSlowly(b);
    }
}
