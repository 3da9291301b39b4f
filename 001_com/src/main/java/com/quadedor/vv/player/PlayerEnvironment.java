package com.quadedor.vv.player;

/** The player's run-time environment, one per process. */
public class PlayerEnvironment {
    private static final PlayerEnvironment INSTANCE = new PlayerEnvironment();

    public static PlayerEnvironment getInstance() {
        return INSTANCE;
    }
}
