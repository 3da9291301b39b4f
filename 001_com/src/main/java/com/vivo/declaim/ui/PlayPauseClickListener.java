/*
 * Switches reading of the controller's current article on or off from that article's status, on
 * each click.
 */
package com.vivo.declaim.ui;

import android.view.View;

import com.vivo.declaim.control.DeclaimController;
import com.vivo.declaim.data.db.model.DeclaimArticle;

/**
 * Pauses reading while an article is read (or loading), else goes on reading it.
 */
public class PlayPauseClickListener implements View.OnClickListener {
    public final ReadDetailActivity activity;

    public PlayPauseClickListener(ReadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeclaimArticle article = DeclaimController.getInstance().getCurrentArticle();
        // With no current article (empty list or index out of range) there is nothing to switch,
        // so the screen closes.
        if (article == null) {
            activity.finish();
            return;
        }
        // Loading (1) counts as playing, so a tap during loading pauses; paused (3) or stopped (0)
        // resumes from the saved paragraph.
        if (article.status == 1 || article.status == 2) {
            DeclaimController.getInstance().pausePlay();
        } else {
            DeclaimController.getInstance().resumePlay();
        }
    }
}
