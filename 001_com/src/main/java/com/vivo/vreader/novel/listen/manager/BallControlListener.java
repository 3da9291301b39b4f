/*
 * Routes floating-ball clicks to the DeclaimBallManager for reporting and to the ListenManager
 * singleton for playback. Each handler first calls one report method on the manager, then acts:
 * the group click opens the listen activity, play pauses, quit stops, and pause resumes with a
 * ListenStartCallback wrapping this listener.
 */
package com.vivo.vreader.novel.listen.manager;

import com.vivo.vreader.novel.listen.NovelDeclaimBallLayout;

/**
 * 悬浮球点击事件处理
 */
public class BallControlListener implements NovelDeclaimBallLayout.BallClickListener {
    public final DeclaimBallManager controller;

    public BallControlListener(DeclaimBallManager manager) {
        this.controller = manager;
    }

    @Override
    public void onGroupClick() {
        controller.reportCloseClick();
        controller.startListenActivity();
    }

    @Override
    public void onPlayClick() {
        controller.reportPlayClick();
        ListenManager.getInstance().pause();
    }

    @Override
    public void onQuitClick() {
        controller.reportBallClick();
        ListenManager.getInstance().stop();
    }

    @Override
    public void onPauseClick() {
        controller.reportPauseClick();
        ListenManager.getInstance().resume(new ListenStartCallback(this));
    }
}
