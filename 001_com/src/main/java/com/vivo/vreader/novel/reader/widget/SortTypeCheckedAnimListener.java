/*
 * Passes true to NovelCommentSortTypeCheckbox.setCheckedAndNotify when the sort type checkbox's
 * checking animation ends or is cancelled; start and repeat events are ignored.
 */
package com.vivo.vreader.novel.reader.widget;

import android.animation.Animator;

public class SortTypeCheckedAnimListener implements Animator.AnimatorListener {
    public final NovelCommentSortTypeCheckbox checkbox;

    public SortTypeCheckedAnimListener(NovelCommentSortTypeCheckbox checkbox) {
        this.checkbox = checkbox;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        NovelCommentSortTypeCheckbox.setCheckedAndNotify(checkbox, true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // On cancel the call is wrapped, so an exception is printed instead of escaping the
        // animator callback.
        try {
            NovelCommentSortTypeCheckbox.setCheckedAndNotify(checkbox, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
