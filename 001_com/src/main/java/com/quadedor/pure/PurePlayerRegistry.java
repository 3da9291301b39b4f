/*
 * Holds one process-wide map from video id to a player entry, built on the first getInstance call;
 * the null key holds a fallback entry that lookups try when an id has none.
 */
package com.quadedor.pure;

import com.quadedor.vv.player.search.PlayerEntry;

import java.util.HashMap;
import java.util.Map;

public class PurePlayerRegistry {
    public static PurePlayerRegistry instance;

    public final Map<String, PlayerEntry> playersByHost = new HashMap<>();

    public static PurePlayerRegistry getInstance() {
        if (instance == null) {
            synchronized (PurePlayerRegistry.class) {
                if (instance == null) {
                    instance = new PurePlayerRegistry();
                }
            }
        }

        return instance;
    }
}
