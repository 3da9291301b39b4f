/*
 * Hides the given view when an animation ends or is cancelled, using INVISIBLE so the view keeps
 * its layout space; the repeat and start callbacks do nothing.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.animation.Animator;
import android.view.View;

public class AnimEndHideListener implements Animator.AnimatorListener {
    public final View view;

    public AnimEndHideListener(ReaderAdNewStylePresenter p, View v) {
        this.view = v;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
