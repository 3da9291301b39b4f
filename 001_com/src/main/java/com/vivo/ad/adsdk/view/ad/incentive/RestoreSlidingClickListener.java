/*
 * Click listener that the open callback places on the top area. It moves an open sliding layout
 * back down: to the folded position when folding is enabled, and to the closed position otherwise.
 * Taps in any state other than 4, or with no layout, do nothing.
 */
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
                // The layout is reached again through the presenter's sliding view. State 4 is
                // checked on that view and on its layout field before anything moves.
                AdIncentiveSlidingView slidingView = ((SlideListener) this.slidingView.slidingListener).presenter.slidingView;
                if (slidingView.slidingLayout.getCurrentState() == 4) {
                    AdSlidingLayout slidingLayout = slidingView.slidingLayout;
                    // Folds the open layout when folding is enabled, or otherwise closes it.
                    if (slidingLayout.currentState == 4) {
                        if (slidingLayout.isFoldEnabled()) {
                            // The layout's first child is passed, together with the layout, to the
                            // static fold or close helper.
                            AdSlidingLayout.foldLayout(slidingLayout, slidingLayout.getChildAt(0));
                        } else {
                            AdSlidingLayout.closeLayout(slidingLayout, slidingLayout.getChildAt(0));
                        }
                    }
                }
            }
        }
    }
}
