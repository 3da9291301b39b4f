/*
 * Shows a bottom bar whose download text sits over a WipesView that can grow in, change colour and
 * run a sweep, chosen by two flags on the button attributes. setAdData fills in the texts and
 * picks one of four button styles. With both flags it builds an AnimatorSet that is prepared but
 * not started; with sweep alone it starts the WipesView at once; with colour change alone it shows
 * the coloured background; with neither it hides the WipesView. The host must call startAnimation
 * to run the prepared set after its delay and cancelAnimation to stop it. Both calls do nothing
 * until a set has been built.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.RoundDrawable;
import com.vivo.adsdk.ads.unified.nativead.view.WipesView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;
import com.vivo.adsdk.common.util.DensityUtils;

/**
 * 下载按钮带动画效果的底部组件
 */
public class SmallButtonBottomView extends BaseBottomView {

    /**
     * Blue is the text colour when the grow-in starts and the colour cancelAnimation restores.
     * White is the text colour over a filled background.
     */
    private static final String COLOR_BLUE = "#456FFF";
    private static final String COLOR_WHITE = "#ffffff";
    /**
     * Length in milliseconds of the grow-in and colour change. The start delay is separate.
     */
    private static final long ANIMATOR_DURATION = 240;
    private TextView smallTextTv;
    private WipesView wipesView;
    private TextView downloadTv;
    private TextView smallAdTagTv;
    private AnimatorSet animatorSet;
    /**
     * Start delay in milliseconds, stored by initAnimator and applied by startAnimation.
     */
    private long delayDuration;
    private ImageView imageView;

    public SmallButtonBottomView(Context context) {
        super(context);
    }

    public SmallButtonBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallButtonBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public TextView getButton() {
        return downloadTv;
    }

