/*
 * Passes false to NovelCommentSortTypeCheckbox.setCheckedAndNotify when the unchecking animation
 * ends or is cancelled, ignoring start and repeat.
 */
package com.vivo.vreader.novel.reader.widget;

import android.animation.Animator;

public class SortTypeUncheckedAnimListener implements Animator.AnimatorListener {
    public final NovelCommentSortTypeCheckbox checkbox;

    public SortTypeUncheckedAnimListener(NovelCommentSortTypeCheckbox checkbox) {
        this.checkbox = checkbox;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        NovelCommentSortTypeCheckbox.setCheckedAndNotify(checkbox, false);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Unlike the checked listener, this cancel path calls it without catching exceptions.
        NovelCommentSortTypeCheckbox.setCheckedAndNotify(checkbox, false);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
