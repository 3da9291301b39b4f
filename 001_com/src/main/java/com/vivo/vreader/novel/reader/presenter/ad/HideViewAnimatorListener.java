/*
 * Hides the given view once its animator stops, whether it ends normally or is cancelled, while
 * repeat and start leave it alone. INVISIBLE keeps the view's space in the layout, unlike GONE.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.animation.Animator;
import android.view.View;

public class HideViewAnimatorListener implements Animator.AnimatorListener {

    public final View view;

    public HideViewAnimatorListener(ReaderAdBasePresenter readerAdBasePresenter, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
