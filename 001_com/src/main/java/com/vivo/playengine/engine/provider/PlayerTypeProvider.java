package com.vivo.playengine.engine.provider;

import com.vivo.playengine.engine.PlayerType;

/** Something that knows which player it must be played with. */
public interface PlayerTypeProvider {
    PlayerType getPlayerType();
}
