/*
 * Uploads a batch of immediate events, optionally together with stored entities, in one request,
 * and stores the result and JSON on the segment. The entity factory merges events and entities
 * into one body, their ids are collected into a single set, and the request goes to the app's
 * server URL. A missing or empty event list dispatches 210 and returns null. A body that cannot be
 * built dispatches 211 and returns the segment without a result; both paths call interrupt2.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.core.db.EventEntity;
import com.vivo.analytics.core.db.ImmSegment;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventUtil;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.net.ReportRequest;
import com.vivo.analytics.core.net.ReportResult;
import com.vivo.analytics.core.status.message.MessageBuilder;
import com.vivo.analytics.core.util.TaskQueue;

import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class ImmUploadTask extends BaseTask<ImmSegment, ImmSegment> {
    private static final String TAG = "ImmUploadTask";

    public ImmUploadTask(TaskQueue<BaseTask<ImmSegment, ImmSegment>> taskQueue) {
        super(taskQueue, "v-imm-upload");
    }

    @Override
    public ImmSegment apply(ImmSegment segment) {
        List<EventEntity> entities = segment.getEntities();
        List<Event> events = segment.getEvents();
        if (events == null || events.size() == 0) {
            interrupt2();
            String msg = "event data is null";
            dispatcher.dispatch(MessageBuilder.getInstance().build(appId, events, 210, msg));
            return null;
        }
        if (Logger.enabled) {
            Logger.debug(TAG, "apply:" + events);
        }
        HashSet<String> eventIds = new HashSet<>();
        for (Event event : events) {
            eventIds.add(event.getEventId());
        }
        // Entities are optional: a null list simply adds no ids, whereas a null or empty events
        // list already stopped the task above.
        if (entities != null) {
            for (EventEntity entity : entities) {
                eventIds.add(entity.getEventId());
            }
        }
        // The first event alone decides realTime for the whole request.
        boolean realTime = EventUtil.isRealTime(events.get(0));
        int eventType = context.getEventType();
        JSONObject headerSample = context.getEntityFactory().create(events, entities, config.getParams(), context.getAppConfig());
        if (headerSample == null) {
            String msg = "upload failed ! eventType: " + eventType + ", data is null!!!";
            dispatcher.dispatch(MessageBuilder.getInstance().build(appId, events, 211, msg));
            interrupt2();
            return segment;
        }
        String json = headerSample.toString();
        if (Logger.verbose) {
            Logger.info(TAG, "getEventJson: " + headerSample);
        }
        // The count passed is events.size() only, while the id set also holds entity ids; two
        // events plus three distinct entities give a count of 2 and five ids.
        ReportRequest request = config.getSender().createRetryRequest(json, events.size(), eventType, realTime, eventIds, config, context.getAppConfig(), context.getTrafficLimiter());
        ReportResult result = config.getSender().send(request, context.getAppConfig().getServerUrl()).getResult();
        segment.setResult(result);
        segment.setJson(json);
        return segment;
    }
}
