/*
 * Shows a download button strip that grows in after a delay and can then fade from a default
 * background to a configured colour. The constructor works out the delay as the style's appear
 * progress times either the video length or the image skip time. It builds a height animator whose
 * end starts a second, colour animator. Callers drive it with startAnimation and cancelAnimation,
 * and cancelling collapses the strip and restores its default background so it can be played
 * again. While attached, it listens to the shared ButtonTextObservable and relabels the button
 * when the advertised app's package is reported.
 */
package com.vivo.adsdk.ads.unified.nativead.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.ButtonTextObservable;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.Observable;
import java.util.Observer;

public class BigButtonView extends FrameLayout implements Observer {
    /**
     * The strip whose height is animated; the label sits inside it.
     */
    private final LinearLayout bigDownloadLayout;
    private final TextView bigDownloadTv;
    /**
     * Both stay null when the model lacks style info, button attribute info or a material, which
     * turns the animation methods into no-ops. animatorColor is built again on each uncancelled
     * end of animator.
     */
    private ValueAnimator animator;
    private ValueAnimator animatorColor;
    /**
     * Delay in milliseconds before the strip grows. It stays 0 when there is no button attribute
     * info.
     */
    private long delayDuration;
    private ADModel adModel;

    /**
     * Fallback used when the configured colour string cannot be parsed.
     */
    private static final String COLOR_DEFAULT = "#cc456fff";
    private static final long ANIMATOR_DURATION = 240L;
    private static final long ANIMATOR_CHANGE_COLOR_DURATION = 280L;

