/*
 * Describes a run of event rows under one session entity and is pooled like EventEntity. create
 * fills it from a list whose first and last row ids bound the run. reset also recycles every
 * entity in that list, so the segment owns those entities once it is created.
 */
package com.vivo.analytics.core.db;

import com.android.tools.r8.a_2;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.util.TaskQueue;

import java.util.List;

public final class EventSegment extends TaskQueue.TaskNode<EventSegment> implements Comparable {
    private static final TaskQueue<EventSegment> pool = new TaskQueue<>(3, "EventSegment", new TaskQueue.Factory<EventSegment>() {
        @Override
        public EventSegment create() {
            return new EventSegment();
        }
    });
    public int count;
    public boolean deleted;
    public List<EventEntity> entities;
    public int firstId;
    public int lastId;
    private boolean locked;
    public EventEntity session;

    private EventSegment() {
        this.locked = false;
    }

    /**
     * Assumes entities are ordered by row id: for ids 5, 6 and 9 it sets firstId 5, lastId 9 and
     * count 3. A null or empty list gives -1 for both ids and count 0, which isValid rejects.
     */
    public static EventSegment create(EventEntity session, List<EventEntity> entities, boolean deleted) {
        EventSegment segment = pool.obtain();
        segment.session = session;
        segment.entities = entities;
        segment.deleted = deleted;
        int size = 0;
        if (entities == null) {
            segment.firstId = -1;
            segment.lastId = -1;
            segment.count = 0;
        } else {
            size = entities.size();
            if (size > 0) {
                segment.firstId = entities.get(0).getRowId();
                segment.lastId = entities.get(size - 1).getRowId();
            } else {
                segment.firstId = -1;
                segment.lastId = -1;
            }
            segment.count = size;
        }
        return segment;
    }

    public static void clearPool() {
        pool.clearPool();
    }

    public void recycle() {
        pool.recycle(this);
    }

    /**
     * Returns each entity to its pool, then clears and drops the list; an empty list is left in
     * place.
     */
    private void recycleEntities() {
        List<EventEntity> list = this.entities;
        if (list == null || list.size() <= 0) {
            return;
        }
        for (EventEntity eventEntity : this.entities) {
            eventEntity.recycle();
        }
        this.entities.clear();
        this.entities = null;
    }

    /**
     * True only for a valid segment that has at least one entity.
     */
    public boolean hasEntities() {
        List<EventEntity> list;
        return isValid() && (list = this.entities) != null && list.size() > 0;
    }

    public static void preallocate(int count) {
        pool.preallocate(count);
    }

    @Override
    public int compareTo(Object obj) {
        return compareByLastId((EventSegment) obj);
    }

    /**
     * Orders segments by the difference of their lastId values; for example, 9 against 4 gives 5.
     * A null argument gives -1.
     */
    public int compareByLastId(EventSegment eventSegment) {
        return eventSegment != null ? this.lastId - eventSegment.lastId : -1;
    }

    /**
     * Requires a session and a non-negative range whose firstId is not after its lastId.
     */
    public boolean isValid() {
        return this.session != null && this.firstId >= 0 && this.lastId >= 0 && this.firstId <= this.lastId;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean getLocked() {
        return this.locked;
    }

    /**
     * Matches on session, compared by row id through EventEntity.equals, plus count and both ids.
     * deleted, locked and the entity list are ignored, and two segments without a session can
     * still be equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EventSegment)) {
            return false;
        }
        EventSegment eventSegment = (EventSegment) obj;
        EventEntity eventEntity = this.session;
        return eventEntity != null && eventSegment.session != null ? eventSegment.session.equals(eventEntity) && eventSegment.count == this.count && eventSegment.firstId == this.firstId && eventSegment.lastId == this.lastId : eventEntity == null && eventSegment.session == null && eventSegment.count == this.count && eventSegment.firstId == this.firstId && eventSegment.lastId == this.lastId;
    }

    /**
     * Drops the session reference without recycling it, but does recycle the entities through
     * recycleEntities.
     */
    @Override
    public void reset() {
        this.session = null;
        recycleEntities();
        this.firstId = -1;
        this.lastId = -1;
        this.count = 0;
        this.deleted = false;
        this.locked = false;
    }

    /**
     * Prints the entity list only when Logger.debugData is on and "-" otherwise.
     */
    @Override
    public String toString() {
        StringBuilder builder = a_2.j0("EventSegment:", "[", "session:");
        builder.append(this.session);
        builder.append("]");
        builder.append("[");
        builder.append("delete:");
        builder.append(this.deleted);
        builder.append("]");
        builder.append("[");
        builder.append("firstId:");
        a_2.d(builder, this.firstId, "]", "[", "lastId:");
        a_2.d(builder, this.lastId, "]", "[", "count:");
        a_2.d(builder, this.count, "]", "[", "entities");
        builder.append(Logger.debugData ? this.entities : "-");
        builder.append("]");
        return builder.toString();
    }
}
