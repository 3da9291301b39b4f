package com.vivo.vreader.novel.ad;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The first show time (ms) of each ad, by the ad's token. */
public class AdShowTimeStore {
    public static final Map<String, Long> showTimeMap = new ConcurrentHashMap<>();

    private AdShowTimeStore() {
    }
}
