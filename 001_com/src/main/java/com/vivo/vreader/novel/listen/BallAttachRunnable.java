/*
 * Places a floating ball layout at its saved position and then shows it, so the ball becomes
 * visible only once it is placed.
 */
package com.vivo.vreader.novel.listen;

import android.view.View;

public final class BallAttachRunnable implements Runnable {

    public final NovelDeclaimBallLayout layout;

    @Override
    public final void run() {
        NovelDeclaimBallLayout.restoreBallPosition(this.layout);
        this.layout.setVisibility(View.VISIBLE);
    }

    public BallAttachRunnable(NovelDeclaimBallLayout layout) {
        this.layout = layout;
    }
}
