package com.vivo.playengine.preload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers how many bytes were asked to be preloaded for each address, for the play report.
 * An address never preloaded reads as -1.
 */
public class PreloadSizeRecorder {

    private static final PreloadSizeRecorder INSTANCE = new PreloadSizeRecorder();

    private final Map<String, Long> sizes = new ConcurrentHashMap<>();

    public static PreloadSizeRecorder getInstance() {
        return INSTANCE;
    }

    public void update(String address, long size) {
        if (address != null) {
            sizes.put(address, size);
        }
    }

    public long get(String address) {
        Long size = address == null ? null : sizes.get(address);
        return size == null ? -1L : size;
    }
}
