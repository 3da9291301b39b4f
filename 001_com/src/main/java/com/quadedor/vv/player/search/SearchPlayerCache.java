/*
 * Lazily creates one process-wide cache that maps string keys to player entries; callers reach the
 * map only through getInstance.
 */
package com.quadedor.vv.player.search;

import java.util.HashMap;
import java.util.Map;

public class SearchPlayerCache {
    public static SearchPlayerCache instance;
    public final Map<String, PlayerEntry> entries = new HashMap<>();

    public static SearchPlayerCache getInstance() {
        if (instance == null) {
            synchronized (SearchPlayerCache.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new SearchPlayerCache();
                }
            }
        }
        return instance;
    }
}
