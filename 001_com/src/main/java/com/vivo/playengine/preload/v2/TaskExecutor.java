/*
 * Preloads cache resources in successive groups described by a linked chain of task descriptors.
 * setTask stores the resource list, starts at the head group and creates a fresh token. execute
 * submits that group's slice to each resource's cache control, and the completion callback of the
 * group's last accepted resource advances to the next group. A group that submits nothing is
 * skipped at once, so execute and updateAndExecute recurse until a group submits work or the chain
 * ends. Each callback compares the token captured at submission with the current one, and stop
 * cancels whatever is still in flight.
 */
package com.vivo.playengine.preload.v2;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.preload.CacheSlidingWindow.CacheResource;
import com.vivo.playengine.preload.CacheSlidingWindow.PreloadItem;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 任务执行器，任务之间是递进关系，以单链表的方式存储
 */
public class TaskExecutor {
    private static final String TAG = "TaskExecutor";
    /**
     * 任务资源
     */
    private List<CacheResource> mTaskResources;

    /**
     * 保存任务身份
     */
    private String mTaskToken;
    private TaskInfo mBaseTask;
    /**
     * Group currently being executed; it becomes null once the chain has been walked past its end.
     */
    private TaskInfo mInvokeTask;

    /**
     * 缓存目标资源用于标记成功时资源是否为目标资源
     */
    private CacheResource mTargetResource;

    /**
     * Submitted preloads that have not yet reported a non-zero result, keyed as
     * cacheKey_cacheSize; stop cancels every value held here.
     */
    private Map<String/*cacheKey_cacheSize*/, CacheResource/*preloading*/> mPreloadingResources
            = new ConcurrentHashMap();

    /**
     * 记录已结束的任务
     */
    private Set<String> mEndResources = Collections.synchronizedSet(new HashSet<>());

    private TaskProgressListener mTaskProgressListener;

    public TaskExecutor(TaskProgressListener taskProgressListener) {
        mTaskProgressListener = taskProgressListener;
    }

    private void execute() {
        // A group with a zero or negative count ends the run, as does falling off the end of the
        // chain.
        if (mInvokeTask == null || mInvokeTask.getCount() <= 0) {
            BBKLog.d(TAG, "task executor end");
            return;
        }
        BBKLog.d(TAG, new StringBuilder().append("start execute task :")
                .append(mInvokeTask).toString());
        if (mTaskResources == null) {
            BBKLog.e(TAG, "task resources invalid");
            return;
        }

        // Clamps the window to the end of the list. With 5 resources, offset 3 and count 4, size
        // is min(2, 4) = 2, covering indices 3 and 4. An offset past the end gives a negative size
        // and no iterations.
        int size = Math.min(mTaskResources.size() - mInvokeTask.getOffset(), mInvokeTask.getCount());
        boolean hasPreloadTask = false;
        for (int i = 0; i < size; i++) {
            int currentCount = mInvokeTask.getOffset() + i;
            CacheResource task = mTaskResources.get(currentCount);
            // A resource whose slide state is 1 is skipped, except in a group that still has at
            // least two groups after it.
            if (BufferControl.getSlideStates(task) == 1 && !isFirst(mInvokeTask)) {
                continue;
            }
            // Each request asks for a cache size of 100 * 1024 * 8 = 819200 at the group's preload
            // rate.
            boolean addOk = preloadResourceFinal(task, 100l * 1024l * 8l, mInvokeTask.getPreLoadRate());
            if (addOk) {
                // The last accepted resource of the group becomes the target, and its completion
                // is what advances the chain.
                mTargetResource = task;
            }
            hasPreloadTask |= addOk;
        }
        // Nothing was accepted, so no callback will advance the chain; move to the next group
        // immediately.
        if (!hasPreloadTask) {
            BBKLog.d(TAG, "no add task, update and execute");
            updateAndExecute();
        }
    }

    private boolean isFirst(TaskInfo info) {
        if (info == null) {
            return false;
        }
        // 后面至少还有两组任务时视为第一组
        return (info.getNext() != null && info.getNext().getNext() != null);
    }

