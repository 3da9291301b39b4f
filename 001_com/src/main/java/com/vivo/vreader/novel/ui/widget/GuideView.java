/*
 * A guide panel inflated from common_guide_layout, with a subtitle, a night-mode mask, a Lottie
 * animation and an image. The constructor colours the subtitle and the mask from the current skin
 * and shows the mask only in night mode. It also sets the animation to loop forever. The animation
 * plays while the view is attached and is cancelled on detach, and detaching also drops the state
 * listener. GuideViewHolder creates one from code with no attributes.
 */
package com.vivo.vreader.novel.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;

public class GuideView extends LinearLayout {

    public ImageView imageView;
    public LottieAnimationView lottieView;
    /**
     * Starts as an empty anonymous implementation and becomes null after the view is detached. A
     * later attach does not restore it.
     */
    public WidgetMarker stateListener = new WidgetMarker() {};
    public TextView subtitleView;
    public View nightView;
    public View rootView;

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This inflate overload attaches the layout to this view, so the lookups below find its
        // children.
        rootView = LayoutInflater.from(context).inflate(R.layout.common_guide_layout, this);
        subtitleView = findViewById(R.id.guide_subtitle);
        nightView = findViewById(R.id.night_view);
        lottieView = findViewById(R.id.guide_lottie);
        imageView = findViewById(R.id.drawee_view);
        BackgroundBlurLayout blurLayout = findViewById(R.id.blur_layout);
        // 读取失败时重试一次
        int subtitleColor;
        // A failed read is tried once more. If the second read also throws, the constructor
        // throws.
        try {
            subtitleColor = SkinHelper.getColor(R.color.common_guide_subtitle_color);
        } catch (Exception e) {
            subtitleColor = SkinHelper.getColor(R.color.common_guide_subtitle_color);
        }
        subtitleView.setTextColor(subtitleColor);
        nightView.setVisibility(SkinState.isNightMode() ? VISIBLE : GONE);
        Drawable nightMask;
        try {
            nightMask = SkinHelper.getDrawable(R.drawable.dialog_night_masking);
        } catch (Exception e) {
            nightMask = SkinHelper.getDrawable(R.drawable.dialog_night_masking);
        }
        nightView.setBackground(nightMask);
        // The repeat count is set before playback, so each later playAnimation loops until
        // cancelled.
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
        lottieView.resumeAnimation();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public WidgetMarker getStateListener() {
        return stateListener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        lottieView.playAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the animation running for a view that is off screen.
        // onAttachedToWindow starts it again.
        lottieView.cancelAnimation();
        if (stateListener != null) {
            stateListener = null;
        }
    }

    public static class GuideViewHolder {

        public GuideView guideView;

        public GuideViewHolder(Context context) {
            guideView = new GuideView(context, null);
        }
    }
}
