/*
 * An overlay showing the ad label, title, description, element text and a download button, with a
 * move-up block that can be collapsed or expanded. Both constructors call initViews, which
 * inflates the layout, caches the children and gives the element text a shadow. setMoveUpVisible
 * collapses the block to height 0, or expands it to wrap its content, optionally animating. In the
 * animated case the height grows from 0 to the value getAdDownloadBtnHeight computes from the
 * current layout while the block fades in. setBottomInfoListener wires three click regions to the
 * same listener.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.view.AdElementTextView;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.CubicBezierInterpolator;

public class AdIncentiveInfoView extends RelativeLayout {
    public static final int DEFAULT_STYLE = 0;
    public TextView advertTitle;
    public TextView adDesc;
    public View moveUpLayout;
    public View downloadBtnLayout;
    public TextView adLabel;
    public AdIncentiveDownloadButton downloadButton;
    public AdElementTextView elementTextView;
    public View elementDefaultView;
    public View clickArea;

    public AdIncentiveInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * A null block makes this a no-op. Hiding sets height 0 at once, showing without animation
     * sets WRAP_CONTENT, and showing with animation runs a 300ms fade and grow.
     */
    public void setMoveUpVisible(boolean visible, boolean needAnim) {
        if (moveUpLayout == null) {
            return;
        }

        if (visible) {
            if (needAnim) {
                final AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(moveUpLayout, "alpha", 0.0f, 1.0f);
                // The target height is measured now, so the button must already be laid out; an
                // unlaid button gives 0 and the block has nothing to grow to until the end
                // listener below.
                final ValueAnimator layoutAnimator = ValueAnimator.ofInt(0, this.getAdDownloadBtnHeight());
                CubicBezierInterpolator interpolator = new CubicBezierInterpolator(0.33f, 0f, 0.67f, 1f);
                // The interpolator and duration set on the AnimatorSet apply to both child
                // animators, keeping fade and growth in step.
                animatorSet.setInterpolator(interpolator);
                animatorSet.setDuration(300L);
                // Each animated height value is handed to InfoViewHeightListener on every frame.
                layoutAnimator.addUpdateListener(new InfoViewHeightListener(this));
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (moveUpLayout != null) {
                            moveUpLayout.setAlpha(1.0F);
                            // -2 is WRAP_CONTENT. Once growth ends, the fixed height is replaced
                            // so the block follows later content changes, and alpha is forced to
                            // fully opaque.
                            moveUpLayout.getLayoutParams().height = -2;
                            moveUpLayout.requestLayout();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animatorSet.playTogether(objectAnimator, layoutAnimator);
                animatorSet.start();
            } else {
                moveUpLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                moveUpLayout.requestLayout();
            }
        } else {
            moveUpLayout.getLayoutParams().height = 0;
            moveUpLayout.requestLayout();
        }
    }

    /**
     * The flag is passed straight to the button's downloading state.
     */
    public void setThemeColorSlide(boolean themeColorSlide) {
        VivoLog.debug("AdIncentiveInfoView", "showStyleAInThemeColorSlide");
        downloadButton.setStateDownloading(themeColorSlide);
    }

    public void resetDownloadState() {
        downloadButton.cancelShimmerAnimator();
    }

    /**
     * Returns 0 when the button, its layout or the layout params are missing. Otherwise it adds
     * the button height, the layout's vertical margins and, when the element text is visible, its
     * measured height and margins. For example, a 40px button with 8+8 margins gives 56; a visible
     * 20px element text with margins 4 and 2 raises that to 82. The element text must sit in a
     * LinearLayout for its casts to hold.
     */
    public int getAdDownloadBtnHeight() {
        if (downloadButton == null || downloadBtnLayout == null) {
            return 0;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) downloadBtnLayout.getLayoutParams();
        if (params == null) {
            return 0;
        }
        int btnHeight = downloadButton.getHeight();
        int layoutVerticalMargin = params.topMargin + params.bottomMargin;
        int totalLabelBtnHeight = btnHeight + layoutVerticalMargin;
        if (elementTextView != null && elementTextView.getVisibility() == View.VISIBLE) {
            int labelHeight = elementTextView.getMeasuredHeight() + ((LinearLayout.LayoutParams) elementTextView.getLayoutParams()).topMargin;
            totalLabelBtnHeight += labelHeight;
            totalLabelBtnHeight += ((LinearLayout.LayoutParams) elementTextView.getLayoutParams()).bottomMargin;
        }
        return totalLabelBtnHeight;
    }

    public View getAdvertTitle() {
        return advertTitle;
    }

    public AdIncentiveDownloadButton getDownloadBtn() {
        return downloadButton;
    }

    /**
     * Title, description and click area each get a different wrapper around the same listener.
     */
    public void setBottomInfoListener(BottomInfoListener bottomInfoListener) {
        advertTitle.setOnClickListener(new InfoViewTapListener(bottomInfoListener));

        adDesc.setOnClickListener(new InfoViewButtonListener(bottomInfoListener));

        clickArea.setOnClickListener(new InfoViewClickListener(bottomInfoListener));
    }

    public AdIncentiveInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        inflate(getContext(), LayoutIds.adsdk_incentive_info_view, this);
        adLabel = (TextView) findViewById(AdsdkResourceIds.ad_label);
        advertTitle = (TextView) findViewById(AdsdkResourceIds.ad_title);
        adDesc = (TextView) findViewById(AdsdkResourceIds.ad_desc);
        clickArea = findViewById(AdsdkResourceIds.adsdk_incentive_click_area);
        downloadButton = (AdIncentiveDownloadButton) findViewById(AdsdkResourceIds.download_btn);
        elementTextView = (AdElementTextView) findViewById(AdsdkResourceIds.adsdk_ad_element_tv);
        elementDefaultView = findViewById(AdsdkResourceIds.adsdk_info_element_default_txt);
        moveUpLayout = findViewById(AdsdkResourceIds.move_up_layout);
        downloadBtnLayout = findViewById(AdsdkResourceIds.download_btn_layout);
        // A 4px shadow with no offset, coloured from resources, is drawn behind the element text;
        // the layout must provide that view.
        float shadowRadius = 4f;
        float xOffset = 0f;
        float yOffset = 0f;
        int alphaBlack = getResources().getColor(ColorResources.adsdk_incentive_text_shadow_color);
        elementTextView.setShadowLayer(shadowRadius, xOffset, yOffset, alphaBlack);
    }

    public interface BottomInfoListener {
    }

}
