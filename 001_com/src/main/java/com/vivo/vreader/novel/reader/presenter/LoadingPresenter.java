/*
 * Shows a spinning loading icon 50 ms after it is asked to become visible, and hides it at once.
 * The delayed runnable makes the view visible and starts an endless rotation animator, which it
 * builds on first use. Showing and hiding share the main-thread handler, so a hide within the
 * delay cancels the show before anything appears.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;

public class LoadingPresenter extends PrimaryPresenter implements VisibilityListener {
    public ImageView loadingImage;
    public LinearLayout loadingLayout;
    public TextView loadingText;
    public ValueAnimator rotateAnimator;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public LoadingPresenter(View view) {
        super(view);
    }

    @Override
    public void initViews(View view) {
        loadingLayout = (LinearLayout)findView(R.id.ll_loading);
        loadingImage = (ImageView)findView(R.id.iv_loading);
        loadingText = (TextView)findView(R.id.tv_loading);
        refreshSkin();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Removing the pending runnable first means repeated show calls restart the 50 ms wait
        // instead of queueing several runs.
        mainHandler.removeCallbacks(showLoadingRunnable);
        if (isVisible) {
            mainHandler.postDelayed(showLoadingRunnable, 50);
        } else {
            mainHandler.removeCallbacks(showLoadingRunnable);
            // Hiding resets the rotation to 0 degrees, so the next show starts from there.
            view.setVisibility(View.INVISIBLE);
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
            }
            loadingImage.clearAnimation();
            loadingImage.setRotation(0);
        }
    }

    @Override
    public void refreshSkin() {
        // initViews must have run first, since the three views are used without null checks.
        super.refreshSkin();
        // 设置样式
        loadingLayout.setBackground(SkinHelper.getDrawable(R.drawable.module_novel_reader_loading_bg));
        loadingImage.setImageDrawable(SkinHelper.getDrawable(R.drawable.prefer_loading_icon));
        loadingText.setTextColor(SkinHelper.getColor(R.color.module_novel_reader_loading_text_color));
    }

    @Override
    public void onDestroy() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        loadingImage.clearAnimation();
        loadingImage.setRotation(0);
        if (mainHandler != null) {
            // A null token removes every pending callback and message, including any queued show.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void bindData(Object o) {

    }

    public Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            view.setVisibility(View.VISIBLE);
            if (rotateAnimator == null) {
                // One turn per second, linear and repeating forever; the listener copies each
                // value into the image rotation.
                rotateAnimator = ValueAnimator.ofFloat(0, 360);
                rotateAnimator.setDuration(1000);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotateAnimator.addUpdateListener(new LoadingRotationListener(LoadingPresenter.this));
            }

            // An animator that is already running is left alone, so showing twice does not snap
            // the icon back to 0.
            if (!rotateAnimator.isStarted()) {
                loadingImage.setRotation(0);
                rotateAnimator.start();
            }
        }
    };
}
