package com.vivo.vreader.novel.utils;

import android.util.Pair;
import android.util.SparseArray;

public class ActivationTaskCache {

    /**
     * 待激活任务缓存
     */
    public static final SparseArray<Pair<String, String>>  taskCache = new SparseArray<>();

    /**
     * Keys of the ads shown so far in this process (CPD tokens and CPC unique keys), for the
     * activation tasks.
     */
    public static final java.util.Set<String> exposedAdKeys =
            java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

    /** Records a shown ad's key; an empty key is ignored. */
    public static void add(String adKey) {
        if (adKey != null && !adKey.isEmpty()) {
            exposedAdKeys.add(adKey);
        }
    }

    /**
     * Types that have no entry are ignored.
     */
    public static void removeTasks(int... taskTypes) {
        for (int taskType : taskTypes) {
            taskCache.remove(taskType);
        }
    }
}
