/*
 * Closes a delayed send for one segment: a locked segment is deleted and the deleted count is
 * reported through the sender, while an unlocked one is updated instead. Every non-null segment
 * decrements the delay counter that QueryTask increments, even when the database call changed
 * nothing.
 */
package com.vivo.analytics.core.task2;

import com.android.tools.r8.a_2;
import com.vivo.analytics.core.db.EventSegment;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.util.TaskQueue;

/**
 * 更新存储任务
 * @see EventSegment
 */
public class UpdateStorageTask extends
        BaseTask<EventSegment, Object> {

    private static final String TAG = "UpdateStorageTask";

    /**
     * Shared non-null result, so a same-pool successor in BaseTask.run() does not stop at its
     * null-parameter check.
     */
    private static final Object DONE = new Object();

    public UpdateStorageTask(TaskQueue<BaseTask<EventSegment, Object>> taskQueue) {
        super(taskQueue, "v-update");
    }

    @Override
    public Object apply(EventSegment params) {
        if (Logger.enabled) {
            Logger.debug(TAG, a_2.newStringBuilder("apply:")
                    .append(params == null ? "@null" : params.entities).toString());
        }
        if (params != null) {
            int count;
            boolean deleteOrUpdate = params.getLocked();
            if (deleteOrUpdate) {
                count = context.getDbHelper().deleteSegment(appId, params);
            } else {
                count = context.getDbHelper().updateSegment(appId, params);
            }
            // A count of 0 or less is only logged, and no report is sent.
            if (count > 0) {
                if (deleteOrUpdate) {
                    reporter.report(count).send();
                }
            } else {
                if (Logger.enabled) {
                    Logger.error(TAG, (deleteOrUpdate ? "delete" : "update") + " data failed!! ");
                }
            }
            int sendCount = context.getDelayCounter().decrementAndGet();
            if (Logger.enabled) {
                Logger.info(TAG, "delay upload finished ,Decrement one sending delay , current : "
                        + sendCount);
            }
        }
        return DONE;
    }
}
