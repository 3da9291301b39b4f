/*
 * Exposes one compile-time index constant whose value is zero.
 */
package com.quadedor.vv.player.utils;

import java.util.ArrayList;

public class PlayerConstants {
    public static final int DEFAULT_INDEX = 0;

    static {
        new ArrayList<>();
    }
}
