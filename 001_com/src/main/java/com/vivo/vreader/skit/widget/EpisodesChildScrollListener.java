/*
 * Child-scroll listener that the dialog installs on its ClosableSlidingLayout; it holds only a
 * reference to the dialog that created it.
 */
package com.vivo.vreader.skit.widget;

import com.vivo.vreader.common.ui.widget.slidinglayout.ClosableSlidingLayout;

public class EpisodesChildScrollListener implements ClosableSlidingLayout.ChildScrollListener {

    public final EpisodesSelectorDialog dialog;

    public EpisodesChildScrollListener(EpisodesSelectorDialog episodesSelectorDialog) {
        this.dialog = episodesSelectorDialog;
    }
}
