/*
 * Passes true to MonsterUiCheckbox.setCheckedAndNotify when the checking animation ends or is
 * cancelled; start and repeat events do nothing.
 */
package com.vivo.vreader.novel.reader.widget;

import android.animation.Animator;

public class CheckboxCheckedAnimListener implements Animator.AnimatorListener {
    public final MonsterUiCheckbox checkbox;

    public CheckboxCheckedAnimListener(MonsterUiCheckbox checkbox) {
        this.checkbox = checkbox;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MonsterUiCheckbox.setCheckedAndNotify(checkbox, true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancelling still commits the checked state, so an interrupted animation ends checked as
        // well.
        MonsterUiCheckbox.setCheckedAndNotify(checkbox, true);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
