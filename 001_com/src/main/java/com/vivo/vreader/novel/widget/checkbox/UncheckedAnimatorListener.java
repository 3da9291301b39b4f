/*
 * Commits the unchecked state on the box when its to-unchecked animation ends or is cancelled, so
 * an interrupted animation still leaves the box unchecked and notifies its listener.
 */
package com.vivo.vreader.novel.widget.checkbox;

import android.animation.Animator;

public class UncheckedAnimatorListener implements Animator.AnimatorListener {

    public final CommonUiCheckBox checkBox;

    public UncheckedAnimatorListener(CommonUiCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CommonUiCheckBox.applyChecked(checkBox, false);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        CommonUiCheckBox.applyChecked(checkBox, false);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
