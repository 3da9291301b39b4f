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

    public HashMap<Fragment, FragmentState> fragmentStates = new HashMap<>(12);

    /**
     * Per-fragment record. It starts at timestamp 0, not hidden and not loaded.
     */
    public static class FragmentState {
        public long timestamp = 0;
        public boolean isHidden = false;
        public boolean isLoaded = false;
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
