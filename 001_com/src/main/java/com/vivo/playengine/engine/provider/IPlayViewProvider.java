package com.vivo.playengine.engine.provider;

import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.ui.VivoPlayerView;

/**
 * A view that holds the player's picture: the engine draws into its play view.
 */
public interface IPlayViewProvider {
    PlayContext ctx();

    /** Whether a still first frame is shown until the real one is drawn. */
    boolean fakeFirstFrame();

    VivoPlayerView getPlayView();
}
