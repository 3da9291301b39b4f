package com.vivo.vreader.skit.huoshan.model;

import java.util.Map;

/**
 * State of the "novels related to this skit" requests: the day the counts belong to (its store
 * key) and how many recommendations were shown per skit that day ("key_all_count" for all).
 */
public class SkitNovelRecommendModel {
    private static volatile SkitNovelRecommendModel instance;

    /** Store key of today's counts; empty when nothing was counted yet, null until read. */
    public String dateKey;
    /** Counts per skit id, read from the store on first use. */
    public Map<String, Integer> countMap;

    public static SkitNovelRecommendModel getInstance() {
        if (instance == null) {
            synchronized (SkitNovelRecommendModel.class) {
                if (instance == null) {
                    instance = new SkitNovelRecommendModel();
                }
            }
        }
        return instance;
    }
}
