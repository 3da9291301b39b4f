/*
 * A video-channel variant of the video ad that inflates adsdk_video_ad_videochannel and adds a
 * cover view and a duration label. The parent's initExtraViews runs first; this class then uses
 * titleView3, playIcon and downloadLayout, which it does not assign itself. A layout listener on
 * the cover view resizes the title text and scales the play icon and the duration label when the
 * cover's scale changes. On attach, after the parent's hook, it applies the video title colour and
 * the video bottom background.
 */
package com.vivo.ad.adsdk.view.impl;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.DimenResourceIds;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.theme.AdThemeColors;
import com.vivo.ad.adsdk.utils.ScaleUtils;

/**
 * @description 视频频道视频
 */
public class AdVideoChannelVideoView extends AdVideoView {

    public View coverView;
    public TextView durationView;

    public AdVideoChannelVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdVideoChannelVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.adsdk_video_ad_videochannel;
    }

    @Override
    public void onAttachedHook() {
        super.onAttachedHook();

        AdThemeColors.applyVideoTitleColor(titleView3);
        // The colour is looked up from AdThemeColors at each attach, so the bottom bar follows the
        // current theme whenever the view attaches again.
        if (null != downloadLayout) {
            downloadLayout.setBackgroundColor(getResources()
                    .getColor(AdThemeColors.getVideoBottomBg()));
        }
    }

    @Override
    public int getImageCornerType() {
        // Returns corner type 0, where most of the other layouts in this package return 15.
        return 0;
    }

    @Override
    public void initExtraViews() {
        // The parent has to bind its views first, because the listener and the padding below use
        // titleView3, playIcon and downloadLayout.
        super.initExtraViews();
        coverView = findViewById(AdsdkResourceIds.adsdk_video_item_cover);
        durationView = findViewById(AdsdkResourceIds.adsdk_video_duration_1);

        coverView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            // The last scale this listener applied. It starts at 0, so the first layout that gives
            // a non-zero scale always updates the views.
            float scale = 0;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                float currentScale = ScaleUtils.computeScale(v, left, right);
                // The work below runs only when ScaleUtils returns a different scale. A layout
                // pass that leaves the scale unchanged makes no changes.
                if (currentScale != scale) {
                    scale = currentScale;
                    Resources resources = v.getResources();
                    int titleTextSize = resources
                            .getDimensionPixelSize(DimenResourceIds.news_item_titleText_size);

                    // The size is set in raw pixels, so the dimension value times the scale is
                    // applied as is. For example, 48 px at a scale of 0.75 gives 36 px. Because
                    // the base size is read fresh each time, scaling does not compound.
                    titleView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * scale);
                    // The play icon and the duration label are scaled around their own pivots,
                    // each only if it was found.
                    if (playIcon != null) {
                        playIcon.setScaleX(scale);
                        playIcon.setScaleY(scale);
                    }
                    if (durationView != null) {
                        durationView.setScaleX(scale);
                        durationView.setScaleY(scale);
                    }
                }
            }
        });

        Resources resources = getResources();
        // Android's setPadding takes left, top, right and bottom in that order, so this gives the
        // download layout padding14 on the left, padding16 on the right and padding9 on top and
        // bottom.
        downloadLayout.setPadding(resources.getDimensionPixelOffset(DimenResourceIds.padding14),
                resources.getDimensionPixelOffset(DimenResourceIds.padding9),
                resources.getDimensionPixelOffset(DimenResourceIds.padding16),
                resources.getDimensionPixelOffset(DimenResourceIds.padding9));
    }

    @Override
    public void onFillAdExtra() {
        throw null;
    }

}
