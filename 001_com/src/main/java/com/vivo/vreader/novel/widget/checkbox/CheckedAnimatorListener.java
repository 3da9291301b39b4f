/*
 * Commits the checked state on the box when its to-checked animation ends or is cancelled, so an
 * interrupted animation still leaves the box checked and notifies its listener.
 */
package com.vivo.vreader.novel.widget.checkbox;

import android.animation.Animator;

public class CheckedAnimatorListener implements Animator.AnimatorListener {

    public final CommonUiCheckBox checkBox;

    public CheckedAnimatorListener(CommonUiCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CommonUiCheckBox.applyChecked(checkBox, true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        CommonUiCheckBox.applyChecked(checkBox, true);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
