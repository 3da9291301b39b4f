/*
 * Runs on the main thread as the refresh step of DeclaimBallManager: while the ball is shown, it
 * keeps the ball rotating during playback, moves the ball onto the most recently started activity
 * and re-applies the skin icons.
 */
package com.vivo.vreader.novel.listen.manager;

import android.app.Activity;

import com.vivo.vreader.novel.BrowserAppLifecycleManager;
import com.vivo.vreader.novel.listen.NovelDeclaimBallLayout;

public final class BallRefreshTask implements Runnable {
    public final DeclaimBallManager ballManager;

    public BallRefreshTask(DeclaimBallManager ballManager) {
        this.ballManager = ballManager;
    }

    @Override
    public void run() {
        if (!ballManager.ballShown) {
            return;
        }
        
        if (ballManager.ballLayout != null && ListenManager.getInstance().playing) {
            NovelDeclaimBallLayout ballLayout = ballManager.ballLayout;
            // Checking isRunning first keeps a repeated refresh from restarting a rotation that is
            // already in progress.
            if (!ballLayout.rotateAnimator.isRunning()) {
                ballLayout.rotateAnimator.start();
            }
        }
        
        // An exception while attaching is printed and swallowed so that the skin refresh below
        // still runs.
        try {
            Activity activity = BrowserAppLifecycleManager.getInstance().getLastStartedActivity();
            ballManager.attachToActivity(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ballManager.onSkinChanged();
    }
}
