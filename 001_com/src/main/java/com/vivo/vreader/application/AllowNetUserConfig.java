package com.vivo.vreader.application;

import com.vivo.ic.crashcollector.utils.IUserConfig;

/**
 * Crash collector user config that always allows network access.
 */
public final class AllowNetUserConfig implements IUserConfig {
    public static final AllowNetUserConfig INSTANCE = new AllowNetUserConfig();

    @Override
    public final boolean isUserAllowAccessNet() {
        // Constant true; no user setting is consulted.
        return true;
    }
}
