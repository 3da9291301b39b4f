/*
 * Start and end steps of the slide to a comment's reply page. At start, the page is placed one
 * screen width to the right, made visible and bound to the fragment's currentReply. It gets its
 * presenter through getSecondReplyPresenter, which may rebuild the presenter for that comment. At
 * the end, the chapter list and input bar, now off screen, are hidden and their offsets reset to
 * 0.
 */
package com.vivo.vreader.novel.comment.view.fragment;

import android.animation.Animator;
import android.view.View;

public class SecondReplyShowListener implements Animator.AnimatorListener {

    public final NovelCommentDialogFragment fragment;

    public final int width;

    public SecondReplyShowListener(NovelCommentDialogFragment fragment, int width) {
        this.fragment = fragment;
        this.width = width;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.fragment.allChapterLayout.setVisibility(View.GONE);
        this.fragment.bottomInputLayout.setVisibility(View.GONE);
        this.fragment.allChapterLayout.setTranslationX(0.0f);
        this.fragment.bottomInputLayout.setTranslationX(0.0f);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.fragment.secondReplyLayout.setTranslationX(this.width);
        this.fragment.secondReplyLayout.setVisibility(View.VISIBLE);
        this.fragment.getSecondReplyPresenter().bind(this.fragment.currentReply);
    }
}
