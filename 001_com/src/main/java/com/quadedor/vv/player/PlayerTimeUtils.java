package com.quadedor.vv.player;

/** The clock that play URL expiry times are stamped and compared with. */
public class PlayerTimeUtils {
    private static final PlayerTimeUtils INSTANCE = new PlayerTimeUtils();

    public static PlayerTimeUtils getInstance() {
        return INSTANCE;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
