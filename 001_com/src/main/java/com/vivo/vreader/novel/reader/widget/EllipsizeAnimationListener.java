package com.vivo.vreader.novel.reader.widget;

import android.view.animation.Animation;

/**
 * Ends the expand animation of an EllipsizeTextView (setExpandText): the view then shows the whole
 * text without a line limit, and a later call may animate again.
 */
public class EllipsizeAnimationListener implements Animation.AnimationListener {

    public final EllipsizeTextView textView;
    public final String text;

    public EllipsizeAnimationListener(EllipsizeTextView textView, String text) {
        this.textView = textView;
        this.text = text;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        textView.animating = false;
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setText(text);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
