/*
 * Start and end steps of the slide back from a comment's reply page to the chapter list. At start,
 * the list and input bar become visible one screen width to the left, the point
 * SecondReplySlideListener moves them in from. At the end, the reply page is hidden, its offset is
 * reset to 0, and its presenter is unbound from the reply.
 */
package com.vivo.vreader.novel.comment.view.fragment;

import android.animation.Animator;
import android.view.View;

public class SecondReplyHideListener implements Animator.AnimatorListener {

    public final NovelCommentDialogFragment fragment;

    public final int width;

    public SecondReplyHideListener(NovelCommentDialogFragment fragment, int width) {
        this.fragment = fragment;
        this.width = width;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.fragment.secondReplyLayout.setVisibility(View.GONE);
        this.fragment.secondReplyLayout.setTranslationX(0.0f);
        this.fragment.getSecondReplyPresenter().bind(null);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.fragment.allChapterLayout.setVisibility(View.VISIBLE);
        this.fragment.allChapterLayout.setTranslationX(-this.width);
        this.fragment.bottomInputLayout.setVisibility(View.VISIBLE);
        this.fragment.bottomInputLayout.setTranslationX(-this.width);
    }
}
