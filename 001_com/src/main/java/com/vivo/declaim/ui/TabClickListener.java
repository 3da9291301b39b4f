package com.vivo.declaim.ui;

import android.view.View;

/**
 * The list tab of the title bar: opens the articles to be read.
 */
public class TabClickListener implements View.OnClickListener {
    public final ReadDetailActivity activity;

    public TabClickListener(ReadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PlaylistClickListener.showPlaylist(activity);
    }
}