    @Override
    public View getFeedBackShowView() {
        return imageView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_small_button_bottom_layout;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        smallTextTv = parentView.findViewById(R.id.tv_small_ad_text);
        wipesView = parentView.findViewById(R.id.wv_small_download);
        downloadTv = parentView.findViewById(R.id.tv_small_download);
        smallAdTagTv = parentView.findViewById(R.id.tv_small_ad_tag);
        // The click listener is registered on the WipesView rather than on downloadTv, the view
        // that getButton returns.
        parentView.findViewById(R.id.wv_small_download).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonClick();
            }
        });
        imageView = parentView.findViewById(R.id.iv_small_close);
        parentView.findViewById(R.id.view_transparent).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClick(adModel, imageView);
            }
        });
    }

    @Override
    public void setAdData(ADModel adModel) {
        this.adModel = adModel;
        if (adModel != null) {
            smallAdTagTv.setText(DataProcessUtil.getAdTagText(adModel));
            if (adModel.getAppInfo() != null) {
                smallTextTv.setText(adModel.getAppInfo().getName());
            }
            if (adModel.getStyleInfo() != null && adModel.getStyleInfo().getButtonAttributeInfo() != null) {
                ADStyleInfo.ButtonAttributeInfo buttonAttributeInfo = adModel.getStyleInfo().getButtonAttributeInfo();
                ADStyleInfo styleInfo = adModel.getStyleInfo();
                // Requires at least one material. An empty list throws here, before any button
                // styling happens.
                ADMaterial adMaterial = adModel.getMaterials().get(0);
                boolean isVideo = DataProcessUtil.isVideo(adModel);
                String colour = buttonAttributeInfo.getColour();
                downloadTv.setText(buttonAttributeInfo.getCopyWriting());
                boolean hasSweep = buttonAttributeInfo.isHasSweep();
                boolean hasChangeColour = buttonAttributeInfo.isHasChangeColour();
                // Video ads take the material's duration, other ads the style's skip time, and
                // that value is scaled by the delayed appear progress.
                float duration = isVideo ? adMaterial.getDuration() : styleInfo.getAdSkipTime();
                // The cast truncates. For example, a duration of 15 with progress 0.5 gives 7 (7.5
                // cut down), which becomes a 7000 ms start delay.
                int time = (int) (duration * buttonAttributeInfo.getDelayedAppearProgress());
                // In this branch nothing changes on screen yet. The WipesView keeps its layout
                // state until startAnimation runs the set.
                if (hasSweep && hasChangeColour) {
                    //如果两个都为true则走动画逻辑
                    initAnimator(colour, time * 1000);
                } else if (hasSweep) {
                    //如果有扫光则默认用背景颜色循环播放扫光
                    try {
                        // The parsed colour becomes a rounded background, and an unreadable colour
                        // falls back to the resource colour. The text is then forced to white over
                        // it.
                        wipesView.setBackgroundDrawable(new RoundDrawable(Color.parseColor(colour), DensityUtils.dp2px(getContext(), 16), DensityUtils.dp2px(getContext(), 16)));
                    } catch (Exception e) {
                        wipesView.setBackgroundDrawable(new RoundDrawable(getResources().getColor(R.color.vivo_ad_download_text_color), DensityUtils.dp2px(getContext(), 16), DensityUtils.dp2px(getContext(), 16)));
                    }
                    wipesView.setVisibility(View.VISIBLE);
                    downloadTv.setTextColor(Color.parseColor(COLOR_WHITE));
                    // The sweep starts immediately with no delay. cancelAnimation stops it only if
                    // an AnimatorSet has been built, which this branch does not do.
                    wipesView.start();
                } else if (hasChangeColour) {
                    //如果是替换颜色，那么不管是否是视频素材，都会在投放时展示
                    wipesView.setVisibility(View.VISIBLE);
                    try {
                        wipesView.setBackgroundDrawable(new RoundDrawable(Color.parseColor(colour), DensityUtils.dp2px(getContext(), 16), DensityUtils.dp2px(getContext(), 16)));
                    } catch (Exception e) {
                        wipesView.setBackgroundDrawable(new RoundDrawable(getResources().getColor(R.color.vivo_ad_download_text_color), DensityUtils.dp2px(getContext(), 16), DensityUtils.dp2px(getContext(), 16)));
                    }
                    downloadTv.setTextColor(Color.parseColor(COLOR_WHITE));
                } else {
                    //如果两个都不为true，则不播放动画
                    wipesView.setVisibility(View.GONE);
                    // The configured copy writing set above is replaced by a fixed label with the
                    // plain download colour.
                    downloadTv.setText("下载");
                    downloadTv.setTextColor(getResources().getColor(R.color.vivo_ad_download_text_color));
                }
            }
        }
    }

    @Override
    public void setButton(ADModel adModel) {
        // Only refreshes the label. Colours and animations chosen by setAdData are left as they
        // are, and the null check on downloadTv covers calls made before initView.
        if (adModel != null && downloadTv != null && adModel.getStyleInfo() != null && adModel.getStyleInfo().getButtonAttributeInfo() != null) {
            ADStyleInfo.ButtonAttributeInfo buttonAttributeInfo = adModel.getStyleInfo().getButtonAttributeInfo();
            downloadTv.setText(buttonAttributeInfo.getCopyWriting());
        }
    }

    @Override
    public void setDownloadButtonText(String text) {
        if (downloadTv != null) {
            // The text view is null until initView has run.
            downloadTv.setText("打开");
        }
    }

    /**
     * Prepares the grow-in but does not start it. time is the start delay in milliseconds, kept
     * for startAnimation.
     */
    private void initAnimator(String buttonColour, long time) {
        animatorSet = new AnimatorSet();
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        // One animator drives both scales and alpha together, so the background grows and fades in
        // from nothing.
        ObjectAnimator viewScaleObj = ObjectAnimator.ofPropertyValuesHolder(wipesView, scaleX, alpha, scaleY);
        ArgbEvaluator evaluator = new ArgbEvaluator();
        // ArgbEvaluator makes ofInt blend each colour channel separately. Interpolating the raw
        // ints would pass through unrelated colours between blue and white.
        ObjectAnimator textColorAnimator = ObjectAnimator.ofInt(downloadTv, "textColor", new int[]{Color.parseColor(COLOR_BLUE), Color.parseColor(COLOR_WHITE)});
        textColorAnimator.setEvaluator(evaluator);
        animatorSet.setDuration(ANIMATOR_DURATION);
        animatorSet.setInterpolator(new PathInterpolator(0.05f, 0f, 0f, 1f));
        animatorSet.addListener(new Animator.AnimatorListener() {
            // Tells onAnimationEnd whether the run ended by cancel. It is reset there so a later
            // full run can still start the sweep.
            public boolean isCancel = false;

            @Override
            public void onAnimationStart(Animator animator) {
                // The background is made visible at zero scale and filled with the button colour,
                // falling back to the resource colour. That way the grow-in starts from an empty
                // button.
                wipesView.setVisibility(View.VISIBLE);
                wipesView.setScaleX(0);
                wipesView.setScaleY(0);
                try {
                    wipesView.setBackgroundDrawable(new RoundDrawable(Color.parseColor(buttonColour), DensityUtils.dp2px(getContext(), 16), DensityUtils.dp2px(getContext(), 16)));
                } catch (Exception e) {
                    wipesView.setBackgroundDrawable(new RoundDrawable(getResources().getColor(R.color.vivo_ad_download_text_color), DensityUtils.dp2px(getContext(), 16), DensityUtils.dp2px(getContext(), 16)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //动画被取消时，不需要播放扫光动画
                if (isCancel) {
                    isCancel = false;
                    return;
                }
                // The sweep starts only after a complete grow-in.
                wipesView.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isCancel = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // play().with() runs both animators together, sharing the duration and curve set on the
        // whole set.
        animatorSet.play(viewScaleObj).with(textColorAnimator);
        this.delayDuration = time;
    }

    public void cancelAnimation() {
        // isStarted is already true while the start delay is pending, so a run that has not begun
        // yet is cancelled too.
        if (animatorSet != null && animatorSet.isStarted()) {
            animatorSet.cancel();
        }
        // Runs whenever a set exists, even if it never started. It stops the sweep and restores
        // blue text but leaves the WipesView's visibility and scale as they are.
        if (animatorSet != null) {
            wipesView.stop();
            downloadTv.setTextColor(Color.parseColor(COLOR_BLUE));
        }
    }

    public void startAnimation() {
        // The isStarted guard stops a second call from restarting a pending or running set. After
        // it finishes or is cancelled, it can run again with the same delay.
        if (animatorSet != null && !animatorSet.isStarted()) {
            animatorSet.setStartDelay(delayDuration);
            animatorSet.start();
        }
    }
}
