/*
 * Picks the next batch of up to 50 stored events for the current app and returns it as an
 * EventSegment for the following task. Before querying, it limits concurrent delayed uploads with
 * a connection counter. It then checks identifier validity, report disabling, network-type policy
 * and traffic limits, in that order. A failing check calls interrupt() and dispatches a status
 * message, so the chain ends instead of sending. A successful query registers the batch in the
 * cache store, raises the delay and connection counters, and requests another run when rows
 * remain.
 */
package com.vivo.analytics.core.task2;

import com.android.tools.r8.a_2;
import com.vivo.analytics.core.db.EventSegment;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.message.builder.MessageBuilder;
import com.vivo.analytics.core.util.NetUtil;
import com.vivo.analytics.core.util.SendConfig;
import com.vivo.analytics.core.util.TaskQueue;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 读库任务
 * <p>
 * 在检查Appid及策略控制后：
 * <ol>
 *     <li>连接数达到SendConfig中的阈值时清零计数，若仍有延时发送则中断本次任务</li>
 *     <li>查询待发送数量，无数据则取消发送</li>
 *     <li>查询数据，总数减去本次发送的数据之后大于0，则发送一条delayContinue消息，用于继续执行queryTask</li>
 * </ol>
 * </p>
 * @see SendConfig
 * @see EventSegment
 */
public class QueryTask extends BaseTask<Integer, EventSegment> {

    private static final String TAG = "QueryTask";

    public QueryTask(TaskQueue<BaseTask<Integer, EventSegment>> taskQueue) {
        super(taskQueue, "v-query");
    }

    @Override
    public EventSegment apply(Integer params) {
        int eventType = context.getEventType();
        // Connection counter: raised below once per batch handed on, and reset here when it
        // reaches SendConfig.MAX_CONNECTIONS.
        AtomicInteger counter = context.getCounter(11);
        if (counter.get() >= SendConfig.MAX_CONNECTIONS) { // 当前连接数已满，清空计数器
            counter.set(0);
            boolean interrupt = false;
            // At the limit the counter restarts at 0 either way; this run stops only if delayed
            // uploads are still in flight or it is itself a continuation. Example: with the delay
            // counter at 0 and a non-continuation action, the query goes ahead with the counter at
            // 0.
            if (context.getDelayCounter().get() != 0 || "uploadDelayContinue".equals(action)) {
                interrupt = true;
            }
            if (Logger.enabled) {
                Logger.info(TAG, a_2.newStringBuilder("no delay connection can use,  appId: ").append(appId)
                        .append(", eventType: ").append(eventType).append(" , action").append(action)
                        .append(", still sending" +
                                " " +
                                "delay count : ").append(context.getDelayCounter().get())
                        .append(interrupt ? " can not send " : "").toString());
            }
            if (interrupt) {
                interrupt();
                // interrupt() has dropped the successors, so this null reaches no task and run()
                // finishes the chain.
                return null; // 已有延时连接，终结本次queryTask执行
            }
        }
        if (Logger.enabled) Logger.debug(TAG, a_2.e0("apply():", 50, ", appId: ").append(appId)
                .append(", eventType: ").append(eventType).toString());
        int netType = NetUtil.getNetType();
        // Each gate below ends the chain through interrupt() and dispatches its status with the
        // current action; the query runs only when all of them pass.
        if (config.getChecker().isInvalid(context.getAppConfig().getPrimaryId(), context.getAppConfig().getSecondaryId())) { // 应用标识无效
            reject(appId, eventType, "intercept upload data for invalid identifier: ", 404);
        } else if (context.getAppConfig().isReportDisabled()) { // 应用禁用上报，不发送任何数据
            interrupt();
            String msg = "intercept upload data for disable report: " + appId + "," + eventType;
            dispatcher.dispatch(MessageBuilder.obtain().build(appId, 406, action,
                    msg));
        } else if (context.getAppConfig().isLimitedByNetType(netType) || context.getAppConfig().isBlockedByNetType(netType)) { // 控制策略阻止当前上传
            // 网络限制，不允许上传当前应用
            interrupt();
            String msg = "limit by netType:" + netType + "," + appId + "," + eventType;
            dispatcher.dispatch(MessageBuilder.obtain().build(appId, 401, action, msg));
        } else if (context.getTrafficLimiter().checkLimit(0, context.getAppConfig(), netType)) { // 限制上传流量
            interrupt();
            dispatcher.dispatch(MessageBuilder.obtain().build(appId, 407, action,
                    "upload failed for traffic status limit !"));
        } else {
            DbInitTask query = factory.create(context, callback, action);
            query.apply(50);
            query.getParamClass();
            // 查询当前待发数量，如果没有数据，则取消后续任务处理
            int total = context.getDbHelper().count(appId);
            // count() gives the whole backlog for this app, used later to see whether rows remain
            // beyond this batch.
            if (total <= 0) {
                rejectNullData(appId, eventType);
                return null;
            }
            EventSegment segment = context.getDbHelper().query(appId, 50);
            if (segment == null || segment.entities == null || segment.entities.isEmpty()) {
                // 无可发数据，取消后续任务处理
                rejectNullData(appId, eventType);
                return segment;
            }

            // Entities the cache store already holds or has queued are not sent again here; the
            // segment is written back through updateSegment() and, with its successors removed,
            // goes no further.
            if (context.getCacheStore().isCached(segment.entities)
                    || context.getCacheStore().isQueued(segment.entities)) {
                // 若是重试或即排队列中的数据，取消当前次发送
                // 更新其状态为待发送
                interrupt();
                context.getDbHelper().updateSegment(appId, segment);
                if (Logger.enabled) {
                    Logger.info(TAG, a_2.newStringBuilder(" appId: ").append(appId)
                            .append(", eventType: ").append(eventType)
                            .append(" delayUpload interrupt for imm merge or retry task").toString());
                }
                return segment;
            }

            if (segment.session != null) {
                context.getCacheStore().store(segment.session.getRowId(), segment.entities); // 存入缓存
            }
            // 已有数据发送，计数器自增
            int sendCount = context.getDelayCounter().incrementAndGet();
            counter.getAndIncrement();
            if (Logger.enabled) {
                Logger.info(TAG, a_2.newStringBuilder(" appId: ").append(appId)
                        .append(", eventType: ").append(eventType)
                        .append(" add one delay connection , current connection : ")
                        .append(counter.get()).append(" , ").append(sendCount).append(" is " +
                        "sending").toString());
            }
            // Example: a total of 120 with 50 entities queried leaves 70, so an
            // uploadDelayContinue message is dispatched. If connections are full when that
            // continuation runs, the check above stops it.
            int more = total - segment.entities.size();
            if (Logger.enabled) {
                Logger.debug(TAG, "query data: " + appId + "," + eventType
                        + "," + segment.entities.size() + " , still has " + more);
            }
            if (more > 0) {
                dispatcher.dispatch(MessageBuilder.obtain().build(appId, 1001,
                        "uploadDelayContinue", ""));
            }
            return segment;
        }
        return null;
    }

    private void rejectNullData(String appId, int eventType) {
        reject(appId, eventType, "null data: " + appId + "," + eventType, 210);
    }

    /**
     * super.interrupt() ends the chain before the status message goes out; every null-data and
     * invalid-identifier exit goes through here.
     */
    private void reject(String appId, int eventType, String reason, int status) {
        super.interrupt();
        dispatcher.dispatch(MessageBuilder.obtain().build(appId, status, action, reason));
    }
}
