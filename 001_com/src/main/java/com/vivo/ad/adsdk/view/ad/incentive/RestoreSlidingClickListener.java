package com.vivo.ad.adsdk.view.ad.incentive;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.vivo.ad.adsdk.view.ad.slidinglayout.AdSlidingLayout;
import com.vivo.ad.adsdk.video.player.presenter.SlideListener;

// 打开状态下点击时，将浮层滑回折叠位置（不支持折叠时滑回关闭位置）
public class RestoreSlidingClickListener implements View.OnClickListener {

    public final AdIncentiveSlidingView slidingView;

    public RestoreSlidingClickListener(AdIncentiveSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    @Override
    public void onClick(View v) {
        if (slidingView.slidingLayout != null) {
            int state = slidingView.slidingLayout.getCurrentState();
            if (state == 4) {//处于打开状态
                // The view is fetched again through the presenter, and the checks below apply to
                // that view rather than to this listener's field.
                AdIncentiveSlidingView slidingView = ((SlideListener) this.slidingView.slidingListener).presenter.incentiveSlidingView;
                if (slidingView.slidingLayout.getCurrentState() == 4) {
                    AdSlidingLayout slidingLayout = slidingView.slidingLayout;
                    // Needs a slide helper and state 4. The pending runnable is removed before the
                    // slide starts.
                    if (slidingLayout.slideHelper != null && slidingLayout.currentState == 4) {
                        slidingLayout.removeCallbacks(slidingLayout.pendingRunnable);
                        // Slides from offset 0 to maxOffset - foldHeight when folding is enabled,
                        // or otherwise all the way to maxOffset.
                        if (slidingLayout.isFoldEnabled()) {
                            slidingLayout.slideHelper.startSlide(slidingLayout.getChildAt(0), 0, slidingLayout.maxOffset - slidingLayout.foldHeight, 300);
                        } else {
                            slidingLayout.slideHelper.startSlide(slidingLayout.getChildAt(0), 0, slidingLayout.maxOffset, 300);
                        }
                        ViewCompat.postInvalidateOnAnimation(slidingLayout);
                        slidingLayout.onSlideStart();
                    }
                }
            }
        }
    }
}
