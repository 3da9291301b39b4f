package com.vivo.playengine.engine.listener;

import com.vivo.playengine.model.IPlayModel;

/** Lets a search page share its player with the engine. */
public interface SearchAdapterListener {
    /** The shared player is held by the search page. */
    boolean shareContiansPlayer();

    /** The search page still shows this playback in its own view. */
    boolean shareIsOrignalPlayView(IPlayModel bean);
}
