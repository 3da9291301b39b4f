/*
 * Exposes the default environment code, which the static initializer sets to zero.
 */
package com.quadedor.vv.baselibrary.env;

import java.util.HashMap;

public class EnvConfig {
    public static final int DEFAULT_ENV;

    static {
        int def = 0;
        DEFAULT_ENV = def;
        new HashMap<>();
    }
}
