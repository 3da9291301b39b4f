/*
 * Keeps a forward-looking preload window over the feed list supplied by a
 * CacheSlidingWindowControl. An exposed uuid or position is mapped to an index. When the view
 * moves down, or stays at the top, the resources from that index up to the computed cache count
 * are validated and passed to a TaskExecutor together with a fixed chain of TaskInfo levels. The
 * list is fetched lazily and dropped by reset, so the next exposure after a data change refetches
 * it; moving up changes nothing.
 */
package com.vivo.playengine.preload.v2;

import androidx.collection.LruCache;

import android.text.TextUtils;

import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.Utils;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动窗口
 */

public class CacheSlidingWindowV2 implements CacheSlidingWindow {

    public static final int NEGATIVE_ONE = -1;

    /**
     * Window size used by the one-argument constructor; BufferControl.calcCacheCount combines it
     * with the first exposed item's cache count.
     */
    public static final int DEFAULT_CACHE_SIZE = 5;

    private static final String TAG = "CacheSlidingWindowV2";

    /**
     * 数据管理入口
     */
    private CacheSlidingWindowControl mControl;

    /**
     * 缓存快取
     */
    private LruCache<String, Boolean> mHit = new LruCache<>(20);

    /**
     * 播放数据列表
     */
    private List<CacheResource> mCacheResources;

    /**
     * 窗口大小
     */
    private int mSize;

    /**
     * 任务执行器
     */
    private TaskExecutor mTaskExecutor;

    /**
     * 将要创建的任务数据
     */
    private List<CacheResource> mTaskResources;


    /**
     * 所有任务参数
     */
    private TaskInfo mTaskInfo;

    /**
     * 最后一次曝光时记录的索引
     */
    private int mLastExposedPosition;

    public CacheSlidingWindowV2(CacheSlidingWindowControl control) {
        this(control, DEFAULT_CACHE_SIZE);
    }

    /**
     * The size must be zero or more, otherwise IllegalArgumentException is thrown. The task chain
     * is built once here and reused for every window.
     */
    public CacheSlidingWindowV2(CacheSlidingWindowControl control, int size) {
        mControl = control;
        mSize = size;
        if (size < 0) {
            throw new IllegalArgumentException("size param invalid!");
        }
        mTaskExecutor = new TaskExecutor(null);
        // Three linked TaskInfo levels. Only the root is kept, and it goes to the executor with
        // every task list.
        TaskInfo rootTask = new TaskInfo(5, 0, 1);
        TaskInfo secondTask = new TaskInfo(3, 1, 2);
        TaskInfo thirdTask = new TaskInfo(1, 1, 4);
        rootTask.setNext(secondTask);
        secondTask.setNext(thirdTask);
        mTaskInfo = rootTask;
    }

    @Override
    public void exposedDataChanged() {
        // -2 is neither -1 nor a valid position, so this overload always resets and stops the
        // running tasks.
        exposedDataChanged(-2);
    }

    /*
     * index 为 -1 时表示位置未变化：保留当前任务，并按上次曝光位置重新创建任务
     */
    @Override
    public void exposedDataChanged(int index) {
        // Saved before reset sets it to 0. Example: last exposed 7 and index -1 lead to a reset
        // that keeps the tasks, then exposedItem(7) rebuilds the window from 7, because 7 > 0
        // after the reset.
        int tmpIndex = mLastExposedPosition;
        boolean continueTasks = index == -1;
        reset(continueTasks);
        if (continueTasks) {
            BBKLog.d(TAG, "exposedDataChanged by POSITION_UNCHANGED");
            // 如果数据没有变化，则重新创建任务
            exposedItem(tmpIndex);
        }
    }

    /**
     * 1.播放数据通过视频id获取下标位置
     * 2.根据下标位置更新任务数据
     *
     * @param uuid 视频id
     */
    @Override
    public void exposedItem(String uuid) {
        int index = fetchPos(uuid);
        if (index != NEGATIVE_ONE) {
            exposedItem(index, uuid);
        } else {
            PreLoadErrorManager.getInstance().setValue("proxy_error", uuid, 1);
        }
    }

