/*
 * Horizontal row of bars whose heights pulse with a volume level. The constructor reads bar count,
 * minimum height, duration and a per-bar height array from XML. setCurrentVolumePercent stores the
 * level. start posts updateRunnable to animate every bar toward its scaled height, then run calls
 * start again every animDuration milliseconds while running is true. The wrappers array, one per
 * bar, must be filled before start; with no wrappers, start does nothing.
 */
package com.vivo.content.common.ui.module.search.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.vivo.browser.uikit.R;
import com.vivo.browser.utils.proxy.AppContextProxy;

/**
 * 波浪线条View
 */
public class BarChartView extends LinearLayout implements Runnable {
    public int barCount = 1;
    public boolean running = false;
    /**
     * Static, so each constructed view overwrites the duration for all instances; the
     * constructor's default is 100 ms.
     */
    public static int animDuration = 200;
    /**
     * Lower bound in pixels for every bar, read as a dimension with a default of 5 px.
     */
    public int miniHeight;
    public VivoViewWrapper[] wrappers;
    public Context context;
    public Resources resources;
    public int heightArrayRes;
    public int[] heights;
    public float volumePercent;

    public BarChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChartView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        this.context = context;
        resources = context.getResources();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BarChartView);
        barCount = array.getInt(R.styleable.BarChartView_barchartCount, 9);
        array.getDimensionPixelSize(R.styleable.BarChartView_barchartWidth, 0);
        array.getDimensionPixelSize(R.styleable.BarChartView_barcharMarginHorizontal, 0);
        miniHeight = array.getDimensionPixelSize(R.styleable.BarChartView_barchartMiniHeight, 5);
        animDuration = array.getInt(R.styleable.BarChartView_barchartDuration, 100);
        heightArrayRes = array.getResourceId(R.styleable.BarChartView_barchartHeightArray, R.array.voice_barchart_view_height);
        heights = resources.getIntArray(heightArrayRes);
        // The array gives one dp height per bar, so its length must equal barCount; a mismatch
        // throws during construction.
        if (null != heights && heights.length != barCount) {
                throw new RuntimeException("mBarChartViewHeightArray length: " + heights.length
                        + " is not equals to mChartCount: " + barCount);
        }
        array.recycle();
    }

    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // With 9 bars, mid is 4: bar 4 starts at once, bars 3 and 5 after 50 ms, on out to
            // bars 0 and 8 after 200 ms, so the wave spreads from the centre.
            int mid = barCount / 2;
            animateHeight(wrappers[mid], computeBarHeight(BarChartView.this, mid), 0);
            for (int i = mid - 1; i >= 0; i--) {
                animateHeight(wrappers[i], computeBarHeight(BarChartView.this, i), (mid - i) * 50);
                animateHeight(wrappers[barCount - i - 1], computeBarHeight(BarChartView.this, barCount - i - 1),
                        (mid - i) * 50);
            }
        }
    };

    /**
     * Converts the bar's dp height to pixels and scales it by twice the volume, capped at 1. For
     * example, 20 dp at density 3 is 60 px: volume 0.25 gives 30 px, and 0.5 or more gives the
     * full 60 px. The result never drops below miniHeight.
     */
    public static int computeBarHeight(BarChartView barChartView, int index) {
        return Math.max((int) (AppContextProxy.dp2px(
                barChartView.context, barChartView.heights[index])
                * Math.min(barChartView.volumePercent * 2, 1.0f)), barChartView.miniHeight);
    }

    public final void animateHeight(VivoViewWrapper target, int height, long startDelay) {
        target.mView.clearAnimation();
        // ObjectAnimator reaches the wrapper's getHeight and setHeight through the property name
        // "height", which is why those methods carry @Keep.
        ObjectAnimator animator = ObjectAnimator.ofInt(target, "height", height)
                .setDuration(animDuration);
        animator.setStartDelay(startDelay);
        animator.start();
    }

    public void start() {
        if (wrappers == null || wrappers.length <= 0) {
            return;
        }
        running = true;
        post(updateRunnable);
        // Removing earlier posts of this view's run keeps at most one scheduled tick, even when
        // start is called repeatedly.
        removeCallbacks(this);
        postDelayed(this, animDuration);
    }

    @Override
    public void run() {
        if (running) {
            start();
        }
    }

    public void setCurrentVolumePercent(float percent) {
        // Lifts low levels: below 0.1 the value becomes 2p + 0.1, so 0 becomes 0.1 and 0.05
        // becomes 0.2; values of 0.1 and above pass through unchanged.
        volumePercent = percent < 0.1f ? percent + percent + 0.1f : percent;
    }

    public static class VivoViewWrapper {
        public View mView;

        @Keep
        public int getHeight() {
            return mView.getLayoutParams().height;
        }

        @Keep
        public void setHeight(int height) {
            mView.getLayoutParams().height = height;
            mView.requestLayout();
        }
    }
}
