/*
 * Draws a loading bar whose filled width follows progress, with a spot sweeping across the filled
 * part and a fade that hides it. Listener classes write the animators' values into the public
 * progress and alpha fields and call invalidate, and onDraw reads them; each ended sweep reposts
 * autoProgressTask for the next. reset stops everything and runs whenever the view is hidden.
 */
package com.vivo.vreader.novel.ui.base;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;

public class WebProgressBar extends View {

    //进度条长度百分比
    public float progress;

    //1，第一段进度动画
    public ValueAnimator stage1Animator;
    //2
    public ValueAnimator stage2Animator;
    //3
    public ValueAnimator stage3Animator;
    //按照时间顺序播放以上3个动画
    public AnimatorSet progressSequence;

    //4，淡出前的停顿动画
    public ValueAnimator delayAnimator;
    //5，透明度动画
    public ValueAnimator fadeOutAnimator;
    //按照时间顺序播放以上2个动画
    public AnimatorSet fadeSequence;

    /**
     * Spot width over bar width, computed once in onDraw; while it is 0, autoProgressTask starts
     * no sweep.
     */
    public float spotRatio;//光点所占比率,
    public ValueAnimator spotAnimator;

    /**
     * Pixel width the spot is clipped to, set when a sweep starts; 0 means no spot.
     */
    public int clipWidth = 0;

    public Drawable backDrawable;
    public Drawable spotDrawable;

    public WebProgressBar(Context context, AttributeSet attididattr) {
        this(context, attididattr, 0);
    }

    public WebProgressBar(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        setWillNotDraw(false);
        setBackgroundColor(Color.TRANSPARENT);

        //0-1之间，按照以下0.7、0.88、0.99分为3段，分别在1.12、0.72、5秒内完成
        progressSequence = new AnimatorSet();
        stage1Animator = ValueAnimator.ofFloat(0f, 0.7f);
        stage1Animator.setInterpolator(new LinearInterpolator());
        stage1Animator.setDuration((long) (0.7f * 1600));
        stage2Animator = ValueAnimator.ofFloat(0.7f, 0.88f);
        stage2Animator.setInterpolator(new LinearInterpolator());
        stage2Animator.setDuration((long) (0.18f * 4000));
        stage3Animator = ValueAnimator.ofFloat(0.88f, 0.99f);
        // DecelerateInterpolator(4.8) gives 1 - (1 - t)^9.6, so at 1 s of 5 (t = 0.2) about 88% of
        // 0.88 to 0.99 is done, with progress near 0.977.
        stage3Animator.setInterpolator(new DecelerateInterpolator(4.8f));
        stage3Animator.setDuration(5000L);
        // The three stages total 6840 ms and peak at 0.99, so these animators alone never set
        // progress to 1.
        progressSequence.playSequentially(stage1Animator, stage2Animator, stage3Animator);

        //按顺序播放：停顿，消失动画
        fadeSequence = new AnimatorSet();
        delayAnimator = new ValueAnimator();
        delayAnimator.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimator = ValueAnimator.ofInt(255, 0);
        fadeOutAnimator.setInterpolator(new LinearInterpolator());
        fadeOutAnimator.setDuration(150);
        fadeOutAnimator.addListener(new ProgressEndListener(this));
        fadeOutAnimator.addUpdateListener(new AlphaUpdateListener(this));
        fadeSequence.playSequentially(delayAnimator, fadeOutAnimator);

        // progress计算是同时启动的
        ProgressUpdateListener progressUpdateListener = new ProgressUpdateListener(this);
        stage1Animator.addUpdateListener(progressUpdateListener);
        stage2Animator.addUpdateListener(progressUpdateListener);
        stage3Animator.addUpdateListener(progressUpdateListener);
        // delayAnimator also feeds progress, so whatever float values it is given drive the bar
        // during the pause.
        delayAnimator.addUpdateListener(progressUpdateListener);

        spotAnimator = new ValueAnimator();
        spotAnimator.setInterpolator(new LinearInterpolator());
        spotAnimator.addUpdateListener(new SpotUpdateListener(this));
        // 长期加载后，不断播放往复光点动画
        spotAnimator.addListener(new RestartListener(this));

        setNeedNightMode(SkinState.isNightMode());
    }


