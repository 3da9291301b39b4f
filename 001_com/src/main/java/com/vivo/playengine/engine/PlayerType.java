package com.vivo.playengine.engine;

/**
 * The player a playback is built on: ExoPlayer, the system MediaPlayer (wrapped or original), the
 * native player (live streams) or the united player that picks one itself.
 */
public enum PlayerType {
    EXO_PLAYER,
    MEDIA_PLAYER,
    IJK_PLAYER,
    MEDIA_PLAYER_ORI,
    UNITED_PLAYER
}
