package com.quadedor.vv.player;

/** Kind of a play failure as the player controller reports it to its callback. */
public enum PlayerErrorType {
    ERROR_URL_INVALID
}