    /**
     * Registers the resource's scheme and host with the pre-connection manager. It then records
     * the request under the key cacheKey_cacheSize (for example "k_819200") and hands it to the
     * resource's cache control. It returns whether that control accepted the request.
     */
    private boolean preloadResourceFinal(CacheResource cacheResource, long cacheSize, float preloadRate) {
        String address = cacheResource.address();
        if (!TextUtils.isEmpty(address)) {
            Uri uri = Uri.parse(address);
            if (null != uri && cacheResource.ctx().getPreConnectionManger() != null) {
                cacheResource.ctx().getPreConnectionManger().addHost(uri.getScheme(), uri.getHost());
            }
        }

        // Captured so the callback can tell whether setTask has started a new run since this
        // request was submitted.
        String savedToken = mTaskToken;
        String preloadKey = new StringBuilder().append(cacheResource.cacheKey()).append("_").append(cacheSize).toString();
        // Recorded before submission so that stop can cancel it; a later non-zero result removes
        // it again.
        mPreloadingResources.put(preloadKey, cacheResource);
        /**
         * 任务执行成功更新完成任务表后自动执行下一组Task
         */
        PreloadItem expected = new PreloadItem(cacheResource, cacheSize, result -> {
            // Any non-zero result ends this request: the request leaves the in-flight map and its
            // key goes into the ended set.
            if (result.result != 0) {
                mPreloadingResources.remove(preloadKey);
                mEndResources.add(preloadKey);
            }
            // Only results 1 and 3 can advance the chain; other codes are only logged.
            if (result.result == 1
                    || result.result == 3) {
                if (mTaskToken.equals(savedToken)) {
                    BBKLog.d(TAG, new StringBuilder()
                            .append("cacheResourceResult.result == ").append(result.result)
                            .append(", cache size:").append(result.callbackInfo.cacheSize)
                            .append(", videoId:").append(result.callbackInfo.videoId)
                            .append(",cache key:").append(result.callbackInfo.cacheKey).toString());
                    if (null == mTargetResource) {
                        BBKLog.w(TAG, "mTargetResource is null");
                        return;
                    }
                    // The chain advances only when the finished resource is the current target,
                    // compared by non-empty uuid. Earlier members of the group finishing first
                    // therefore do not move on early.
                    if (!TextUtils.isEmpty(mTargetResource.uuid())
                            && !TextUtils.isEmpty(cacheResource.uuid())
                            && mTargetResource.uuid().equals(cacheResource.uuid())) {
                        updateAndExecute();
                    }
                }
            } else {
                BBKLog.w(TAG, new StringBuilder()
                        .append("cacheResourceResult.result == ").append(result.result)
                        .append(", videoId:").append(result.callbackInfo.videoId)
                        .append(",cache key:").append(result.callbackInfo.cacheKey)
                        .toString());
            }
        });
        expected.setRate(preloadRate);
        boolean isAddOk = cacheResource.ctx().getCacheControl().addPreloadTask(expected);
        if (isAddOk) {
            BBKLog.d(TAG, new StringBuilder().append("put key:")
                    .append(preloadKey).append(",uuid:")
                    .append(cacheResource.uuid()).toString());
        } else {
            BBKLog.d(TAG, new StringBuilder().append("put failed key:")
                    .append(preloadKey).append(",uuid:")
                    .append(cacheResource.uuid()).toString());
        }
        return isAddOk;
    }

    private void updateAndExecute() {
        if (null == mInvokeTask) {
            BBKLog.w(TAG, "mInvokeTask == null");
            return;
        }

        // Stepping to the next node and calling execute may recurse again if that group also
        // submits nothing.
        mInvokeTask = mInvokeTask.getNext();
        execute();
    }

    /**
     * 计算传入的task并且执行一次
     */
    public void setTask(List<CacheResource> taskResources, TaskInfo baseTask) {
        mTaskResources = taskResources;
        mInvokeTask = baseTask;
        mBaseTask = baseTask;
        // A fresh token makes completion callbacks still pending from any previous run unable to
        // advance this one.
        mTaskToken = UUID.randomUUID().toString();

        execute();
    }

    /**
     * 停止此次执行
     */
    public void stop() {
        BBKLog.d(TAG, "stop");
        for (String key : mPreloadingResources.keySet()) {
            BBKLog.d(TAG, "cancel key:" + key);
        }
        // Iterates a snapshot of the values rather than the live map, which may change while
        // cancellation runs.
        Collection<CacheResource> copyed = new HashSet<>(mPreloadingResources.values());
        for (CacheResource resource : copyed) {
            if (resource.ctx() != null) {
                resource.ctx().getCacheControl().cancelPreload(resource);
            }
        }
        mPreloadingResources.clear();
    }
}
