package com.vivo.declaim.control;

import com.vivo.vreader.novel.listen.NovelDeclaimBallLayout;

/**
 * The floating listen ball as the reading pages reach it (the app's listen ball,
 * com.vivo.vreader.novel.listen.manager.DeclaimBallManager).
 */
public class DeclaimBallManager {
    public static volatile DeclaimBallManager instance;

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
}
