/*
 * Per-frame step of the slide from the chapter comment list to a comment's reply page, driven by a
 * 0-to-1 value. The reply layout moves in from the right edge while the chapter list and input bar
 * move left by the same amount. With width 1080 at value 0.5, the reply layout sits at 540 and the
 * other two at -540.
 */
package com.vivo.vreader.novel.comment.view.fragment;

import android.animation.ValueAnimator;
import android.view.View;

public class CommentSlideListener implements ValueAnimator.AnimatorUpdateListener {

    public final NovelCommentDialogFragment fragment;

    public final int width;

    public CommentSlideListener(NovelCommentDialogFragment fragment, int width) {
        this.fragment = fragment;
        this.width = width;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        int width = this.width;
        float offset = width * floatValue;
        this.fragment.secondReplyLayout.setTranslationX(width - offset);
        View allChapterLayout = this.fragment.allChapterLayout;
        float negativeOffset = -offset;
        allChapterLayout.setTranslationX(negativeOffset);
        this.fragment.bottomInputLayout.setTranslationX(negativeOffset);
    }
}
