/*
 * Hides the directory panel once its animation finishes. Taps on the mask are switched off when
 * the animation starts. When it ends, the root view is gone, full-screen mode is reapplied and the
 * callback is told the panel is hidden.
 */
package com.vivo.vreader.novel.directory.mvp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.vivo.vreader.novel.directory.mvp.presenter.BaseDirectoryPresenter;

public class DirectoryAnimEndListener extends AnimatorListenerAdapter {

    public final NovelDirectoryView panel;

    public DirectoryAnimEndListener(NovelDirectoryView panel) {
        this.panel = panel;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        panel.rootView.setVisibility(View.GONE);
        NovelDirectoryView.applyFullScreen(panel);
        ((BaseDirectoryPresenter.BaseViewCallback)panel.callback).onVisibilityChanged(false);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Clearing the listener at the start means taps on the mask do nothing while the panel
        // animates away.
        panel.maskView.setOnClickListener(null);
    }
}