    public void reset() {
        if (progressSequence.isRunning()) {
            progressSequence.cancel();
        }
        if (fadeSequence.isRunning()) {
            fadeSequence.cancel();
        }
        if (spotAnimator.isRunning()) {
            spotAnimator.cancel();
        }
        progress = 0;
        clipWidth = 0;
        alpha = 255;
        // Done last because cancelling spotAnimator runs RestartListener, which posts
        // autoProgressTask again; removing callbacks afterwards drops that post.
        removeCallbacks(autoProgressTask);
    }

    public int getProgress() {
        return (int) (progress * 100);
    }

    public Runnable autoProgressTask = new Runnable() {
        @Override
        public void run() {
            // Skips when progress is exactly 1, a sweep is running, the view has no width yet, or
            // onDraw has not computed spotRatio.
            if (progress == 1
                    || spotAnimator.isRunning()
                    || getWidth() <= 0
                    || spotRatio <= 0
            ) {
                return;
            }

            clipWidth = (int) (progress * getWidth());
            // Runs from 1 + spotRatio down to 0 over 600 ms per unit of progress, so at progress
            // 0.5 a sweep lasts 300 ms.
            spotAnimator.setFloatValues(1f + spotRatio, 0f);
            spotAnimator.setDuration((long) (100 * progress * 6));
            spotAnimator.start();
        }
    };

    /**
     * Opacity for both drawables, 255 being opaque; AlphaUpdateListener lowers it and reset
     * restores it.
     */
    public int alpha = 255;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (progress <= 0.0f
                || backDrawable == null
                || spotDrawable == null) {
            return;
        }

        if (spotRatio == 0) {
            if (spotDrawable != null) {
                // Computed once: a 60 px spot on a 600 px bar gives 0.1; later size or drawable
                // changes keep that value.
                spotRatio = spotDrawable.getIntrinsicWidth() / (float) getMeasuredWidth();
            } else {
                spotRatio = 0.3f;
            }
        }

        final int width = getWidth();
        final int height = getHeight();

        backDrawable.setAlpha(alpha);
        spotDrawable.setAlpha(alpha);

        // 首先计算进度条应该绘制到哪里
        // 区间左右两端点：0 →  (int) (progress * width)
        backDrawable.setBounds(0, 0, (int) (progress * width), height);
        backDrawable.draw(canvas);

        // 在已加载区域内绘制光点动画
        if (clipWidth > 0) {
            //光点左边界随动画值移动
            int pointLeft = (int) (((float) spotAnimator.getAnimatedValue() - spotRatio) * clipWidth);
            //光点右边界：左边界 + 光点宽度
            int pointRight = spotDrawable.getBounds().width() + pointLeft;
            // Spot width is kept from earlier bounds; with clipWidth 300 and spotRatio 0.1, the
            // left edge moves from 300 at value 1.1 to -30 at value 0, right to left.
            canvas.save();
            // The clip keeps the spot inside the width filled when the sweep began.
            canvas.clipRect(0, 0, clipWidth, height);

            spotDrawable.setBounds(pointLeft, 0, pointRight, height);
            spotDrawable.draw(canvas);

            canvas.restore();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // visibility == View.GONE  | View.INVISIBLE都会重置进度条
        if (visibility != View.VISIBLE) {
            reset();
        }
    }

    /**
     * Null until the first setNeedNightMode call, so that call always loads the drawables.
     */
    public Boolean nightMode = null;

    /**
     * 夜间模式切换通知
     *
     * @param needNightMode true：夜间模式，false 日间模式
     */
    public void setNeedNightMode(boolean needNightMode) {
        // Same-mode calls return without reloading; spotRatio is not recomputed for the new spot
        // drawable.
        if (nightMode == null || nightMode != needNightMode) {
            nightMode = needNightMode;
            // Drawables are fetched again on each mode change, so the bar draws the new mode's.
            // Bounds start at intrinsic size, which onDraw uses as the spot width.
            backDrawable = SkinHelper.getDrawable(R.drawable.webprogress_back);
            backDrawable.setBounds(0, 0, backDrawable.getIntrinsicWidth(), backDrawable.getIntrinsicHeight());
            spotDrawable = SkinHelper.getDrawable(R.drawable.webprogress_spot);
            spotDrawable.setBounds(0, 0, spotDrawable.getIntrinsicWidth(), spotDrawable.getIntrinsicHeight());
        }
    }


}
