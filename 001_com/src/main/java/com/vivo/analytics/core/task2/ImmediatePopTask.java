/*
 * Takes a batch of immediate events, preferring the priority cache over the normal one, while
 * holding one unit of the context's counter for type 10. The first call that finds events takes a
 * unit and sets running. A call that finds both caches empty calls interrupt2 and, if running,
 * gives the unit back. reset clears running, so a later apply takes a unit again.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.core.db.EventCache;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.util.TaskQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ImmediatePopTask extends BaseTask<String, List<Event>> {
    public boolean running = false;

    public ImmediatePopTask(TaskQueue<BaseTask<String, List<Event>>> taskQueue) {
        super(taskQueue, "v-imme-pop");
    }

    @Override
    public void reset() {
        super.reset();
        running = false;
    }

    @Override
    public List<Event> apply(String s) {
        ArrayList<Event> results = new ArrayList<>(20);
        EventCache<Event> normalCache = context.getCache(10, false);
        EventCache<Event> priorityCache = context.getCache(10, true);
        AtomicInteger counter = context.getCounter(10);
        if (normalCache.size() == 0 && priorityCache.size() == 0) {
            interrupt2();
            if (running) {
                counter.getAndIncrement();
                if (Logger.enabled) {
                    Logger.info("Task", "event type : " + context.getEventType() + " , appId : " + appId + " release one immediate connection");
                }
            }
            return results;
        }
        if (!running) {
            // With the counter at 1, the decrement leaves 0 and this task proceeds. Another task
            // arriving then gets -1, adds the unit back so the counter returns to 0, and stops.
            int remain = counter.decrementAndGet();
            if (remain < 0) {
                counter.getAndIncrement();
                interrupt2();
                return results;
            }
            if (Logger.enabled) {
                Logger.info("Task", "event type : " + context.getEventType() + " , appId : " + appId + " decrement one immediate connection ; still has " + counter.get());
            }
            running = true;
        }
        // Only one cache is read per call, so events in the normal cache wait until the priority
        // cache is empty.
        if (priorityCache.size() != 0) {
            results.addAll(priorityCache.getEvents());
        } else {
            results.addAll(normalCache.getEvents());
        }
        return results;
    }
}
