package com.vivo.vreader.novel.comment.view.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.view.View;

/**
 * Ends the locate highlight of a reply row: when the fade is over (or cancelled) the row drops the
 * highlight colour and shows the list's own background again.
 */
public class HighlightAnimatorEndListener extends AnimatorListenerAdapter {
    public final ReplyAdapter adapter;
    public final View view;

    public HighlightAnimatorEndListener(ReplyAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        view.setBackgroundColor(Color.TRANSPARENT);
    }
}
