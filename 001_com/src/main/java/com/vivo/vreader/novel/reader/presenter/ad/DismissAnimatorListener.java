/*
 * Finishes the fade started by DislikeFeedbackClickListener: when the alpha animation ends, it may
 * show a toast, then sets the view to GONE and restores its alpha.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;

/**
 * 隐藏监听器
 */
public class DismissAnimatorListener extends AnimatorListenerAdapter {
    public final boolean showTips;
    public final View targetView;

    public DismissAnimatorListener(DislikeFeedbackClickListener dislikeClickListener, boolean showTips, View targetView) {
        this.showTips = showTips;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (showTips) {
            ToastUtils.showToastResId(R.string.news_dislike_done_tips);
        }
        targetView.setVisibility(View.GONE);
        // Alpha goes back to 1 so the view is not left transparent if it is shown again.
        targetView.setAlpha(1f);
    }
}
