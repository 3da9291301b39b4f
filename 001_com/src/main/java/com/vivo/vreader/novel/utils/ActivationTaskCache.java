package com.vivo.vreader.novel.utils;

import android.util.Pair;
import android.util.SparseArray;

public class ActivationTaskCache {

    /**
     * 待激活任务缓存
     */
    public static final SparseArray<Pair<String, String>>  taskCache = new SparseArray<>();

    /**
     * Types that have no entry are ignored.
     */
    public static void removeTasks(int... taskTypes) {
        for (int taskType : taskTypes) {
            taskCache.remove(taskType);
        }
    }
}
