/*
 * A LogoView screen built around lottieView: initViews loads the Lottie asset
 * news_subscribe_guide.json, with images from the images folder, and when that animator ends it
 * slides bottomLayouts up from 220dp below while fading it from alpha 0 to 1 over 400 ms. The skip
 * and enter buttons forward to the inherited callback, and enter also files a data report.
 * dispatchDraw, onPageVisible and resizeAnimation read fields that initViews fills, so initViews
 * has to run first. dispatchDraw calls lottieView.f() at most once, on the first draw where
 * lottieView.d() returns false.
 */
package com.vivo.browser.logo.scenes;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.airbnb.lottie.RenderMode;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.common.support.R;
import com.vivo.browser.logo.LogoView;
import com.vivo.browser.utils.BrowserLottieView;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.browser.utils.NavigationBarUtils2;
import com.vivo.content.base.datareport.DataReport;
import com.vivo.content.base.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动引导
 */

public class OnlineLogoScene extends LogoView {

    /**
     * Its layout height is pinned to its first measured height by the one-shot layout listener in
     * initViews.
     */
    public RelativeLayout containerLayout;
    public View bottomLayouts;
    public BrowserLottieView lottieView;
    /**
     * Set true right after dispatchDraw calls lottieView.f() and never reset in this class, so
     * that call happens at most once per instance.
     */
    public boolean hasReplayed;
    /**
     * Scrolled toward its bottom 200 ms after onPageVisible.
     */
    public ScrollView scroller;

    public OnlineLogoScene(Context context) {
        super(context);

    }

    public OnlineLogoScene(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlineLogoScene(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        containerLayout = findViewById(R.id.container);
        bottomLayouts = findViewById(R.id.bottom_layouts);
        View btnSkip = findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, tapping skip does nothing.
                if (callback != null) {
                    callback.onGuideSkip();
                }
            }
        });
        // Starts fully transparent, and only the end listener below brings it to alpha 1.
        bottomLayouts.setAlpha(0.0f);
        lottieView = findViewById(R.id.online_logo_scene_animation);
        lottieView.setRenderMode(RenderMode.HARDWARE);
        lottieView.a(true);
        // Runs at the first global layout and copies the measured height into the layout params as
        // a fixed pixel value.
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
                layoutParams.height = containerLayout.getMeasuredHeight();
                // Removing the listener inside its own callback keeps later layout passes from
                // capturing the height again.
                containerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        scroller = findViewById(R.id.scroller);
        lottieView.setAnimation("news_subscribe_guide.json");
        lottieView.setImageAssetsFolder("images");
        lottieView.a(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.info("LogoScene1", "onAnimationStart ");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.info("LogoScene1", "onAnimationEnd ");
                // The panel is first pushed 220dp down, so the animation to translationY 0 reads
                // as a slide up combined with the fade-in.
                bottomLayouts.setTranslationY(DensityUtils.dp2px(getContext(), 220f));
                bottomLayouts.animate().translationY(0f).alpha(1.0f)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setDuration(400).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtils.info("LogoScene1", "onAnimationCancel ");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogUtils.info("LogoScene1", "onAnimationRepeat ");
            }
        });
        ImageView btnEnter = findViewById(R.id.btn_enter);
        btnEnter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, nothing runs here, not even the report.
                if (callback != null) {
                    if (null != lottieView) {
                        // The d() result only gates the a() call; onGuideComplete and the report
                        // run either way.
                        if (lottieView.d()) {
                            lottieView.a();
                        }
                    }
                    callback.onGuideComplete();
                    Map<String, String> map = new HashMap<>();
                    // button_position is sent as the string "1".
                    map.put("button_position", String.valueOf(1));
                    DataReport.report("00126|216", map);
                }
            }
        });
        lottieView.f();
    }


    @Override
    public AnimatorSet createAnimatorSet() {
        // Returns null because this scene builds no AnimatorSet.
        return null;
    }

    /**
     * Progress values passed to this scene are ignored.
     */
    @Override
    public void setStartProgress(float startProgress) {

    }

    @Override
    public void setEndProgress(float endProgress) {

    }

    @Override
    public void startAnimation() {
        super.startAnimation();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs on every draw pass, but hasReplayed limits the f() call to the first pass where d()
        // is false, even if d() turns false again later.
        if (lottieView != null) {
            boolean isPlaying = lottieView.d();
            if (!isPlaying && !hasReplayed) {
                LogUtils.info("LogoScene1", "replay, isShown:" + lottieView.isShown());
                lottieView.f();
                hasReplayed = true;
            }
        }
    }

    @Override
    public void pauseAnimation() {
        super.pauseAnimation();
    }

    @Override
    public void onPageVisible() {
        if (scroller != null) {
            // If the scroller still measures 0 high when this runs, scrollTo(0, 0) leaves it at
            // the top; larger values are clamped by ScrollView to its maximum scroll.
            scroller.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scroller.scrollTo(0, scroller.getMeasuredHeight());
                }
            }, 200);
        }
    }

    /**
     * Sizes lottieView to the screen in portrait shape, with the smaller side as width and the
     * larger as height. When isLayout is false and a navigation bar is shown, its height is taken
     * off the width first. For example, a reading of 2400 by 1080 gives width 1080 and height
     * 2400. It throws if lottieView is still null or its params are not RelativeLayout params.
     */
    public void resizeAnimation(boolean isLayout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
        int width = DeviceInfo.INSTANCE.screenWidth;
        int height = DeviceInfo.INSTANCE.screenHeight;
        if (!isLayout && NavigationBarUtils2.isNavigationBarShown()) {
            width -= NavigationBarUtils2.getNavigationBarHeight();
        }
        if (width > height) {
            params.width = height;
            params.height = width;
        } else {
            params.width = width;
            params.height = height;
        }
        lottieView.setLayoutParams(params);
    }

}
