/*
 * Passes false to MonsterUiCheckbox.setCheckedAndNotify when the unchecking animation ends or is
 * cancelled; start and repeat events do nothing.
 */
package com.vivo.vreader.novel.reader.widget;

import android.animation.Animator;

public class CheckboxUncheckedAnimListener implements Animator.AnimatorListener {
    public final MonsterUiCheckbox checkbox;

    public CheckboxUncheckedAnimListener(MonsterUiCheckbox checkbox) {
        this.checkbox = checkbox;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MonsterUiCheckbox.setCheckedAndNotify(checkbox, false);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancelling also commits the unchecked state, so an interrupted animation ends the same
        // as a completed one.
        MonsterUiCheckbox.setCheckedAndNotify(checkbox, false);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
