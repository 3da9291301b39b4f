/*
 * Starts a retry pass by taking the retry cache's pending events and wrapping them in a new
 * ImmSegment; the string input is ignored. When there are no retry events, interrupt2 is called
 * and null is returned.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.core.db.EventEntity;
import com.vivo.analytics.core.db.ImmSegment;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.util.TaskQueue;

import java.util.List;

public class ImmRetryTask extends BaseTask<String, ImmSegment> {
    private static final String TAG = "ImmRetryTask";

    public ImmRetryTask(TaskQueue<BaseTask<String, ImmSegment>> taskQueue) {
        super(taskQueue, "v-retry-imme");
    }

    @Override
    public ImmSegment apply(String s) {
        List<EventEntity> entities = context.getRetryCache().getRetryEvents();
        ImmSegment segment = null;
        // A null list and an empty list are handled the same way.
        if (entities == null || entities.size() == 0) {
            interrupt2();
            if (Logger.enabled) {
                Logger.info(TAG, "retry events is empty!!!!");
            }
        } else {
            if (Logger.enabled) {
                Logger.info(TAG, "retry events size = " + entities.size());
            }
            segment = new ImmSegment();
            segment.setRetryEntities(entities);
        }
        return segment;
    }
}
