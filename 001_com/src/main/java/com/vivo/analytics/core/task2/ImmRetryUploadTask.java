/*
 * Sends the retry events held in an ImmSegment as one request and stores the result and JSON body
 * back on the segment. The body is built from the entities plus a fresh sample entity made from
 * the params and app config. The request goes through createRetryRequest with realTime false. An
 * empty input dispatches status 210, and a body that cannot be built dispatches 211; both call
 * interrupt2.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.core.db.EventEntity;
import com.vivo.analytics.core.db.ImmSegment;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.net.ReportRequest;
import com.vivo.analytics.core.net.ReportResult;
import com.vivo.analytics.core.status.message.MessageBuilder;
import com.vivo.analytics.core.util.TaskQueue;

import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class ImmRetryUploadTask extends BaseTask<ImmSegment, ImmSegment> {
    private static final String TAG = "ImmRetryUploadTask";

    public ImmRetryUploadTask(TaskQueue<BaseTask<ImmSegment, ImmSegment>> taskQueue) {
        super(taskQueue, "v-retry-imme");
    }

    @Override
    public ImmSegment apply(ImmSegment immSegment) {
        List<EventEntity> entities = immSegment.getRetryEntities();
        // Null is returned here. The null-body case below instead returns the segment with no
        // result or JSON set.
        if (entities == null || entities.size() == 0) {
            interrupt2();
            String msg = "retry event data is null";
            dispatcher.dispatch(MessageBuilder.getInstance().build(appId, 0, 210, msg));
            if (Logger.enabled) {
                Logger.info(TAG, "retryCache is empty!!!!");
            }
            return null;
        }
        if (Logger.enabled) {
            Logger.info(TAG, "retryCache size = " + entities.size());
        }
        HashSet<String> imes = new HashSet<>();
        // Ids go into a set, so repeated ids are listed once while the count sent is still
        // entities.size(); three entities sharing two ids give a set of 2 and a count of 3.
        for (EventEntity entity : entities) {
            imes.add(entity.getEventId());
        }
        int eventType = context.getEventType();
        EventEntity sampleOne = context.getEntityFactory().create(config.getParams(), context.getAppConfig());
        JSONObject headerSample = context.getEntityFactory().create(entities, sampleOne, config.getParams(), context.getAppConfig());
        if (headerSample == null) {
            String msg = "Retry upload failed !!!, Retry data is null!!!";
            dispatcher.dispatch(MessageBuilder.getInstance().build(appId, 0, 211, msg));
            interrupt2();
            return immSegment;
        }
        String json = headerSample.toString();
        if (Logger.verbose) {
            Logger.info(TAG, "getEventJson: " + headerSample);
        }
        ReportRequest request = config.getSender().createRetryRequest(json, entities.size(), eventType, false, imes, config, context.getAppConfig(), context.getTrafficLimiter());
        ReportResult result = config.getSender().send(request, context.getAppConfig().getServerUrl()).getResult();
        immSegment.setResult(result);
        immSegment.setJson(json);
        return immSegment;
    }
}
