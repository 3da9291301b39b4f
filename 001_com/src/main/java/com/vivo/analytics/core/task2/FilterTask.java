/*
 * Sorts a batch of incoming events into three caches from the context. Intercepted events go to
 * the cache keyed 11, and the rest go to the priority or normal cache keyed 10, depending on
 * whether they are immediate. Each event passes a series of checks in order, and the first failing
 * one dispatches its status code and diverts the event to the delay cache. After the loop the task
 * dispatches cache-state messages and reports how many events were queued for upload and how many
 * were delayed. The list itself is returned unchanged.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.core.db.EventCache;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventUtil;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.status.message.MessageBuilder;
import com.vivo.analytics.core.util.NetUtil;
import com.vivo.analytics.core.util.TaskQueue;

import java.util.List;

public class FilterTask extends BaseTask<List<Event>, Object> {
    private static final String TAG = "FilterTask";

    public FilterTask(TaskQueue<BaseTask<List<Event>, Object>> taskQueue) {
        super(taskQueue, "v-filter");
    }

    @Override
    public List<Event> apply(List<Event> events) {
        if (Logger.enabled) {
            Logger.debug(TAG, new StringBuilder("Chain appId: ").append(appId).append(", events:").append(events).toString());
        }

        EventCache<Event> delayCache = context.getCache(11, false);
        EventCache<Event> priorityCache = context.getCache(10, true);
        EventCache<Event> normalCache = context.getCache(10, false);
        int want2Upload = 0, delay = 0;
        for (Event event : events) {
            boolean intercept = false;
            // The do-while(false) is a breakable block. Each failing check sets intercept, counts
            // the event as delayed and breaks out, so later checks are skipped; a skipped event,
            // for example, is never tested against the identifier or network rules.
            do {
                // 是否存在跳过的事件
                if (EventUtil.isSkipped(event)) {
                    delay++;
                    intercept = true;
                    break;
                }
                // 验证事件的唯一标识是否可用
                String identifier = context.getAppConfig().getIdentifier();
                String identifierKey = context.getAppConfig().getIdentifierKey();
                // The identifier and report-disabled checks read the app config, not the event. So
                // within one call they intercept either every event that was not skipped, or none.
                if (config.getParams().isInvalidIdentifier(identifier, identifierKey)) {
                    String msg = new StringBuilder("intercept upload for invalid identifier:").append(appId)
                            .append(",").append(context.getEventType()).toString();
                    dispatcher.dispatch(MessageBuilder.getInstance().build(appId, event, 405, msg));
                    delay++;
                    intercept = true;
                    break;
                }
                // 是否已禁用上报
                if (context.getAppConfig().isReportDisabled()) {
                    String msg = new StringBuilder("disable report data :").append(appId)
                            .append(",").append(context.getEventType()).toString();
                    dispatcher.dispatch(MessageBuilder.getInstance().build(appId, event, 406, msg));
                    delay++;
                    intercept = true;
                    break;
                }
                // Network rules apply only when the net type is not 1 and the event is not
                // immediate. Immediate events, and any event while the net type is 1, bypass both
                // the network limit and the traffic limit.
                if (NetUtil.getNetType() != 1 && !EventUtil.isImmediate(event)) {
                    // 事件是否受当前网络类型限制
                    if (EventUtil.isNetLimited(event, NetUtil.getNetType(), context.getAppConfig().getNetSwitch())) {
                        String msg = new StringBuilder("net limit! curNetType:").append(NetUtil.getNetType())
                                .append(",").append(appId).append(",").append(context.getEventType()).toString();
                        dispatcher.dispatch(MessageBuilder.getInstance().build(appId, event, 401, msg));
                        delay++;
                        intercept = true;
                        break;
                    }
                    // 检查流量是否超限
                    if (context.getTrafficLimiter().isLimited(1, context.getAppConfig(),
                            NetUtil.getNetType())) {
                        String msg = "upload failed for traffic status limit !";
                        dispatcher.dispatch(MessageBuilder.getInstance().build(appId, event, 407, msg));
                        delay++;
                        intercept = true;
                        break;
                    }
                }

            } while (false);

            int priority = EventUtil.getPriority(event);
            if (intercept) {
                delayCache.add(event, priority);
            } else {
                if (EventUtil.isImmediate(event)) {
                    priorityCache.add(event, priority);
                    want2Upload++;
                } else {
                    normalCache.add(event, priority);
                    want2Upload++;
                }
            }
        }

        // 上报延迟状态
        if (delayCache.size() > 0) {
            dispatcher.dispatch(MessageBuilder.getInstance().build(appId, 1000, "event in delay cache"));
        }
        // 上报即时上传状态
        if (priorityCache.size() > 0 || normalCache.size() > 0) {
            dispatcher.dispatch(MessageBuilder.getInstance().build(appId, 2000, "event in immediate cache"));
        }

        // Every event adds to exactly one of the two counters. With five events of which two were
        // intercepted, reportCount runs with 3 and flag 1, then with 2 and flag 0.
        if (want2Upload > 0) {
            reporter.reportCount(want2Upload, 1)
                    .report();
        }
        if (delay > 0) {
            reporter.reportCount(delay, 0)
                    .report();
        }
        return events;
    }
}
