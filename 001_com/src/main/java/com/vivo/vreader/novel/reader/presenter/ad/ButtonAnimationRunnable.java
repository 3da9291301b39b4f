/*
 * Pulses an ad's download button. Each run copies the button's current look into the holder's
 * flowAnimationView and starts one shared ValueAnimator. Its ScaleAnimatorUpdateListener grows and
 * shrinks that view, and its HideAnimatorListener hides the view at the end. The animator is built
 * on the first run that finds the button shown, then kept in the holder for reuse.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.reader.ad.model.AdConfig;

/**
 * 按钮缩放动画
 */
public class ButtonAnimationRunnable implements Runnable {

    public final NewStyleAdPresenter holder;
    public final AdConfig config;

    public ButtonAnimationRunnable(NewStyleAdPresenter holder, AdConfig config) {
        this.holder = holder;
        this.config = config;
    }

    @Override
    public void run() {
        // A hidden button gets no pulse; the holder's report preparation runs instead.
        if (!holder.downloadButton.isShown()) {
            holder.prepareReport();
            return;
        }
        // Runs that arrive mid-animation are dropped, so a running pulse is not restarted.
        if (holder.btnAnimator != null && holder.btnAnimator.isRunning()) {
            return;
        }
        VivoLog.info("NOVEL_ReaderAdNewStylePresenter", "doBtnAnimation real");
        if (holder.btnAnimator == null) {
            int animationCount = config.getAnimationCount();
            // Each play lasts 2000 ms and repeats count minus one times, so a missing or
            // non-positive count gives two plays, 4000 ms in all.
            if (animationCount <= 0) {
                animationCount = 2;
            }
            View targetView = holder.flowAnimationView;
            ValueAnimator animator = ValueAnimator.ofInt(0, 2000).setDuration(2000L);
            animator.setRepeatCount(animationCount - 1);
            animator.setRepeatMode(ValueAnimator.RESTART);
            // Sizes are read once, when the animator is built, and later runs reuse them; for
            // example, 200x60 pulses up to 230x69.
            int measuredWidth = targetView.getMeasuredWidth();
            int measuredHeight = targetView.getMeasuredHeight();
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ScaleAnimatorUpdateListener(holder, measuredWidth,
                    (int) (measuredWidth * 1.15f), measuredHeight, (int) (measuredHeight * 1.15f), targetView));
            animator.addListener(new HideAnimatorListener(holder, targetView));
            animator.start();
            holder.btnAnimator = animator;
        }
        Bitmap bitmap = AdSdkUtils.captureView(holder.downloadButton, holder.downloadButton.getMeasuredWidth(),
                holder.downloadButton.getMeasuredHeight());
        holder.flowAnimationView.setImageBitmap(bitmap);
        holder.btnAnimator.start();
    }
}
