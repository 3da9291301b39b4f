/*
 * Makes the directory panel visible as its show animation starts, so the slide that
 * DirectoryAnimatorUpdateListener drives is seen from the first frame;
 * ReadModeDirectoryPresenter.hide sets it GONE again.
 */
package com.vivo.vreader.novel.readermode.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Shows the directory panel when its show animation starts. */
public class DirectoryAnimatorListener extends AnimatorListenerAdapter {
    public final ReadModeDirectoryPresenter presenter;

    public DirectoryAnimatorListener(ReadModeDirectoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        presenter.mView.setVisibility(View.VISIBLE);
    }
}
