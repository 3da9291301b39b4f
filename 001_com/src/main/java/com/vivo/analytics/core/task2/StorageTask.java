/*
 * Turns a received batch of events into entities, inserts them into the app's table and reports
 * the outcome through the dispatcher. Entities of non-immediate events are then handed to the
 * cache store, and those of immediate events are recycled. The returned count is the number of
 * events received, not the number stored. An empty or null batch returns 0 before any database
 * work.
 */
package com.vivo.analytics.core.task2;

import com.android.tools.r8.a_2;
import com.vivo.analytics.core.db.EventEntity;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventUtil;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.message.builder.MessageBuilder;
import com.vivo.analytics.core.util.NetUtil;
import com.vivo.analytics.core.util.TaskQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储任务
 * 存储数据是指，接收到事件，并存入数据库中
 * @see TaskChain
 */
public class StorageTask extends BaseTask<List<Event>, Integer> {

    private static final String TAG = "StorageTask";

    /**
     * When true, a stored total at or above the app's max count, with a network available,
     * dispatches a limitReport message.
     */
    public boolean reportLimited = false;


    /**
     * Per-run buffers kept as fields and emptied by reset(), so a reused task starts with none.
     */
    private final List<EventEntity> entities = new ArrayList<>();
    private final List<EventEntity> cacheOnly = new ArrayList<>();
    private final List<EventEntity> immEntities = new ArrayList<>();

    public StorageTask(TaskQueue<BaseTask<List<Event>, Integer>> taskQueue) {
        super(taskQueue, "v-storage");
    }

    private void releaseEntities(List<EventEntity> entities) {
        for (EventEntity entity : entities) {
            entity.recycle();
        }
        entities.clear();
    }

    @Override
    public void reset() {
        super.reset();
        reportLimited = false;
        entities.clear();
        cacheOnly.clear();
        immEntities.clear();
    }
    @Override
    public Integer apply(List<Event> params) {
        if (Logger.enabled) {
            Logger.debug(TAG, "apply:" + params);
        }
        if (params == null || params.size() == 0) {
            return 0;
        }
        DbInitTask storageInitTask = factory.create(context, callback, action);
        storageInitTask.apply(params);
        storageInitTask.getParamClass();
        // Read once, so every entity in the batch is created with the same last id.
        int maxId = context.getDbHelper().getLastId(appId);
        for (Event event : params) {
            EventEntity entity = context.getEventFactory().createEntity(event, maxId, config.getChecker(), context.getAppConfig());
            entities.add(entity);
            if (!EventUtil.isImmediate(event)) {
                if (Logger.enabled) {
                    Logger.info(TAG, "imm failed event add to cache: " + event);
                }
                cacheOnly.add(entity);
            } else {
                immEntities.add(entity);
            }
        }
        if (Logger.enabled) {
            for (int i=0;i<entities.size();i++) {
                Logger.info(TAG, a_2.newStringBuilder("SQL_INSERT_11111 mAppId:").append(appId)
                        .append(" index: ").append(i).append(" EventEntity:").append(entities.get(i)).toString());
            }
        }
        int successCount = 0;
        List<EventEntity> insertResult = context.getDbHelper().insert(appId, entities);
        if (insertResult != null) {
            successCount = insertResult.size();
        }
        int totalCount = context.getDbHelper().count(appId);
        if (Logger.enabled) {
            Logger.info(TAG, "insert event of count: " + successCount);
        }
        // Entities not returned by insert() count as dropped: 5 entities with 3 returned records
        // 2, and a null result records all 5.
        int failedCount = entities.size() - successCount;
        if (failedCount > 0) {
            reporter.recordDropped(failedCount);
        }
        int maxCount = context.getAppConfig().getMaxCount();
        if (reportLimited && totalCount >= maxCount && NetUtil.isNetAvailable()) { // report limit
            String msg = null;
            // The message text is built only when logging is on; otherwise it stays null.
            if (Logger.enabled) {
                msg = a_2.K("storage totalCount = ", totalCount, ", upload data");
            }
            dispatcher.dispatch(MessageBuilder.obtain().build(appId, 300, "limitReport",
                    msg));
        }
        // Status 300 with the success reason if at least one entity was inserted, 301 with the
        // failure reason otherwise; the events themselves travel with the message.
        int status = 300;
        if (successCount <= 0) {
            status = 301;
        }
        String reason = "save data success!";
        if (successCount <= 0) {
            reason = "save events data failed ! ";
        }
        dispatcher.dispatch(MessageBuilder.obtain().buildWithEvents(appId, params, status, reason));
        // 非即时事件存入缓存
        context.getCacheStore().cache(cacheOnly);
        // 回收即时事件实体
        releaseEntities(immEntities);
        return params.size();
    }
}
