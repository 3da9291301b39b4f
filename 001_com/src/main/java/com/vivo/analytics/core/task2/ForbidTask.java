/*
 * Removes forbidden events before they go further. If the whole app is forbidden, interrupt2 is
 * called and the entire batch is reported with status 402, but the events stay in the list.
 * Otherwise each event that EventUtil marks forbidden is removed from the list in place, and the
 * removed events are reported together with status 408.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventUtil;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.status.message.MessageBuilder;
import com.vivo.analytics.core.util.TaskQueue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ForbidTask extends BaseTask<List<Event>, List<Event>> {

    public ForbidTask(TaskQueue<BaseTask<List<Event>, List<Event>>> taskQueue) {
        super(taskQueue, "v-event-forbid");
    }

    @Override
    public List<Event> apply(List<Event> events) {
        if (context.getAppConfig().isForbidden()) {
            // 中断任务
            interrupt2();
            // 上传禁用状态
            String msg = "appId: " + appId + "is forbidden !";
            if (Logger.enabled) {
                msg += " events:" + events;
            }
            dispatcher.dispatch(MessageBuilder.getInstance().build(appId, events, 402, msg));
        } else {
            ArrayList<Event> forbids = new ArrayList<>();
            // The iterator's remove edits the caller's list directly, so the list passed in must
            // support removal, and the returned list no longer holds the forbidden events.
            Iterator<Event> iterator = events.iterator();
            while (iterator.hasNext()) {
                Event event = iterator.next();
                // matchEventConfig runs for every event, but its result is only logged; removal
                // depends on EventUtil.isForbidden alone.
                boolean validEvent = context.getAppConfig().matchEventConfig(event);
                if (Logger.enabled) {
                    Logger.debug("Task", "append event config result: " + validEvent);
                }
                // 验证事件是否已禁用
                if (EventUtil.isForbidden(event)) {
                    iterator.remove();
                    forbids.add(event);
                }
            }
            if (!forbids.isEmpty()) {
                String msg = Logger.enabled ? "these events have been forbidden ! forbid events:" + forbids
                        : "these events have been forbidden !";
                dispatcher.dispatch(MessageBuilder.getInstance().build(appId, forbids, 408, msg));
            }
        }
        return events;
    }
}