    /**
     * 通过视频id获取对应的下标位置，找不到时返回 -1
     */
    private int fetchPos(String vid) {
        try {
            if (TextUtils.isEmpty(vid)) {
                return -1;
            }
            // Loads the list on first use or after reset; an empty list is fetched again as well.
            if (Utils.isEmpty(mCacheResources)) {
                mCacheResources = mControl.fetchResources();
            }
            if (Utils.isEmpty(mCacheResources)) {
                return -1;
            }
            int pos = -1;
            // Linear search in which the first matching uuid wins.
            for (int i = 0, len = mCacheResources.size(); i < len; i++) {
                if (TextUtils.equals(mCacheResources.get(i).uuid(), vid)) {
                    pos = i;
                    break;
                }
            }
            return pos;
        } catch (Exception e) {
            BBKLog.w(TAG, "fetchPos failed: " + e);
        }
        return NEGATIVE_ONE;
    }

    /**
     * 播放数据曝光
     *
     * @param position 播放数据下标
     */
    @Override
    public void exposedItem(int position, String uuid) {
        BBKLog.d(TAG, "exposed item position:" + position + ", this:" + this);
        PreLoadErrorManager.getInstance().setValue("position", uuid, position);
        // The previous position is kept to choose the direction. The new one is stored before the
        // null checks, so it is updated even when the method returns early.
        int tmpExposedPosition = mLastExposedPosition;
        mLastExposedPosition = position;
        if (mControl == null) {
            PreLoadErrorManager.getInstance().setValue("proxy_error", uuid, 2);
            return;
        }

        if (mCacheResources == null) {
            mCacheResources = mControl.fetchResources();
            // Only null is rejected here. An empty list passes, and moveDownCacheWindow then
            // returns at once.
            if (mCacheResources == null) {
                BBKLog.w(TAG, "fetch data empty");
                PreLoadErrorManager.getInstance().setValue("proxy_error", uuid, 3);
                return;
            } else {
                BBKLog.d(TAG, "fetch data size:" + mCacheResources.size() + ",this:" + this);
            }
        }
        // Moving down, or a repeated exposure at 0 such as the first one after reset, rebuilds the
        // window. A smaller or equal position otherwise goes to moveUpCacheWindow, which does
        // nothing, so the current tasks stay.
        if (position > tmpExposedPosition) {
            moveDownCacheWindow(position);
        } else if (position == 0 && tmpExposedPosition == 0) {
            moveDownCacheWindow(position);
        } else {
            moveUpCacheWindow();
        }
    }


    /**
     * 1.创建滑动窗口
     * 2.创建对应的任务请求
     */
    private void moveDownCacheWindow(int position) {
        // Example: with position 3, 10 items and calcCacheCount returning 5, items 3 to 7 are
        // queued. With only 6 items the end is clamped to 6, giving items 3 to 5.
        if (mCacheResources == null || position >= mCacheResources.size()) {
            return;
        }
        final int len = mCacheResources.size();
        if (len <= position) {
            return;
        }
        CacheResource first = mCacheResources.get(position);

        // 预加载多少个
        final int value = BufferControl.calcCacheCount(mSize, first.cacheCount());

        final int size = value + position;

        int endPos = size > len ? len : size;

        // The same list object is cleared and refilled on each call and handed to setTask again.
        if (mTaskResources == null) {
            mTaskResources = new ArrayList<>(mTaskInfo.getCount());
        } else {
            mTaskResources.clear();
        }
        for (int index = position; index < endPos; index++) {
            CacheResource cacheBean = mCacheResources.get(index);
            if (cacheBean != null) {
                // Null entries skip validation but are still added to the task list.
                cacheBean.checkValid(NoopResourceCallback.INSTANCE);
            }
            mTaskResources.add(cacheBean);
        }
        mTaskExecutor.setTask(mTaskResources, mTaskInfo);
    }

    private void moveUpCacheWindow() {

    }

    /**
     * 重置参数
     * 是否停止并且重新创建任务
     *
     * @param continueTasks 为 true 时不停止当前任务
     */
    private void reset(boolean continueTasks) {
        BBKLog.d(TAG, "reset data");
        // Clearing the list makes the next exposure fetch it again. Resetting the position makes
        // the next exposure at any index of 0 or more count as moving down.
        mCacheResources = null;
        mLastExposedPosition = 0;
        // With continueTasks set, the executor keeps its running tasks.
        if (!continueTasks && mTaskExecutor != null) {
            mTaskExecutor.stop();
        }
    }

    @Override
    public void exposedItem(int index) {
        // No uuid is available here, so the position report to PreLoadErrorManager is made with a
        // null uuid.
        exposedItem(index, null);
    }
}
