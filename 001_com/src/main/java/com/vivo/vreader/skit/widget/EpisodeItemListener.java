/*
 * Serves as the episode adapter's listener for one EpisodesSelectorDialog, which creates it in its
 * constructor; it keeps only a reference to that dialog.
 */
package com.vivo.vreader.skit.widget;

import com.vivo.vreader.skit.huoshan.dialog.adapter.EpisodeSelectorAdapter;

public class EpisodeItemListener implements EpisodeSelectorAdapter.EpisodeSelectorListener {

    public final EpisodesSelectorDialog dialog;

    public EpisodeItemListener(EpisodesSelectorDialog episodesSelectorDialog) {
        this.dialog = episodesSelectorDialog;
    }
}
