/*
 * Process-wide singleton holding a map from long keys to integer lists, created when
 * InstanceHolder is first accessed.
 */
package com.vivo.vreader.novel.reader.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageIndexCache {

    public final Map<Long, List<Integer>> pageMap = new HashMap<>();

    private PageIndexCache() {
    }

    public static class InstanceHolder {
        public static final PageIndexCache instance = new PageIndexCache();
    }
}