    public BigButtonView(Context context, ADModel adModel) {
        super(context);
        this.adModel = adModel;
        View view = LayoutInflater.from(context).inflate(R.layout.view_big_button_layout, this);
        bigDownloadLayout = (LinearLayout) view.findViewById(R.id.ll_big_download);
        bigDownloadTv = (TextView) view.findViewById(R.id.tv_big_download);
        bigDownloadTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        ADStyleInfo adStyleInfo = adModel.getStyleInfo();
        // Requires at least one material; only index 0 is read.
        ADMaterial material = (ADMaterial) adModel.getMaterials().get(0);
        if (adStyleInfo != null && material != null) {
            boolean isVideo = DataProcessUtil.isVideo(adModel);
            ADStyleInfo.ButtonAttributeInfo buttonAttributeInfo = adStyleInfo.getButtonAttributeInfo();
            if (buttonAttributeInfo != null) {
                // Video ads measure the delay against the clip duration, and image ads against the
                // skip time.
                float totalDuration = 0;
                if (isVideo) {
                    totalDuration = material.getDuration();
                } else {
                    totalDuration = adStyleInfo.getAdSkipTime();
                }
                // Truncates to whole seconds. A progress of 0.5 with a 15-second video gives 7.5,
                // stored as 7, so the strip starts growing after 7000 ms.
                int displaySeconds = (int) (buttonAttributeInfo.getDelayedAppearProgress() * totalDuration);
                bigDownloadTv.setText(buttonAttributeInfo.getCopyWriting());
                // Grows the strip from 0 to 36dp over 240 ms on an ease-in-out curve. Each frame
                // converts the dp value to pixels and applies the layout params again.
                animator = ValueAnimator.ofFloat(0f, 36f);
                animator.setInterpolator(new PathInterpolator(0.5F, 0, 0.5F, 1F));
                animator.setDuration(ANIMATOR_DURATION);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float ratio1 = (float) animation.getAnimatedValue();
                        ViewGroup.LayoutParams params = bigDownloadLayout.getLayoutParams();
                        params.height = DensityUtils.dp2px(getContext(), ratio1);
                        bigDownloadLayout.setLayoutParams(params);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    // cancel() fires onAnimationCancel before onAnimationEnd, so this flag tells
                    // the end handler to skip the colour phase. It is cleared there so the next
                    // full run goes ahead.
                    private boolean isCancel;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        isCancel = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (isCancel) {
                            isCancel = false;
                        } else {
                            // The colour change runs only after an uncancelled grow, and only when
                            // the style asks for it.
                            if (buttonAttributeInfo.isHasChangeColour()) {
                                final GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                int mColor;
                                // A null or malformed colour string makes parseColor throw, and
                                // the fallback COLOR_DEFAULT is used instead.
                                try {
                                    mColor = Color.parseColor(buttonAttributeInfo.getColour());
                                } catch (Exception exception) {
                                    mColor = Color.parseColor(COLOR_DEFAULT);
                                }
                                // The first four values are the x and y radii of the top-left and
                                // top-right corners. Only the top corners are rounded, by 6dp.
                                float[] ridii = new float[]{
                                        DensityUtils.dp2px(getContext(), 6f),
                                        DensityUtils.dp2px(getContext(), 6f),
                                        DensityUtils.dp2px(getContext(), 6f),
                                        DensityUtils.dp2px(getContext(), 6f),
                                        0,
                                        0,
                                        0,
                                        0
                                };
                                gradientDrawable.setCornerRadii(ridii);
                                // The background starts at the resource colour, so the fade below
                                // begins from what is already shown.
                                gradientDrawable.setColor(getResources().getColor(R.color.vivo_ad_big_button_background_color));
                                bigDownloadLayout.setBackgroundDrawable(gradientDrawable);
                                // ArgbEvaluator blends each colour channel on its own rather than
                                // the packed int as a whole. The fade starts 1 s after the strip
                                // finishes growing and lasts 280 ms.
                                animatorColor = ValueAnimator.ofInt(getResources().getColor(R.color.vivo_ad_big_button_background_color), mColor);
                                animatorColor.setInterpolator(new PathInterpolator(0.5F, 0, 0.5F, 1F));
                                animatorColor.setEvaluator(new ArgbEvaluator());
                                animatorColor.setDuration(ANIMATOR_CHANGE_COLOR_DURATION);
                                animatorColor.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        super.onAnimationStart(animation);
                                    }
                                });
                                animatorColor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        int mColor = (int) animation.getAnimatedValue();
                                        gradientDrawable.setColor(mColor);
                                    }
                                });
                                animatorColor.setStartDelay(1000L);
                                animatorColor.start();
                            }
                        }
                    }
                });
                delayDuration = displaySeconds * 1000;
            }
        }
    }

    public View getDownloadView() {
        return bigDownloadLayout;
    }

    public TextView getButton() {
        return bigDownloadTv;
    }

    /**
     * The delay is applied again on every start. A running or delayed animator reports isStarted
     * and is left alone, so repeated calls do not restart it.
     */
    public void startAnimation() {
        if (animator != null && !animator.isStarted()) {
            animator.setStartDelay(delayDuration);
            animator.start();
        }
    }

    /**
     * Cancelling the grow also stops the colour phase through the isCancel flag. The strip is then
     * collapsed to height 0 and given the default drawable, undoing any colour change, so
     * startAnimation replays from the beginning.
     */
    public void cancelAnimation() {
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
        if (animatorColor != null && animatorColor.isStarted()) {
            animatorColor.cancel();
        }
        if (bigDownloadLayout != null) {
            ViewGroup.LayoutParams params = bigDownloadLayout.getLayoutParams();
            params.height = 0;
            bigDownloadLayout.setLayoutParams(params);
            bigDownloadLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.vivo_ad_big_button_background_drawable));
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only ButtonTextObservable notifications count, with the argument read as a package name.
        // A match with this ad's app package sets the label to the fixed 打开 text. Other packages
        // or missing app info leave the label unchanged.
        if (o instanceof ButtonTextObservable) {
            String packageName = (String) arg;
            if (bigDownloadTv != null && adModel != null && adModel.getAppInfo() != null
                    && TextUtils.equals(adModel.getAppInfo().getAppPackage(), packageName)) {
                bigDownloadTv.setText("打开");
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment, so the shared singleton holds this view only
        // while it is attached.
        ButtonTextObservable.getInstance().addObserver(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButtonTextObservable.getInstance().deleteObserver(this);
    }
}
