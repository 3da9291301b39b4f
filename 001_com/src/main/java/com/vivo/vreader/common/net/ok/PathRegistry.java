/*
 * Process-wide singleton holding a concurrent map and two concurrent sorted sets of strings;
 * getInstance is synchronized, so concurrent first calls create a single instance.
 */
package com.vivo.vreader.common.net.ok;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public class PathRegistry {

    public static PathRegistry instance;

    public Map<String, ?> cache = new ConcurrentHashMap<>();
    public Set<String> visitedPaths = new ConcurrentSkipListSet<>();
    public Set<String> pendingPaths = new ConcurrentSkipListSet<>();

    public static synchronized PathRegistry getInstance() {
        if (instance == null) {
            instance = new PathRegistry();
        }
        return instance;
    }
}
