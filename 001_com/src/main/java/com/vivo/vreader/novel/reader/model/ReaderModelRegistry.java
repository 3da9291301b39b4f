package com.vivo.vreader.novel.reader.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reader models keyed by the hash code of the page presenter that shows them. A presenter drops
 * its entry when it is destroyed.
 */
public class ReaderModelRegistry {

    public final Map<Long, Object> models = new ConcurrentHashMap<>();

    public static class Holder {
        public static final ReaderModelRegistry INSTANCE = new ReaderModelRegistry();
    }
}
