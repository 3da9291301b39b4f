/*
 * Uploads one segment of stored delayed events and records the outcome. apply turns the segment's
 * entities and session into a JSON body, builds a request through the config's sender and sends it
 * to the app's server URL. reportResult then unlocks or locks the segment and dispatches a status
 * message; on success it also reports the uploaded size and any retry delay. buildLogJson adds the
 * event type and body to the message only in verbose mode.
 */
package com.vivo.analytics.core.task2;

import android.text.TextUtils;

import com.vivo.analytics.core.db.EventEntity;
import com.vivo.analytics.core.db.EventSegment;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.net.ReportRequest;
import com.vivo.analytics.core.net.ReportResult;
import com.vivo.analytics.core.status.message.MessageBuilder;
import com.vivo.analytics.core.util.TaskQueue;

import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DelayUploadTask extends BaseTask<EventSegment, EventSegment> {
    private static final String TAG = "DelayUploadTask";

    public DelayUploadTask(TaskQueue<BaseTask<EventSegment, EventSegment>> taskQueue) {
        super(taskQueue, "v-delay-upload");
    }

    @Override
    public EventSegment apply(EventSegment segment) {
        if (Logger.enabled) {
            Logger.debug(TAG, "apply:" + segment + ", " + context.getEventType());
        }
        // A null segment calls interrupt2, decrements the context's sending counter, dispatches
        // status 211 and returns null without sending anything.
        if (segment == null) {
            interrupt2();
            int value = context.getSendingCounter().decrementAndGet();
            if (Logger.enabled) {
                Logger.info(TAG, "segment is null ,Decrement one sending delay , current : " + value);
            }
            String msg = "null json data!";
            dispatcher.dispatch(MessageBuilder.getInstance().build(appId, 211, action, msg));
            return segment;
        }
        List<EventEntity> entities = segment.entities;
        HashSet<String> eventIds = new HashSet<>();
        // Only entities whose origin type is 10 put their ids into eventIds for createRequest; all
        // entities still go into the body.
        for (EventEntity entity : entities) {
            if (entity.getOriginType() == 10) {
                eventIds.add(entity.getEventId());
            }
        }
        // 必要值：eventType、session、param
        int eventType = context.getEventType();
        JSONObject sampleOne = context.getEntityFactory().create(entities, segment.session, config.getParams(), context.getAppConfig());
        // If no body can be built, the segment is unlocked and nothing is sent. The status text is
        // only built when logging is enabled, so otherwise the message is null.
        if (sampleOne == null) {
            segment.setLocked(false);
            String msg = Logger.enabled ? "null json data! eventType:" + eventType : null;
            dispatcher.dispatch(MessageBuilder.getInstance().build(appId, 211, action, msg));
            return segment;
        }
        String json = sampleOne.toString();
        ReportRequest request = config.getSender().createRequest(json, segment.count, eventType, false, eventIds, config, context.getAppConfig(), context.getTrafficLimiter());
        ReportResult result = config.getSender().send(request, context.getAppConfig().getServerUrl()).getResult();
        reportResult(result, eventType, json, entities, segment);
        return segment;
    }

    /**
     * A network failure or a server rejection unlocks the segment, and success locks it. Network
     * failures are dispatched as 200 plus the error's code, so an error code of 3 becomes 203. A
     * rejection uses 209 and success uses 200.
     */
    private void reportResult(ReportResult result, int eventType, String json, List<EventEntity> entities, EventSegment segment) {
        boolean success;
        if (!result.isNetworkOk()) {
            // 网络问题认为上传失败
            success = false;
            segment.setLocked(false);
            String msg = buildLogJson("has occurred a network exception! ", eventType, json);
            dispatcher.dispatch(MessageBuilder.getInstance().build(appId, 200 + result.error.getCode(), action, msg));
        } else {
            if (Logger.enabled) {
                Logger.debug(TAG, result.toString());
            }
            success = result.isSuccess();
            if (success) {
                segment.setLocked(true);
                String msg = buildLogJson("upload data successfully!!", eventType, json);
                dispatcher.dispatch(MessageBuilder.getInstance().build(appId, 200, action, msg));
            } else {
                segment.setLocked(false);
                String msg = buildLogJson("server return exception! ", eventType, json);
                dispatcher.dispatch(MessageBuilder.getInstance().build(appId, 209, action, msg));
            }
        }
        if (success) {
            reporter.reportSize(entities.size(), 0)
                    .report();
            // A retry delay is reported only when retryCode is 0 or 2 and above; -1 or below, or
            // exactly 1, skips it.
            if (result.retryCode != 1
                    && result.retryCode > -1) {
                reporter.reportDelay((long) result.getRetryDelay(), 0)
                        .report();
            }
        }
    }

    private String buildLogJson(String msg, int eventType, String data) {
        // Falls back to the bare message when verbose logging is off, the body is empty or JSON
        // building throws, so the payload appears only in verbose mode.
        if (Logger.verbose && !TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject();
                json.put("msg", msg);
                json.put("eventType", eventType);
                json.put("data", data);
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return msg;
    }
}
