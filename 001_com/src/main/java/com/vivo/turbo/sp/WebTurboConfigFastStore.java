/*
 * Keeps one process-wide store of tri-state flags (TRUE, FALSE, UNKNOWN) for caching, preloading
 * and sync, plus the index-task state and its task list. Each is* accessor reads WebTurboSp.sState
 * and throws once its flag is still UNKNOWN. Otherwise it returns whether the flag is TRUE, so the
 * flags must be set before they are queried. getIndexTasks and shouldLoadFromDisk build on the
 * same flags.
 */
package com.vivo.turbo.sp;

import com.vivo.turbo.bean.IndexTaskBean;
import com.vivo.turbo.utils.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class WebTurboConfigFastStore {


    /**
     * The holder class is initialized on first access to INSTANCE, so the JVM creates the store
     * once.
     */
    public static class SingletonHolder {
        public static final WebTurboConfigFastStore INSTANCE = new WebTurboConfigFastStore();
    }


    /**
     * UNKNOWN marks a flag that has not been set yet; the accessors do not treat it as FALSE.
     */
    public enum Status {
        TRUE,
        FALSE,
        UNKNOWN
    }

    //索引任务状态
    public final IndexTaskState indexTaskState;

    /**
     * These fields are public and are not volatile, and each starts as UNKNOWN.
     */
    public Status preloadStatus = Status.UNKNOWN;
    public Status cacheEnabled = Status.UNKNOWN;
    public Status prefetched = Status.UNKNOWN;
    public Status memoryCached = Status.UNKNOWN;
    public Status initialized = Status.UNKNOWN;
    public Status synced = Status.UNKNOWN;
    public Status cleared = Status.UNKNOWN;

    private WebTurboConfigFastStore() {
        indexTaskState = new IndexTaskState();
    }

    /**
     * 获取索引任务列表
     */
    public CopyOnWriteArrayList<IndexTaskBean> getIndexTasks() {
        // 判断是否已加载到内存

        if (!indexTaskState.loaded) {
            System.currentTimeMillis();
            indexTaskState.tasks.clear();
            // 此处无法从存储读取，总是抛出空指针异常
            int spState = WebTurboSp.sState;
            throw null;
        }

        // This reads preloadStatus from the singleton rather than from this, which is the same
        // object when called through INSTANCE.
        Status status = SingletonHolder.INSTANCE.preloadStatus;
        if (status == Status.UNKNOWN) {
            int spState = WebTurboSp.sState;
            throw null;
        }

        if (status == Status.TRUE) {
            LogUtils.debug("IndexTaskFastStoreBean", "get from memory");
        }

        // This line is only reached when loaded was already true, so it does not change the state.
        indexTaskState.loaded = true;
        return indexTaskState.tasks;
    }




    public boolean isCacheEnabled() {
        if (cacheEnabled == Status.UNKNOWN) {
            int spState = WebTurboSp.sState;
            throw null;
        }
        return cacheEnabled == Status.TRUE;
    }

    public boolean isSynced() {
        if (synced == Status.UNKNOWN) {
            int spState = WebTurboSp.sState;
            throw null;
        }
        return synced == Status.TRUE;
    }

    /**
     * 是否从磁盘加载配置
     */
    public boolean shouldLoadFromDisk() {
        // isMemoryCached is evaluated first, so when it is FALSE, isCacheEnabled is skipped and an
        // UNKNOWN cacheEnabled does not throw. For example, memoryCached TRUE with cacheEnabled
        // FALSE gives true.
        boolean cachedInMemory = isMemoryCached();
        if (cachedInMemory && !isCacheEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isCleared() {
        if (cleared == Status.UNKNOWN) {
            int spState = WebTurboSp.sState;
            throw null;
        }
        return cleared == Status.TRUE;
    }

    /**
     * 是否已预热
     */
    public boolean isPrefetched() {
        if (prefetched == Status.UNKNOWN) {
            int spState = WebTurboSp.sState;
            throw null;
        }
        return prefetched == Status.TRUE;
    }

    public final boolean isMemoryCached() {
        if (memoryCached == Status.UNKNOWN) {
            int spState = WebTurboSp.sState;
            throw null;
        }
        return memoryCached == Status.TRUE;
    }

    public boolean isInitialized() {
        if (initialized == Status.UNKNOWN) {
            int spState = WebTurboSp.sState;
            throw null;
        }
        return initialized == Status.TRUE;
    }


}
