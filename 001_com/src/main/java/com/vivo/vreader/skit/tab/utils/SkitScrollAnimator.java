/*
 * Plays a swipe hint on a video item: simulateScroll animates the content view between two x
 * offsets, and ScrollAnimatorListener with SimulateScrollRunnable posts reversed legs on the
 * shared handler until the repeat count is used up. The helper listeners and runnables read this
 * object's views, interpolators and cancelled flag. A sequence ends in cancelSimulateScroll, which
 * hides the guide and cover, drops pending posts, cancels the started animators and resets the
 * content offset.
 */
package com.vivo.vreader.skit.tab.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.player.PlayerView;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;

import java.util.LinkedList;
import java.util.List;

public class SkitScrollAnimator {
    public final Context context;
    public final View scrolledView;
    /**
     * Read once at construction, so it holds the content view's width at that moment; the cover
     * image is offset by this amount.
     */
    public final int measuredWidth;
    public final View guideView;
    public final BrowserLottieAnimationView lottieView;
    public final TextView guideText;
    public final ImageView coverImage;
    public final PlayerView playerView;
    /**
     * Built with no Looper argument, so it binds to the constructing thread's looper; every leg
     * and delay is posted here.
     */
    public final Handler handler = new Handler();
    /**
     * Each started animator is added here so cancelSimulateScroll can stop it.
     */
    public List<ValueAnimator> runningAnimators = new LinkedList<>();
    /**
     * Nothing in this class clears this flag, so after a cancel this instance runs no further
     * legs.
     */
    public boolean cancelled = false;

    public Interpolator scrollInterpolator;
    public Interpolator fadeInterpolator;

    public SkitScrollAnimator(Context context, View scrolledView, View guideView,
                              BrowserLottieAnimationView lottieView, TextView guideText,
                              ImageView coverImage, PlayerView playerView) {
        this.context = context;
        this.scrolledView = scrolledView;
        this.guideView = guideView;
        this.lottieView = lottieView;
        this.guideText = guideText;
        this.coverImage = coverImage;
        this.playerView = playerView;
        this.measuredWidth = scrolledView.getMeasuredWidth();
    }

    public static void simulateScroll(SkitScrollAnimator scroller, int startX, int endX, int repeatCnt) {
        AdLog.d("SKIT_SkitAnimatorUtils", "simulateViewScroll animation -> startX:" + startX + "  endX:" + endX + "  repeatCnt:" + repeatCnt);
        try {
            if (scroller.cancelled) return;
            // Zero or fewer repeats ends the sequence instead of animating.
            if (repeatCnt <= 0) {
                scroller.cancelSimulateScroll();
                return;
            }
            ValueAnimator animator = ValueAnimator.ofInt(startX, endX);
            animator.setInterpolator(scroller.scrollInterpolator);
            scroller.runningAnimators.add(animator);
            // A leg that starts at rest takes 600 ms; a leg returning to rest takes 400 ms.
            boolean isRightMove = startX == 0;
            animator.setDuration(isRightMove ? 600L : 400L);
            animator.addUpdateListener(new ScrollUpdateListener(scroller, isRightMove));
            animator.addListener(new ScrollAnimatorListener(scroller, repeatCnt, endX, startX, isRightMove));
            animator.start();
        } catch (Exception e) {
            AdLog.e("SKIT_SkitAnimatorUtils", "simulateViewScroll", e);
        }
    }

    public void cancelSimulateScroll() {
        try {
            this.cancelled = true;
            if (this.lottieView != null){
                if (this.lottieView.isAnimating()){
                    this.lottieView.cancelAnimation();
                }
                this.lottieView.setVisibility(View.GONE);
            }

            if (guideView.getVisibility() == View.VISIBLE) {
                this.guideView.setVisibility(View.GONE);
            }
            coverImage.setVisibility(View.GONE);
            if (runningAnimators == null) return;
            AdLog.d("SKIT_SkitAnimatorUtils", "cancelSimulateScroll");
            // Dropping all posts keeps delayed SimulateScrollRunnable legs from starting after the
            // cancel.
            handler.removeCallbacksAndMessages(null);
            List<ValueAnimator> animators = runningAnimators;
            runningAnimators = new LinkedList<>(animators);
            for (ValueAnimator animator : runningAnimators) {
                // Update listeners are removed first, so no later frame writes a translation after
                // the reset below.
                animator.removeAllUpdateListeners();
                animator.cancel();
            }

            // Puts the content back at its resting position.
            scrolledView.setTranslationX(0);
            coverImage.setVisibility(View.GONE);
        } catch (Exception e) {
            AdLog.e("SKIT_SkitAnimatorUtils", "cancelSimulateScroll", e);
        }
    }
}
