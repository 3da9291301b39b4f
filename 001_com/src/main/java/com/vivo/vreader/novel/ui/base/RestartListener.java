/*
 * When the spot animator ends or is cancelled, posts the bar's auto-progress task, which starts
 * another sweep unless its own checks stop it.
 */
package com.vivo.vreader.novel.ui.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 扫光结束监听器
 */
public class RestartListener extends AnimatorListenerAdapter {
    public final WebProgressBar progressBar;

    public RestartListener(WebProgressBar bar) {
        this.progressBar = bar;
    }
    @Override
    public void onAnimationEnd(Animator animator) {
        progressBar.post(progressBar.autoProgressTask);
    }
}
