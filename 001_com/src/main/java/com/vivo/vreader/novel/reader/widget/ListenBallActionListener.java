/*
 * Handles taps on the floating listen-book ball shown over the reader menu. Each tap is first
 * reported through DeclaimBallManager, then drives ListenManager, and then the ball layout's state
 * is set to match. The group tap instead opens the listen screen and clears the menu's red dot.
 */
package com.vivo.vreader.novel.reader.widget;

import android.view.View;

import com.vivo.vreader.novel.listen.NovelDeclaimBallLayout;
import com.vivo.vreader.novel.listen.activity.NovelListenActivity;
import com.vivo.vreader.novel.listen.manager.DeclaimBallManager;
import com.vivo.vreader.novel.listen.manager.ListenManager;

public class ListenBallActionListener implements NovelDeclaimBallLayout.BallClickListener {

    public final ReaderMenuView menuView;

    public ListenBallActionListener(ReaderMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onGroupClick() {
        DeclaimBallManager.getInstance().reportCloseClick();
        NovelListenActivity.start(
                menuView.context, 1,
                menuView.bookshelfClient.isAdFree());
        // The flag is cleared along with the dot view, so the menu's stored state matches what is
        // shown.
        menuView. redDotVisible = false;
        menuView.listenBookRedDot.setVisibility(View.GONE);
    }

    @Override
    public void onPlayClick() {
        DeclaimBallManager.getInstance().reportPlayClick();
        // A play tap pauses playback and shows the ball as not playing; the pause tap below does
        // the reverse.
        ListenManager.getInstance().pause();
        menuView.listenSuspensionLayout.setPlaying(false);
    }

    @Override
    public void onQuitClick() {
        DeclaimBallManager.getInstance().reportBallClick();
        // Stopping also hides the whole ball, not just its playing state.
        ListenManager.getInstance().stop();
        menuView.listenSuspensionLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPauseClick() {
        DeclaimBallManager.getInstance().reportPauseClick();
        // Resume gets a ListenStartHandler tied to this listener as its callback, and the ball is
        // marked playing at once, without waiting for that callback.
        ListenManager.getInstance().resume(new ListenStartHandler(this));
        menuView.listenSuspensionLayout.setPlaying(true);
    }
}
