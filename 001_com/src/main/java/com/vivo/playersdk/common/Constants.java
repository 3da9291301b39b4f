package com.vivo.playersdk.common;

/**
 * Player states, commands, player kinds and buffer levels. The callers switch on the ordinals of
 * PlayerState (0 error, 3/4/13 loading, 5-9/14 playing, 10 paused, 11 completed), so the
 * declaration order below is part of the contract.
 */
public class Constants {

    public enum PlayerState {
        ERROR,
        IDLE,
        END,
        PREPARING,
        INITIALIZED,
        PREPARED,
        BEGIN_PLAY,
        STARTED,
        RENDER_STARTED,
        BUFFERING_END,
        PAUSED,
        PLAYBACK_COMPLETED,
        STOPPED,
        BUFFERING_START,
        GOP_STARTED
    }

    public enum PlayCMD {
        OPEN,
        START,
        PAUSE,
        SEEK,
        STOP
    }

    public enum PlayerType {
        EXO_PLAYER,
        MEDIA_PLAYER,
        IJK_PLAYER,
        MEDIA_PLAYER_ORI,
        UNITED_PLAYER
    }

    public enum BufferLevelState {
        BUFFER_LEVEL_LOW,
        BUFFER_LEVEL_HIGH
    }
}
