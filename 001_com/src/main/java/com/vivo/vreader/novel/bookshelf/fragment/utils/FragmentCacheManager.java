package com.vivo.vreader.novel.bookshelf.fragment.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class FragmentCacheManager {

    /**
     * 3600000 ms is 60 × 60 × 1000, one hour.
     */
    public static final Long ONE_HOUR_MILLIS = 3600000L;

    public static volatile FragmentCacheManager instance;

    // access-ordered map
    public LinkedHashMap<Activity, List<Fragment>> activityFragments = new LinkedHashMap<>(6, 0.75f, true);

    public HashMap<Fragment, RefreshState> refreshStates = new HashMap<>(12);

    /**
     * Per-fragment record: when the tab last went to the background, whether it is there now,
     * and whether it is due a refresh. It starts at 0, not stopped and not due.
     */
    public static class RefreshState {
        public long lastStopTime = 0;
        public boolean isStopped = false;
        public boolean needRefresh = false;
    }

    /**
     * Double-checked locking. Because instance is volatile, other threads see the object fully
     * built.
     */
    public static FragmentCacheManager getInstance() {
        if (instance == null) {
            synchronized (FragmentCacheManager.class) {
                if (instance == null) {
                    instance = new FragmentCacheManager();
                }
            }
        }
        return instance;
    }
}
