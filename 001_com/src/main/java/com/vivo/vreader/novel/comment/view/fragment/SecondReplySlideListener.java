/*
 * Per-frame step of the slide back to the chapter list, the reverse of CommentSlideListener. The
 * reply page moves right by width times the value while the list and input bar close in from the
 * left. With width 1080 at 0.25, the page is at 270 and the other two at -810.
 */
package com.vivo.vreader.novel.comment.view.fragment;

import android.animation.ValueAnimator;

public class SecondReplySlideListener implements ValueAnimator.AnimatorUpdateListener {

    public final NovelCommentDialogFragment fragment;

    public final int width;

    public SecondReplySlideListener(NovelCommentDialogFragment fragment, int width) {
        this.fragment = fragment;
        this.width = width;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        float offset = this.width * floatValue;
        this.fragment.secondReplyLayout.setTranslationX(offset);
        this.fragment.allChapterLayout.setTranslationX(-(this.width - offset));
        this.fragment.bottomInputLayout.setTranslationX(-(this.width - offset));
    }
}
