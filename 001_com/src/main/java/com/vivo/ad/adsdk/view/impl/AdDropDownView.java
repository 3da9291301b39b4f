/*
 * A feed ad layout that inflates adsdk_dropdown_view, binds its title, time, label, cover image
 * and video container in initView, and hands that container to the parent through
 * getVideoPlayContainer for playback. A String left in the cover image's tag is the signal for
 * onNetReconnect to load that image again. onClick keeps the time of the last accepted click so
 * that fast repeats on ad layout views are dropped. Attach and detach run the parent's logic and
 * add a log line.
 */
package com.vivo.ad.adsdk.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.uinet.AdUiStyle;
import com.vivo.ad.adsdk.uinet.VideoUiStyle;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.ScaleUtils;
import com.vivo.ad.adsdk.video.player.model.SequenceIds;
import com.vivo.ad.adsdk.view.AdBaseLayout;
import com.vivo.ad.adsdk.view.AdReportBaseLayout;
import com.vivo.ad.adsdk.view.AspectRatioImageView;
import com.vivo.ad.adsdk.view.StretchableRoundRelativeLayout;

import java.util.Objects;

public class AdDropDownView extends AdReportBaseLayout implements View.OnClickListener {

    public TextView titleView;
    public TextView timeView;
    public TextView labelView;
    public AspectRatioImageView coverImage;
    public ViewGroup videoContainer;
    /**
     * Wall-clock time in milliseconds of the last click that onClick accepted. It starts at 0, so
     * the first click always passes the 500 ms check.
     */
    public long lastClickTime;
    public String logTag = AdDropDownView.class.getSimpleName();

    public AdDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdDropDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // findViewById returns null for an id that is not in the inflated layout. videoContainer
        // is used straight away below, so adsdk_dropdown_view must contain that id, or initView
        // fails with a NullPointerException.
        titleView = findViewById(AdsdkResourceIds.adsdk_video_title);
        timeView = findViewById(AdsdkResourceIds.adsdk_info_time);
        findViewById(AdsdkResourceIds.adsdk_dislike_click_area);
        ImageView ivDislike = findViewById(AdsdkResourceIds.adsdk_info_dislike);

        labelView = findViewById(AdsdkResourceIds.adsdk_info_label);
        coverImage = findViewById(AdsdkResourceIds.adsdk_video_img_cover);
        StretchableRoundRelativeLayout roundVideoItemView = findViewById(AdsdkResourceIds.adsdk_video_ad_rl);
        videoContainer = findViewById(AdsdkResourceIds.adsdk_video_view_container);
        videoContainer.setBackground(getResources().getDrawable(DrawableResources.adsdk_shape_ad_video_bg));

        coverImage.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            float scale = 0;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                float currentScale = ScaleUtils.computeScale(v, left, right);
                if (currentScale != scale) {
                    scale = currentScale;
                }
            }
        });
    }

    @Override
    public void onAttachedHook() {
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.adsdk_dropdown_view;
    }

    @Override
    public void onNetReconnect() {
        // The reload runs only when the tag holds a String. That String is used as the image URL
        // and passed with a count of 3; any other tag, including null, is left alone.
        if (coverImage != null && coverImage.getTag() instanceof String) {
            loadImageWithRetry(coverImage, (String) coverImage.getTag(), 3);
        }
    }

    @Override
    public int getImageCornerType() {
        return 15;
    }

    /**
     * Returns the container found in initView, so it is null until initView has run.
     */
    @Override
    public ViewGroup getVideoPlayContainer() {
        return videoContainer;
    }

    @Override
    public int getVideoType() {
        return 2;
    }

    @Override
    public SequenceIds getVideoTransformInfo() {
        // The returned object is always built the same way, with position 0. requireNonNull throws
        // a NullPointerException when initNetClient returns no style.
        SequenceIds vtis = new SequenceIds();
        vtis.position = 0;
        AdUiStyle uiStyle = QCrashUtils.initNetClient();
        Objects.requireNonNull(uiStyle);
        boolean isVideoStyle = uiStyle instanceof VideoUiStyle;
        return vtis;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdLog.a(logTag, "onAttachedToWindow =" );
    }

    @Override
    public void onClick(View v) {
        // The time is read before the null check, but it is stored only once a click is accepted.
        long currentTime = System.currentTimeMillis();
        if (v == null) {
            AdLog.b(logTag, "onClick view == null");
            return;
        }

        // The 500 ms window applies only when the clicked view is an AdBaseLayout. Math.abs also
        // rejects a click whose clock reading is up to 500 ms earlier than the stored one. For
        // example, with lastClickTime 1000 and a click at 1300, the gap of 300 is under 500, so
        // the click is dropped and lastClickTime stays 1000.
        if (v instanceof AdBaseLayout && Math.abs(currentTime - lastClickTime) < 500) {
            AdLog.b(logTag, "click too fast");
            return;
        }
        // A click on a view that is not an AdBaseLayout also updates this time, so it can block an
        // AdBaseLayout click that follows within 500 ms.
        lastClickTime = currentTime;
        AdLog.a(logTag, "setOnClickListener");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdLog.a(logTag, "onDetachedFromWindow =" );
    }
}
