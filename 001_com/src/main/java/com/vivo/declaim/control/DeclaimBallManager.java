package com.vivo.declaim.control;

import android.view.View;
import android.view.WindowManager;

import com.vivo.vreader.novel.listen.NovelDeclaimBallLayout;

/**
 * The floating listen ball as the reading pages reach it (the app's listen ball,
 * com.vivo.vreader.novel.listen.manager.DeclaimBallManager).
 */
public class DeclaimBallManager {
    public static volatile DeclaimBallManager instance;

    /** The ball's view and whether it shows, as onOrientationChanged last read them from the app's ball. */
    public NovelDeclaimBallLayout ballLayout;
    public boolean isBallShown;
    /** The ball's place: x is its left edge in the page. */
    public final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /** Moves the ball to its layoutParams.x. */
    public final BallMover windowManager = new BallMover();

    public static DeclaimBallManager getInstance() {
        if (instance == null) {
            synchronized (DeclaimBallManager.class) {
                if (instance == null) {
                    instance = new DeclaimBallManager();
                }
            }
        }
        return instance;
    }

    /** The user touched the page: a shown ball left away from the screen edge goes back to it. */
    public void onUserTouch() {
        com.vivo.vreader.novel.listen.manager.DeclaimBallManager ball =
                com.vivo.vreader.novel.listen.manager.DeclaimBallManager.getInstance();
        NovelDeclaimBallLayout layout = ball.ballLayout;
        if (ball.ballShown && layout != null && layout.isAttachedToWindow()) {
            layout.animateToEdge(layout.isNearLeft(), layout.getY());
        }
    }

    /** The screen turned: the ball, whether it shows and where it stands are read again from the app's ball. */
    public void onOrientationChanged() {
        com.vivo.vreader.novel.listen.manager.DeclaimBallManager ball =
                com.vivo.vreader.novel.listen.manager.DeclaimBallManager.getInstance();
        ballLayout = ball.ballLayout;
        isBallShown = ball.ballShown && ballLayout != null && ballLayout.isAttachedToWindow();
        if (ballLayout != null) {
            layoutParams.x = (int) ballLayout.getX();
        }
    }

    /** The app's ball stands in the page's content frame, not in a window of its own: it moves by its x. */
    public static class BallMover {
        public void updateViewLayout(View view, WindowManager.LayoutParams params) {
            view.setX(params.x);
        }
    }
}
