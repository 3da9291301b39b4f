/*
 * Makes sure the app's event table exists before later tasks use it. If the database already has a
 * table for appId, the input passes straight through. Otherwise a sample entity built from the
 * params and app config defines the new table, and the id returned by createTable goes to the
 * retry cache's preallocate. The input object is returned unchanged on both paths.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.core.db.DbHelper;
import com.vivo.analytics.core.db.EventEntity;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.util.TaskQueue;

public class DbInitTask extends BaseTask<Object, Object> {

    private static final String TAG = "DBInitTask";

    public DbInitTask(TaskQueue<BaseTask<Object, Object>> taskQueue) {
        super(taskQueue, "v-db-init");
    }

    @Override
    public Object apply(Object object) {
        if (Logger.enabled) {
            Logger.debug(TAG, "enter apply(), appId: " + appId + ", eventType: " + context.getEventType());
        }
        DbHelper db = context.getDb();
        if (db.hasAppTable(appId)) {
            return object;
        }
        EventEntity sample = context.getEntityFactory().create(config.getParams(), context.getAppConfig());
        int rawId = db.createTable(appId, sample, context.getAppConfig());
        context.getRetryCache().preallocate(rawId);
        if (Logger.enabled) {
            Logger.info(TAG, "appId: " + appId + ", eventType: " + context.getEventType() + ", prepare() rawId: " + rawId);
        }
        return object;
    }

    public void getParamClass() {
        taskQueue.recycle(this);
    }
}
