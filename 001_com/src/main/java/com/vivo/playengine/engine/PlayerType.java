package com.vivo.playengine.engine;

/**
 * The player a playback is built on: ExoPlayer, the united player that picks one itself, the
 * native player (live streams) or the system MediaPlayer (wrapped or original).
 * PurePlayControlView builds the player view by ordinal: 0 on a SurfaceView, 1 and 2 on a
 * TextureView.
 */
public enum PlayerType {
    EXO_PLAYER,
    UNITED_PLAYER,
    IJK_PLAYER,
    MEDIA_PLAYER,
    MEDIA_PLAYER_ORI
}
